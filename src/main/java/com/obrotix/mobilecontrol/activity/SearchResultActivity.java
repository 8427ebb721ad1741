/*
 * Shows search results in two tabs: programme items from a keyword search, and live channels whose
 * names contain the keyword. For GEHUA, initDatas takes the key from the launch parameters and
 * runs the keyword search into the first list. For every provider, getNetData then fetches all
 * channel groups and filters the channels locally into the second list. A new term typed and
 * submitted is first recorded with addYkqSearchRecord, and only after that succeeds does
 * searchAction rerun the keyword search and switch between results and the no-data view. The
 * switchTab handlers toggle which list and marker icon show, reading channelItems to decide on the
 * channel tab's empty view.
 */
package com.obrotix.mobilecontrol.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.SearchResultAdapter;
import com.obrotix.mobilecontrol.adapter.SearchResultAdapter2;
import com.obrotix.mobilecontrol.entity.ChannelGroupInfo;
import com.obrotix.mobilecontrol.entity.ChannelGroupResult;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.request.entity.GHChannelGroupResult;
import com.obrotix.mobilecontrol.request.entity.GHSearchData;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.MyListView;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.List;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity {

    List<GHSearchData> list = new ArrayList<>();
    @BindView(R.id.search_result)
    private MyListView searchResultList;
    @BindView(R.id.search_result2)
    private MyListView searchResultList2;
    /**
     * Both adapters stay null until a response arrives, and each successful response builds a new
     * adapter rather than updating the old one.
     */
    SearchResultAdapter searchResultAdapter;
    SearchResultAdapter2 searchResultAdapter2;
    MyObjectListener listener;
    @BindView(R.id.ll_video)
    private LinearLayout ll_video;
    @BindView(R.id.ll_channel)
    private LinearLayout ll_channel;
    @BindView(R.id.img_video)
    private ImageView img_video;
    @BindView(R.id.img_channel)
    private ImageView img_channel;
    @BindView(R.id.slv_result)
    private ScrollView result;
    @BindView(R.id.slv_result2)
    private ScrollView result2;
    @BindView(R.id.ll_no_data)
    private ConstraintLayout ll_no_data;
    @BindView(R.id.ll_no_data2)
    private ConstraintLayout ll_no_data2;//直播无搜索结果

    /**
     * Set only in the GEHUA branch of initDatas, otherwise it stays empty. The channel filter in
     * getNetData matches against this value, not against later terms typed into searchcontent.
     */
    String word = "";
    /**
     * Null until a channel request succeeds with data; the channel tab treats null the same as an
     * empty list.
     */
    List<ChannelInfo> channelItems;
    @BindView(R.id.searchcontent)
    private EditText searchcontent;
    @BindView(R.id.ll_tab)
    private LinearLayout llTab;
    /**
     * Bound to the same view id as ll_no_data, so both fields refer to one view.
     */
    @BindView(R.id.ll_no_data)
    private ConstraintLayout llNoData;

    @Override
    public void initViews() {
        // The adapters are still unset here; the real ones are attached from the request
        // callbacks.
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList2.setAdapter(searchResultAdapter2);

        ApiProvider.INSTANCE.getCurrentProvider().ordinal();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.this.finish();
            }
        });
    }

    @Override
    public void initDatas(JumpParameter parameters) {
        // Only GEHUA runs a keyword search here; JILIN leaves word empty and shows no programme
        // results, but both go on to load channels.
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case JILIN:
                break;
            case GEHUA:
                word = (String)parameters.get("searchKey");



                // The request is asynchronous and getNetData runs right after it without waiting,
                // so the search and channel responses can arrive in either order.
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.search(word), GHSearchData.class, new HttpRequestCallBack<GHSearchData>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(GHSearchData result) {
                        // Result, data and items must all be present. Otherwise the video scroll
                        // view is hidden and the no-data layout shows a not-found message, while,
                        // unlike searchAction, the tab bar stays visible.
                        if(result!=null&&result.data!=null&&result.data.items!=null){
                            searchResultAdapter = new SearchResultAdapter(SearchResultActivity.this, result.data.items, new MyObjectListener() {
                                @Override
                                public void onHandle(Object entity) {
                                    GHSearchData.BaseData item = (GHSearchData.BaseData) entity;
                                    // Opens the detail page with both the content id and the
                                    // kankeId of the tapped item.
                                    jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", item.id).put("kankeId", item.kankeId));
                                }
                            });
                            searchResultList.setAdapter(searchResultAdapter);
                        }else{
                            SearchResultActivity.this.result.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            TextView tvNoData = findViewById(R.id.tv_nodata);
                            tvNoData.setText("没找到相关内容");

                        }




                    }

                    // A failed search leaves the screen as it was.
                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }
                });
                break;
        }
        getNetData();


    }

    /**
     * Tabs are switched by visibility only: the video tab shows its marker and scroll view and
     * always hides the channel no-data view, and the channel tab does the reverse.
     */
    private void switchTab() {
        ll_video.setOnClickListener(v -> {
            img_video.setVisibility(View.VISIBLE);
            result.setVisibility(View.VISIBLE);
            img_channel.setVisibility(View.GONE);
            result2.setVisibility(View.GONE);
            ll_no_data2.setVisibility(View.GONE);
        });

        ll_channel.setOnClickListener(v -> {
            img_video.setVisibility(View.GONE);
            img_channel.setVisibility(View.VISIBLE);
            result.setVisibility(View.GONE);
            result2.setVisibility(View.VISIBLE);

            // A null list (channel request not yet answered, or answered without data) and an
            // empty list both show the channel no-data view.
            if(channelItems !=null && channelItems.size()>0){
                ll_no_data2.setVisibility(View.GONE);
            }else{
                ll_no_data2.setVisibility(View.VISIBLE);
            }

        });
    }


    @Override
    public void setEvents() {
        switchTab();
        searchcontent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard search and done actions start a search; any other action falls
                // through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(searchcontent.getText().toString())) {
                        Toast.makeText(SearchResultActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        // Returning false leaves the editor event unconsumed, the same as the
                        // normal path below.
                        return false;
                    }

                    // The typed term is first recorded with the fixed arguments 1 and 100L. Only a
                    // successful record call goes on to searchAction, so if recording fails no
                    // search runs and the dialog just closes.
                    WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addYkqSearchRecord(1, 100L, searchcontent.getText().toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

                        @Override
                        public void onStart() {
                            // The progress dialog shown here is hidden in both onSuccess and
                            // onFailure.
                            ProgressDialogUtils.showProgressDialog(me, "搜索中...");
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            ProgressDialogUtils.hideProgressDialog();
                            searchAction();


                        }

                        @Override
                        public void onFailure(Throwable e, int errorNo, String strMsg) {
                            ProgressDialogUtils.hideProgressDialog();


                        }
                    });
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void searchAction() {
        // The text is read again when the record call returns, so any edit made meanwhile is what
        // gets searched.
        if (TextUtils.isEmpty(searchcontent.getText().toString())) {
            Toast.makeText(SearchResultActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.search(searchcontent.getText().toString()), GHSearchData.class, new HttpRequestCallBack<GHSearchData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GHSearchData result) {
                // A successful result replaces the adapter, so earlier results are dropped. An
                // empty items list still takes this branch rather than the no-data branch. It
                // undoes an earlier no-data reply: the tab bar returns, the no-data view goes, and
                // the video list shows again if its tab is the selected one.
                if (result != null && result.data != null&&result.data.items!=null) {
                    llTab.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    if (img_video.getVisibility() == View.VISIBLE) {
                        SearchResultActivity.this.result.setVisibility(View.VISIBLE);
                    }
                    searchResultAdapter = new SearchResultAdapter(SearchResultActivity.this, result.data.items, new MyObjectListener() {
                        @Override
                        public void onHandle(Object entity) {
                            GHSearchData.BaseData item = (GHSearchData.BaseData) entity;
                            jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", item.id).put("kankeId", item.kankeId));
                        }
                    });
                    searchResultList.setAdapter(searchResultAdapter);
                } else {
                    // Hides the tab bar along with the video results, so neither tab can be chosen
                    // until a later search returns data.
                    llTab.setVisibility(View.GONE);
                    SearchResultActivity.this.result.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    TextView tvNoData = findViewById(R.id.tv_nodata);
                    tvNoData.setText("没找到相关内容");

                }

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }
        });

    }

    /**
     * Loads every channel group for the current provider and keeps the channels whose name
     * contains word. The two branches filter the same way and differ only in request and response
     * type.
     */
    public void getNetData() {
        switch (ApiProvider.INSTANCE.getCurrentProvider()) {
            case JILIN:
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getChannelGroup(), ChannelGroupResult.class, new HttpRequestCallBack<ChannelGroupResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ChannelGroupResult result) {
                        // If result or data is missing, channelItems and the channel adapter keep
                        // their previous values.
                        if (result != null && result.data != null) {
                            List<ChannelGroupInfo> groupItems = result.data;
                            List<ChannelInfo> itemList = new ArrayList<>();
                            // Flattens the groups into one list: for example, groups with 3 and 2
                            // channels give 5 candidates.
                            for (int i = 0; i < groupItems.size(); i++) {
                                itemList.addAll(groupItems.get(i).channelLives);
                            }
                            // A fresh list each time, so a repeated response does not duplicate
                            // entries.
                            channelItems = new ArrayList<>();
                            if (itemList != null && itemList.size() > 0) {
                                for (ChannelInfo item : itemList) {
                                    // A case-sensitive substring test. With word "CCTV", a channel
                                    // named "CCTV-1" is kept; with word empty, as on JILIN,
                                    // contains("") is true and every channel is kept.
                                    if (item.channelName.contains(word)) {
                                        channelItems.add(item);
                                    }
                                }
                            }
                            searchResultAdapter2 = new SearchResultAdapter2(SearchResultActivity.this, channelItems, new MyObjectListener() {

                                @Override
                                public void onHandle(Object entity) {
                                    ChannelInfo channelInfo = (ChannelInfo) entity;
                                    // Passes the whole ChannelInfo object to the detail page
                                    // rather than an id.
                                    jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo",channelInfo));
                                }

                            });
                            searchResultList2.setAdapter(searchResultAdapter2);
                        }


                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }
                });
                break;
            case GEHUA:
                WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getChannelLives(), GHChannelGroupResult.class, new HttpRequestCallBack<GHChannelGroupResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(GHChannelGroupResult result) {
                        // Same flattening and name filtering as the JILIN branch, on the GEHUA
                        // response type.
                        if (result != null && result.data != null) {
                            List<ChannelGroupInfo> groupItems = result.data;
                            List<ChannelInfo> itemList = new ArrayList<>();
                            for (int i = 0; i < groupItems.size(); i++) {
                                itemList.addAll(groupItems.get(i).channelLives);
                            }
                            channelItems = new ArrayList<>();
                            if (itemList != null && itemList.size() > 0) {
                                for (ChannelInfo item : itemList) {
                                    if (item.channelName.contains(word)) {
                                        channelItems.add(item);
                                    }
                                }
                            }
                            searchResultAdapter2 = new SearchResultAdapter2(SearchResultActivity.this, channelItems, new MyObjectListener() {

                                @Override
                                public void onHandle(Object entity) {
                                    ChannelInfo channelInfo = (ChannelInfo) entity;
                                    jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo",channelInfo));
                                }

                            });
                            searchResultList2.setAdapter(searchResultAdapter2);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {

                    }
                });
                break;
        }
    }
}
