package com.obrotix.mobilecontrol.utils;

import android.content.res.Resources;

/**
 * System bar sizes.
 */
public class BarUtils {

    /**
     * The status bar height in pixels, from the system dimension; 0 if the system has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
