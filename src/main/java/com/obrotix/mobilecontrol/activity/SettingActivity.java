/*
 * Shows whether the app's notifications are enabled as an on/off label, and hands a tap on that
 * label to NotificationUtil to change the setting.
 */
package com.obrotix.mobilecontrol.activity;

import android.view.View;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.utils.NotificationUtil;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@Layout(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_status)
    TextView tv_status;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than once at start, so the label reflects any change made
        // while the user was away from this screen.
        if (NotificationUtil.INSTANCE.isNotificationEnabled(this)) {
            tv_status.setText("开");
        } else {
            tv_status.setText("关");
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setEvents() {
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtil.INSTANCE.setNotification(SettingActivity.this);
            }
        });
    }

    @Override
    public void initDatas(JumpParameter parameters) {

    }
    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
