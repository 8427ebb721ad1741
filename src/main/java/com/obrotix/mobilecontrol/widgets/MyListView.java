/*
 * A ListView that measures to the full height of all its items, the same way as the grid version.
 * It also records whether a measure pass has run with no layout since.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Describe: 自定义ListView
 */
public class MyListView extends ListView {
    boolean isOnMeasure;

    public MyListView(Context context) {
        super(context);
    }

    // 重写构造方法
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使其完全展开
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // isOnMeasure stays true after each measure pass until onLayout resets it before laying
        // out children, so a check made during child layout sees false.
        isOnMeasure = true;
    }

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }
}
