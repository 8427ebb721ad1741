/*
 * Checks PushIntentService on two paths. In the first, building MainActivity starts the service,
 * and its client id extra ends up in UserInfoManager. After an SMS-code login it reaches the stub
 * server for that phone, and a later start with a new id updates the server again. In the second,
 * the service receives a clicked notification with a JSON reminder payload and must open
 * ChannelDetailActivity as a new task with the payload's title.
 */
package com.obrotix.mobilecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.igexin.sdk.message.GTNotificationMessage;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.widgets.CommonEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 11: the push client id reaches the backend for a logged-in user; a clicked reminder opens the channel. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    @Test
    public void clientIdReachesServerWhenLoggedInAndAfterLogin() {
        StubServer server = Net.server();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Takes the service intent that MainActivity started from the application's shadow.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), started.getComponent().getClassName());
        // Runs the service by hand with that intent: flags 0, start id 1.
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
        String clientId = started.getStringExtra("clientid");
        // The id the service received is the one UserInfoManager now holds.
        assertEquals(clientId, UserInfoManager.INSTANCE.getClientID());

        String phone = "13900001001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_sms_login).performClick();
        CommonEditView code = login.findViewById(R.id.cev_phone_pwd);
        ((CommonEditView) login.findViewById(R.id.cev_phone_num)).getEditText().setText(phone);
        code.getTvCode().performClick();
        // The stub server records the code it sent for each phone, so the test can type it in.
        Net.await(() -> server.smsCode(phone) != null);
        code.getEditText().setText(server.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        // The login is expected to upload the stored client id for this phone.
        Net.await(() -> clientId.equals(server.clientId(phone)));

        // A copy of the start intent with a new id and start id 2; the server must update the
        // value for the logged-in phone.
        Robolectric.buildService(PushIntentService.class, new Intent(started).putExtra("clientid", "renewed")).create().startCommand(0, 2);
        Net.await(() -> "renewed".equals(server.clientId(phone)));
    }

    @Test
    public void clickedReminderOpensChannelDetail() {
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        // Its reservationTitle is the title the opened channel page must show.
        String payload = "{\"channelId\":\"c7\",\"reservationTitle\":\"新闻联播\","
                + "\"liveStartTime\":\"2026-12-17 19:00:00\",\"liveEndTime\":\"2026-12-17 19:30:00\"}";

        service.onNotificationMessageClicked(service, new GTNotificationMessage("预约提醒", payload));

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The service starts the activity from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, opened).setup().get();
        assertEquals("新闻联播", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
