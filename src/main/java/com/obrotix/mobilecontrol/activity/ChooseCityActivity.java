/*
 * Lets the user pick a city for the box brand already held in Common.controlBox, then saves the
 * control box and, on a first add, opens the home page. initDatas fills mList from one of two city
 * arrays, sorts it and hands it to a CityAdapter whose clicks reach myListener. setEvents keeps
 * the side index bar and the list scroll in step, and afterTextChanged filters through
 * matcherSearch. mList keeps the full sorted list, while search only changes what the adapter
 * shows.
 */
package com.obrotix.mobilecontrol.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.CityAdapter;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.BrandEntity;
import com.obrotix.mobilecontrol.entity.ControlMessage;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.utils.SortComparator;
import com.obrotix.mobilecontrol.widgets.StickyTopicItemLayoutManager;
import com.obrotix.mobilecontrol.widgets.sidebar.SideBarLayout;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_choose_city)
public class ChooseCityActivity extends BaseActivity implements TextWatcher {
    /**
     * Full sorted city list; search results go to the adapter as a separate list, and the side bar
     * and scroll code index this one.
     */
    List<BrandEntity> mList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.sidebar)
    SideBarLayout sidebarView;
    @BindView(R.id.backbtn)
    private ImageView backbtn;
    CityAdapter brandAdapter = null;
    /**
     * -1 means no scroll is being tracked; onScrollStateChanged sets it, and it returns to -1 once
     * the list goes idle.
     */
    private int mScrollState = -1;

    private MyObjectListener myListener = new MyObjectListener() {
        @Override
        public void onHandle(Object o) {
            // Appends the city to the box name, e.g. "X" with city "Y" becomes "X-Y", and
            // controlName is rebuilt from it so it carries the city too.
            Common.controlBox.boxName = Common.controlBox.boxName + "-" + o;
            Common.controlBox.city = String.valueOf(o);
            Common.controlBox.controlName = Common.controlBox.tvName + "+" + Common.controlBox.boxName;
            // Saves once with the city; showOnlyIR then saves again after setting the type and
            // address fields.
            ControlBoxManager.addLocalControlBox(Common.controlBox);

            showOnlyIR();
        }
    };

    /**
     * Marks the box as infrared only (boxType 1, type 2, empty Bluetooth address and name) and
     * persists the control box.
     */
    private void showOnlyIR() {
        Common.controlBox.boxType = 1;
        Common.controlBox.type = 2;
        Common.controlBox.boxAddress = "";
        Common.controlBox.boxBTName = "";
        ControlBoxManager.addLocalControlBox(Common.controlBox);

        // The home page is opened only on a first add that is not an edit; in every case this
        // screen finishes.
        if (!Common.editFlag && Common.isFirstAddFlag) {
            EventBus.getDefault().post(new ControlMessage(0));
            jump(HomePageActivity.class);
        }
        finishActivity();
    }


    @Override
    public void initViews() {
        edtSearch.addTextChangedListener(this);
    }

    @Override
    public void initDatas(JumpParameter params) {
        mScrollState = -1;
        mList = new ArrayList<>();
        // The city array is chosen from the box name, so Common.controlBox.boxName must be set
        // before this screen starts.
        createTestData();

        // The side bar lookup and the scroll sync both index mList in this sorted order, so the
        // adapter is built from the list after sorting.
        Collections.sort(mList, new SortComparator());
        brandAdapter = new CityAdapter(this, mList);
        brandAdapter.setClickListener(myListener);
        recyclerView.setLayoutManager(new StickyTopicItemLayoutManager(this));
        recyclerView.setAdapter(brandAdapter);

        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setEvents() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        sidebarView.setSideBarLayout(new SideBarLayout.OnSideBarLayoutListener() {
            @Override
            public void onSideBarScrollUpdateItem(String word) {
                // Scrolls to the first entry whose word equals the side bar word; when none
                // matches, nothing moves. Indexes come from mList even while a search result is
                // shown.
                for (int index = 0, mListSize = mList.size(); index < mListSize; index++) {
                    BrandEntity showBean = mList.get(index);
                    if (showBean.word.equals(word)) {
                        recyclerView.smoothScrollToPosition(index);
                        break;
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 重置状态
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Ignores scroll callbacks that arrive without a preceding state change, such as
                // the one RecyclerView issues after a layout.
                if (mScrollState == -1) {
                    return;
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int firstVisibleItemPosition = 0;
                // 这里仅写了吸顶效果的布局管理器
                if (manager instanceof StickyTopicItemLayoutManager) {
                    // A negative position (no visible item) falls back to index 0 below, and the
                    // word is read from mList.
                    firstVisibleItemPosition = ((StickyTopicItemLayoutManager) manager).findFirstVisibleItemPosition();
                }
                // 根据列表滑动更新侧边栏文本
                sidebarView.onItemScrollUpdateSideBarText(
                        mList.get(firstVisibleItemPosition >= 0 ? firstVisibleItemPosition : 0).word
                );

                // 滑动停止后状态设为自然滚动状态
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the scroll that ended in idle has updated the side bar, tracking stops
                    // until the next state change.
                    mScrollState = -1;
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty or missing list skips everything, so mList.get(0) below always has an entry.
        if (mList != null && mList.size() > 0) {
            String searchText = s.toString().trim();
            // Empty trimmed text restores the full list and its first word on the side bar;
            // otherwise the matches are shown, and the side bar changes only when there is at
            // least one.
            if (!TextUtils.isEmpty(searchText)) {
                List<BrandEntity> dataList = matcherSearch(searchText, mList);
                if (dataList.size() > 0) {
                    sidebarView.onItemScrollUpdateSideBarText(dataList.get(0).word);
                }
                brandAdapter.setNewData(dataList);
            } else {
                sidebarView.onItemScrollUpdateSideBarText(mList.get(0).word);
                brandAdapter.setNewData(mList);
            }
            brandAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Returns, in list order, entries whose word, pinyin, jianpin or name contains key regardless
     * of case. Pattern.quote makes characters such as "." match literally, so "a.b" only matches
     * that exact text. Because the four checks are or-ed, each entry is added once at most. None
     * of the four fields may be null, since Pattern.matcher throws on null.
     */
    public List<BrandEntity> matcherSearch(String key, List<BrandEntity> list) {
        List<BrandEntity> arrayList = new ArrayList<>();
        Pattern pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < list.size(); ++i) {
            //(1.符合拼音 2.包含汉字 3.包含拼音 4.包含简拼)
            Matcher matchPinyin = pattern.matcher(list.get(i).word);
            Matcher matchPinYin = pattern.matcher(list.get(i).pinyin);
            Matcher matchJianpin = pattern.matcher(list.get(i).jianpin);
            Matcher matchName = pattern.matcher(list.get(i).name);
            if (matchPinyin.find() || matchPinYin.find() || matchName.find() || matchJianpin.find())
                arrayList.add(list.get(i));
        }
        return arrayList;
    }

    private void createTestData() {
        String[] arrayList;
        // Box names containing this marker use cityList1; every other name uses cityList2.
        if (Common.controlBox.boxName.contains("中国广电")) {
            arrayList = Common.cityList1;
        } else {
            arrayList = Common.cityList2;
        }
        for (int i = 0; i < arrayList.length; i++) {
            mList.add(new BrandEntity(arrayList[i]));
        }
    }
}
