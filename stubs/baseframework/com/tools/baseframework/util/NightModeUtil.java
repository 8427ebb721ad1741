package com.tools.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.tools.baseframework.BaseApp;

/** The stored day/night choice, applied through AppCompatDelegate, and night tints for views. */
public class NightModeUtil {
    private static final String NIGHT = "night_mode";
    private static final String SYSTEM = "night_mode_follow_system";

    private static SharedPreferences preferences() {
        return BaseApp.getPrivateInstance().getSharedPreferences("night_mode", Context.MODE_PRIVATE);
    }

    /** Applies the stored choice. */
    public static void initNightMode() {
        if (preferences().getBoolean(SYSTEM, false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(getNightMode()
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /** Stores both choices and applies them. */
    public static void initNightMode(boolean followSystem, boolean night) {
        setSystemMode(followSystem);
        setNightMode(night);
        initNightMode();
    }

    public static void setSystemMode(boolean followSystem) {
        preferences().edit().putBoolean(SYSTEM, followSystem).commit();
    }

    public static void setNightMode(boolean night) {
        preferences().edit().putBoolean(NIGHT, night).commit();
    }

    public static boolean getNightMode() {
        return preferences().getBoolean(NIGHT, false);
    }

    /** Whether the context is showing night resources now. */
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** In night mode, white text and icons. */
    public static void setColorFilter(View... views) {
        if (getNightMode()) {
            setColorFilter("#FFFFFF", views);
        }
    }

    public static void setColorFilter(String color, View... views) {
        int value = Color.parseColor(color);
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(value);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(value, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public static void setImageColorFilter(ImageView view) {
        view.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
