/*
 * Opens SettingActivity from MainActivity's Mine tab and checks its notification row against the
 * system notification setting. The row's text follows NotificationManager's enabled flag. A tap on
 * the row starts the system's app notification settings page for this package. The controller is
 * kept so the test can pause and resume the activity after switching notifications off in the
 * shadow manager.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 9: Settings, opened from the Mine page, shows the notification state and opens the system setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsNotificationStateAndOpensSystemSetting() {
        Net.server();
        Screens.newProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_me).performClick();
        main.findViewById(R.id.setting).performClick();
        // The controller is held, not just the activity, so the lifecycle can be driven again
        // later.
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SettingActivity setting = controller.get();
        TextView status = setting.findViewById(R.id.tv_status);
        // Robolectric's NotificationManager shadow starts with notifications enabled, so the row
        // first reads as on.
        assertEquals("开", status.getText().toString());

        status.performClick();
        Intent system = shadowOf(setting).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(setting.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        NotificationManager manager = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        // The row is checked again only after a pause and resume, which is when the activity reads
        // the changed flag.
        controller.pause().resume();
        assertEquals("关", status.getText().toString());
    }
}
