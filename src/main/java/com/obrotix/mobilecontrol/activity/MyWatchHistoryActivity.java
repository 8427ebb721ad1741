/*
 * Lists the user's watch records, opens a record's detail screen on tap, and deletes checked
 * records in an edit mode. The list is fetched on start-up and fetched again after every delete
 * response; each fetch builds a new adapter over the returned rows. The edit button's label is the
 * mode flag: row taps act only while it reads 编辑, and checkboxes and delete only in the other
 * mode. Row checkboxes write their state into the shared list, which delete scans for selected
 * entries.
 */
package com.obrotix.mobilecontrol.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.MyWatchHistoryAdapter;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.entity.WatchResult;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntityEx;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.MyListView;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_my_watch_history)
public class MyWatchHistoryActivity extends BaseActivity {

    @BindView(R.id.img_back)
    private ImageView imgBack;
    @BindView(R.id.tv_edit)
    private TextView tvEdit;
    @BindView(R.id.checkbox)
    private CheckBox checkBox;
    @BindView(R.id.cl_delete)
    private ConstraintLayout clDelete;
    @BindView(R.id.search_result)
    private MyListView listView;
    @BindView(R.id.tv_delete)
    private TextView tvDelete;

    /**
     * Holds the rows of the last successful load; after that load it is never null, and the
     * checkbox callback indexes into it.
     */
    List<YkqWatchRecordEntityEx> list;
    private MyWatchHistoryAdapter watchHistoryAdapter;

    @Override
    public void initViews() {
        // true shows plain rows. The adapter exists only after this request succeeds; until then
        // updateListView and delete find no rows.
        updateData(true);
    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {
        imgBack.setOnClickListener(view -> finish());
        // Switching to 取消 enters edit mode, showing a cleared checkbox on each row and the delete
        // bar; 编辑 returns to browse mode.
        tvEdit.setOnClickListener(view -> {
            if ("编辑".equals(tvEdit.getText())) {
                tvEdit.setText("取消");
                clDelete.setVisibility(View.VISIBLE);
                updateListView(true, false);
            } else {
                tvEdit.setText("编辑");
                clDelete.setVisibility(View.GONE);
                // Clearing the box can fire the select-all listener first; the hiding call runs
                // after it, so the rows end up without checkboxes.
                checkBox.setChecked(false);
                updateListView(false, false);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateListView(true, isChecked);
            }
        });
        tvDelete.setOnClickListener((View v) -> {
            List<YkqWatchRecordEntityEx> deleteList = new ArrayList<>();
            // Before the first load there is no adapter, so an empty list is used and the "nothing
            // selected" message is shown.
            List<YkqWatchRecordEntityEx> resultEntityList = watchHistoryAdapter == null ? new ArrayList<>() : watchHistoryAdapter.getResultEntityList();
            for(YkqWatchRecordEntityEx ex : resultEntityList) {
                if(ex.isSelected) {
                    deleteList.add(ex);
                }
            }
            if(deleteList.size() == 0){
                Toaster.build(MyWatchHistoryActivity.this).show("没有选中需要删除的收藏");
                return;
            }
            // The watch ids are joined with commas, so ids 3 and 8 give "3,8," and the trim leaves
            // "3,8"; the empty check above keeps the trim from running on an empty buffer.
            StringBuffer sb = new StringBuffer();
            for(YkqWatchRecordEntityEx ex : deleteList){
                sb.append(ex.watchId + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appDeleteYkqWatchRecordIds(sb.toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                @Override
                public void onStart() {
                    ProgressDialogUtils.showProgressDialog(me, "删除中...");
                }

                @Override
                public void onSuccess(BaseResult result) {
                    ProgressDialogUtils.hideProgressDialog();
                    // Only code 200 counts as success for the message, but the list is fetched
                    // again in both cases; false keeps checkboxes visible because the screen is
                    // still in edit mode.
                    if(result.code == 200){
                        Toaster.build(MyWatchHistoryActivity.this).show("已删除！");
                    }
                    else {
                        Toaster.build(MyWatchHistoryActivity.this).show("删除失败！");
                    }
                    updateData(false);
                }
                @Override
                public void onFailure(Throwable e, int errorNo, String strMsg) {
                    ProgressDialogUtils.hideProgressDialog();
                }


            });

            Log.i("MyCollect", "deleteList: " + deleteList.size());
        });
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Fetches the watch records and rebuilds the adapter on success. With isViewData true the rows
     * keep their default look; with false every row shows a cleared checkbox.
     */
    private void updateData(boolean isViewData){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqWatchRecordListByUserId(), WatchResult.class, new HttpRequestCallBack<WatchResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WatchResult result) {
                list = result.data;
                // A missing data field becomes an empty list, so the adapter, the checkbox
                // callback and delete always have a list to work with.
                if(list == null)
                    list = new ArrayList<>();
                watchHistoryAdapter = new MyWatchHistoryAdapter(MyWatchHistoryActivity.this, list, (Object o) -> {
                    if ("编辑".equals(tvEdit.getText())) {
                        YkqWatchRecordEntityEx ex = (YkqWatchRecordEntityEx) o;
                        // Records with programType 2 open the program detail screen with their two
                        // content ids; every other type opens the channel detail screen, built
                        // with one program entry carrying the watch title.
                        if(ex.programType == 2){
                            jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", ex.contentTestId).put("kankeId", ex.kankeiContentId));
                        }
                        else {
                            ChannelInfo channelInfo = new ChannelInfo();
                            channelInfo.id = ex.channelId;
                            channelInfo.channelName = ex.watchTitle;
                            List<ProgramsInfo> programslist = new ArrayList<>();
                            ProgramsInfo programsInfo = new ProgramsInfo();
                            programsInfo.channelName = ex.watchTitle;
                            programslist.add(programsInfo);
                            channelInfo.pics = ex.watchPhonePath;
                            channelInfo.programslist = programslist;
                            jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo", channelInfo));
                        }
                    }
                });
                watchHistoryAdapter.setCheckBoxListener(new MyWatchHistoryAdapter.CheckBoxListener() {
                    @Override
                    public void click(int position, boolean selected) {
                        // Stores the tapped checkbox state on the entry at that position, the same
                        // list the adapter was given, so delete sees it.
                        list.get(position).isSelected = selected;
                    }
                });
                listView.setAdapter(watchHistoryAdapter);
                if(!isViewData) updateListView(true, false);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Applies visibility and selection to every row, then refreshes. It does nothing until a
     * successful load has built the adapter.
     */
    private void updateListView(boolean show, boolean check){
        if(watchHistoryAdapter == null) return;
        List<YkqWatchRecordEntityEx> resultEntityList = watchHistoryAdapter.getResultEntityList();
        for(YkqWatchRecordEntityEx e : resultEntityList){
            e.isShow = show;
            e.isSelected = check;
        }
        watchHistoryAdapter.notifyDataSetChanged();
    }


}
