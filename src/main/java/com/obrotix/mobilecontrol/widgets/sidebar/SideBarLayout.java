/*
 * Inflates view_sidebar_layout into itself, then copies the SideBarView attributes onto sortView's
 * package-visible fields before the first draw. When the user touches a letter, sortView reports
 * it, this view shows it in tvTips and forwards it to OnSideBarLayoutListener, and releasing the
 * finger hides tvTips. The list drives the bar the other way through
 * onItemScrollUpdateSideBarText, which never reaches the listener, so the two directions cannot
 * call each other in a loop.
 */
package com.obrotix.mobilecontrol.widgets.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.R;

/**
 * Describe: 品牌/城市列表右侧的A–Z索引栏（view_sidebar_layout：字母列sortView + 中间的大字母提示tvTips）。
 * Touching a letter shows it in tvTips and reports it through OnSideBarLayoutListener; the list
 * calls onItemScrollUpdateSideBarText to highlight the letter of its first visible row.
 * Colours, sizes and backgrounds come from the SideBarView attributes.
 */
public class SideBarLayout extends FrameLayout {
    private final SideBarSortView sortView;
    private final TextView tvTips;
    private OnSideBarLayoutListener listener;

    public SideBarLayout(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so only the theme and this attribute set supply SideBarView
        // values.
        this(context, attrs, 0);
    }

    public SideBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's views become children of this FrameLayout, which is
        // why the findViewById calls that follow succeed.
        LayoutInflater.from(context).inflate(R.layout.view_sidebar_layout, this, true);
        sortView = findViewById(R.id.sortView);
        tvTips = findViewById(R.id.tvTips);

        // scaledDensity makes the default sizes follow the user's font scale, as sp units do; at
        // scaledDensity 3 the defaults become 36 px and 42 px.
        float density = getResources().getDisplayMetrics().scaledDensity;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideBarView);
        sortView.unSelectTextColor = typedArray.getColor(R.styleable.SideBarView_sidebarUnSelectTextColor,
                ContextCompat.getColor(context, R.color.app_txt_color_dark));
        sortView.unSelectTextSize = typedArray.getDimension(R.styleable.SideBarView_sidebarUnSelectTextSize,
                12 * density);
        sortView.selectTextColor = typedArray.getColor(R.styleable.SideBarView_sidebarSelectTextColor,
                ContextCompat.getColor(context, R.color.colorPrimary));
        sortView.selectTextSize = typedArray.getDimension(R.styleable.SideBarView_sidebarSelectTextSize,
                14 * density);
        // No default is given: a null drawable means the selected letter is drawn without a
        // background.
        sortView.selectWordBG = typedArray.getDrawable(R.styleable.SideBarView_sidebarSelectWordBG);
        // The tip keeps the look of view_sidebar_layout for any attribute left unset.
        if (typedArray.hasValue(R.styleable.SideBarView_sidebarWordBackground)) {
            tvTips.setBackground(typedArray.getDrawable(R.styleable.SideBarView_sidebarWordBackground));
        }
        if (typedArray.hasValue(R.styleable.SideBarView_sidebarWordTextColor)) {
            // The hasValue guard keeps the fallback 0 from ever being applied as a colour.
            tvTips.setTextColor(typedArray.getColor(R.styleable.SideBarView_sidebarWordTextColor, 0));
        }
        if (typedArray.hasValue(R.styleable.SideBarView_sidebarWordTextSize)) {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX; the plain setTextSize treats its
            // value as sp and would scale it a second time.
            tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimension(R.styleable.SideBarView_sidebarWordTextSize, 0));
        }
        // Recycled only after every attribute has been read.
        typedArray.recycle();

        sortView.setOnTouchWordListener(new SideBarSortView.OnTouchWordListener() {
            @Override
            public void onTouchWord(String word) {
                tvTips.setText(word);
                tvTips.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onSideBarScrollUpdateItem(word);
                }
            }

            @Override
            public void onTouchEnd() {
                // Only the tip is hidden; sortView keeps its highlighted letter after release.
                tvTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passing null stops the touch reports, while the tip still shows.
     */
    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights word in the letter column without calling the listener back.
     */
    public void onItemScrollUpdateSideBarText(String word) {
        // tvTips is not shown here; only a touch on the bar shows it.
        sortView.setSelectWord(word);
    }

    public interface OnSideBarLayoutListener {
        void onSideBarScrollUpdateItem(String word);
    }
}
