/*
 * onMeasure measures each visible child and replays the wrapping to find the widest row and the
 * sum of row heights. onLayout applies the same wrapping rule to the measured sizes to place the
 * children, so the two loops must stay in step. GONE children are skipped by both and take no
 * space. Margins count as part of each child's size, which is why the layout-params overrides
 * produce MarginLayoutParams.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obrotix.mobilecontrol.R;

/**
 * Describe: 流式布局，子View从左到右排列，一行放不下时换到下一行。
 * childHorizontalInterval / childVerticalInterval 是子View之间的横向 / 纵向间距。
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels added only between children in the same row, never before the first one; 0
     * when the attribute is absent.
     */
    private int horizontalInterval;
    /**
     * Gap in pixels added only between rows; 0 when the attribute is absent.
     */
    private int verticalInterval;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalInterval = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_childHorizontalInterval, 0);
        verticalInterval = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_childVerticalInterval, 0);
        // Returns the TypedArray to the system pool; it must not be read after this.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit everything goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        // firstInLine lets a child wider than the row still take a row of its own instead of
        // wrapping again, and keeps the interval off the start of a row.
        boolean firstInLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used width is passed, so each child is measured as if it had the whole layout
            // width, whatever the current row already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with maxLineWidth 300, interval 10 and children 120 wide: 120, then 120 + 10
            // + 120 = 250, then 250 + 10 + 120 = 380 > 300, so the third child starts row two.
            if (!firstInLine && lineWidth + horizontalInterval + childWidth > maxLineWidth) {
                // Close the current row and start a new one with this child.
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight + verticalInterval;
                lineWidth = 0;
                lineHeight = 0;
                firstInLine = true;
            }
            lineWidth += firstInLine ? childWidth : horizontalInterval + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            firstInLine = false;
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children both totals stay 0.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        // resolveSize keeps the wanted size under UNSPECIFIED, caps it at the limit under AT_MOST
        // and uses the given size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Since x starts at the left padding, x + interval + width > maxRight is the same test as
        // in onMeasure whenever the final width equals the measured width, so rows break at the
        // same children.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean firstInLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!firstInLine && x + horizontalInterval + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalInterval;
                lineHeight = 0;
                firstInLine = true;
            }
            if (!firstInLine) {
                x += horizontalInterval;
            }
            // childWidth includes both margins, so the child sits leftMargin into its slot and x
            // then moves past its right margin.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            firstInLine = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, so their layout_margin attributes are
        // read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted by generateLayoutParams(LayoutParams) when a
        // child is added, so the MarginLayoutParams casts in onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
