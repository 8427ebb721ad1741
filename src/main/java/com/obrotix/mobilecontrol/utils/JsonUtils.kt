/*
 * Parses JSON text into an instance of the given class with a new Gson, returning null when the
 * text is null or empty.
 */
package com.obrotix.mobilecontrol.utils

import android.text.TextUtils
import com.google.gson.Gson

object JsonUtils {
    @JvmStatic
    fun <T> parserT(src: String?, clazz: Class<T>): T? {
        return if (TextUtils.isEmpty(src)) {
            null
        } else Gson().fromJson(src, clazz)
    }
}
