// Stand-in for the push SDK's PushManager: no push service is rebuilt; initialize() makes a client id
// and hands it to the app's GTIntentService subclass that the manifest names.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services) {
                Class<?> type = Class.forName(service.name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    context.startService(new Intent(context, type).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
