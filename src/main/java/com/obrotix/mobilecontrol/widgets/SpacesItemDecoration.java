package com.obrotix.mobilecontrol.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Describe: 给每个item左右各留出space的间距（用于横向列表）
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same left and right space, so two neighbours are 2 * space apart.
        outRect.left = space;
        outRect.right = space;
    }
}
