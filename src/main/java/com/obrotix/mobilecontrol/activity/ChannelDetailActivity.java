/*
 * Shows one TV channel's details: a header with its name, picture, current program text and a bar
 * for how far that program has run, plus a three-tab pager of program listings for today and the
 * two days before. initDatas builds the ChannelInfo from a JSON message payload or from the jump
 * parameters, fills the shared collect, watch and reservation record entities, and asks whether
 * the channel is collected. It then loads the user's reservations before it requests the listings,
 * so every day fragment is built with them. Fragment callbacks add or cancel reservations and log
 * watch history through those entities, and setEvents wires the header buttons and the collect
 * toggle.
 */
package com.obrotix.mobilecontrol.activity;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.ChannelInfoMessage;
import com.obrotix.mobilecontrol.entity.IsCollectedResult;
import com.obrotix.mobilecontrol.entity.ProgramChannelItemInfo;
import com.obrotix.mobilecontrol.entity.ProgramTvResult;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.entity.ReserveResult;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntity;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntity;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntityEx;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity;
import com.obrotix.mobilecontrol.fragment.ChannelTVFragment;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.TranslateData;
import com.obrotix.mobilecontrol.request.entity.GHProgramTvResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.ChildViewPager;
import com.obrotix.mobilecontrol.widgets.SuspendView;
import com.obrotix.mobilecontrol.widgets.VoiceSuspendView;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.NightModeUtil;
import com.tools.baseframework.util.toast.Toaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 频道详情页面
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_channel_detail)
public class ChannelDetailActivity extends BaseActivity {

    private static final String TAG = "ChannelDetailActivity";
    /**
     * Channel being shown. Set by initDatas from either the push payload or the jump parameters,
     * and read by setTopData, getNetData and setData.
     */
    ChannelInfo info = null;
    /**
     * Day-only format for the start and end dates sent with the listing request.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Clock format used only to display the program's start and end times in the header.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Parses program start and end times. setTopData replaces it with ghsdf1 when the provider is
     * GEHUA, whose times carry no seconds; the replacement lasts for the life of the activity.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat ghsdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Only assigned when the activity is opened with jump parameters, not from a message payload;
     * setData passes info.channelNumber to the fragments instead.
     */
    String channelNumber;
    @BindView(R.id.name)
    private TextView name;
    @BindView(R.id.title)
    private TextView title;
    @BindView(R.id.des)
    private TextView des;
    @BindView(R.id.img)
    private ImageView img;
    @BindView(R.id.start)
    private TextView start;
    @BindView(R.id.end)
    private TextView end;
    @BindView(R.id.seekbar)
    private SeekBar seekbar;
    @BindView(R.id.back)
    private ImageView back;
    @BindView(R.id.img_collect)
    private ImageView imgBtn;
    @BindView(R.id.controlBtn)
    private SuspendView controlBtn;//遥控器按钮
    @BindView(R.id.voiceBtn)
    private VoiceSuspendView voiceBtn;//语音搜索按钮
    @BindView(R.id.ll_collect)
    private LinearLayout ll_collect;//收藏按钮

    @BindView(R.id.topTagLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ChildViewPager viewPager;

    /**
     * One ChannelTVFragment per day entry in list, same order. The reservation callbacks reach
     * into index 2 of both lists, so the two must stay aligned.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Day entries of the first channel in the listing response, oldest day first, as assumed by
     * the tab labels in getTabView.
     */
    private List<ProgramChannelItemInfo> list = new ArrayList<>();
    /**
     * Request bodies for collect, watch history and reservation. They are filled once in
     * setTopData and then reused; the reservation entity is overwritten field by field on each
     * reservation click.
     */
    YkqCollectRecordEntity recordEntity = new YkqCollectRecordEntity();
    YkqWatchRecordEntity watchRecordEntity = new YkqWatchRecordEntity();
    YkqReverseRecordEntity channelRecordEntity = new YkqReverseRecordEntity();
    /**
     * Reservations of the current user, handed to every day fragment when it is built. It stays an
     * empty list if the reservation request fails or returns no data.
     */
    List<YkqReverseRecordEntityEx> reverseList = new ArrayList<>();
    /**
     * Mirrors the server's collected state for this channel. The collect button reads it to choose
     * between the add and cancel request, and it changes only after a code 200 reply.
     */
    private boolean isColleted = false;
    private boolean isInit = false;

    @Override
    public void initDatas(JumpParameter parameter) {//获取是否收藏
        // A non-empty messagePayload extra takes priority over the jump parameters; it carries a
        // JSON reservation message rather than a full ChannelInfo.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("messagePayload"))) {
            String jsonpayload = getIntent().getStringExtra("messagePayload");
            try {
                // info is created before the JSON is parsed, so if parsing throws, the catch
                // leaves info as a mostly empty object instead of null.
                info = new ChannelInfo();
                ChannelInfoMessage channelInfoMessage = new Gson().fromJson(jsonpayload, ChannelInfoMessage.class);
                ProgramsInfo programsInfo = new ProgramsInfo();
                info.pics = channelInfoMessage.reservationPhonePath;
                // The message describes one live broadcast, so it becomes a programslist holding
                // exactly one ProgramsInfo. setTopData reads element 0 of that list.
                programsInfo.id = info.id = channelInfoMessage.channelId;
                programsInfo.channelName = info.channelName = channelInfoMessage.reservationTitle;
                info.recommendPic = channelInfoMessage.reservationPhonePath;
                info.recommendContent = channelInfoMessage.reservationTitle;
                programsInfo.endTime = channelInfoMessage.liveEndTime;
                programsInfo.startTime = channelInfoMessage.liveStartTime;
                info.programslist = new ArrayList<>();
                info.programslist.add(programsInfo);
            } catch (Exception e) {
                Log.i(TAG, "exception:");
            }
        } else {
            info = (ChannelInfo) parameter.get("ChannelInfo");
            channelNumber = (String) parameter.get("ChannelNumber");
        }
        title.setText(info.channelName);

        // Titles are set here and again in setTopData; both use the same channel name.
        recordEntity.collectTitle = watchRecordEntity.watchTitle = info.channelName;
        channelRecordEntity.reservationTitle = info.channelName;

        boolean isNightMode = NightModeUtil.getNightMode();
        if (isNightMode) {
            NightModeUtil.setImageColorFilter(img);
        }
        // Start and end labels are tinted lighter in night mode and darker in day mode; the image
        // is filtered only in night mode.
        NightModeUtil.setColorFilter(isNightMode ? "#6B89B1" : "#8391A4", start, end);

        // setTopData runs before any request so the record entities already hold channel id, title
        // and provider when a click sends them.
        setTopData();
        // Result only updates the collect icon and isColleted on code 200; a failure leaves the
        // icon at its layout default and isColleted false.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getProgramIsCollectByUserId(1, "", this.info.id),
                IsCollectedResult.class, new HttpRequestCallBack<IsCollectedResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(IsCollectedResult result) {
                        if (result.code == 200) {
                            int onRes = result.data ? R.mipmap.ic_collect_s : R.mipmap.ic_collect_n;
                            imgBtn.setImageResource(onRes);
                            isColleted = result.data;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }
                });
        // Must follow setTopData: updateData ends in getNetData, and the reservation callbacks in
        // setData send channelRecordEntity.
        updateData();
    }

    /**
     * 更新预约状态
     */
    private void update() {//获得预约列表
        // Refreshes reverseList only. It neither rebuilds nor notifies the fragments, which hold
        // the list they were given in setData.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getReservationRecordListByUserIdIsReservation(), ReserveResult.class, new HttpRequestCallBack<ReserveResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ReserveResult result) {
                if (result.code == 200 && result.data != null) {
                    reverseList = result.data;
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Reservations load first, and getNetData runs on success and on failure alike. The listings
     * therefore always load, with or without the user's reservations.
     */
    private void updateData() {//获得预约列表，然后加载节目单
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getReservationRecordListByUserIdIsReservation(), ReserveResult.class, new HttpRequestCallBack<ReserveResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ReserveResult result) {
                if (result.code == 200 && result.data != null) {
                    reverseList = result.data;
                }
                getNetData();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                getNetData();
            }
        });
    }


    @Override
    protected int getStatusDefaultColor() {
        return ContextCompat.getColor(this, R.color.app_channel_item_bg);
    }

    public void setTopData() {//区域内容
        if (info != null) {
            name.setText(info.channelName);
            Glide.with(me).load(info.pics).into(img);
            recordEntity.collectTitle = watchRecordEntity.watchTitle = info.channelName;
            channelRecordEntity.reservationTitle = info.channelName;
            recordEntity.channelId = watchRecordEntity.channelId = info.id;
            channelRecordEntity.channelId = info.id;
            // Provider code sent to the server: 1 for GEHUA and 2 for any other provider.
            recordEntity.televisiontFirm = watchRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA) ? 1 : 2;
            channelRecordEntity.televisiontFirm = ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA) ? 1 : 2;

            // Takes the first program as the one currently on air; programslist must hold at least
            // one entry here.
            ProgramsInfo programsInfo =  info.programslist.get(0);
            des.setText(programsInfo.text);
            recordEntity.collectContent = watchRecordEntity.watchContent = programsInfo.text;
            channelRecordEntity.reservationContent = programsInfo.text;
            recordEntity.programType = watchRecordEntity.programType = 1;
            channelRecordEntity.programType = 1;
            recordEntity.collectPhonePath = watchRecordEntity.watchPhonePath = info.pics;
            channelRecordEntity.reservationPhonePath = info.pics;
            if (ApiProvider.INSTANCE.getCurrentProvider().equals(ApiProvider.Provider.GEHUA)) {
                sdf1 = ghsdf1;
            }
            try {
                // Times, seek bar and labels are shown only when both bounds are present;
                // otherwise all three are hidden.
                if (!TextUtils.isEmpty(programsInfo.startTime) && !TextUtils.isEmpty(programsInfo.endTime)) {
                    start.setVisibility(View.VISIBLE);
                    end.setVisibility(View.VISIBLE);
                    seekbar.setVisibility(View.VISIBLE);
                    // Each bound is parsed with sdf1 and reformatted to HH:mm. A parse failure
                    // jumps to the catch and leaves the text and progress unchanged.
                    String programStart = sdf.format(sdf1.parse(programsInfo.startTime));
                    String programover = sdf.format(sdf1.parse(programsInfo.endTime));
                    start.setText(programStart);
                    end.setText(programover);
                    long startTime = sdf1.parse(programsInfo.startTime).getTime();
                    long currentTime = System.currentTimeMillis();
                    long endTime = sdf1.parse(programsInfo.endTime).getTime();
                    // totalTime is a double, so the division below is floating point rather than
                    // integer division, which would truncate to 0. Example: a 60-minute program
                    // that started 15 minutes ago gives 15 / 60 = 0.25, and the bar shows 25.
                    double totalTime = Common.getTimestampDifference(startTime, endTime);
                    long offsetTime = Common.getTimestampDifference(currentTime, startTime);
                    double offsetPro = offsetTime / totalTime;
                    seekbar.setProgress((int) (offsetPro * 100));
                } else {
                    start.setVisibility(View.GONE);
                    end.setVisibility(View.GONE);
                    seekbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getNetData() {//节目单（前天到今天）
        // The window covers today and the two days before it. stopTime is today's date; startTime
        // is the same calendar moved back two days, both formatted as yyyy-MM-dd.
        String stopTime = "";
        String startTime = "";
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        stopTime = dateFormat.format(date);
        calendar.add(Calendar.DATE, -2);
        Date startDate = calendar.getTime();
        startTime = dateFormat.format(startDate);
        // These defaults go into the reservation entity; a reservation click replaces them with
        // the chosen program's own times.
        if (channelRecordEntity != null) {
            channelRecordEntity.liveStartTime = startTime;
            channelRecordEntity.liveEndTime = stopTime;
        }
        // Only JILIN and GEHUA trigger a request. For any other provider nothing is loaded and the
        // pager stays empty.
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case JILIN:
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getProgramTV(startTime, stopTime, info.id), ProgramTvResult.class, new HttpRequestCallBack<ProgramTvResult>() {
                    @Override
                    public void onSuccess(ProgramTvResult programTvResult) {
                        if (programTvResult != null && programTvResult.data != null) {
                            list.clear();
                            // Only the first channel of the response is used; its data holds one
                            // entry per day, each of which becomes one tab.
                            list.addAll(programTvResult.data.channels.get(0).data);
                            setData();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
                break;
            case GEHUA:
                // GEHUA uses its own request and response type. TranslateData converts the
                // response to ProgramTvResult, so setData works the same for both providers.
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getProgramTV(startTime, stopTime, this.info.id), GHProgramTvResult.class, new HttpRequestCallBack<GHProgramTvResult>() {
                    @Override
                    public void onStart() {
                        // Only this branch shows a progress dialog; it is hidden after success and
                        // after failure.
                        ProgressDialogUtils.showProgressDialog(me, "请求数据...");
                    }

                    @Override
                    public void onSuccess(GHProgramTvResult programTvResult) {
                        ProgramTvResult translatedResult = TranslateData.INSTANCE.getProgramTvResult(programTvResult);
                        if (translatedResult != null && translatedResult.data != null) {
                            list.clear();
                            list.addAll(translatedResult.data.channels.get(0).data);
                            setData();
                        }
                        ProgressDialogUtils.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        Log.i(TAG, "strMsg:" + strMsg);
                        ProgressDialogUtils.hideProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * 区域内容
     */
    private void setData() {
        // Clears old fragments before rebuilding. The adapter and tab layout are replaced below,
        // so a second call starts from empty.
        fragments.clear();
        for (int i = 0; i < list.size(); i++) {
            ChannelTVFragment fragment;
            // The boolean is true only for the last day entry (i == size - 1), marking the newest
            // day. The current reservations are passed as the final argument.
            fragment = new ChannelTVFragment(list.get(i).programs, !(i < list.size() - 1), info.channelNumber, new ChannelTVFragment.OnClickListener() {
                @Override
                public void onClick(int position, int type, String playID, String reservationContent, String liveStartTime, String liveEndTime) {
                    // Reservation actions need a signed-in user; otherwise the login screen opens
                    // and nothing is sent.
                    if (!UserInfoManager.INSTANCE.isLogin()) {
                        jump(LoginActivity.class);
                    } else {//调用预约接口
                        // type 3 asks to reserve and type 4 asks to cancel; other values do
                        // nothing. The reservation entity is mutated in place before it is sent.
                        if (type == 3) {//预约
                            channelRecordEntity.reservationContent = reservationContent;
                            channelRecordEntity.liveStartTime = liveStartTime;
                            channelRecordEntity.liveEndTime = liveEndTime;
                            channelRecordEntity.playCode = playID;
                            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqReservationRecord(channelRecordEntity), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                @Override
                                public void onStart() {
                                    ProgressDialogUtils.showProgressDialog(me, "预约中...");
                                }

                                @Override
                                public void onSuccess(BaseResult result) {
                                    if (result.code == 200) {
                                        // The new state is written into day entry 2 and fragment
                                        // 2, the today tab, using position as the index into that
                                        // day's programs. After success the item turns into type
                                        // 4, so the next click cancels it.
                                        list.get(2).programs.get(position).type = 4;
                                        ((ChannelTVFragment) fragments.get(2)).setCategoryContentList(list.get(2).programs);
                                        Toaster.build(ChannelDetailActivity.this).show("预约成功");
                                    }
                                    ProgressDialogUtils.hideProgressDialog();
                                }

                                @Override
                                public void onFailure(Throwable e, int errorNo, String strMsg) {
                                    ProgressDialogUtils.hideProgressDialog();
                                }
                            });
                        } else if (type == 4) {
                            // 取消预约

                            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelProgramReservationRecordByUserId(channelRecordEntity.channelId, 0L, playID), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                @Override
                                public void onStart() {
                                    ProgressDialogUtils.showProgressDialog(me, "取消预约中...");
                                }

                                @Override
                                public void onSuccess(BaseResult result) {
                                    if (result.code == 200) {
                                        // After a cancel the item's type becomes -1 and the
                                        // fragment is given the updated list.
                                        list.get(2).programs.get(position).type = -1;
                                        ((ChannelTVFragment) fragments.get(2)).setCategoryContentList(list.get(2).programs);
                                        Toaster.build(ChannelDetailActivity.this).show("取消预约成功");
                                    }
                                    ProgressDialogUtils.hideProgressDialog();
                                }

                                @Override
                                public void onFailure(Throwable e, int errorNo, String strMsg) {
                                    ProgressDialogUtils.hideProgressDialog();
                                }
                            });
                        }
                    }
                }

                @Override
                public void watchRecord() {
                    if (UserInfoManager.INSTANCE.isLogin()) {
                        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqWatchRecord(watchRecordEntity), BaseResult.class,
                                new HttpRequestCallBack<BaseResult>() {
                                    @Override
                                    public void onStart() {
                                        Log.i("ChannelDetail", "记录播放历史...");
                                    }

                                    @Override
                                    public void onSuccess(BaseResult result) {
                                        Log.i("ChannelDetail", "记录播放历史:" + result.code);
                                    }

                                    @Override
                                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                                        Log.i("ChannelDetail", "记录播放历史onFailure:" + e);
                                    }
                                });
                    }
                }
            }, reverseList);
            fragments.add(fragment);
        }

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(list, fragments, me.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every day fragment stays attached while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views have to
        // be attached after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // Selects the today tab before the listener is added, so changeTabTextView is not called
        // for it. getTabView already styled position 2 as selected.
        tabLayout.getTabAt(2).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    changeTabTextView(tab, true);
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
     * 对选中的TextView设置特殊样式
     */
    private void changeTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // The tab must carry the view from getTabView; both ids are looked up inside it.
        TextView tv_item_name = tab.getCustomView().findViewById(R.id.tablayout_channel_name);
        View dotView = tab.getCustomView().findViewById(R.id.tablayout_dot);
        if (isSelect) {
            tv_item_name.setTextColor(ContextCompat.getColor(me, R.color.app_tab_channel_item_selected));
            tv_item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dotView.setVisibility(View.VISIBLE);
        } else {
            tv_item_name.setTextColor(ContextCompat.getColor(me, R.color.app_tab_channel_item_unselected));
            tv_item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // INVISIBLE rather than GONE keeps the dot's space, so tab widths do not shift when
            // selection changes.
            dotView.setVisibility(View.INVISIBLE);
        }
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(me).inflate(R.layout.tablayout_channel_item, null);
        TextView tv_name = view.findViewById(R.id.tablayout_channel_name);
        View dotView = view.findViewById(R.id.tablayout_dot);
        // Labels follow position, not the entry's date: 0 is the day before yesterday, 1 is
        // yesterday, and any later index reads today.
        tv_name.setText(position == 0 ? "前天" : position == 1 ? "昨天" : "今天");
        // Initial styling matches changeTabTextView's selected state for position 2, the tab
        // selected by setData.
        if (position == 2) {
            tv_name.setTextColor(ContextCompat.getColor(me, R.color.app_tab_channel_item_selected));
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dotView.setVisibility(View.VISIBLE);
        } else {
            tv_name.setTextColor(ContextCompat.getColor(me, R.color.app_tab_channel_item_unselected));
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dotView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Serves the prepared day fragments in list order. Titles come from each entry's systemDate,
     * but the custom tab views set in setData cover them.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<ProgramChannelItemInfo> titles;
        private List<BaseFragment> mFragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(List<ProgramChannelItemInfo> titles, List<BaseFragment> mFragments, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.titles = titles;
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            // A null fragment list counts as zero pages instead of throwing.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the title list fall back to the superclass title.
            if (titles != null && position < titles.size()) {
                return titles.get(position).systemDate;
            } else {
                return super.getPageTitle(position);
            }
        }

        public void removeAllFragment() {
            // Walks backwards so removing an element does not shift the indexes still to be
            // visited. Each fragment is removed from the manager before the adapter is notified.
            for (int i = mFragments.size() - 1; i >= 0; i--) {
                Fragment fragment = mFragments.get(i);
                mFragments.remove(fragment);
                removeFragmentInternal(fragment);
            }
            notifyDataSetChanged();
        }

        private void removeFragmentInternal(Fragment fragment) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            // Commits right away and allows state loss, so the removal takes effect even after the
            // activity state has been saved.
            ft.commitNowAllowingStateLoss();
        }

    }

    @Override
    public void setEvents() {
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(VoiceSearActivity.class);
            }
        });
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one stored set-top box, the default box is stored in
                // Common.controlBox and the remote screen opens; otherwise the box list opens.
                if (ControlBoxManager.getLocalControlBoxList().size() > 0) {//有可用机顶盒
                    Common.controlBox = ControlBoxManager.getDefault();
                    jump(ControlActivity.class);
                } else {//无可用机顶盒
                    jump(MobileControlList.class);
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Collect toggle: signed-out users go to login. Otherwise isColleted chooses cancel or
        // add, and icon and flag change only on a code 200 reply, so a failed request leaves both
        // unchanged.
        imgBtn.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                jump(LoginActivity.class);
            } else if (isColleted) {//删除收藏
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelProgramCollectByUserId(recordEntity), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.code == 200) {
                            Toaster.build(ChannelDetailActivity.this).show("删除收藏成功");
                            imgBtn.setImageResource(R.mipmap.ic_collect_n);
                            isColleted = false;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }
                });
            } else {
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appAddYkqCollectRecord(recordEntity), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.code == 200) {
                            Toaster.build(ChannelDetailActivity.this).show("收藏成功");
                            imgBtn.setImageResource(R.mipmap.ic_collect_s);
                            isColleted = true;
                        }
                    }


                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }
                });
            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
