// Replacement for the tab bar library: told of a tapped tab; true keeps the old tab focused.
package com.kongzue.tabbar.interfaces;

import android.view.View;

public interface OnTabChangeListener {
    boolean onTabChanged(View v, int index);
}
