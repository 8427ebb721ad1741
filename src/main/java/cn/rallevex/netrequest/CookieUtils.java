/*
 * Stores one cookie string in the private "app_ini" SharedPreferences under a fixed key.
 * saveCookies filters its input before writing, and getCookies reads the value back, giving an
 * empty string when nothing was stored. removeCookies blanks the value rather than deleting the
 * key.
 */
package cn.rallevex.netrequest;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cookie管理工具类
 */
public class CookieUtils {

    public static final String KEY_COOKIE_STORE = "KEY_COOKIE_STORE_NEW";

    public static String getCookies(Context context) {
        return readStrConfig(KEY_COOKIE_STORE, context);
    }

    /**
     * 仅保存包含 o2o_app_mobile_sid 的非空cookie
     */
    public static void saveCookies(Context context, String cookiesStr) {
        // Null, empty, or strings without the session marker are dropped silently, so a previously
        // stored value survives.
        if (cookiesStr == null || cookiesStr.equals("") || !cookiesStr.contains
                ("o2o_app_mobile_sid")) {
            return;
        }
        writeStrConfig(KEY_COOKIE_STORE, cookiesStr, context);
    }

    private static final String mPreferName = "app_ini";

    private static String readStrConfig(String key, Context con) {
        SharedPreferences settings = getSharedPreferences(con);
        return settings.getString(key, "");
    }

    private static void writeStrConfig(String key, String strInfo, Context con) {
        SharedPreferences settings = getSharedPreferences(con);
        settings.edit().putString(key, strInfo).commit();
    }

    public static void removeCookies(Context context) {
        SharedPreferences settings = getSharedPreferences(context);
        // Storing "" makes getCookies return the same value as when nothing was ever saved.
        settings.edit().putString(KEY_COOKIE_STORE, "").commit();
    }

    private static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences(mPreferName, Context.MODE_PRIVATE);
    }

}
