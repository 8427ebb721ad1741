/*
 * Shows live TV channels in two linked lists, groups on the left and the chosen group's channels
 * on the right, loaded from whichever backend ApiProvider currently selects. getNetData fills the
 * shared `list` and rebuilds the left adapter. showRightList then reads `list` by group position,
 * and the right-side handlers find the group through leftAdapter.getCurrentIndex(). Loading starts
 * once, 200 ms after the fragment first becomes visible, and again on each pull-to-refresh.
 * Tapping a channel opens its detail screen, while its push action asks the server to play it and,
 * for a logged-in user, records a watch-history entry.
 */
package com.obrotix.mobilecontrol.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.SearchActivity;
import com.obrotix.mobilecontrol.activity.SearchResultActivity;
import com.obrotix.mobilecontrol.activity.VoiceSearActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.adapter.ChannelLeftAdapter;
import com.obrotix.mobilecontrol.adapter.ChannelRightAdapter;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ChannelGroupInfo;
import com.obrotix.mobilecontrol.entity.ChannelGroupResult;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.entity.GHChannelGroupResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed to MainActivity through BaseFragment; `me`, used throughout, is passed as the context for
 * dialogs, adapters, refresh headers and user-code lookup.
 */
@Layout(R.layout.fragment_channel)
public class ChannelPageFragment extends BaseFragment<MainActivity> {

    @BindView(value = R.id.rightListView)
    ListView rightListView;

    /**
     * Created on the first showRightList call and afterwards only handed new channel lists, so its
     * tap and push listeners are set once and survive every refresh.
     */
    ChannelRightAdapter rightAdapter;

    @BindView(value = R.id.leftListView)
    ListView leftListView;

    /**
     * Rebuilt on every successful load; its getCurrentIndex() is how the right-side handlers learn
     * which group a tapped channel position belongs to.
     */
    ChannelLeftAdapter leftAdapter;

    /**
     * Pull-to-refresh container; both the success and failure callbacks finish its refresh so the
     * header indicator stops.
     */
    @BindView(R.id.controllist)
    private RefreshLayout refreshLayout;


    @BindView(R.id.img_voice_s)
    private ImageView img_voice_s;

    @BindView(R.id.searchcontent)
    private TextView searchcontent;
    /**
     * One instance reused for every successful push; each push overwrites only terminal, picture,
     * title, content and program type, so its other fields keep their defaults or earlier values.
     */
    YkqWatchRecordEntity watchRecordEntity = new YkqWatchRecordEntity();

    /**
     * Nothing to do here; listeners are wired in setEvents and initDatas.
     */
    @Override
    public void initViews() {


    }

    @Override
    public void setEvents() {
        // The voice icon opens the voice search screen.
        img_voice_s.setOnClickListener(view -> {
            jump(VoiceSearActivity.class);
        });
    }

    /**
     * Guards the first load so later visibility changes don't fetch again; it is never reset, so
     * within this class later loads come only from pull-to-refresh.
     */
    boolean isInitFlag = false;

    /**
     * Bound to the main looper, so the delayed first load runs on the UI thread where views and
     * dialogs may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The flag is set before the delayed post, so turning visible again within the 200 ms cannot
     * schedule a second load; the first load shows the progress dialog.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isInitFlag) {
                isInitFlag = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNetData(true);
                    }
                }, 200);
            }
        }
    }

    /**
     * Group list backing both panes; it is cleared and refilled only when a reply arrives with
     * non-null data, so a failure or null data keeps the previous groups on screen.
     */
    List<ChannelGroupInfo> list = new ArrayList<>();

    /**
     * Picks the request by current provider; isShowDialogFlag is true for the first load and false
     * for pull-to-refresh, which already shows its own header. Providers other than JILIN and
     * GEHUA send no request.
     */
    public void getNetData(boolean isShowDialogFlag) {
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case JILIN:
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getChannelGroup(), ChannelGroupResult.class, new HttpRequestCallBack<ChannelGroupResult>() {

                    @Override
                    public void onStart() {
                        // The dialog is shown only when asked, and hidden again by the matching
                        // checks in onSuccess and onFailure.
                        if (isShowDialogFlag) {
                            ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                        }
                    }

                    @Override
                    public void onSuccess(ChannelGroupResult result) {
                        if (result != null && result.data != null) {
                            list.clear();
                            List<ChannelGroupInfo> data = result.data;
                            // Synthetic group gathering the channels picked by the filter below.
                            ChannelGroupInfo channelGroupInfoMain = new ChannelGroupInfo();
                            channelGroupInfoMain.name = "常用";
                            List<ChannelInfo> listNew = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                List<ChannelInfo> channelLives = data.get(i).channelLives;
                                for (int j = 0; j < channelLives.size(); j++) {
                                    String title = channelLives.get(j).channelName;
                                    // Keeps channels whose name is in a fixed set, scanning groups
                                    // and channels in reply order; 吉林卫视 counts only inside the
                                    // group named 吉林. Example: groups [央视: CCTV1, CCTV5] and [吉林:
                                    // 吉林卫视] give 常用 = [CCTV1, 吉林卫视]; a name repeated in two groups
                                    // is added twice.
                                    if (title.equals("CCTV1") || title.equals("CCTV2") || title.equals("CCTV9") || title.equals("CCTV13")
                                            || (data.get(i).name.equals("吉林") && title.equals("吉林卫视"))
                                            || title.equals("北京卫视") || title.equals("湖南卫视") || title.equals("浙江卫视") || title.equals("江苏卫视")) {
                                        listNew.add(data.get(i).channelLives.get(j));
                                    }
                                }
                            }
                            channelGroupInfoMain.channelLives = listNew;

                            // Inserted into the reply's own list at index 0, so 常用 is the first
                            // group and the one showRightList(0) displays.
                            data.add(0, channelGroupInfoMain);
                            list.addAll(data);


                            // Each left-row tap passes its position to showRightList, which swaps
                            // the right pane's channels.
                            leftAdapter = new ChannelLeftAdapter(me, list, new MyObjectListener() {
                                @Override
                                public void onHandle(Object o) {
                                    int position = (int) o;
                                    showRightList(position);
                                }
                            });
                            leftListView.setAdapter(leftAdapter);
                            // On this path the list always holds at least 常用, so the right pane is
                            // always filled.
                            if (!list.isEmpty()) {
                                showRightList(0);
                            }
                        }
                        // The refresh header closes whatever the reply held.
                        refreshLayout.finishRefresh();
                        if (isShowDialogFlag) {
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // On failure only the indicators stop; `list` and both panes stay as they
                        // were.
                        refreshLayout.finishRefresh();
                        if (isShowDialogFlag) {
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    }
                });
                break;
            // Same flow through the GH request path, but the groups are shown exactly as returned,
            // with no synthetic first group.
            case GEHUA:
                //请求数据
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getChannelLives(), GHChannelGroupResult.class, new HttpRequestCallBack<GHChannelGroupResult>() {
                    @Override
                    public void onStart() {
                        if (isShowDialogFlag) {
                            ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                        }
                    }

                    @Override
                    public void onSuccess(GHChannelGroupResult result) {
                        if (result != null && result.data != null) {
                            list.clear();
                            List<ChannelGroupInfo> data = result.data;
                            List<ChannelInfo> listNew = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                List<ChannelInfo> channelLives = data.get(i).channelLives;
                                for (int j = 0; j < channelLives.size(); j++) {
                                    String title = channelLives.get(j).channelName;
                                    if (title.equals("CCTV1") || title.equals("CCTV2") || title.equals("CCTV9") || title.equals("CCTV13")
                                            || (data.get(i).name.equals("吉林") && title.equals("吉林卫视"))
                                            || title.equals("北京卫视") || title.equals("湖南卫视") || title.equals("浙江卫视") || title.equals("江苏卫视")) {
                                        listNew.add(data.get(i).channelLives.get(j));
                                    }
                                }
                            }
                            // Position 0 here is the server's first group, since nothing is
                            // prepended.
                            list.addAll(data);


                            leftAdapter = new ChannelLeftAdapter(me, list, new MyObjectListener() {
                                @Override
                                public void onHandle(Object o) {
                                    int position = (int) o;
                                    showRightList(position);
                                }
                            });
                            leftListView.setAdapter(leftAdapter);
                            // An empty data list leaves the left pane empty and the right pane
                            // showing whatever it held before.
                            if (!list.isEmpty()) {
                                showRightList(0);
                            }
                        }
                        // The refresh header closes whatever the reply held.
                        refreshLayout.finishRefresh();
                        if (isShowDialogFlag) {
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        refreshLayout.finishRefresh();
                        if (isShowDialogFlag) {
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Points the right pane at group `position` of `list`; the caller must have filled `list`,
     * since the index is read unchecked.
     */
    private void showRightList(int position) {
        if (rightAdapter == null) {
            // Built once; later calls take the else branch and only replace the adapter's data.
            rightAdapter = new ChannelRightAdapter(me, list.get(position).channelLives, new MyObjectListener() {
                @Override
                public void onHandle(Object o) {
                    // The group is read from the left adapter at tap time, not captured here,
                    // because this adapter and listener are reused for every group.
                    int index = leftAdapter.getCurrentIndex();
                    int position = (int) o;
                    // Opens the detail screen with the tapped ChannelInfo under the key
                    // "ChannelInfo".
                    jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo", list.get(index).channelLives.get(position)));
                }

            });
            rightAdapter.setLivePushListener(new ChannelRightAdapter.LivePushListener() {

                @Override
                public void onClick(int position, String title, String pushUrl) {
                    // The group is the one shown at the tap; `position` indexes its channels.
                    int index = leftAdapter.getCurrentIndex();
                    // Sends the channel's pushUrl with the user code through the GH request path,
                    // whichever provider is current.
                    WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.livePush(Common.getUserCode(me), pushUrl), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(GHBaseResult ghBaseResult) {
                            // Only code 200 counts as played; any other code shows the server's
                            // message instead.
                            if (ghBaseResult.code == 200) {
                                Toaster.build(ChannelPageFragment.this.getContext()).show("播放成功");
                                // Looked up again in the shared list using the group index and
                                // position taken at tap time.
                                ChannelInfo info = list.get(index).channelLives.get(position);
                                // Terminal is 1 when the provider is GEHUA and 2 for any other,
                                // JILIN included.
                                watchRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA) ? 1 : 2;
                                watchRecordEntity.watchPhonePath = info.pics;
                                watchRecordEntity.watchTitle = info.channelName;
                                watchRecordEntity.watchContent = info.recommendContent;
                                watchRecordEntity.programType = 1;
                                // History is recorded only for a logged-in user; the push and its
                                // toast have already happened either way.
                                if (UserInfoManager.INSTANCE.isLogin()) {
                                    // Posted through the non-GH request path; its outcome is only
                                    // logged, never shown to the user.
                                    WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqWatchRecord(watchRecordEntity),
                                            BaseResult.class, new HttpRequestCallBack<BaseResult>() {

                                                @Override
                                                public void onStart() {
                                                    Log.i("ChannelDetail", "记录播放历史...");
                                                }

                                                @Override
                                                public void onSuccess(BaseResult entity) {

                                                    Log.i("ChannelDetail", "记录播放历史:" + entity.code);
                                                }

                                                @Override
                                                public void onFailure(Throwable t, int errorNo, String strMsg) {

                                                    Log.i("ChannelDetail", "记录播放历史onFailure:" + t);
                                                }
                                            });
                                }
                            } else {
                                Toaster.build(ChannelPageFragment.this.getContext()).show(ghBaseResult.message);
                            }
                        }

                        // A failed push request is silent: no toast and no history entry.
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {

                        }
                    });


                }
            });
        } else {
            // Reuse path: the adapter keeps its listeners and just takes the new group's channels.
            rightAdapter.setCategoryContentList(list.get(position).channelLives);
            rightAdapter.notifyDataSetChanged();
        }
        // Set on both paths so the list view always shows this adapter after a group change or
        // reload.
        rightListView.setAdapter(rightAdapter);
    }

    /**
     * Configures pull-to-refresh and the search box once; refreshes reload without the progress
     * dialog.
     */
    @Override
    public void initDatas() {
        // 为RefreshLayout设置头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(me));
        // 为RefreshLayout设置底部
        refreshLayout.setRefreshFooter(new ClassicsFooter(me));
        // A footer is attached but load-more is disabled, so only pull-down refresh is active.
        refreshLayout.setEnableLoadMore(false);//禁止加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passing false skips the progress dialog, since the refresh header already shows
                // progress.
                getNetData(false);
            }
        });
        // JILIN opens the search results screen directly and GEHUA opens the search screen; any
        // other provider ignores the tap.
        searchcontent.setOnClickListener(view1 -> {
            switch (ApiProvider.INSTANCE.getCurrentProvider()) {
                case JILIN:
                    jump(SearchResultActivity.class);
                    break;
                case GEHUA:
                    jump(SearchActivity.class);
                    break;
                default:
                    break;
            }

        });
    }

}
