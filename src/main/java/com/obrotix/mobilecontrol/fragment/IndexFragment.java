/*
 * Drives the home screen: a banner of saved control boxes on top, and below it three horizontal
 * lists (live channels, week highlights and recommended content) filled from network calls. The
 * selected banner card decides which box is the default and which ApiProvider backend (GEHUA or
 * JILIN) the requests go to. Swiping to a box of another backend posts an UpdateDataCmd, which
 * this fragment receives on the main thread. Data first loads when the fragment becomes visible;
 * later reloads come from onResume, page changes and a BindedResultMessage event. Section
 * visibility depends on whether a controller is bound and on the active provider, and header icons
 * either open activities (some behind a login check) or report a tab index to the host through
 * ClickIndexListener.
 */
package com.obrotix.mobilecontrol.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.activity.MyCollectActivity;
import com.obrotix.mobilecontrol.activity.MyReverseActivity;
import com.obrotix.mobilecontrol.activity.MyWatchHistoryActivity;
import com.obrotix.mobilecontrol.activity.ProgramDetailActivity;
import com.obrotix.mobilecontrol.activity.ViewPointActivity;
import com.obrotix.mobilecontrol.activity.VoiceSearActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.adapter.ChannelRightAdapter;
import com.obrotix.mobilecontrol.adapter.IndexBannerAdapter;
import com.obrotix.mobilecontrol.adapter.IndexIntelligenceAdapter;
import com.obrotix.mobilecontrol.adapter.IndexLiveAdapter;
import com.obrotix.mobilecontrol.adapter.IndexWeekPointAdapter;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.BindedResultMessage;
import com.obrotix.mobilecontrol.entity.CategoryContentItem;
import com.obrotix.mobilecontrol.entity.CategoryContentResult;
import com.obrotix.mobilecontrol.entity.CfgMakeUpdateProgramVO;
import com.obrotix.mobilecontrol.entity.ChannelGroupInfo;
import com.obrotix.mobilecontrol.entity.ChannelGroupResult;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.CollectResult;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.MyFatherSonListener;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.UpdateDataCmd;
import com.obrotix.mobilecontrol.entity.ViewPointResult;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntityEx;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.RecommendApi;
import com.obrotix.mobilecontrol.request.entity.GHCategoryContentList;
import com.obrotix.mobilecontrol.request.entity.GHChannelGroupResult;
import com.obrotix.mobilecontrol.request.entity.QueryBindResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.SpacesItemDecoration;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fragment_index)
public class IndexFragment extends BaseFragment<MainActivity> {

    @BindView(R.id.img_mine)
    ImageView img_mine;

    @BindView(R.id.img_collect)
    ImageView img_collect;

    @BindView(R.id.img_index_voice)
    ImageView img_index_voice;

    @BindView(R.id.img_reverse)
    ImageView img_reverse;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.img_live_next)
    ImageView img_live_next;

    @BindView(R.id.tv_more)
    private TextView tv_more;

    @BindView(R.id.img_week_point_next)
    ImageView img_week_point_next;

    @BindView(R.id.tv_enter)
    private TextView tv_enter;

    @BindView(R.id.cl_all_week_point)
    private ConstraintLayout cl_all_week_point;

    @BindView(R.id.cl_live)
    private ConstraintLayout cl_live;

    @BindView(R.id.cl_intelligence)
    private ConstraintLayout cl_intelligence;

    @BindView(R.id.rv_week_point)
    RecyclerView rv_week_point;

    @BindView(R.id.rv_intelligence)
    RecyclerView rv_intelligence;

    @BindView(R.id.rv_live)
    RecyclerView rv_live;

    @BindView(R.id.cl_intelligence_header)
    ConstraintLayout cl_intelligence_header;

    @BindView(R.id.img_video)
    ImageView img_video;

    /**
     * Saved control boxes as read from ControlBoxManager, in banner page order, so a banner
     * position indexes this list. Each getControlList call replaces it with a fresh read.
     */
    List<ControlBoxEntity> mDatas;
    /**
     * Created only on the first getControlList call; later calls just swap its data, so the page
     * listener below is attached once.
     */
    IndexBannerAdapter bannerAdapter;
    /**
     * Receives the ChannelInfo of a tapped live channel; taps are dropped while it is null.
     */
    private MyObjectListener listener;
    private ChannelRightAdapter.LivePushListener pushListener;
    /**
     * Static, so the selected card index outlives this fragment instance; initDatas and onResume
     * use it to reselect the same box.
     */
    private static int currentIndexCard;

    /**
     * Receives 1 from the live section arrow and text, 2 from the recommendation header and 3 from
     * the mine icon; taps are ignored while it is unset.
     */
    ClickIndexListener clickIndexListener;

    /**
     * Last loaded week highlights. While it is null or empty, visibility changes and bind events
     * fetch it again.
     */
    private ArrayList<CfgMakeUpdateProgramVO> viewPointDatas = new ArrayList<>();
    /**
     * Only the GEHUA branch of getIntelligence assigns this, and only with a non-empty list; the
     * JILIN branch leaves it as it is, so while it stays empty each visibility or bind event calls
     * getIntelligence again.
     */
    public List<CategoryContentItem> intelligenceData = new ArrayList<>();

    public void setClickIndexListener(ClickIndexListener clickIndexListener) {
        this.clickIndexListener = clickIndexListener;
    }

    public void setListener(MyObjectListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {
        // Boxes must be loaded first because setDefault walks mDatas, which stays null until
        // getControlList assigns it.
        getControlList(currentIndexCard);
        // Saves the default flag for the remembered card; with three boxes and currentIndexCard 1,
        // the flags become false, true, false.
        setDefault(currentIndexCard);
        // All three lists scroll sideways, with 5 dp gaps between items from SpacesItemDecoration.
        rv_live.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_live.addItemDecoration(new SpacesItemDecoration(dip2px(5)));
        rv_week_point.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_week_point.addItemDecoration(new SpacesItemDecoration(dip2px(5)));

        rv_intelligence.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_intelligence.addItemDecoration(new SpacesItemDecoration(dip2px(5)));

        // Without a bound controller, no content section is shown; setUserVisibleHint and the bind
        // event can show them later.
        if (!ApiProvider.INSTANCE.hasBindedController()) {
            cl_live.setVisibility(View.GONE);
            cl_all_week_point.setVisibility(View.GONE);
            cl_intelligence.setVisibility(View.GONE);
        } else {
            cl_live.setVisibility(View.VISIBLE);
            cl_all_week_point.setVisibility(View.VISIBLE);
            cl_intelligence.setVisibility(View.VISIBLE);
        }

        // EventBus rejects a second registration of the same subscriber, so this check lets
        // initDatas run again without failing. Registering also delivers the latest sticky
        // UpdateDataCmd and BindedResultMessage straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    /**
     * 获取控制盒列表
     */
    private void getControlList(int position) {
        // Reloads the stored boxes and makes the one at position active. When the store is empty,
        // a placeholder entry is added so the banner always has a card. With a non-empty list,
        // position must index an existing box or get throws; onPageSelected catches and logs that.
        mDatas = ControlBoxManager.getLocalControlBoxList();
        banner.setBannerGalleryEffect(10, 10);
        // For an empty store, the placeholder has addFlag false and the current time as timespan,
        // and becomes Common.controlBox. The week highlights section is then hidden for JILIN and
        // shown for GEHUA.
        if (mDatas.size() == 0) {
            ControlBoxEntity entity = new ControlBoxEntity();
            entity.timespan = System.currentTimeMillis();
            entity.addFlag = false;
            mDatas.add(entity);
            Common.controlBox = entity;
            // A box name containing "北京" selects GEHUA and any other name selects JILIN. The same
            // rule is repeated in the else branch and in onPageSelected.
            ApiProvider.INSTANCE.setProvider(entity.boxName.contains("北京") ?
                    ApiProvider.Provider.GEHUA : ApiProvider.Provider.JILIN);
            switch (ApiProvider.INSTANCE.getCurrentProvider()) {
                case JILIN:
                    cl_all_week_point.setVisibility(View.GONE);
                    break;
                case GEHUA:
                    cl_all_week_point.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // For a non-empty store, the box at position becomes active and its CATrue value
            // becomes the device number used for pushes.
            ControlBoxEntity entity = mDatas.get(position);
            Common.controlBox = entity;
            Common.pushVodDeviceNo = entity.CATrue;

            // Only boxes whose name contains "吉林" look up their bound device over the network. The
            // answer arrives later and writes into this same list entry.
            if (entity.boxName.contains("吉林")) {
                getBindControl(position);
            }
            ApiProvider.INSTANCE.setProvider(entity.boxName.contains("北京") ?
                    ApiProvider.Provider.GEHUA : ApiProvider.Provider.JILIN);
        }

        // Building the adapter only once matters, because each page selection calls back into
        // getControlList; repeating this branch would stack extra page listeners on the banner.
        if (bannerAdapter == null) {
            bannerAdapter = new IndexBannerAdapter(mDatas, new MyFatherSonListener() {
                @Override
                public void onHandle(int fatherEvent, int sonEvent) {
                    // fatherEvent 0 is a bind request from a card. sonEvent -1 means the add card;
                    // any other value is the index of an existing box, which is passed on to be
                    // configured again.
                    if (fatherEvent == 0) { //绑定
                        if (sonEvent == -1) { //新增一个
                            jump(BindDeviceNewActivity.class);
                        } else { //重新绑定配置盒子
                            jump(BindDeviceNewActivity.class, new JumpParameter().put("ControlBox", mDatas.get(sonEvent)));
                        }
                    }
                }
            });
            banner.setAdapter(bannerAdapter);
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stored before the steps below, so initDatas and onResume restore this card
                    // even if a later step throws.
                    currentIndexCard = position;
                    Log.i(IndexFragment.class.getCanonicalName(), "position:" + position);
                    try {
                        // Marks the new card as default and saves the list before the provider is
                        // worked out.
                        setDefault(position);
                        ControlBoxEntity entity = mDatas.get(position);
                        ApiProvider.Provider provider = entity.boxName.contains("北京") ? ApiProvider.Provider.GEHUA : ApiProvider.Provider.JILIN;
                        // Posts only on a real backend change. For example, swiping from a "北京"
                        // box to any other box moves GEHUA to JILIN and sends
                        // UpdateDataCmd(JILIN), which hides the week highlights here.
                        if (!provider.equals(ApiProvider.INSTANCE.getCurrentProvider())) {
                            EventBus.getDefault().post(new UpdateDataCmd(provider));
                        }
                        Common.controlBox = entity;
                        ApiProvider.INSTANCE.setProvider(provider);
                        // Reloads the sections for the new backend, then rereads the box list so
                        // the banner shows the updated default flags.
                        getNetData(false);
                        getControlList(position);
                    } catch (Exception e) {
                        Log.i(IndexFragment.class.getCanonicalName(), "e:" + e.getMessage());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Later calls only hand the freshly read list to the existing adapter and redraw it.
            banner.getAdapter().setDatas(mDatas);
            banner.getAdapter().notifyDataSetChanged();
        }

        // Whatever was chosen above, the active box ends up as ControlBoxManager's default. With
        // no default, the push device number becomes an empty string rather than null.
        Common.controlBox = ControlBoxManager.getDefault();
        Common.pushVodDeviceNo = Common.controlBox == null ? "" : Common.controlBox.CATrue;
    }

    /**
     * With position in range, exactly one entry is flagged as default; out of range, none is.
     * Either way the whole list is written back to local storage.
     */
    private void setDefault(int position) {
        for (int j = 0; j < mDatas.size(); j++) {
            if (j == position) {
                mDatas.get(j).defaultFlag = true;
            } else {
                mDatas.get(j).defaultFlag = false;
            }
        }
        ControlBoxManager.setLocalControlBoxList(mDatas);
    }

    /**
     * 获取自己绑定的电视
     */
    private void getBindControl(int position) {
        // Switches on the default provider rather than the current one. Only JILIN issues a
        // request, so for GEHUA nothing happens.
        switch (ApiProvider.INSTANCE.getDefaultProvider()) {
            case JILIN:
                // The user code from Common.getUserCode for this context decides whose binding is
                // queried.
                WebApiFactory.getWebApiImpl().netRequest(GHPlatformNetRequest.INSTANCE.queryBindJL(Common.getUserCode(me)), QueryBindResult.class, new HttpRequestCallBack<QueryBindResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(QueryBindResult result) {
                        // The returned device number is kept as the box's CA in the in-memory list
                        // only; failures and empty answers leave the entry unchanged.
                        if (result != null && result.data != null) {
                            mDatas.get(position).CA = result.data.deviceNo;
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                    }
                });
                break;
        }
    }

    @Override
    public void setEvents() {
        img_live_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 asks the host to show its live channel view; the arrow and the "more"
                // text share this action.
                if (clickIndexListener != null) {
                    clickIndexListener.onClickIndex(1);
                }
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIndexListener != null) {
                    clickIndexListener.onClickIndex(1);
                }
            }
        });

        img_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reservations, favourites and watch history each need a signed-in user; otherwise
                // LoginActivity opens instead.
                if (!UserInfoManager.INSTANCE.isLogin()) {
                    jump(LoginActivity.class);
                } else {
                    jump(MyReverseActivity.class);
                }
            }
        });
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoManager.INSTANCE.isLogin()) {
                    jump(LoginActivity.class);
                } else {
                    jump(MyCollectActivity.class);
                }

            }
        });
        img_index_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice search opens without a login check.
                jump(VoiceSearActivity.class);
            }
        });
        img_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIndexListener != null) {
                    clickIndexListener.onClickIndex(3);
                }
            }
        });
        cl_intelligence_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIndexListener != null) {
                    clickIndexListener.onClickIndex(2);
                }
            }
        });

        img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoManager.INSTANCE.isLogin()) {
                    jump(LoginActivity.class);
                } else {
                    jump(MyWatchHistoryActivity.class);
                }
            }
        });

        // The arrow and the enter text both open the highlights screen, without a login check.
        img_week_point_next.setOnClickListener(view -> {
            jump(ViewPointActivity.class);
        });

        tv_enter.setOnClickListener(view -> {
            jump(ViewPointActivity.class);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in initDatas, so a destroyed fragment receives no
        // further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until setUserVisibleHint first reports the fragment visible; after that, every
        // resume reloads the boxes for the remembered card.
        if (isInitFlag) {
            getControlList(currentIndexCard);
        }
    }

    /**
     * Sticky with main-thread delivery: it runs on the UI thread and, on registration, also
     * receives the last UpdateDataCmd posted, even one sent before this fragment existed. Only the
     * week highlights section changes: GEHUA shows it and JILIN hides it.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataCmd cmd) {
        switch (cmd.getProvider()) {
            case JILIN:
                cl_all_week_point.setVisibility(View.GONE);
                break;
            case GEHUA:
                cl_all_week_point.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Set the first time the fragment is visible and never cleared. It limits the delayed first
     * load to one run and gates the reload in onResume.
     */
    boolean isInitFlag = false;
    /**
     * Bound to the main looper, so the delayed first load runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("IndexFragment", "isVisibleToUser" + isVisibleToUser);
        // On first visibility, the full load is posted to run 200 ms later instead of at once.
        if (isVisibleToUser && !isInitFlag) {
            isInitFlag = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNetData(false);
                }
            }, 200);

        }
        // This hint can arrive before the layout's views exist, hence the null checks. With a
        // bound controller, live channels are always fetched again, while highlights and
        // recommendations are fetched only when nothing is loaded; highlights are shown only for
        // GEHUA.
        if (isVisibleToUser && ApiProvider.INSTANCE.hasBindedController()) {
            if (ApiProvider.INSTANCE.getProvider() == ApiProvider.Provider.GEHUA) {
                if (cl_all_week_point != null) {
                    cl_all_week_point.setVisibility(View.VISIBLE);
                    if (viewPointDatas == null || viewPointDatas.size() == 0) {
                        getWeekPointData();
                    }
                }
            } else {
                if (cl_all_week_point != null)
                    cl_all_week_point.setVisibility(View.GONE);
            }
            if (cl_live != null) {
                cl_live.setVisibility(View.VISIBLE);
                getHotChannels();
            }
            if (cl_intelligence != null) {
                cl_intelligence.setVisibility(View.VISIBLE);
                if (intelligenceData == null || intelligenceData.size() == 0) {
                    getIntelligence();
                }
            }
        } else {
            // If the fragment is not visible or no controller is bound, all three sections are
            // hidden.
            if (cl_all_week_point != null)
                cl_all_week_point.setVisibility(View.GONE);
            if (cl_live != null) {
                cl_live.setVisibility(View.GONE);
            }
            if (cl_intelligence != null) {
                cl_intelligence.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Channel groups from the last successful hot channel response; each success clears and
     * refills it.
     */
    List<ChannelGroupInfo> liveList = new ArrayList<>();

    /**
     * 获取首页热播频道
     */
    private void getHotChannels() {
        // Both backends follow the same steps with different endpoints: fetch channel groups, take
        // the first group's channels, then fetch the user's favourite records and build the
        // adapter with the favourite channel ids. If the first request fails or returns no data,
        // the list is left as it was.
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case GEHUA:
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getChannelLives(), GHChannelGroupResult.class, new HttpRequestCallBack<GHChannelGroupResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(GHChannelGroupResult result) {
                        if (result != null && result.data != null) {
                            liveList.clear();
                            List<ChannelGroupInfo> datas = result.data;
                            List<ChannelInfo> channelLives = new ArrayList<>();
                            for (int m = 0; m < datas.size(); m++) {
                                List<ChannelInfo> channelInfos = datas.get(m).channelLives;
                                for (int n = 0; n < channelInfos.size(); n++) {
                                    String channelName = channelInfos.get(n).channelName;
                                    if (channelName.equals("CCTV1") || channelName.equals("CCTV2") || channelName.equals("CCTV9") ||
                                            channelName.equals("CCTV13") || (datas.get(m).name.equals("吉林") && channelName.equals("吉林卫视"))
                                            || channelName.equals("北京卫视") || channelName.equals("湖南卫视") || channelName.equals("浙江卫视")
                                            || channelName.equals("江苏卫视")) {
                                        channelLives.add(datas.get(m).channelLives.get(n));
                                    }
                                }
                            }

                            // The first group's channels are shown only when it has more than 3. A
                            // first group of 4 channels shows all 4, while one of 3 shows none.
                            List<ChannelInfo> channelInfoList = new ArrayList<>();
                            // liveList receives every group, but only the first group feeds the
                            // adapter.
                            liveList.addAll(datas);
                            if (liveList != null && liveList.size() > 0) {
                                if (liveList.get(0).channelLives.size() > 3) {
                                    channelInfoList.addAll(liveList.get(0).channelLives);
                                }
                            }
                            // Favourite channel ids let the adapter mark collected channels. A
                            // failed favourites request still builds the adapter with no ids, so
                            // the channels appear either way.
                            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqCollectRecordListByUserId(), CollectResult.class, new HttpRequestCallBack<CollectResult>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(CollectResult result) {
                                    List<YkqCollectRecordEntityEx> collects = result.data;
                                    List<String> collectIds = new ArrayList<>();
                                    if (collects != null && collects.size() > 0) {
                                        for (YkqCollectRecordEntityEx e : collects
                                        ) {
                                            collectIds.add(e.channelId);
                                        }
                                    }
                                    // Taps come back as Object and are cast to ChannelInfo before
                                    // reaching listener.
                                    rv_live.setAdapter(new IndexLiveAdapter(collectIds, channelInfoList, new MyObjectListener() {
                                        @Override
                                        public void onHandle(Object obj) {
                                            ChannelInfo channelInfo = (ChannelInfo) obj;
                                            if (listener != null) {
                                                listener.onHandle(channelInfo);
                                            }
                                        }
                                    }));
                                }

                                @Override
                                public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                                    rv_live.setAdapter(new IndexLiveAdapter(new ArrayList<>(), channelInfoList, new MyObjectListener() {
                                        @Override
                                        public void onHandle(Object obj) {
                                            ChannelInfo channelInfo = (ChannelInfo) obj;
                                            if (listener != null) {
                                                listener.onHandle(channelInfo);
                                            }
                                        }
                                    }));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                    }
                });
                break;
            case JILIN:
                // Same flow as the GEHUA branch, but using the platform's channel group endpoint
                // through netRequest.
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getChannelGroup(), ChannelGroupResult.class, new HttpRequestCallBack<ChannelGroupResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ChannelGroupResult result) {
                        if (result != null && result.data != null) {
                            liveList.clear();
                            List<ChannelGroupInfo> datas = result.data;
                            List<ChannelInfo> channelLives = new ArrayList<>();
                            for (int m = 0; m < datas.size(); m++) {
                                List<ChannelInfo> channelInfos = datas.get(m).channelLives;
                                for (int n = 0; n < channelInfos.size(); n++) {
                                    String channelName = channelInfos.get(n).channelName;
                                    if (channelName.equals("CCTV1") || channelName.equals("CCTV2") || channelName.equals("CCTV9") ||
                                            channelName.equals("CCTV13") || (datas.get(m).name.equals("吉林") && channelName.equals("吉林卫视"))
                                            || channelName.equals("北京卫视") || channelName.equals("湖南卫视") || channelName.equals("浙江卫视")
                                            || channelName.equals("江苏卫视")) {
                                        channelLives.add(datas.get(m).channelLives.get(n));
                                    }
                                }
                            }

                            // Same rule as above: only a first group with more than 3 channels
                            // fills the list.
                            List<ChannelInfo> channelInfoList = new ArrayList<>();
                            liveList.addAll(datas);
                            if (liveList != null && liveList.size() > 0) {
                                if (liveList.get(0).channelLives.size() > 3) {
                                    channelInfoList.addAll(liveList.get(0).channelLives);
                                }
                            }


                            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqCollectRecordListByUserId(), CollectResult.class, new HttpRequestCallBack<CollectResult>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(CollectResult result) {
                                    List<YkqCollectRecordEntityEx> collects = result.data;
                                    List<String> collectIds = new ArrayList<>();
                                    if (collects != null && collects.size() > 0) {
                                        for (YkqCollectRecordEntityEx e : collects
                                        ) {
                                            collectIds.add(e.channelId);
                                        }
                                    }

                                    // Favourite ids gathered above mark collected channels; a null
                                    // data list simply yields no ids.
                                    rv_live.setAdapter(new IndexLiveAdapter(collectIds, channelInfoList, new MyObjectListener() {
                                        @Override
                                        public void onHandle(Object obj) {
                                            ChannelInfo channelInfo = (ChannelInfo) obj;
                                            if (listener != null) {
                                                listener.onHandle(channelInfo);
                                            }
                                        }
                                    }));
                                }

                                @Override
                                public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                                    rv_live.setAdapter(new IndexLiveAdapter(new ArrayList<>(), channelInfoList, new MyObjectListener() {
                                        @Override
                                        public void onHandle(Object obj) {
                                            ChannelInfo channelInfo = (ChannelInfo) obj;
                                            if (listener != null) {
                                                listener.onHandle(channelInfo);
                                            }
                                        }
                                    }));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                    }
                });
                break;
        }
    }

    /**
     * 获取首页数据
     */
    private void getNetData(boolean refresh) {
        // Only GEHUA has week highlights; for any other provider the section is hidden and no
        // highlights request is sent. Live channels and recommendations are fetched for every
        // provider.
        if (ApiProvider.INSTANCE.getProvider() == ApiProvider.Provider.GEHUA) {
            getWeekPointData();
        } else {
            if (null != cl_all_week_point) {
                cl_all_week_point.setVisibility(View.GONE);
            }
        }
        getHotChannels();
        getIntelligence();

    }

    /**
     * 获取看点
     */
    private void getWeekPointData() {
        // Each successful response replaces viewPointDatas and the adapter. A failed request shows
        // the server's error message as a toast and keeps the previous data.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getViewPointList(), ViewPointResult.class, new HttpRequestCallBack<ViewPointResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ViewPointResult result) {
                if (result != null && result.data != null) {
                    viewPointDatas = result.data.cfgMakeUpdateProgramVO;
                    rv_week_point.setAdapter(new IndexWeekPointAdapter(viewPointDatas, getContext()));
                }
            }

            @Override
            public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    /**
     * 获取智能推荐内容
     */
    private void getIntelligence() {
        // GEHUA asks for page 1 of the "film" category with 20 items per page. JILIN asks
        // RecommendApi for a fixed id and uses only the second entry of the returned list.
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case GEHUA:
                Map<String, String> params = new HashMap<>();
                params.put("categoryId", "film");
                params.put("pageNum", "1");
                params.put("pageSize", "20");
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getFooter(params), GHCategoryContentList.class, new HttpRequestCallBack<GHCategoryContentList>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(GHCategoryContentList result) {
                        if (result != null && result.data != null) {
                            // A missing or empty content list leaves both the stored data and the
                            // adapter as they were.
                            if (result.data.contents != null && result.data.contents.size() > 0) {
                                intelligenceData = result.data.contents;
                                rv_intelligence.setAdapter(new IndexIntelligenceAdapter(result.data.contents, getContext(), new MyObjectListener() {
                                    @Override
                                    public void onHandle(Object obj) {
                                        CategoryContentItem item = (CategoryContentItem) obj;
                                        // The detail screen gets contentId, kankeId and cpCode for
                                        // GEHUA items, while JILIN items pass contentId and
                                        // mediaType instead.
                                        jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", item.contentId).put("kankeId", item.kankeId).put("cpCode", item.cpCode));
                                    }
                                }));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                    }
                });
                break;
            case JILIN:
                RecommendApi.getInstance().getAllList("1100025524", new HttpRequestCallBack<CategoryContentResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(CategoryContentResult result) {
                        // At least two entries are needed because only index 1 is read; with one
                        // entry or none, the list is not touched.
                        if (result != null && result.data != null && result.data.size() > 1) {
                            List<CategoryContentItem> JLList = result.data.get(1).contents;
                            rv_intelligence.setAdapter(new IndexIntelligenceAdapter(JLList, getContext(), new MyObjectListener() {
                                @Override
                                public void onHandle(Object obj) {
                                    CategoryContentItem item = (CategoryContentItem) obj;
                                    jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", item.contentId).put("mediaType", item.mediaType));
                                }
                            }));
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, int errorNumber, String errorMsg) {
                    }
                });
                break;
        }
    }

    /**
     * Sticky, so a bind result posted before this fragment registered is also delivered on
     * registration. It shows the live and highlights sections and always refetches live channels,
     * while highlights and recommendations are fetched only when empty. Highlights are shown here
     * whatever the provider, and the recommendation section's visibility is left unchanged.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BindedResultMessage result) {
        Log.i("IndexFragment", "BindedResultMessage:" + result.toString());
        if (cl_live != null) {
            cl_live.setVisibility(View.VISIBLE);
            getHotChannels();
        }
        if (cl_all_week_point != null) {
            cl_all_week_point.setVisibility(View.VISIBLE);
            if (viewPointDatas == null || viewPointDatas.size() == 0) {
                getWeekPointData();
            }
        }
        if (cl_intelligence != null) {
            if (intelligenceData == null || intelligenceData.size() == 0) {
                getIntelligence();
            }
        }
    }

    /**
     * Implemented by the host to change its view when given 1 (live), 2 (recommendations) or 3
     * (mine), the values sent by the taps in setEvents.
     */
    public interface ClickIndexListener {
        void onClickIndex(int index);
    }
}
