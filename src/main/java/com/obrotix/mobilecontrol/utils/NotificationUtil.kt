package com.obrotix.mobilecontrol.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications, and the system screen where the user changes that.
 */
object NotificationUtil {

    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Opens the app's notification settings. Android 8.0 and later read the package from
     * EXTRA_APP_PACKAGE; 5.0 to 7.1 read "app_package" and "app_uid".
     */
    fun setNotification(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
        context.startActivity(intent)
    }
}
