/*
 * Shows the user's favourites fetched from the network and lets the user open or delete them.
 * updateData requests the list, builds a fresh MyCollectAdapter on each success, then calls
 * updateListView to set every row's isShow and isSelected flags. The tvEdit label is the mode
 * state: while it reads "编辑", taps open a favourite; otherwise the delete bar shows, rows show
 * checkboxes and taps are ignored. The select-all checkbox sets or clears every row, and delete
 * sends the chosen collectIds as one comma-separated string, then fetches again.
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
import com.obrotix.mobilecontrol.adapter.MyCollectAdapter;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.CollectResult;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntityEx;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.MyListView;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_my_collect)
@DarkStatusBarTheme(true)
public class MyCollectActivity extends BaseActivity {
    @BindView(R.id.img_back)
    private ImageView imgBack;
    @BindView(R.id.search_result)
    private MyListView listView;
    @BindView(R.id.tv_edit)
    private TextView tvEdit;
    @BindView(R.id.cl_delete)
    private ConstraintLayout clDelete;
    @BindView(R.id.checkbox)
    private CheckBox checkBox;
    @BindView(R.id.tv_delete)
    private TextView tvDelete;

    /**
     * Replaced on each successful fetch; null until the first one, which updateListView and the
     * delete handler both allow for.
     */
    MyCollectAdapter myCollectAdapter;
    /**
     * Either the fetched data or a new empty list, so it is never null once a fetch has succeeded.
     */
    List<YkqCollectRecordEntityEx> list;

    @Override
    public void initViews() {
        imgBack.setOnClickListener(v -> finish());

        // The first load passes true, so rows come up without checkboxes.
        updateData(true);

    }

    private void updateData(boolean isInit) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqCollectRecordListByUserId(), CollectResult.class, new HttpRequestCallBack<CollectResult>() {
            @Override
            public void onSuccess(CollectResult result) {
                list = result.data;
                if (list == null) {
                    list = new ArrayList<>();
                }
                myCollectAdapter = new MyCollectAdapter(MyCollectActivity.this, list, new MyObjectListener() {
                    @Override
                    public void onHandle(Object object) {
                        // While editing the label reads "取消", so row taps do nothing and only the
                        // checkboxes act.
                        if(!"编辑".equals(tvEdit.getText())){
                            return;
                        }
                        YkqCollectRecordEntityEx collectRecordVo = (YkqCollectRecordEntityEx) object;
                        // Type 2 records open program detail using contentTestId and
                        // kankeiContentId; any other type is rebuilt as a ChannelInfo for channel
                        // detail.
                        if (collectRecordVo.programType == 2) {
                            jump(ProgramDetailActivity.class, new JumpParameter().put("contentId", collectRecordVo.contentTestId)
                                    .put("kankeId", collectRecordVo.kankeiContentId));
                        } else {
                            ChannelInfo channelInfo = new ChannelInfo();
                            channelInfo.id = collectRecordVo.channelId;
                            channelInfo.channelName = collectRecordVo.collectTitle;
                            // Channel detail receives a one-item program list whose only entry
                            // carries the favourite's title as its channelName.
                            List<ProgramsInfo> programslist = new ArrayList<>();
                            ProgramsInfo programsInfo = new ProgramsInfo();
                            programsInfo.channelName = collectRecordVo.collectTitle;
                            programslist.add(programsInfo);
                            channelInfo.pics = collectRecordVo.collectPhonePath;
                            channelInfo.programslist = programslist;
                            jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo", channelInfo));
                        }
                    }
                });

                myCollectAdapter.setCheckBoxListener(new MyCollectAdapter.CheckBoxListener() {
                    @Override
                    public void click(int position, boolean isChecked) {
                        // Writes the selection into the same list given to the adapter, which is
                        // what the delete handler later scans.
                        list.get(position).isSelected = isChecked;
                    }
                });
                listView.setAdapter(myCollectAdapter);
                // A refetch after deleting keeps the checkboxes shown so edit mode carries on, but
                // it clears all selections.
                if (isInit) {
                    updateListView(false, false);
                } else {
                    updateListView(true, false);
                }
            }

            @Override
            public void onStart() {

            }

            // On failure nothing changes, so the earlier list and adapter stay on screen.
            @Override
            public void onFailure(Throwable t, int errNo, String strMsg) {

            }
        });
    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {
        tvEdit.setOnClickListener(v -> {
            if ("编辑".equals(tvEdit.getText())) {
                tvEdit.setText("取消");
                clDelete.setVisibility(View.VISIBLE);
                updateListView(true, false);

            } else {
                tvEdit.setText("编辑");
                clDelete.setVisibility(View.GONE);
                // If select-all was checked, unchecking it fires its listener, which runs
                // updateListView(true, false); the next line then hides the checkboxes, so rows
                // end hidden and cleared.
                checkBox.setChecked(false);
                updateListView(false, false);
            }
        });


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking select-all clears every row, including rows ticked one by one.
                updateListView(true, isChecked);
            }
        });
        tvDelete.setOnClickListener(v -> {
            List<YkqCollectRecordEntityEx> deleteList = new ArrayList<>();
            // Reads rows from the adapter, or uses an empty list when no fetch has succeeded yet,
            // which leads to the toast below.
            List<YkqCollectRecordEntityEx> adpterList = myCollectAdapter == null ? new ArrayList<>() : myCollectAdapter.getResultEntityList();
            for (YkqCollectRecordEntityEx record : adpterList) {
                if (record.isSelected) {
                    deleteList.add(record);
                }
            }
            // With nothing selected, only a toast is shown and no request is sent.
            if (deleteList.size() == 0) {
                Toaster.build(MyCollectActivity.this).show("没有选中需要删除的收藏");
                return;
            }
            StringBuffer buffer = new StringBuffer();
            for (YkqCollectRecordEntityEx entityEx : deleteList) {
                buffer.append(entityEx.collectId + ",");
            }
            // Each id was followed by a comma, so the last comma is dropped: ids 5 and 9 give
            // "5,9," then "5,9". deleteList is non-empty here, so the buffer is never empty.
            buffer.deleteCharAt(buffer.length() - 1);
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appDeleteYkqCollectRecordIds(buffer.toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                @Override
                public void onStart() {
                    // The progress dialog opened here is hidden on both success and failure.
                    ProgressDialogUtils.showProgressDialog(me, "删除中...");
                }

                @Override
                public void onSuccess(BaseResult result) {
                    ProgressDialogUtils.hideProgressDialog();
                    Toaster.build(MyCollectActivity.this).show("已删除");
                    // The edit label and delete bar are left as they are, so the screen stays in
                    // edit mode after the refetch.
                    updateData(false);
                }

                @Override
                public void onFailure(Throwable t, int errNo, String strMsg) {
                    ProgressDialogUtils.hideProgressDialog();
                }
            });


            // Logged as soon as the request is sent, before any reply arrives.
            Log.i("MyCollect", "deleteList: " + deleteList.size());

        });
    }

    /**
     * Does nothing until a successful fetch has set myCollectAdapter. Every call resets both
     * flags on all rows, so single selections are lost unless isCheckedAll is true.
     */
    private void updateListView(boolean isShow, boolean isCheckedAll) {
        if (myCollectAdapter == null) {
            return;
        }
        for (YkqCollectRecordEntityEx record : myCollectAdapter.getResultEntityList()) {
            record.isShow = isShow;
            record.isSelected = isCheckedAll;
        }
        // A single redraw after all flags are set picks up the new checkbox visibility and checked
        // state for every row.
        myCollectAdapter.notifyDataSetChanged();
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
