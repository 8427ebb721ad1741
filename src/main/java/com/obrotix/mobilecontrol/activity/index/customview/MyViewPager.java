/*
 * A ViewPager whose paging depends on the scrollble flag: while it is false, both touch handlers
 * return false, so swipes neither turn pages nor get intercepted from child views.
 */
package com.obrotix.mobilecontrol.activity.index.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Starts false and has no setter in this class, so paging by touch stays off.
     */
    private boolean scrollble = false;
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        this(context,null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble?super.onTouchEvent(ev):false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble?super.onInterceptTouchEvent(ev):false;
    }
}
