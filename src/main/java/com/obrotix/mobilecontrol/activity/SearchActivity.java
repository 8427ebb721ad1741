/*
 * Drives a search screen: it loads trending search terms and the user's search history from the
 * server, and lets the user start a search by typing, tapping a trending term or tapping a history
 * entry. Each search path first posts the term as a new search record. Only when that request
 * succeeds does it open SearchResultActivity with the term under "searchKey" and close this
 * screen. The fields list and hotdata hold the data shown by the flow layout and the list view, so
 * tap positions are looked up in them. Two delete controls send the same delete request and empty
 * the history display.
 */
package com.obrotix.mobilecontrol.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.SearchAdapter;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.entity.RadioEntity;
import com.obrotix.mobilecontrol.entity.RecordHistory;
import com.obrotix.mobilecontrol.request.entity.GHHotSearchEntity;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.MyListView;
import com.obrotix.mobilecontrol.widgets.RadioFlowLayoutextends;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_search)
@DarkStatusBarTheme(true)
public class SearchActivity extends BaseActivity {

    /**
     * Backs flaowLayout: positions reported by onSelectChange index into this list, so it is
     * replaced just before setTextGroup is called with it.
     */
    List<RadioEntity> list = new ArrayList<>();
    /**
     * Backs the trending-term adapter; the row index from onItemClick is read straight from this
     * list.
     */
    List<String> hotdata= new ArrayList<>();
    SearchAdapter searchAdapter;

    @BindView(R.id.rv_part)
    private RadioFlowLayoutextends flaowLayout;
    @BindView(R.id.search_hot)
    private MyListView searchResultList;
    @BindView(R.id.searchcontent)
    private EditText searchcontent;
    @BindView(R.id.tv_delete)
    private TextView tv_delete;

    @Override
    public void initViews() {

        // The back arrow only closes the screen; no request is sent.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // Loads trending terms. On failure no adapter is ever set, so the list view stays empty
        // and has no rows to tap.
        WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getHotSearchList(), GHHotSearchEntity.class, new HttpRequestCallBack<GHHotSearchEntity>() {
            @Override
            public void onSuccess(GHHotSearchEntity response) {
                // A null response keeps whatever hotdata and adapter were already there. Each
                // successful response builds a new adapter over the same hotdata list.
                if (response!=null){
                    hotdata.clear();
                    hotdata.addAll(response.data);
                    searchAdapter = new SearchAdapter(SearchActivity.this, hotdata);
                    searchResultList.setAdapter(searchAdapter);
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String errMsg) {

            }
        });

        // Loads search history for the fixed id 100L, the same id that the delete and add-record
        // calls below pass.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqSearchRecordListBySearchUserId(100L), RecordHistory.class, new HttpRequestCallBack<RecordHistory>() {
            @Override
            public void onSuccess(RecordHistory response) {
                // clear then addAll keeps list equal to what the layout shows. On a null response
                // the layout is emptied but list keeps its old contents; with no entries shown, no
                // stale position can be tapped.
                if (response!=null){
                    list.clear();
                    list.addAll(response.data);
                    flaowLayout.setTextGroup(list);
                }else {
                    flaowLayout.setTextGroup(new ArrayList<RadioEntity>());
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String errMsg) {

            }
        });

        // Deletes the whole search history for id 100L.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.deleteYkqSearchRecordIds(100L), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult response) {
                        // The toast text reads that the search history was deleted. The layout is
                        // emptied and hidden, while the list field itself is left unchanged.
                        Toast.makeText(SearchActivity.this, "删除搜索记录成功！", Toast.LENGTH_SHORT).show();
                        flaowLayout.setTextGroup(new ArrayList<RadioEntity>());
                        flaowLayout.setVisibility(View.GONE);
                        // The progress dialog opened in onStart is closed on both success and
                        // failure, so neither outcome leaves it showing.
                        ProgressDialogUtils.hideProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(me,"删除中...");
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String errMsg) {
                        ProgressDialogUtils.hideProgressDialog();
                    }
                });
            }
        });
        //搜索框中的搜索
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A login check happens only on this button; the keyboard, trending-term and
                // history paths below skip it.
                if (!UserInfoManager.INSTANCE.isLogin()){
                    jump(LoginActivity.class);
                    return;
                }

                // TextUtils.isEmpty checks only for zero length, so a term made only of spaces
                // passes and is sent.
                if (TextUtils.isEmpty(searchcontent.getText().toString())){
                    Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The term is recorded on the server before any navigation. If this request fails,
                // the dialog closes and the user stays on this screen.
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addYkqSearchRecord(1,
                        100L,searchcontent.getText().toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult response) {

                        // The search key is read from the box again at success time, so an edit
                        // made while the request runs changes what the result screen receives.
                        jump(SearchResultActivity.class,new JumpParameter().put("searchKey",searchcontent.getText().toString()));
                        // Finishing after the jump removes this screen, so going back from the
                        // results does not return here.
                        finish();
                        ProgressDialogUtils.hideProgressDialog();

                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(me,"搜索中...");
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String errMsg) {
                        ProgressDialogUtils.hideProgressDialog();
                    }
                });


            }
        });

        // The clear icon sends the same delete request as tv_delete and updates the screen in the
        // same way.
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.deleteYkqSearchRecordIds(100L), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult response) {
                        Toast.makeText(SearchActivity.this, "删除搜索记录成功！", Toast.LENGTH_SHORT).show();
                        flaowLayout.setTextGroup(new ArrayList<RadioEntity>());
                        flaowLayout.setVisibility(View.GONE);
                        ProgressDialogUtils.hideProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(me,"删除中...");
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String errMsg) {
                        ProgressDialogUtils.hideProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    public void setEvents() {
        //软键盘上的搜索
        searchcontent.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and done keyboard actions start a search; any other action falls
                // through to return false.
                if(actionId==EditorInfo.IME_ACTION_SEARCH ||
                        actionId==EditorInfo.IME_ACTION_DONE){
                    if (TextUtils.isEmpty(searchcontent.getText().toString())){
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        // The toast says that the search content can't be empty. Returning false
                        // leaves the event unconsumed, so the system's default editor handling
                        // still runs.
                        return false;
                    }
                    WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addYkqSearchRecord(1,
                            100L,searchcontent.getText().toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult response) {

                            jump(SearchResultActivity.class,new JumpParameter().put("searchKey",searchcontent.getText().toString()));
                            finish();
                            ProgressDialogUtils.hideProgressDialog();

                        }

                        @Override
                        public void onStart() {
                            ProgressDialogUtils.showProgressDialog(me,"搜索中...");
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String errMsg) {
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    });



                }
                // The listener never consumes the action, even after it has started a search
                // request.
                return false;
            }
        });

        //热搜
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Assumes adapter row i matches hotdata index i, which holds because the adapter
                // is built over hotdata itself.
                String bean = hotdata.get(i);

                // The term is placed in the box first, because the request and the jump below both
                // read it back from searchcontent, just as a typed search does.
                searchcontent.setText(bean);

                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addYkqSearchRecord(1,
                        100L,searchcontent.getText().toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult response) {

                        jump(SearchResultActivity.class,new JumpParameter().put("searchKey",searchcontent.getText().toString()));
                        finish();
                        ProgressDialogUtils.hideProgressDialog();

                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(me,"搜索中...");
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String errMsg) {
                        ProgressDialogUtils.hideProgressDialog();
                    }
                });

        }});



        //搜索记录点击搜索
        flaowLayout.setOnSelectChangeListener(new RadioFlowLayoutextends.OnSelectChangeListener() {
            @Override
            public void onSelectChange(int pos, boolean isChecked) {

                // pos indexes list, which mirrors the layout's entries. isChecked is not
                // consulted, so any selection change, checked or not, starts a search.
                RadioEntity bean = list.get(pos);

                // The history entry's searchCharacters string is the term that gets searched and
                // recorded again.
                searchcontent.setText(bean.searchCharacters);

                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.addYkqSearchRecord(1,
                        100L,searchcontent.getText().toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult response) {

                        jump(SearchResultActivity.class,new JumpParameter().put("searchKey",searchcontent.getText().toString()));
                        finish();
                        ProgressDialogUtils.hideProgressDialog();

                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(me,"搜索中...");
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String errMsg) {
                        ProgressDialogUtils.hideProgressDialog();
                    }
                });



            }
        });
    }
}
