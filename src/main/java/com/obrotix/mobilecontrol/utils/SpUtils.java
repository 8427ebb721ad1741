/*
 * Each of the three typed read and write pairs looks the preferences file up afresh through the
 * application instance, so callers need no Context of their own.
 */
package com.obrotix.mobilecontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrotix.mobilecontrol.MyApplication;

/**
 * Reads and writes the app's settings in its shared preferences; writes are committed
 * synchronously, so a value read straight after a write is the new one.
 */
public class SpUtils {

    /**
     * Name of the preferences file; if it changes, every read goes to a new, empty file and
     * returns its default.
     */
    private static final String PREFER_NAME = "app_ini";

    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getInstance(MyApplication.class)
                .getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException, so a key must always be read with the same type
     * it was written with.
     */
    public static int readIntConfig(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public static void writeIntConfig(String key, int value) {
        // commit() writes to disk before it returns, so the calling thread waits for the write.
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static boolean readBooleanConfig(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static void writeBooleanConfig(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static String readStrConfig(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static void writeStrConfig(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }
}
