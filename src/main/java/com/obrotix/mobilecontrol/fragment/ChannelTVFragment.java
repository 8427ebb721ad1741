/*
 * Shows one day's programs for a channel in a ListView and, for today's list, scrolls to the
 * program whose start–end window contains the current time. Row clicks arrive from the adapter as
 * a ChannelClickObject. Types 3 and 4 go unchanged to the host's OnClickListener, while types 1
 * and 2 send a playback or live push request chosen by ApiProvider's current provider. The lists
 * and listener come in through the constructor, and initDatas builds the adapter from them.
 * setCategoryContentList must only be called after initDatas, because it uses the adapter without
 * a null check.
 */
package com.obrotix.mobilecontrol.fragment;

import android.widget.ListView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.adapter.ChannelTVAdapter;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ChannelClickObject;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntityEx;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.PushVodUtil;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.toast.Toaster;

import java.text.SimpleDateFormat;
import java.util.List;

@Layout(R.layout.fragment_channel_tv)
public class ChannelTVFragment extends BaseFragment<ChannelDetailActivity> {
    @BindView(R.id.floorListView)
    ListView floorListView;

    /**
     * Read again at click time by clickObject.position, so a list swapped in through setList is
     * what the click lookup uses, even though the adapter keeps the list it was built with.
     */
    private List<ProgramsInfo> list;
    private OnClickListener onClickListener;
    private String channelNum;
    ChannelTVAdapter channelTVAdapter;
    /**
     * When true, initDatas searches for the program playing now, and the flag is also handed to
     * the adapter.
     */
    boolean todayFlag;
    /**
     * Row given to setSelection; it stays 0 when todayFlag is false, when no program window holds
     * the current time, or when every time string fails to parse.
     */
    int playingIndex = 0;
    /**
     * sdf1 expects seconds and ghsdf does not; for GEHUA, initDatas points sdf1 at ghsdf. A time
     * string in the other format throws and that program is skipped.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat ghsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    List<YkqReverseRecordEntityEx> readyList;
    /**
     * Only stores the references; nothing is built until initDatas runs.
     */
    public ChannelTVFragment(List<ProgramsInfo> list,boolean todayFlag,String channelNum,OnClickListener onClickListener,List<YkqReverseRecordEntityEx> readyList){
        this.list = list;
        this.todayFlag =todayFlag;
        this.channelNum = channelNum;
        this.onClickListener = onClickListener;
        this.readyList = readyList;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setEvents() {

    }

    @Override
    public void initDatas() {
        if(todayFlag){//找到当前正在播放的节目并滑动到该位置
            // The swap lasts for the life of this fragment instance, since sdf1 is never reset.
            if(ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)){
                sdf1 = ghsdf;
            }
            // The first matching program wins, and both bounds are inclusive. When one program
            // ends at the instant the next starts, the earlier one is chosen.
            for (int i=0;i<list.size();i++){
                try {
                    Long st = sdf1.parse(list.get(i).startTime).getTime();
                    Long et = sdf1.parse(list.get(i).endTime).getTime();
                    long millis = System.currentTimeMillis();
                    if(millis >= st && millis <= et){
                        playingIndex= i;
                        break;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        channelTVAdapter = new ChannelTVAdapter(readyList,me,list, new MyObjectListener() {
            @Override
            public void onHandle(Object object) {
                // Vibrates on every click, before the type is checked.
                PushVodUtil.INSTANCE.vibrate();
                ChannelClickObject clickObject = (ChannelClickObject)object;
                // Types 3 and 4 are handled entirely by the host; the return keeps them from
                // sending any push.
                if(clickObject.type==3 || clickObject.type==4){
                    if(onClickListener!=null){
                        onClickListener.onClick(clickObject.position,clickObject.type,clickObject.playCode,clickObject.channelName,clickObject.startTime, clickObject.endTime);
                    }
                    return;
                }
                ProgramsInfo model = list.get(clickObject.position);
                // Providers other than JILIN and GEHUA do nothing here beyond the vibration.
                switch (ApiProvider.INSTANCE.getCurrentProvider()) {
                    case JILIN:
                        if(clickObject.type==1) {
                            // JILIN playback push for the clicked program's time range, sent to
                            // Common.pushVodDeviceNo. A toast shows the server message unless the
                            // code is 200.
                            WebApiFactory.getWebApiImpl().netRequest(GHPlatformNetRequest.INSTANCE.liveBackPush(Common.getUserCode(me), channelNum, Common.pushVodDeviceNo, clickObject.startTime, clickObject.endTime), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(GHBaseResult data) {
                                    if (data.code == 200) {
                                        Toaster.build(getContext()).show("播放成功");
                                    } else {
                                        Toaster.build(getContext()).show(data.message);
                                    }
                                }

                                // A network failure is dropped with no message to the user.
                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                }
                            });
                        }else if(clickObject.type==2) {
                            // JILIN live push; the response is not looked at.
                            WebApiFactory.getWebApiImpl().netRequest(GHPlatformNetRequest.INSTANCE.livePush(Common.getUserCode(getContext()), channelNum, Common.pushVodDeviceNo), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(BaseResult data) {

                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                }
                            });
                        }
                        // For JILIN this tip and watchRecord run as soon as the request is issued,
                        // whatever the server later answers.
                        PushVodUtil.INSTANCE.pushTip(getContext());
                        if(onClickListener!=null){
                            onClickListener.watchRecord();
                        }
                        break;
                    case GEHUA:
                        if(clickObject.type==1){
                            // The GEHUA playback push also sends playCode, text and channelName,
                            // and goes through netRequestGH.
                            WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.liveBackPush(Common.getUserCode(me), channelNum, clickObject.playCode,clickObject.text,clickObject.channelName,clickObject.startTime,clickObject.endTime), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                                @Override public void onStart() { }
                                @Override public void onSuccess(GHBaseResult data) {
                                    if(data.code == 200){
                                        Toaster.build(getContext()).show("播放成功");
                                    }else {
                                        Toaster.build(getContext()).show(data.message);
                                    }
                                }
                                @Override public void onFailure(Throwable t, int errorNo, String strMsg) {}
                            });
                        }else if(clickObject.type==2){
                            // Unlike the JILIN branch, GEHUA calls watchRecord only after a 200
                            // reply.
                            WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.livePush(Common.getUserCode(me), channelNum), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                                @Override public void onStart() { }
                                @Override public void onSuccess(GHBaseResult data) {
                                    if(data.code == 200){
                                        Toaster.build(getContext()).show("播放成功");
                                        if(onClickListener!=null){
                                            onClickListener.watchRecord();
                                        }
                                    }else {
                                        Toaster.build(getContext()).show(data.message);
                                    }
                                }
                                @Override public void onFailure(Throwable t, int errorNo, String strMsg) {}
                            });
                        }
                        break;
                }
            }
        },todayFlag);
        // The adapter must be set before setSelection so that the target row exists.
        floorListView.setAdapter(channelTVAdapter);
        floorListView.setSelection(playingIndex);
    }


    public void setList(List<ProgramsInfo> list) {
        this.list = list;
    }

    public void setReadyList(List<YkqReverseRecordEntityEx> readyList){
        this.readyList = readyList;
    }


    /**
     * The null check lets this run before initDatas, when it does nothing.
     */
    public void notifyDataChangeSet() {
        if (channelTVAdapter != null) {
            channelTVAdapter.notifyDataSetChanged();
        }
    }

    public void setCategoryContentList(List<ProgramsInfo> list) {
        channelTVAdapter.setCategoryContentList(list);
        channelTVAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host. onClick receives type 3 and 4 clicks with the row's data, and
     * watchRecord is called after a live push.
     */
    public interface OnClickListener{
        void onClick(int position,int type,String playCode,String channelName,String startTime,String endTime);
        void watchRecord();
}
}
