/*
 * Adds horizontal space only around the item at adapter position 1, the second item.
 */
package com.obrotix.mobilecontrol.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Describe: 只给位置为1的item设置左右间距
 */
public class SpacesIndexLiveDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesIndexLiveDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other items keep the offsets RecyclerView passed in, so only position 1 gets left and
        // right spacing of space pixels.
        if (parent.getChildPosition(view) == 1) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
