// Replacement for the tab bar library: a row of icon + text tabs, one focused.
package com.kongzue.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.tabbar.interfaces.OnTabChangeListener;

import java.util.List;

public class TabBarView extends LinearLayout {
    private List<Tab> tabs;
    private OnTabChangeListener listener;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTab(List<Tab> tabs) {
        this.tabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).name);
            view.setGravity(Gravity.CENTER);
            int index = i;
            view.setOnClickListener(v -> {
                if (listener == null || !listener.onTabChanged(v, index)) {
                    setNormalFocusIndex(index);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setNormalFocusIndex(0);
    }

    public void setNormalFocusIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            Tab tab = tabs.get(i);
            view.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? tab.focusIcon : tab.icon, 0, 0);
            view.setTextColor(i == index ? Color.parseColor("#0052D9") : Color.parseColor("#8391A4"));
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
}
