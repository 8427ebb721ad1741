/*
 * Shows a tabbed video page whose tabs come from a category list fetched from the backend that
 * ApiProvider currently selects. The fetch runs the first time the fragment becomes visible, or
 * after a sticky UpdateDataCmd switches the provider, and is always posted 200 ms later on the
 * main looper. A successful response refills the shared data list and calls rebuildPager, which
 * builds one TabFragment per category and gives each tab a custom view that restyles itself on
 * selection. The same data list feeds the fragments, the adapter's page titles and the tab views.
 * The header buttons open search, voice search, binding and scanning screens, and a banner shows
 * while no control box with a CA is set.
 */
package com.obrotix.mobilecontrol.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.ScanActivity;
import com.obrotix.mobilecontrol.activity.SearchActivity;
import com.obrotix.mobilecontrol.activity.SearchResultActivity;
import com.obrotix.mobilecontrol.activity.VoiceSearActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.CategoryInfo;
import com.obrotix.mobilecontrol.entity.CategoryResult;
import com.obrotix.mobilecontrol.entity.UpdateDataCmd;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.RecommendApi;
import com.obrotix.mobilecontrol.request.entity.QueryBindResult;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.widgets.ChildViewPager;
import com.google.android.material.tabs.TabLayout;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnJumpResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fragment_video)
public class VideoPageFragment extends BaseFragment<BaseActivity> {
    @BindView(R.id.topTagLayout)
    TabLayout tabLayout;
    @BindView(R.id.totaltip)
    ConstraintLayout totaltip;
    @BindView(R.id.viewpager)
    ChildViewPager viewPager;
    @BindView(R.id.bindca)
    TextView bindca;
    @BindView(R.id.scanBtn)
    ImageView scanBtn;
    /**
     * Pages for the pager, one per CategoryInfo in data at the same index; the adapter keeps this
     * same list object, which is why removeAllFragment empties it.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Categories from the last successful fetch; rebuildPager passes this list to the adapter as
     * its titles, so clearing or refilling it here also changes what getPageTitle returns.
     */
    List<CategoryInfo> data = new ArrayList<CategoryInfo>();

    MyFragmentPagerAdapter pagerAdapter;
    @BindView(R.id.img_search)
    private ImageView img_search;
    @BindView(R.id.searchcontent)
    private TextView searchcontent;
    @BindView(R.id.tv_search)
    private TextView tv_search;
    @BindView(R.id.img_search_voice)
    private ImageView img_search_voice;

    private boolean initFlag = false;
    /**
     * Set on the first visible hint so the initial category fetch is scheduled only once per
     * fragment instance; later reloads come only through onEvent.
     */
    boolean isInitFlag = false;

    @Override
    public void initViews() {

    }

    /**
     * Main-looper handler for the 200 ms delayed loads, so the request and the later rebuildPager
     * both start on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The banner is checked every time the page becomes visible, but the fetch is posted only
        // the first time.
        if (isVisibleToUser) {
            if (!isInitFlag) {
                isInitFlag = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNetData();
                    }
                }, 200);
            }
            // The banner shows when no control box is set or its CA is blank, and hides otherwise;
            // onResume repeats the same check.
            if (Common.controlBox == null || Common.controlBox.CA.equals("")) {
                totaltip.setVisibility(View.VISIBLE);
            } else {
                totaltip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tears down the current pager and tabs, then builds a TabFragment for each category from its
     * contentId and index, attaches a new adapter and gives every tab a custom view. For example,
     * three categories give three fragments, an offscreen limit of 3 so that no page is destroyed
     * when the user swipes, and tabs 0 to 2 with tab 0 drawn in the selected style.
     */
    private void rebuildPager(List<CategoryInfo> data) {
        // The adapter shares the fragments list, so it removes them before the list is cleared.
        if (pagerAdapter != null) {
            pagerAdapter.removeAllFragment();
        }
        fragments.clear();
        tabLayout.removeAllTabs();
        // The selection listener is added again at the end of every rebuild, so clearing here
        // keeps the tabs from collecting one extra listener per reload.
        tabLayout.clearOnTabSelectedListeners();
        viewPager.removeAllViews();
        //添加主页面标签
        for (int i = 0; i < data.size(); i++) {
            //根据数据初始化tab的情况
            //添加Fragment到集合
            fragments.add(new TabFragment(data.get(i).contentId, i));

        }
        // The new adapter reads the same data and fragments lists, so page count, titles and tab
        // text all line up by index.
        pagerAdapter = new MyFragmentPagerAdapter(data, fragments, me.getSupportFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every category page in memory once it has been
        // created.
        viewPager.setOffscreenPageLimit(fragments.size());
        //TabLayout初始化为与ViewPager一样
        tabLayout.setupWithViewPager(viewPager);
        //设置自定义tabLayout
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // setupWithViewPager has created one tab per page from getPageTitle; each is now given
            // a custom view from getTabView, so that changeTabTextView can later find its text and
            // indicator views.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // The listener only swaps the styling of the custom views; page switching itself comes
        // from setupWithViewPager.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null)
                    changeTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null)
                    changeTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    public void initDatas() {
        // The check keeps a repeated initDatas call from registering twice; onDestroy unregisters
        // under the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Requests the category list from the current provider. On success it refills data and
     * rebuilds the pager. A failure is ignored and leaves the current tabs in place, and a
     * provider that matches neither case sends no request.
     */
    private void getNetData() {
        Log.i("Vedio", "ApiProvider.INSTANCE.getCurrentProvider():" + ApiProvider.INSTANCE.getCurrentProvider());
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case JILIN:
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCategoryList(), CategoryResult.class, new HttpRequestCallBack<CategoryResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CategoryResult result) {
                        // A null result keeps the previous categories, but the pager is still
                        // rebuilt from them.
                        if (result != null) {
                            data.clear();
                            data.addAll(result.data);
                        }
                        rebuildPager(data);
                    }

                    @Override
                    public void onFailure(Throwable t, int errno, String strMsg) {

                    }
                });
                break;
            case GEHUA:
                RecommendApi.getInstance().reqHeaderList(new HttpRequestCallBack<CategoryResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CategoryResult result) {
                        // The GEHUA response gets one fixed category inserted ahead of it, with id
                        // and contentId both "film". For example, a response of four categories
                        // yields five tabs, with the fixed one at index 0.
                        if (result != null) {
                            data.clear();
                            CategoryInfo categoryInfo = new CategoryInfo();
                            categoryInfo.categoryId = "film";
                            categoryInfo.categoryName = "推荐";
                            categoryInfo.categoryType = "category";
                            categoryInfo.contentId = "film";
                            data.add(categoryInfo);
                            data.addAll(result.data);
                        }
                        rebuildPager(data);
                    }

                    @Override
                    public void onFailure(Throwable t, int errno, String strMsg) {

                    }
                });
                break;
            default:
        }
    }


    /**
     * Pager adapter over the shared fragments list that titles each page from categoryName and can
     * strip every page out of the fragment manager before a rebuild.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mFragments;
        private List<CategoryInfo> titles;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(List<CategoryInfo> titles, List<BaseFragment> mFragments, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.titles = titles;
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // With no list, the pager shows no pages instead of failing.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the base title when there are no titles or fewer titles than pages.
            if (titles == null || position >= titles.size()) {
                return super.getPageTitle(position);
            }
            return titles.get(position).categoryName;
        }

        /**
         * Walks the list from the end so each removal never shifts an index still to be visited.
         * Each fragment is taken out of the list and out of the fragment manager, and then the
         * adapter is told the list is now empty.
         */
        public void removeAllFragment() {
            for (int i = mFragments.size() - 1; i >= 0; i--) {
                BaseFragment fg = mFragments.get(i);
                mFragments.remove(fg);
                removeFragmentInternal(fg);
            }
            notifyDataSetChanged();
        }

        private void removeFragmentInternal(Fragment fragment) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            // The synchronous commit, allowed even after state has been saved, removes each page
            // before rebuildPager attaches the next adapter.
            ft.commitNowAllowingStateLoss();
        }
    }


    /**
     * Selected tabs get the select colour, 18sp text and a coloured indicator; unselected tabs get
     * the unselect colour, 16sp text and a transparent indicator. The tab must already carry the
     * custom view from getTabView.
     */
    private void changeTabTextView(TabLayout.Tab tab, boolean isSelected) {
        TextView txt_Title = (TextView) tab.getCustomView().findViewById(R.id.tablayout_item_txt);
        TextView ind = (TextView) tab.getCustomView().findViewById(R.id.tablayout_item_ind);
        if (isSelected) {
            txt_Title.setTextColor(ContextCompat.getColor(me,R.color.app_tab_recommend_top_tab_text_select));
            txt_Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ind.setBackgroundColor(ContextCompat.getColor(me,R.color.app_tab_recommend_top_tab_text_select));
        } else {
            txt_Title.setTextColor(ContextCompat.getColor(me,R.color.app_tab_recommend_top_tab_text_unselect));
            txt_Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ind.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }


    /**
     * 动态设置每个tab的view
     */
    public View getTabView(final int index) {

        // Inflates a tab view without a parent and titles it from data at the same index, so index
        // must be below data.size(). Index 0 starts in the selected style because the new adapter
        // opens on page 0, and the listener restyles tabs on later changes.
        View view = LayoutInflater.from(me).inflate(R.layout.tablayout_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tablayout_item_txt);
        TextView ind = (TextView) view.findViewById(R.id.tablayout_item_ind);
        tv.setText(data.get(index).categoryName);
        if (index == 0) {
            tv.setTextColor(ContextCompat.getColor(me,R.color.app_tab_recommend_top_tab_text_select));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ind.setBackgroundColor(ContextCompat.getColor(me,R.color.app_tab_recommend_top_tab_text_select));
        } else {
            tv.setTextColor(ContextCompat.getColor(me,R.color.app_tab_recommend_top_tab_text_unselect));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ind.setBackgroundColor(Color.parseColor("#00000000"));
        }
        return view;
    }


    @Override

    public void setEvents() {
        img_search_voice.setOnClickListener(v -> {
            jump(VoiceSearActivity.class);
        });
        bindca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the binding screen with the current control box, which may be null, under
                // the key "ControlBox".
                jump(BindDeviceNewActivity.class, new JumpParameter().put("ControlBox", Common.controlBox));
            }
        });
        searchcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JILIN opens SearchResultActivity and GEHUA opens SearchActivity; any other
                // provider ignores the tap. tv_search and img_search below repeat the same switch.
                switch (ApiProvider.INSTANCE.getCurrentProvider()) {
                    case JILIN:
                        jump(SearchResultActivity.class);
                        break;
                    case GEHUA:
                        jump(SearchActivity.class);
                        break;
                    default:
                }
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (ApiProvider.INSTANCE.getCurrentProvider()) {
                    case JILIN:
                        jump(SearchResultActivity.class);
                        break;
                    case GEHUA:
                        jump(SearchActivity.class);
                        break;
                    default:
                }
            }
        });
        img_search.setOnClickListener(v -> {
            switch (ApiProvider.INSTANCE.getCurrentProvider()) {
                case JILIN:
                    jump(SearchResultActivity.class);
                    break;
                case GEHUA:
                    jump(SearchActivity.class);
                    break;
                default:
            }
        });

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner and handles its returned scanCode. The code is bound to the
                // user's account only when a control box is set and its name contains the fixed
                // marker text; otherwise the scan result is dropped.
                jump(ScanActivity.class, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter parameter) {
                        if (parameter != null) {
                            String resStr = (String) parameter.get("scanCode");
                            Log.e("aaa", resStr);
                            if (Common.controlBox == null || !Common.controlBox.boxName.contains("中国广电-北京")) {
                            } else {
                                RecommendApi.getInstance().bindControl(Common.getUserCode(me), resStr, "0", new HttpRequestCallBack<GHBaseResult>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(GHBaseResult result) {
                                        // Only code 200 counts as a successful bind; it then
                                        // refreshes the stored device number through
                                        // getBindControl before showing the toast.
                                        if (result != null && result.code == 200) {
                                            getBindControl();
                                            toast("绑定成功");
                                        } else
                                            toast("绑定失败");
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errno, String strMsg) {

                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Looks up the user's bound control and stores its deviceNo in Common.pushVodDeviceNo; a null
     * result or missing data keeps the old value, and failures are ignored.
     */
    private void getBindControl() {
        RecommendApi.getInstance().getBindControl(Common.getUserCode(me), new HttpRequestCallBack<QueryBindResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(QueryBindResult result) {
                if (result != null && result.data != null) {
                    Common.pushVodDeviceNo = result.data.deviceNo;
                }
            }

            @Override
            public void onFailure(Throwable t, int errno, String strMsg) {

            }
        });
    }

    /**
     * The event is sticky, so EventBus also delivers it on registration if it was posted earlier.
     * After 200 ms on the main thread, the provider is switched to the one in the command and the
     * categories are fetched again, so the pager is rebuilt for the new backend.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDataCmd cmd) {
        initFlag = false;
        Log.i("VideoPageFragment", "VideoPageFragment....");
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiProvider.INSTANCE.setProvider(cmd.getProvider());
                    getNetData();
                }
            }, 200);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same banner check as in setUserVisibleHint, so a control box bound on
        // another screen hides the banner on return.
        if (Common.controlBox == null || Common.controlBox.CA.equals("")) {
            totaltip.setVisibility(View.VISIBLE);
        } else {
            totaltip.setVisibility(View.GONE);
        }
    }
}
