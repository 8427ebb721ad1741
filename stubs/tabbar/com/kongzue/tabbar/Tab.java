// Replacement for the tab bar library: one tab's name and its normal and focused icons.
package com.kongzue.tabbar;

import android.content.Context;

public class Tab {
    final String name;
    final int icon;
    final int focusIcon;

    public Tab(Context context, String name, int icon, int focusIcon) {
        this.name = name;
        this.icon = icon;
        this.focusIcon = focusIcon;
    }
}
