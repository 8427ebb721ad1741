/*
 * A smooth scroller that always lands the target view at the start of the RecyclerView's visible
 * box and ignores the snap preference.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class StickyTopicScroller extends LinearSmoothScroller {

    public StickyTopicScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    /**
     * 总是将目标 item 滚动到可见区域的起始位置
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: a view starting at 300 with the box starting at 0 gives -300.
        return boxStart - viewStart;
    }
}
