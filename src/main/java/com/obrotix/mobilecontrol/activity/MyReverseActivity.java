/*
 * Shows the user's reservations in two tabs, a ready list and a started list, and lets the user
 * select and delete entries from the visible tab. Both lists come from the same server call, with
 * argument 1 for the ready list and 2 for the started list. The ready list loads at start-up; the
 * started list loads on the first switch to its tab. The edit button's label is the shared mode
 * flag: row taps and tab switches act only while it reads 编辑. The checkboxes and the delete action
 * only work in the other mode. After a delete succeeds, only the current tab is fetched again.
 */
package com.obrotix.mobilecontrol.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.MyRervseAdapter;
import com.obrotix.mobilecontrol.entity.ChannelInfo;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.ProgramsInfo;
import com.obrotix.mobilecontrol.entity.ReserveResult;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntityEx;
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

@Layout(R.layout.activity_my_reverse)
@DarkStatusBarTheme(true)
public class MyReverseActivity extends BaseActivity {

    @BindView(R.id.img_back)
    private ImageView imgBack;
    @BindView(R.id.tv_edit)
    private TextView tvEdit;
    @BindView(R.id.checkbox)
    private CheckBox checkBox;
    @BindView(R.id.cl_delete)
    private ConstraintLayout clDelete;
    @BindView(R.id.tv_delete)
    private TextView tvDelete;
    @BindView(R.id.tv_ready_label)
    private TextView tvReadyLabel;
    @BindView(R.id.tv_start_label)
    private TextView tvStartLabel;
    @BindView(R.id.rl_ready_revserve)
    private RelativeLayout rlReady;
    @BindView(R.id.rl_start_reverse)
    private RelativeLayout rlStart;
    @BindView(R.id.slv_read_result)
    private ScrollView readySrl;
    @BindView(R.id.slv_start_result)
    private ScrollView startSrl;
    @BindView(R.id.img_ready_label)
    private ImageView imgReady;
    @BindView(R.id.img_start_label)
    private ImageView imgStart;
    @BindView(R.id.slv_ready_result)
    private MyListView readyResult;
    @BindView(R.id.start_result)
    private MyListView startResult;

    /**
     * Each adapter stays null until its list has loaded once, so every path that uses one checks
     * for null first.
     */
    private MyRervseAdapter startAdapter;
    private MyRervseAdapter readyAdapter;

    /**
     * These hold the latest server rows for each tab; the checkbox callbacks write selection state
     * into them by row position.
     */
    List<YkqReverseRecordEntityEx> startList = new ArrayList<>();
    List<YkqReverseRecordEntityEx> readyList = new ArrayList<>();

    /**
     * Becomes true after the started list loads, so later calls to updateStartData return at once
     * instead of fetching again; a successful delete on that tab clears it to force a reload.
     */
    private boolean isInit;

    /**
     * 0 selects the ready tab and 1 the started tab; edit, select-all and delete act only on the
     * adapter of this tab.
     */
    private int currentPosition;

    @Override
    public void initViews() {
        // Passing true means the loaded rows are shown without checkboxes. The ready adapter only
        // exists once this request succeeds; until then edit and delete find no rows.
        updateReadyData(true);
        currentPosition = 0;
    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {
        imgBack.setOnClickListener(view -> finish());
        // Toggling between 编辑 and 取消 switches between browse mode and edit mode; in edit mode
        // every row shows a cleared checkbox and the delete bar appears.
        tvEdit.setOnClickListener(view -> {
            if ("编辑".equals(tvEdit.getText())) {
                tvEdit.setText("取消");
                clDelete.setVisibility(View.VISIBLE);
                updateListView(true, false);
            } else {
                tvEdit.setText("编辑");
                clDelete.setVisibility(View.GONE);
                // If the box was checked, this fires the select-all listener, which shows the rows
                // again; the next call runs after it, so the rows end up hidden.
                checkBox.setChecked(false);
                updateListView(false, false);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Marks every row of the current tab as selected or cleared and keeps its checkbox
                // shown.
                updateListView(true, isChecked);
            }
        });
        // Tabs switch only outside edit mode, so a selection never spans both tabs.
        rlReady.setOnClickListener((View v)->{
            if ("编辑".equals(tvEdit.getText())) {
                currentPosition = 0;
                imgReady.setVisibility(View.VISIBLE);
                imgStart.setVisibility(View.GONE);
                tvStartLabel.getPaint().setFakeBoldText(false);
                tvReadyLabel.getPaint().setFakeBoldText(true);
                readySrl.setVisibility(View.VISIBLE);
                startSrl.setVisibility(View.GONE);
            }
        });
        rlStart.setOnClickListener(view->{
            if ("编辑".equals(tvEdit.getText())) {
                currentPosition = 1;
                imgReady.setVisibility(View.GONE);
                imgStart.setVisibility(View.VISIBLE);
                tvStartLabel.getPaint().setFakeBoldText(true);
                tvReadyLabel.getPaint().setFakeBoldText(false);
                readySrl.setVisibility(View.GONE);
                startSrl.setVisibility(View.VISIBLE);
                // The first switch fetches the started list; later switches return early because
                // isInit is already set.
                updateStartData(true);
            }
        });
        tvDelete.setOnClickListener((View v) -> {
            List<YkqReverseRecordEntityEx> deleteList = new ArrayList<>();
            // Gathers the rows the user checked, taking them from the adapter of the visible tab.
            if(currentPosition == 0 && readyAdapter != null){
                List<YkqReverseRecordEntityEx> resultEntityList = readyAdapter.getResultEntityList();
                for(YkqReverseRecordEntityEx ex : resultEntityList) {
                    if(ex.isSelected) {
                        deleteList.add(ex);
                    }
                }
            }
            else if(currentPosition != 0 && startAdapter != null) {
                List<YkqReverseRecordEntityEx> resultEntityList = startAdapter.getResultEntityList();
                for(YkqReverseRecordEntityEx ex : resultEntityList) {
                    if(ex.isSelected) {
                        deleteList.add(ex);
                    }
                }
            }

            // This check also ensures the comma trim below never runs on an empty buffer, where
            // deleteCharAt(-1) would throw.
            if(deleteList.size() == 0){
                Toaster.build(MyReverseActivity.this).show("没有选中需要删除预约");
                return;
            }
            // The ids are joined with commas: ids 12 and 15 build "12,15,", and the trailing comma
            // is then removed to give "12,15".
            StringBuffer sb = new StringBuffer();
            for(YkqReverseRecordEntityEx ex : deleteList){
                sb.append(ex.reservationId + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appDeleteYkqReservationRecordIds(sb.toString()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                @Override
                public void onStart() {
                    ProgressDialogUtils.showProgressDialog(me, "删除中...");
                }

                @Override
                public void onSuccess(BaseResult result) {
                    ProgressDialogUtils.hideProgressDialog();
                    Toaster.build(MyReverseActivity.this).show("已删除");
                    // Only the visible tab is fetched again, with false so the rows come back with
                    // checkboxes because the screen is still in edit mode; the started tab must
                    // clear isInit first or the fetch would be skipped.
                    if(currentPosition == 0) {
                        updateReadyData(false);
                    }
                    else {
                        isInit = false;
                        updateStartData(false);
                    }
                }
                @Override
                public void onFailure(Throwable e, int errorNo, String strMsg) {
                    ProgressDialogUtils.hideProgressDialog();
                }


            });

            Log.i("MyReverseActivity", "deleteList: " + deleteList.size());
        });
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Fetches the started list (argument 2) once. With isViewData true the rows keep their default
     * look; with false every row shows a cleared checkbox.
     */
    private void updateStartData(boolean isViewData){
        if(isInit) return;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqReservationRecordListByUserId(2), ReserveResult.class, new HttpRequestCallBack<ReserveResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ReserveResult result) {
                isInit = true;
                // startList is replaced only when the response carries data; the adapter always
                // receives result.data as returned.
                if(result.data != null)
                    startList = result.data;
                // A row tap opens the channel detail screen only in browse mode, passing a
                // ChannelInfo built from the reservation with a single program entry that carries
                // the reservation title.
                startAdapter = new MyRervseAdapter(MyReverseActivity.this, result.data, (Object o) -> {
                    if ("编辑".equals(tvEdit.getText())) {
                        YkqReverseRecordEntityEx ex = (YkqReverseRecordEntityEx) o;
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.id = ex.channelId;
                        channelInfo.channelName = ex.reservationTitle;
                        List<ProgramsInfo> list = new ArrayList<>();
                        ProgramsInfo programsInfo = new ProgramsInfo();
                        programsInfo.channelName = ex.reservationTitle;
                        list.add(programsInfo);
                        channelInfo.pics = ex.reservationPhonePath;
                        channelInfo.programslist = list;
                        jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo", channelInfo));
                    }
                });
                startAdapter.setCheckBoxListener(new MyRervseAdapter.CheckBoxListener() {
                    @Override
                    public void click(int position, boolean selected) {
                        // Stores the tapped checkbox state on the entry at that position; delete
                        // later reads isSelected from the adapter's list.
                        startList.get(position).isSelected = selected;
                    }
                });
                startResult.setAdapter(startAdapter);
                startAdapter.notifyDataSetChanged();
                if(!isViewData) updateListView(true, false);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Fetches the ready list (argument 1) every time it is called, with no early return. The
     * parameter isInit hides the field of the same name and means only that rows keep their
     * default look.
     */
    private void updateReadyData(boolean isInit){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqReservationRecordListByUserId(1), ReserveResult.class, new HttpRequestCallBack<ReserveResult>() {
            @Override
            public void onSuccess(ReserveResult result) {
                if(result.data != null)
                    readyList = result.data;
                readyAdapter = new MyRervseAdapter(MyReverseActivity.this, result.data, (Object o) -> {
                    if ("编辑".equals(tvEdit.getText())) {
                        YkqReverseRecordEntityEx ex = (YkqReverseRecordEntityEx) o;
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.id = ex.channelId;
                        channelInfo.channelName = ex.reservationTitle;
                        List<ProgramsInfo> list = new ArrayList<>();
                        ProgramsInfo programsInfo = new ProgramsInfo();
                        programsInfo.channelName = ex.reservationTitle;
                        list.add(programsInfo);
                        channelInfo.pics = ex.reservationPhonePath;
                        channelInfo.programslist = list;
                        jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo", channelInfo));
                    }
                });
                readyAdapter.setCheckBoxListener(new MyRervseAdapter.CheckBoxListener() {
                    @Override
                    public void click(int position, boolean selected) {
                        readyList.get(position).isSelected = selected;
                    }
                });
                readyResult.setAdapter(readyAdapter);
                // A reload triggered by delete passes false, so every row shows a cleared checkbox
                // again.
                if(!isInit) updateListView(true, false);

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sets visibility and selection on every row of the current tab, then refreshes it. Does
     * nothing until a successful load has built the adapter for that tab.
     */
    private void updateListView(boolean show, boolean check){
        // Picks the adapter by tab; a tab that has not loaded yet has no rows to change.
        if((currentPosition == 0 ? readyAdapter : startAdapter) == null) return;
        if(currentPosition == 0) {
            List<YkqReverseRecordEntityEx> resultEntityList = readyAdapter.getResultEntityList();
            for(YkqReverseRecordEntityEx e : resultEntityList){
                e.isShow = show;
                e.isSelected = check;
            }
            readyAdapter.notifyDataSetChanged();
        }
        else {
            List<YkqReverseRecordEntityEx> resultEntityList = startAdapter.getResultEntityList();
            for(YkqReverseRecordEntityEx e : resultEntityList){
                e.isShow = show;
                e.isSelected = check;
            }
            startAdapter.notifyDataSetChanged();
        }

    }
}
