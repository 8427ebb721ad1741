/*
 * Lists the locally stored control boxes in a pull-to-refresh list and keeps the shared
 * Common.controlBox pointed at the box in use. getBoxList reloads the list from ControlBoxManager
 * on every resume and every pull, and makes the first stored box the current one. Tapping a row
 * makes that box current and opens ControlActivity, while the adapter's per-row handler opens
 * EditControlBoxActivity for that box. The screen registers with EventBus in initViews and
 * unregisters in onDestroy, so a ControlMessage can close it. On setup it warns once when the
 * phone has no IR emitter.
 */
package com.obrotix.mobilecontrol.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.MobileControlAdapter;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.ControlMessage;
import com.obrotix.mobilecontrol.entity.EventMessage;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.obrotix.mobilecontrol.utils.ConsumerIRUtils;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.BottomDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.NightModeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_mobilecontrol_list)
public class MobileControlList extends BaseActivity {
    @BindView(R.id.emptyView)
    private LinearLayout emptyView;
    @BindView(R.id.boxList)
    private ListView boxList;
    @BindView(R.id.addBtn)
    private ImageView addBtn;
    /**
     * Pull-to-refresh container; its refresh listener calls getBoxList, which must end every
     * refresh with finishRefresh.
     */
    @BindView(R.id.controllist)
    private RefreshLayout refreshLayout;
    /**
     * Stays null until initDatas builds it, which is why getBoxList checks it before pushing data.
     */
    private MobileControlAdapter mobileControlAdapter = null;
    /**
     * getBoxList replaces this reference instead of editing it, then hands the new list to the
     * adapter, so row positions here and in the adapter match.
     */
    private List<ControlBoxEntity> controlBoxList;
    private long exitTime;
    private long current = 0;
    boolean needSecondConfirmFlag = false;

    @Override
    public void initViews() {
        // Registration uses the activity itself and must be paired with the unregister in
        // onDestroy, or EventBus keeps a reference to a destroyed screen.
        EventBus.getDefault().register(me);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(me);
    }

    /**
     * With sticky set, a ControlMessage posted as sticky before this screen registered is still
     * delivered when it registers, closing it at once; MAIN runs the handler on the UI thread.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ControlMessage message) {
        finishActivity();
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        if (Common.controlBox != null) {
            current = Common.controlBox.timespan;
        }
        controlBoxList = new ArrayList<>();
        // The adapter starts on an empty list; getBoxList supplies the stored boxes.
        mobileControlAdapter = new MobileControlAdapter(this, controlBoxList);
        mobileControlAdapter.setMyListener(new MyListener() {
            @Override
            public void onHandle(int position) {
                showOperation(position);
            }
        });
        boxList.setAdapter(mobileControlAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Only pull-down refresh is used, since the whole list comes from local storage in one
        // call.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getBoxList();
            }
        });
        NightModeUtil.setColorFilter(addBtn);
        //判断设备是否支持红外
        if(!ConsumerIRUtils.mCIR.hasIrEmitter()){
            showTipDialog();
        }
    }
    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(me);
        builder.setTitle("提醒！");
        builder.setMessage("该手机不支持红外功能。");
        builder.setPositiveButton("知道了", null);
        // The dialog can't be dismissed by back or an outside tap, only by its single button.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // Sizing happens after show(), once the dialog window exists; 320 by 200 dp are converted
        // to pixels for this screen's density.
        window.setLayout(Common.dip2px(me, 320), Common.dip2px(me, 200));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in the edit screen show up on return.
        getBoxList();
    }

    private void showEmpty() {
        if (controlBoxList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void getBoxList() {
        // The first stored box is the default: with three boxes stored, Common.controlBox becomes
        // the one at index 0; with none, it is cleared to null.
        controlBoxList = ControlBoxManager.getLocalControlBoxList();
        if (controlBoxList.size() > 0) {
            Common.controlBox = controlBoxList.get(0);
        } else {
            Common.controlBox = null;
        }
        if (mobileControlAdapter != null) {
            mobileControlAdapter.setControlBoxNewList(controlBoxList);
            mobileControlAdapter.notifyDataSetChanged();
        }
        // Called even when the reload came from onResume rather than a pull.
        refreshLayout.finishRefresh();
        showEmpty();
    }

    @Override
    public void setEvents() {
        //点击选择跳转到控制页面
        boxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes controlBoxList directly, which holds because the adapter was
                // given this same list in getBoxList.
                Common.controlBox = controlBoxList.get(position);
                goControlBack();
            }
        });
    }

    private void showOperation(final int position) {
        // The shared edit flag is set before the jump, and the chosen box travels under the key
        // "ControlBox".
        Common.editFlag = true;
        jump(EditControlBoxActivity.class, new JumpParameter().put("ControlBox", controlBoxList.get(position)));
    }

    private void showChooseDefalt(final int id) {
        final BottomDialog commonDialog = new BottomDialog(this);
        commonDialog.setContent("设置该遥控器为默认？")
                .setLeftBtn("取消")
                .setRightBtn("确定");
        commonDialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
                    @Override
                    public void onRightBtnClick(View view) {
                        Collections.swap(controlBoxList, id, 0);
                        ControlBoxManager.setLocalControlBoxList(controlBoxList);
                        Common.controlBox = controlBoxList.get(0);
                        if (!Common.controlBox.boxName.equals("中国联通-吉林") && !Common.controlBox.boxName.equals("中国广电-北京")) {
                            EventBus.getDefault().post(new EventMessage(0));
                        }
                        mobileControlAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLeftBtnClick(View view) {
                    }
                }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through finishActivity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goControlBack() {
        // No parameter is passed; the selection travels only through Common.controlBox, set by the
        // caller.
        jump(ControlActivity.class);
    }
}
