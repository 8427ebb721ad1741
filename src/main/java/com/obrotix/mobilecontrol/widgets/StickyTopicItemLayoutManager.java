/*
 * Lays out a RecyclerView list like LinearLayoutManager, but every smooth scroll to a position
 * runs through StickyTopicScroller, which brings the target item to the start of the visible area.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyTopicItemLayoutManager extends LinearLayoutManager {

    /**
     * Kept from construction because the smooth scroller created in smoothScrollToPosition needs a
     * Context.
     */
    private Context mContext;

    public StickyTopicItemLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    public StickyTopicItemLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    /**
     * RecyclerView uses this constructor when the layout manager is named in XML.
     */
    public StickyTopicItemLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        StickyTopicScroller scroller = new StickyTopicScroller(mContext);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
