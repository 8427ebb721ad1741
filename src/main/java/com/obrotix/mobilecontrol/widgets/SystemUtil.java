/*
 * Holds two static helpers: one relaunches the app's launch activity and then kills the current
 * process, and the other converts dp to pixels.
 */
package com.obrotix.mobilecontrol.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obrotix.mobilecontrol.MyApplication;

public class SystemUtil {

    public static void restartApp(Activity context) {
        Context ctx = MyApplication.getInstance(MyApplication.class).getApplicationContext();
        Intent intent = ctx.getPackageManager().
                getLaunchIntentForPackage(MyApplication.getInstance(MyApplication.class).getApplicationContext().getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);

            // This runs only after startActivity has been called; with no launch intent, neither
            // step happens.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 根据手机的分辨率px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 2.75 is 41.25, plus 0.5 is
        // 41.75, truncated to 41.
        return (int) (dpValue * scale + 0.5f);
    }
}
