/*
 * Receives callbacks from the push SDK's intent service and acts on three of them; the other
 * callbacks are left empty. A client id handed over by the SDK is stored in UserInfoManager and,
 * for a logged-in user, sent to the server through WebApiFactory. For a pass-through message, only
 * its payload is logged. A tapped notification opens ChannelDetailActivity with the notification
 * payload attached as an extra.
 */
package com.obrotix.mobilecontrol.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        // The payload bytes are turned into text with the platform default charset, and only for
        // the debug log.
        Log.d("intentSer", "receiver payload = " + (new String(payload)));
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + clientid);
        // The id is saved before the login check, so it is kept even when no request is sent.
        UserInfoManager.INSTANCE.setClientID(clientid);
        boolean isLogin = UserInfoManager.INSTANCE.isLogin();
        if (!isLogin) {
            return;
        }
        // The server's reply is only logged on success, and failure and start are ignored, so a
        // failed update is not retried here.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateUserClientId(clientid), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Log.i("intentSer", ">>" + baseResult.code + "message:" + baseResult.getMsg());
            }

            @Override
            public void onFailure(Throwable ex, int errorNo, String strMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.i("intentSer", "GTNotificationMessage>>" + gtNotificationMessage.getContent() + "playLoad:" + gtNotificationMessage.getPayload());
        // Any exception from building or starting the intent is caught and logged, so the callback
        // itself does not throw.
        try {
            Intent intent = new Intent(this, ChannelDetailActivity.class);
            // ChannelDetailActivity can read the payload from the "messagePayload" extra.
            intent.putExtra("messagePayload", gtNotificationMessage.getPayload());
            // NEW_TASK is needed because the activity is started from a service context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i("intentSer", "execption:" + e.getMessage());
        }
    }
}
