/*
 * Shows live TV channels as tabs of channel groups, with a grid of the selected group's channels,
 * loaded from whichever backend ApiProvider currently selects. Loading runs once after the
 * fragment first becomes visible, on every pull-to-refresh, and on a sticky UpdateDataCmd event
 * that switches the provider first. Each successful reply that carries data replaces the shared
 * group list, rebuilds the tabs and shows group 0. Tab selection stores currentindex and swaps the
 * grid's content, and the grid callbacks use that index to open a channel's detail screen or to
 * push a channel for playback and record the watch. The binding tip depends on Common.controlBox,
 * and the remaining buttons jump to search, voice search, binding and remote-control screens.
 */
package com.obrotix.mobilecontrol.fragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.ControlActivity;
import com.obrotix.mobilecontrol.activity.MobileControlList;
import com.obrotix.mobilecontrol.activity.SearchActivity;
import com.obrotix.mobilecontrol.activity.SearchResultActivity;
import com.obrotix.mobilecontrol.activity.VoiceSearActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.adapter.ChannelRightAdapter;
import com.obrotix.mobilecontrol.adapter.ChannelRightAdapterNew;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ChannelGroupInfo;
import com.obrotix.mobilecontrol.entity.ChannelGroupResult;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.UpdateDataCmd;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.entity.GHChannelGroupResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.SuspendView;
import com.obrotix.mobilecontrol.widgets.VoiceSuspendView;
import com.google.android.material.tabs.TabLayout;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fragment_channel_new)
public class ChannelPageFragmentNew extends BaseFragment<MainActivity> {
    /**
     * One tab per entry of list, in the same order, so a tab position is also an index into list.
     */
    @BindView(R.id.topTagLayout)
    TabLayout tabLayout;
    @BindView(R.id.controlBtn)
    private SuspendView controlBtn;
    @BindView(R.id.voiceBtn)
    private VoiceSuspendView voiceBtn;
    /**
     * Pull-to-refresh wrapper; both load callbacks call finishRefresh on it, whether or not the
     * load was started by a pull.
     */
    @BindView(R.id.controllist)
    private RefreshLayout refreshLayout;
    @BindView(R.id.rightListView)
    GridView rightListView;
    @BindView(R.id.searchcontent)
    private TextView searchcontent;
    /**
     * Tip shown while no control box with a non-empty CA is set in Common.controlBox; onResume and
     * setUserVisibleHint both toggle it.
     */
    @BindView(R.id.totaltip)
    ConstraintLayout totaltip;
    @BindView(R.id.bindca)
    TextView bindca;
    @BindView(R.id.img_search_voice)
    private ImageView img_search_voice;
    /**
     * A single record object reused for every watch record; each successful push overwrites its
     * fields before sending, so it only ever holds the last channel pushed.
     */
    YkqWatchRecordEntity watchRecordEntity = new YkqWatchRecordEntity();
    /**
     * Makes the delayed first load, the only one that shows the progress dialog, run once per
     * fragment instance; later loads come from refresh or events.
     */
    boolean isInitFlag = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (!isInitFlag) {
                isInitFlag = true;
                // Posted on the main-looper handler, so getNetData and the dialog it opens run on
                // the UI thread 200 ms after the page first becomes visible.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNetData(true);
                    }
                }, 200);
            }
            // Checks controlBox for null before reading CA; the same test runs in onResume, so the
            // tip is also updated when the page becomes visible without a resume.
            if (Common.controlBox!=null && !Common.controlBox.CA.equals("")) {
                totaltip.setVisibility(View.GONE);
            } else {
                totaltip.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sticky, so an UpdateDataCmd posted before registration in initViews is still delivered once
     * registered; runs on the main thread, and priority 1 puts it ahead of default-priority
     * subscribers to the same event.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataCmd message) {
        Log.i("ChannelPageFragment", "UpdateDataCmd....");
        try {
            // After 200 ms the provider is switched and then the data reloads without a dialog, so
            // the request getNetData builds targets the new provider and the reply replaces the
            // tabs and grid.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //切换源
                    ApiProvider.INSTANCE.setProvider(message.getProvider());
                    getNetData(false);
                }
            }, 200);
        }catch (Exception ex){

        }
    }
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whatever
     * thread posts it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Groups currently shown; tab positions and currentindex index into it, and the grid callbacks
     * read channels from it when a click or reply arrives. Cleared and refilled on each successful
     * load.
     */
    List<ChannelGroupInfo> list = new ArrayList<>();
    /**
     * Removes all tabs and adds one custom view per group. TabLayout selects the first tab added
     * to an empty layout, and that happens before this listener is attached, so getTabView styles
     * position 0 as selected and the load callbacks call showRightList(0) themselves.
     */
    private void setTabContentLayout(List<ChannelGroupInfo> list) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(list.get(i), i)));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    changeTabTextView(tab, true);
                    // currentindex is set before the grid switches, so the grid's callbacks
                    // resolve positions against the group now shown.
                    currentindex = tab.getPosition();
                    showRightList(currentindex);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    changeTabTextView(tab, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Inflated with no parent. Position 0 gets 18sp bold and the rest 16sp normal, the same values
     * changeTabTextView uses for selected and unselected, so the first look matches later
     * selections.
     */
    public View getTabView(ChannelGroupInfo data, int position) {
        View view = LayoutInflater.from(me).inflate(R.layout.tablayout_item_new, null);
        TextView item = view.findViewById(R.id.tablayout_item_txt);
        item.setText(data.name);
        if (position == 0) {
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            item.setTypeface(null, Typeface.BOLD);
        } else {
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            item.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
    private void changeTabTextView(TabLayout.Tab tab, boolean isSelected) {
        // Expects the custom view set by getTabView; a tab without one would make getCustomView
        // return null here.
        TextView textView = tab.getCustomView().findViewById(R.id.tablayout_item_txt);
        if (isSelected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }
    /**
     * showLoading is true only for the first visible load; refresh and events pass false, since
     * the refresh header already shows progress. Only JILIN and GEHUA are handled; for any other
     * provider nothing is requested.
     */
    public void getNetData(final boolean showLoading) {
        switch (ApiProvider.INSTANCE.getCurrentProvider()){
            case JILIN:
                // The JILIN source uses netRequest with ChannelGroupResult. The GEHUA branch below
                // uses netRequestGH with GHChannelGroupResult and handles the reply the same way.
                WebApiFactory.getWebApiImpl().netRequest(
                        PlatformNetRequest.getChannelGroup(),
                        ChannelGroupResult.class,
                        new HttpRequestCallBack<ChannelGroupResult>() {
                            @Override
                            public void onStart() {
                                // onStart opens the dialog only for the first load, and onSuccess
                                // and onFailure close it under the same flag.
                                if (showLoading) {
                                    ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                                }
                            }

                            @Override
                            public void onSuccess(ChannelGroupResult result) {
                                // A null reply or null data leaves the current tabs, list and grid
                                // as they were.
                                if (result!=null&&result.data!=null) {
                                    // Clears the field; the local declared next shadows it, so the
                                    // field is reached as ChannelPageFragmentNew.this.list.
                                    // Clearing first keeps groups from piling up across refreshes.
                                    list.clear();
                                    List<ChannelGroupInfo> list = result.data;
                                    List<ChannelInfo> oflist = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        List<ChannelInfo> infolist = list.get(i).channelLives;
                                        for (int p = 0; p < infolist.size(); p++) {
                                            String channelName = infolist.get(p).channelName;
                                            if (channelName.equals("CCTV1") || channelName.equals("CCTV2")
                                                    || channelName.equals("CCTV9") || channelName.equals("CCTV13") || (list.get(i).name.equals("吉林") && channelName.equals("吉林卫视")) ||
                                                    channelName.equals("北京卫视")
                                                    || channelName.equals("湖南卫视")
                                                    || channelName.equals("浙江卫视")
                                                    || channelName.equals("江苏卫视")) {
                                                oflist.add(list.get(i).channelLives.get(p));
                                            }
                                        }
                                    }

                                    // Refills the field from the reply and rebuilds the tabs;
                                    // showRightList(0) runs only for a non-empty list because it
                                    // reads list.get(0).
                                    ChannelPageFragmentNew.this.list.addAll(list);
                                    setTabContentLayout(ChannelPageFragmentNew.this.list);
                                    if (!ChannelPageFragmentNew.this.list.isEmpty()) {
                                        showRightList(0);
                                    }
                                }
                                // The refresh header closes whatever the reply held.
                                refreshLayout.finishRefresh();
                                if (showLoading) {
                                    ProgressDialogUtils.hideProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                // On failure the previous tabs and grid stay; only the refresh
                                // header and, if shown, the dialog are closed.
                                refreshLayout.finishRefresh();
                                if (showLoading) {
                                    ProgressDialogUtils.hideProgressDialog();
                                }
                            }
                        });

                break;
            case GEHUA:
                // Same flow as the JILIN branch with the GEHUA request and result type.
                WebApiFactory.getWebApiImpl().netRequestGH(
                        GHPlatformNetRequest.INSTANCE.getChannelLives(),
                        GHChannelGroupResult.class,
                        new HttpRequestCallBack<GHChannelGroupResult>() {
                            @Override
                            public void onStart() {
                                if (showLoading) {
                                    ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                                }
                            }

                            @Override
                            public void onSuccess(GHChannelGroupResult result) {
                                // Identical handling to the JILIN reply: null data keeps the old
                                // content, otherwise the field is cleared, refilled and the tabs
                                // rebuilt.
                                if (result!=null&&result.data!=null) {
                                    list.clear();
                                    List<ChannelGroupInfo> list = result.data;
                                    List<ChannelInfo> oflist = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        List<ChannelInfo> infolist = list.get(i).channelLives;
                                        for (int p = 0; p < infolist.size(); p++) {
                                            String channelName = infolist.get(p).channelName;
                                            if (channelName.equals("CCTV1") || channelName.equals("CCTV2")
                                                    || channelName.equals("CCTV9") || channelName.equals("CCTV13") || (list.get(i).name.equals("吉林") && channelName.equals("吉林卫视")) ||
                                                    channelName.equals("北京卫视")
                                                    || channelName.equals("湖南卫视")
                                                    || channelName.equals("浙江卫视")
                                                    || channelName.equals("江苏卫视")) {
                                                oflist.add(list.get(i).channelLives.get(p));
                                            }
                                        }
                                    }

                                    ChannelPageFragmentNew.this.list.addAll(list);
                                    setTabContentLayout(ChannelPageFragmentNew.this.list);
                                    if (!ChannelPageFragmentNew.this.list.isEmpty()) {
                                        showRightList(0);
                                    }
                                }
                                // The refresh header closes whatever the reply held.
                                refreshLayout.finishRefresh();
                                if (showLoading) {
                                    ProgressDialogUtils.hideProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                // As in the JILIN branch, failure only stops the refresh and hides
                                // the dialog.
                                refreshLayout.finishRefresh();
                                if (showLoading) {
                                    ProgressDialogUtils.hideProgressDialog();
                                }
                            }
                        });


                break;
        }
    }
    /**
     * Created on the first showRightList call and reused afterwards; later calls only swap its
     * channel list.
     */
    ChannelRightAdapterNew rightAdapter;
    /**
     * Position of the selected tab; starts at 0, matching group 0 shown after a load, and is
     * updated in onTabSelected.
     */
    private int currentindex = 0;
    /**
     * Requires categoryIndex below list.size(). The first call builds the adapter with the group's
     * channels, a detail-page callback and a push listener; later calls hand the adapter the new
     * group's channels and notify it.
     */
    private void showRightList(int categoryIndex) {
        if (rightAdapter == null) {
            rightAdapter = new ChannelRightAdapterNew(me, list.get(categoryIndex).channelLives, new MyObjectListener() {
                @Override
                public void onHandle(Object content, String event) {
                    // content is the channel's position in the grid, cast to int to pick the
                    // channel from the selected group; event is passed on as ChannelNumber.
                    ChannelPageFragmentNew.this.jump(ChannelDetailActivity.class,
                            new JumpParameter()
                                    .put("ChannelNumber", event)
                                    .put("ChannelInfo", list.get(currentindex).channelLives.get((int) content)));
                }

                @Override
                public void onHandle(Object content) {

                }
            });
            // Clicking a channel's push control asks the backend to play that channel by name for
            // the current user code.
            rightAdapter.setLivePushListener(new ChannelRightAdapter.LivePushListener() {
                @Override
                public void onClick(int position, String id, String channelName) {

                    // JILIN also passes Common.pushVodDeviceNo to livePush, while GEHUA sends only
                    // user code and channel name; both go through netRequestGH and expect
                    // GHBaseResult.
                    switch (ApiProvider.INSTANCE.getCurrentProvider()){
                        case JILIN:
                            WebApiFactory.getWebApiImpl().netRequestGH(
                                    GHPlatformNetRequest.INSTANCE.livePush(Common.getUserCode(me),channelName,Common.pushVodDeviceNo),
                                    GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(GHBaseResult result) {
                                            // Code 200 counts as success; any other code shows the
                                            // server's message as a toast, and a failed request
                                            // does nothing because onFailure is empty.
                                            if (result.code == 200) {
                                                Toaster.build(getContext()).show("播放成功");
                                                // The channel is looked up when the reply arrives,
                                                // using position within the group selected at that
                                                // moment.
                                                ChannelInfo channel = list.get(currentindex).channelLives.get(position);
                                                // 1 when the current provider is GEHUA, otherwise 2;
                                                // in this JILIN branch that gives 2 while the
                                                // provider is unchanged.
                                                watchRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)?1:2;
                                                watchRecordEntity.watchPhonePath = channel.pics;
                                                watchRecordEntity.watchTitle = channel.channelName;
                                                watchRecordEntity.watchContent = channel.recommendContent;
                                                watchRecordEntity.programType = 1;
                                                // The watch record is sent only for a logged-in
                                                // user, and its outcome is only logged, so it never
                                                // changes the toast already shown.
                                                if (UserInfoManager.INSTANCE.isLogin()) {
                                                    WebApiFactory.getWebApiImpl().netRequest(
                                                            PlatformNetRequest.appAddYkqWatchRecord(watchRecordEntity),
                                                            BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                                                @Override
                                                                public void onStart() {

                                                                    // Record requests only write log lines; nothing on
                                                                    // screen reflects them.
                                                                    Log.i("ChannelDetail", "记录播放历史...");
                                                                }

                                                                @Override
                                                                public void onSuccess(BaseResult result) {
                                                                    Log.i("ChannelDetail", "记录播放历史:" + result.code);

                                                                }

                                                                @Override
                                                                public void onFailure(Throwable error, int statusCode, String msg) {
                                                                    Log.i("ChannelDetail", "记录播放历史onFailure:" + error);
                                                                }
                                                            });
                                                }
                                            } else {
                                                Toaster.build(getContext()).show(result.message);
                                            }


                                        }

                                        @Override
                                        public void onFailure(Throwable error, int errorNo, String strMsg) {
                                        }
                                    });

                            break;
                        case GEHUA:
                            WebApiFactory.getWebApiImpl().netRequestGH(
                                    GHPlatformNetRequest.INSTANCE.livePush(Common.getUserCode(me),channelName),
                                    GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(GHBaseResult result) {
                                            // Same success handling as the JILIN branch: toast,
                                            // then the record is filled from the channel at
                                            // position in the selected group.
                                            if (result.code == 200) {
                                                Toaster.build(getContext()).show("播放成功");
                                                ChannelInfo channel = list.get(currentindex).channelLives.get(position);
                                                // With GEHUA as the current provider this sets 1.
                                                watchRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)?1:2;
                                                watchRecordEntity.watchPhonePath = channel.pics;
                                                watchRecordEntity.watchTitle = channel.channelName;
                                                watchRecordEntity.watchContent = channel.recommendContent;
                                                watchRecordEntity.programType = 1;
                                                // As above, only a logged-in user triggers the
                                                // record request.
                                                if (UserInfoManager.INSTANCE.isLogin()) {
                                                    WebApiFactory.getWebApiImpl().netRequest(
                                                            PlatformNetRequest.appAddYkqWatchRecord(watchRecordEntity),
                                                            BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                                                @Override
                                                                public void onStart() {

                                                                    Log.i("ChannelDetail", "记录播放历史...");
                                                                }

                                                                @Override
                                                                public void onSuccess(BaseResult result) {
                                                                    Log.i("ChannelDetail", "记录播放历史:" + result.code);

                                                                }

                                                                @Override
                                                                public void onFailure(Throwable error, int statusCode, String msg) {
                                                                    Log.i("ChannelDetail", "记录播放历史onFailure:" + error);
                                                                }
                                                            });
                                                }
                                            } else {
                                                Toaster.build(getContext()).show(result.message);
                                            }


                                        }

                                        @Override
                                        public void onFailure(Throwable error, int errorNo, String strMsg) {
                                        }
                                    });

                            break;
                        default: break;
                    }

                }
            });
        } else {
            // Reuses the existing adapter with the new group's channels and notifies it so the
            // grid redraws.
            rightAdapter.setCategoryContentList(list.get(categoryIndex).channelLives);
            rightAdapter.notifyDataSetChanged();
        }
        // The same adapter instance is attached again on every call.
        rightListView.setAdapter(rightAdapter);
    }
    @Override
    public void initViews() {
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception; a pending sticky UpdateDataCmd is delivered during this register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initViews so the bus stops delivering events to this fragment once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tip after returning from another screen, for example the binding screen
        // opened by bindca.
        if (Common.controlBox!=null && !Common.controlBox.CA.equals("")) {
            totaltip.setVisibility(View.GONE);
        } else {
            totaltip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDatas() {
        // A footer is set but load-more is disabled, so only pull-down refresh is active.
        refreshLayout.setRefreshHeader(new ClassicsHeader(me));
        refreshLayout.setRefreshFooter(new ClassicsFooter(me));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down reloads without the dialog; both load callbacks call finishRefresh,
                // which ends this refresh.
                getNetData(false);
            }
        });

        searchcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JILIN opens SearchResultActivity and GEHUA opens SearchActivity; other providers
                // do nothing on click.
                switch (ApiProvider.INSTANCE.getCurrentProvider()){
                    case JILIN:
                        jump(SearchResultActivity.class);
                        break;
                    case GEHUA:
                        jump(SearchActivity.class);
                        break;
                }

            }
        });
    }

    @Override
    public void setEvents() {

        bindca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current Common.controlBox, which is null when none has been set.
                jump(BindDeviceNewActivity.class, new JumpParameter().put("ControlBox",Common.controlBox));
            }
        });

        // The voice icon in the search bar and the floating voice button open the same screen.
        img_search_voice.setOnClickListener(v->{jump(VoiceSearActivity.class);});

        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(VoiceSearActivity.class);
            }
        });

        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one locally saved control box, the default one becomes
                // Common.controlBox before ControlActivity opens; otherwise MobileControlList
                // opens.
                if (ControlBoxManager.getLocalControlBoxList().size() > 0) {
                    Common.controlBox = ControlBoxManager.getDefault();
                    jump(ControlActivity.class);
                } else {
                    jump(MobileControlList.class);
                }
            }
        });
    }



}
