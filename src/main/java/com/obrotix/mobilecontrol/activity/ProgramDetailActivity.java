/*
 * Shows one program's details and lets the user collect it or push it to a TV box, with the back
 * end chosen by ApiProvider's current provider. initDatas copies the launch parameters into the
 * fields and into two record entities, asks the server whether the program is already collected,
 * and then calls getNetData. getNetData fetches details from Jilin or Gehua, and the responses
 * fill the views through the two setData overloads, which also copy title, poster and description
 * into the record entities. The Gehua response also stores playCode and ghMediaType, which a later
 * push needs. setEvents wires the buttons: collect toggles on the isCollected flag, and push logs
 * a watch record for logged-in users, then sends a push request whose arguments depend on the
 * provider.
 */
package com.obrotix.mobilecontrol.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.XJAdapter;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.IsCollectedResult;
import com.obrotix.mobilecontrol.entity.SerialDetailInfo;
import com.obrotix.mobilecontrol.entity.SubVodInfo;
import com.obrotix.mobilecontrol.entity.VodDetailInfo;
import com.obrotix.mobilecontrol.entity.VodDetailResult;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntity;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.TranslateData;
import com.obrotix.mobilecontrol.request.entity.GHVoPush;
import com.obrotix.mobilecontrol.request.entity.GHVodDetailResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.utils.GlideUtil;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.utils.PushVodUtil;
import com.obrotix.mobilecontrol.widgets.MyGridView;
import com.obrotix.mobilecontrol.widgets.SuspendView;
import com.obrotix.mobilecontrol.widgets.VoiceSuspendView;
import com.bumptech.glide.Glide;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.toast.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 节目详情
 */
@Layout(R.layout.activity_program_detail)
@DarkStatusBarTheme(true)
public class ProgramDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    private ImageView back;
    @BindView(R.id.ic_collect)
    private ImageView icCollect;
    @BindView(R.id.img)
    private ImageView img;
    @BindView(R.id.name)
    private TextView name;
    @BindView(R.id.act)
    private TextView act;
    @BindView(R.id.des)
    private TextView des;
    @BindView(R.id.jianjie)
    private TextView jianjie;
    @BindView(R.id.myGridView)
    private MyGridView myGridView;
    @BindView(R.id.voiceBtn)
    private VoiceSuspendView voiceBtn;
    @BindView(R.id.controlBtn)
    private SuspendView controlBtn;
    /**
     * Stays null until a Jilin serial detail response arrives, which creates a new adapter over
     * list each time.
     */
    XJAdapter xjAdapter = null;
    @BindView(R.id.toTv)
    private LinearLayout toTv;
    @BindView(R.id.totalItem)
    private TextView totalItem;
    @BindView(R.id.itemcontent)
    private LinearLayout itemcontent;
    @BindView(R.id.tv_choose)
    private TextView tvChoose;
    @BindView(R.id.ll_collect)
    private LinearLayout ll_collect;
    @BindView(R.id.ll_push)
    private LinearLayout ll_push;


    /**
     * Comes from the launch parameters, but a Jilin serial push overwrites it with the first
     * episode's vodId, so later pushes and nothing else see that episode id.
     */
    String contentId = "";
    String mediaType = "";
    String kankeId = "";
    /**
     * playCode and ghMediaType are only assigned by the Gehua detail response, so a Gehua push
     * sent before that response arrives carries these empty defaults.
     */
    String playCode = "";
    String cpCode = "";
    String ghMediaType = "";
    /**
     * Mirrors the server's collection state: set by the initial query and flipped only after a 200
     * reply to an add or cancel request, so the collect button knows which of the two requests to
     * send.
     */
    private boolean isCollected = false;
    /**
     * recordEntity is the body for adding or cancelling a collection and watchRecordEntity the
     * body for a watch record. Both get their ids in initDatas and their title, poster and
     * description in setData, so a tap before details arrive sends them without those three
     * fields.
     */
    YkqCollectRecordEntity recordEntity = new YkqCollectRecordEntity();
    YkqWatchRecordEntity watchRecordEntity = new YkqWatchRecordEntity();
    /**
     * Assigned only by the Jilin detail response when mediaType is "serial"; it may hold a null
     * response.
     */
    VodDetailResult jlResult;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Episode list shared with XJAdapter; cleared and refilled on each Jilin serial response.
     */
    List<SubVodInfo> list = new ArrayList<>();

    @Override
    public void initDatas(JumpParameter parameter) {
        // The chained assignments below give both entities the same ids, provider, media type and
        // cpCode, so collect and watch records describe the same program.
        recordEntity.programType = 2;
        watchRecordEntity.programType = 2;
        recordEntity.contentTestId = watchRecordEntity.contentTestId = (String) parameter.get("contentId");
        recordEntity.kankeiContentId = watchRecordEntity.kankeiContentId = (String) parameter.get("kankeId");
        // Any provider other than Gehua maps to 2, so Jilin gives televisiontFirm 2 and Gehua
        // gives 1.
        recordEntity.televisiontFirm = watchRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA) ? 1 : 2;
        contentId = (String) parameter.get("contentId");
        mediaType = (String) parameter.get("mediaType");
        recordEntity.mediaType = watchRecordEntity.mediaType = mediaType;
        cpCode = (String) parameter.get("cpCode");
        recordEntity.cpCode = watchRecordEntity.cpCode = cpCode;
        kankeId = (String) parameter.get("kankeId");
        // Uses the kankeId launch parameter. Only a 200 reply changes state; a failure or other
        // code leaves isCollected false and the plain icon showing. This request and getNetData
        // are both started without waiting on each other, so either may finish first.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getProgramIsCollectByUserId(1, (String) parameter.get("kankeId"), ""), IsCollectedResult.class
                , new HttpRequestCallBack<IsCollectedResult>() {
                    @Override
                    public void onSuccess(IsCollectedResult result) {
                        if (result.code == 200) {
                            isCollected = result.data;
                            icCollect.setImageResource(result.data ? R.drawable.ic_progam_detail_collect_mini_selected : R.drawable.ic_progam_detail_collect_mini);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
        getNetData();
    }

    @Override
    public void setEvents() {
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(VoiceSearActivity.class);
            }
        });
        // At least one locally stored box makes the default box the shared Common.controlBox
        // before opening ControlActivity. With none stored, the user is sent to MobileControlList
        // instead.
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ControlBoxManager.getLocalControlBoxList().size() > 0) {
                    Common.controlBox = ControlBoxManager.getDefault();
                    jump(ControlActivity.class);
                } else {
                    jump(MobileControlList.class);
                }
            }
        });
        // A logged-out user is sent to LoginActivity and no request is made, so isCollected is
        // unchanged.
        ll_collect.setOnClickListener(view -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                jump(LoginActivity.class);
                return;
            }
            // The current flag picks cancel or add. Icon and flag change only on code 200; any
            // other code or a failure just hides the progress dialog, so a second tap repeats the
            // same request.
            if (isCollected) {
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelProgramCollectByUserId(recordEntity), BaseResult.class
                        , new HttpRequestCallBack<BaseResult>() {
                            @Override
                            public void onStart() {
                                // The dialog opened here is hidden in both onSuccess and
                                // onFailure, whatever the result code.
                                ProgressDialogUtils.showProgressDialog(me, "删除收藏中...");
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                if (result.code == 200) {
                                    Toaster.build(ProgramDetailActivity.this).show("删除成功");
                                    icCollect.setImageResource(R.drawable.ic_progam_detail_collect_mini);
                                    isCollected = false;
                                }
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable e, int errorCode, String errorMessage) {
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        });
            } else {
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqCollectRecord(recordEntity), BaseResult.class
                        , new HttpRequestCallBack<BaseResult>() {
                            @Override
                            public void onStart() {
                                // Same dialog pairing as the cancel request: shown at start,
                                // hidden on every outcome.
                                ProgressDialogUtils.showProgressDialog(me, "收藏中...");
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                if (result.code == 200) {
                                    Toaster.build(ProgramDetailActivity.this).show("收藏成功");
                                    icCollect.setImageResource(R.drawable.ic_progam_detail_collect_mini_selected);
                                    isCollected = true;
                                }
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable e, int errorCode, String errorMessage) {
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        });
            }
        });
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(VoiceSearActivity.class);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibrates on every tap before the login check, so logged-out users still get
                // feedback and the push below still goes out; only the watch record needs a login.
                PushVodUtil.INSTANCE.vibrate();
                if (UserInfoManager.INSTANCE.isLogin()) {
                    // The watch record is fire-and-forget: its outcome is only logged, and the
                    // push request below starts without waiting for it.
                    WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqWatchRecord(watchRecordEntity), BaseResult.class
                            , new HttpRequestCallBack<BaseResult>() {
                                @Override
                                public void onStart() {
                                    Log.i("ProgramDetailActivity","记录播放历史...");
                                }

                                @Override
                                public void onSuccess(BaseResult result) {
                                    Log.i("ProgramDetailActivity","记录播放历史:" + result.code );
                                }

                                @Override
                                public void onFailure(Throwable e, int errorCode, String errorMessage) {
                                    Log.i("ProgramDetailActivity","记录播放历史onFailure:" + e );
                                }
                            });
                }
                // Jilin push. For a serial this sends the serial id plus the first episode's
                // vodId, and overwrites the contentId field with that episode id. jlResult is only
                // assigned by the Jilin serial detail response in getNetData. For other media
                // types, or a serial whose episodes have not arrived, id stays empty and contentId
                // keeps the value from the launch parameters.
                if (ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.JILIN)) {
                    String id = "";
                    if ("serial".equals(mediaType) && jlResult != null && jlResult.serialInfo != null
                            && !jlResult.serialInfo.subvods.isEmpty()) {
                        id = jlResult.serialInfo.serialId;
                        contentId = jlResult.serialInfo.subvods.get(0).vodId;
                    }
                    // Jilin push arguments in order: user code, content id, the shared push device
                    // number, and the serial id (empty for non-serials).
                    WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.vodPush(
                                    Common.getUserCode(me), contentId, Common.pushVodDeviceNo, id ),
                            GHVoPush.class, new HttpRequestCallBack<GHVoPush>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(GHVoPush result) {
                                    // Any non-200 code shows the server's message; a network
                                    // failure shows nothing.
                                    if (result.code == 200) {
                                        Toaster.build(ProgramDetailActivity.this).show("播放成功");
                                    } else {
                                        Toaster.build(ProgramDetailActivity.this).show(result.message);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, int errorCode, String errorMessage) {

                                }
                            });
                } else {
                    // The Gehua push sends playCode in two positions, together with cpCode from
                    // the launch parameters, the device number and ghMediaType from the detail
                    // response.
                    WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.vodPush(
                                    Common.getUserCode(me), playCode, cpCode, playCode,
                                    Common.pushVodDeviceNo, ghMediaType),
                            GHVoPush.class, new HttpRequestCallBack<GHVoPush>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(GHVoPush result) {
                                    if (result.code == 200) {
                                        Toaster.build(ProgramDetailActivity.this).show("播放成功");
                                    } else {
                                        Toaster.build(ProgramDetailActivity.this).show(result.message);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, int errorCode, String errorMessage) {

                                }
                            });
                }
            }
        });
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ControlBoxManager.getLocalControlBoxList().size() > 0) {
                    Common.controlBox = ControlBoxManager.getDefault();
                    jump(ControlActivity.class);
                } else {
                    jump(MobileControlList.class);
                }
            }
        });
    }


    @Override
    public void initViews() {
    }

    /**
     * Picks one request by provider, and both show a progress dialog that every callback hides.
     * Any provider other than JILIN or GEHUA matches no case and loads nothing.
     */
    public void getNetData() {
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case JILIN:
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getVodDetail(contentId, "test"), VodDetailResult.class
                        , new HttpRequestCallBack<VodDetailResult>() {
                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                            }

                            @Override
                            public void onSuccess(VodDetailResult result) {
                                // The branch follows the launch parameter mediaType, not the
                                // response content. A serial fills the episode grid and the serial
                                // views; anything else uses only vodinfo, and a missing section
                                // leaves the screen unfilled.
                                if ("serial".equals(mediaType)) {
                                    jlResult = result;
                                    if (result != null && result.serialInfo != null) {
                                        //资源库内容详情
                                        list.clear();
                                        list.addAll(result.serialInfo.subvods);
                                        xjAdapter = new XJAdapter(me, list);
                                        myGridView.setAdapter(xjAdapter);
                                        // The serial overload leaves itemcontent as it is, so the
                                        // episode section stays visible for Jilin serials.
                                        setData(result.serialInfo);
                                    }
                                } else {
                                    if (result != null && result.vodinfo != null) {
                                        setData(result.vodinfo);
                                    }
                                }
                                // Reached on every success path, including a null result or
                                // missing section.
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable e, int errorCode, String errorMessage) {
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        });
                break;
            case GEHUA:
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getContentDetail(contentId, kankeId), GHVodDetailResult.class
                        , new HttpRequestCallBack<GHVodDetailResult>() {
                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                            }

                            @Override
                            public void onSuccess(GHVodDetailResult result) {
                                // A reply without data (content not found) leaves the screen
                                // unfilled.
                                if (result.data == null) {
                                    ProgressDialogUtils.hideProgressDialog();
                                    return;
                                }
                                playCode = result.data.playCode;
                                ghMediaType = result.data.mediaType;
                                // Converts the Gehua reply into the Jilin-shaped VodDetailResult
                                // so the same setData overloads can fill the views.
                                VodDetailResult detailResult = TranslateData.INSTANCE.getVodDetailResult(result);
                                if (detailResult != null && detailResult.vodinfo != null) {
                                    //资源库内容详情
                                    setData(detailResult.vodinfo);
                                }
                                // Applied after the vodinfo call, so for a multi-episode serial
                                // its name, tags, actors, poster and record fields overwrite the
                                // vod values. With sceneNum 1 the vod values stay.
                                if (detailResult != null && detailResult.serialInfo != null && detailResult.serialInfo.sceneNum > 1) {
                                    //资源库内容详情
                                    setData(detailResult.serialInfo);
                                }
                                // 隐藏选集
                                itemcontent.setVisibility(View.GONE);
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable e, int errorCode, String errorMessage) {
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        });
                break;
        }
    }

    /**
     * Hides the episode section, then fills the views and both record entities. A null vodinfo
     * changes nothing.
     */
    private void setData(VodDetailInfo vodinfo) {
        if (vodinfo != null) {
            itemcontent.setVisibility(View.GONE);

            String resolution = "";
            Map<String, String> resolutionMap = vodinfo.vodPoster;
            // The poster is the value of the first key in the map's iteration order. A null or
            // empty map leaves the URL empty, and that empty string is still passed to Glide and
            // stored in the entities.
            if (resolutionMap != null && resolutionMap.keySet().iterator().hasNext()) {
                String key = resolutionMap.keySet().iterator().next();
                resolution = resolutionMap.get(key);
            }
            Glide.with(me).load(resolution).apply(GlideUtil.getRoundRe(12)).into(img);
            name.setText(vodinfo.vodName);
            des.setText(vodinfo.vodTag);
            act.setText(vodinfo.vodActor);
            jianjie.setText(vodinfo.vodDescription);
            // Copied into both entities so that a later collect or watch-record request carries
            // the title, poster URL and description shown on screen.
            recordEntity.collectContent = watchRecordEntity.watchContent = vodinfo.vodDescription;
            recordEntity.collectPhonePath = watchRecordEntity.watchPhonePath = resolution;
            recordEntity.collectTitle = watchRecordEntity.watchTitle = vodinfo.vodName;
        }
    }

    /**
     * Fills the views and both record entities for a serial but leaves the episode section's
     * visibility unchanged. For example, sceneNum 12 shows "更新至12集". A null serialinfo changes
     * nothing.
     */
    private void setData(SerialDetailInfo serialinfo) {
        if (serialinfo != null) {
            totalItem.setText("更新至" + serialinfo.sceneNum + "集");
            String resolution = "";
            Map<String, String> serialPoster = serialinfo.serialPoster;
            // Takes only the first entry in iteration order, then breaks; an empty map leaves the
            // poster URL empty.
            for (String key : serialPoster.keySet()) {
                resolution = serialPoster.get(key);
                break;
            }
            Glide.with(me).load(resolution).apply(GlideUtil.getRoundRe(12)).into(img);
            name.setText(serialinfo.serialName);
            des.setText(serialinfo.seriesTag);
            act.setText(serialinfo.serialActor);
            // Stores the serial's description, poster URL and name so later collect and push
            // requests send the serial's data, replacing any vod values set earlier.
            recordEntity.collectContent = watchRecordEntity.watchContent = serialinfo.serialDescription;
            recordEntity.collectPhonePath = watchRecordEntity.watchPhonePath = resolution;
            recordEntity.collectTitle = watchRecordEntity.watchTitle = serialinfo.serialName;
            jianjie.setText(serialinfo.serialDescription);
        }
    }

}
