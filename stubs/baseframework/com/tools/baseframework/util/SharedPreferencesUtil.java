package com.tools.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.baseframework.BaseApp;

/** Strings kept in the application's shared preferences. */
public class SharedPreferencesUtil {
    private static SharedPreferences preferences() {
        return BaseApp.getPrivateInstance().getSharedPreferences("base_framework", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
