/*
 * Edits one stored remote, passed in under "ControlBox" and also made Common.controlBox, so
 * changes reach the rest of the app through that shared field. Its fields are redrawn on every
 * resume, so values changed while another screen was on top show up on return. Renaming is
 * delegated to EditControlNameActivity, whose reply is written back and persisted through
 * ControlBoxManager. Deleting asks for confirmation and, if the deleted remote is the current one,
 * moves Common.controlBox to the first remaining remote or to null.
 */
package com.obrotix.mobilecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.BottomDialog;
import com.obrotix.mobilecontrol.widgets.GrpRightArrow;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.NightModeUtil;
import com.tools.baseframework.util.OnJumpResponseListener;

@Layout(R.layout.activity_edit_controlbox)
@DarkStatusBarTheme(true)
public class EditControlBoxActivity extends BaseActivity {

    @BindView(R.id.backbtn)
    private ImageView backbtn;

    @BindView(R.id.nameContent)
    private GrpRightArrow nameContent;

    @BindView(R.id.tvBrandContent)
    private GrpRightArrow tvBrandContent;

    @BindView(R.id.boxBrandContent)
    private GrpRightArrow boxBrandContent;

    @BindView(R.id.tvBTContent)
    private GrpRightArrow tvBTContent;

    @BindView(R.id.boxBTContent)
    private GrpRightArrow boxBTContent;

    @BindView(R.id.deleteBtn)
    private TextView deleteBtn;


    @Override
    public void initViews() {
        // The Bluetooth rows show values only and have no arrow.
        tvBTContent.setRightArrowVisible(false);
        boxBTContent.setRightArrowVisible(false);
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // The same object becomes the shared current remote, so edits to controlBoxEntity are also
        // edits to Common.controlBox.
        controlBoxEntity = (ControlBoxEntity) parameter.get("ControlBox");
        Common.controlBox = controlBoxEntity;

        NightModeUtil.setColorFilter(backbtn);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so returning from the brand screens or the rename
        // screen refreshes the rows.
        showData();
    }

    private void showData(){
        nameContent.setTextRight(controlBoxEntity.controlName);
        tvBrandContent.setTextRight(controlBoxEntity.tvName);
        tvBTContent.setTextRight(controlBoxEntity.tvTBName);

        boxBrandContent.setTextRight(controlBoxEntity.boxName);
        boxBTContent.setTextRight(controlBoxEntity.boxBTName);
    }

    @Override
    public void setEvents() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        nameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(EditControlNameActivity.class, new JumpParameter().put("controlName",controlBoxEntity.controlName), new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter parameter) {
                        if(parameter != null){
                            // A null reply means no new name was returned and nothing changes;
                            // otherwise the new name is set and the shared object (the same
                            // instance) is saved before the rows are redrawn.
                            controlBoxEntity.controlName = (String) parameter.get("controlNameNew");
                            ControlBoxManager.addLocalControlBox(Common.controlBox);
                            showData();
                        }
                    }
                });
            }
        });

        tvBrandContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(ChooseDeviceActivity.class);
            }
        });

        boxBrandContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(ChooseBoxActivity.class);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperation();
            }
        });
    }

    /**
     * Set in initDatas and used by every row and by delete.
     */
    ControlBoxEntity controlBoxEntity = null;

    private void showOperation(){
        BottomDialog dialog = new BottomDialog(this);

        dialog.setContent("是否删除遥控器？").setLeftBtn("否").setRightBtn("删除");
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {

            }

            @Override
            public void onRightBtnClick(View view) {
                //删除遥控器时的替换逻辑
                if (Common.controlBox.timespan == controlBoxEntity.timespan) {
                    ControlBoxManager.deleteLocalControlBox(controlBoxEntity);
                    if (ControlBoxManager.getLocalControlBoxList().size() > 0) {
                        Common.controlBox = ControlBoxManager.getLocalControlBoxList().get(0);
                    }else {
                        Common.controlBox = null;
                    }
                }else{
                    ControlBoxManager.deleteLocalControlBox(controlBoxEntity);
                }
                // The screen closes after either delete branch.
                finishActivity();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared edit flag however the screen is closed.
        Common.editFlag = false;
    }
}
