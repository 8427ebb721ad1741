/*
 * A GridView that measures itself to its full content height instead of a bounded one, so all rows
 * are laid out at once.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Describe: 不能滚动的gridview
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    // 重写构造方法
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使其完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in its top two bits, so MAX_VALUE shifted right by 2 is the
        // largest size that fits; with AT_MOST, the grid takes the height of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
