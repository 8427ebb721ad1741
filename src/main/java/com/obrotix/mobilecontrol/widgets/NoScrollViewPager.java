/*
 * A ViewPager whose swiping can be switched off at runtime through setScrollAllowed; swiping
 * starts allowed.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Describe: 显然，NoScrollViewPager类继承自ViewPager类，
 * 并添加了一个私有变量isScrollAllowed来控制是否允许滚动。
 * setScrollAllowed(boolean allowed)方法用于设置是否允许滚动，
 * 重写的onInterceptTouchEvent()和onTouchEvent()方法根据isScrollAllowed的值来决定是否处理滚动和点击事件。
 */
public class NoScrollViewPager extends ViewPager {
    private boolean isScrollAllowed = true;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void setScrollAllowed(boolean allowed) {
        isScrollAllowed = allowed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling off, the && short-circuits, so the pager never examines the event and
        // returns false, leaving every touch to the children. With scrolling on, ViewPager decides
        // as usual.
        return isScrollAllowed && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, this returns false without calling ViewPager, so a drag that reaches the
        // pager does not move it. setCurrentItem is not overridden and still changes pages.
        return isScrollAllowed && super.onTouchEvent(event);
    }
}
