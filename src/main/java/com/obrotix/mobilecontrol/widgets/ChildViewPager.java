package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Describe: 嵌套在另一个ViewPager里的ViewPager。
 * 自己还能翻页时不让父容器拦截滑动，翻到第一页/最后一页后再把滑动交给父容器。
 */
public class ChildViewPager extends ViewPager {

    private float downX;

    public ChildViewPager(@NonNull Context context) {
        super(context);
    }

    public ChildViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right asks for the previous page (direction -1), moving left for
                // the next one (1). The parent may take over only when this pager cannot go there.
                int direction = ev.getX() > downX ? -1 : 1;
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
