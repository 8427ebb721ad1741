package com.obrotix.mobilecontrol.utils;

import android.content.Context;
import android.os.Vibrator;

import com.obrotix.mobilecontrol.MyApplication;

/**
 * The short buzz that confirms a key press.
 */
public class VibratorManager {

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) MyApplication.getInstance(MyApplication.class).getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }
}
