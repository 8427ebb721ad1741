/*
 * Wraps the drawable with DrawableCompat and tints it; callers must use the returned drawable,
 * since the tint is set on the wrapper.
 */
package com.obrotix.mobilecontrol.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class ImageViewUtil {
    public static Drawable tintDrawable(Drawable drawable, int tintColor) {
        // 通过DrawableCompat着色
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable,tintColor);
        return drawable;
    }
}
