/*
 * A SeekBar whose code-created form picks its progress drawable by night mode: the night variant
 * when NightModeUtil reports night mode, otherwise the regular one. The XML constructor applies no
 * drawable, so those instances keep whatever the layout or theme sets.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.R;
import com.tools.baseframework.util.NightModeUtil;

/**
 * Description: 自定义seekbar, 给seekbar设置自定义样式
 */
public class MCSeekBar extends SeekBar {
    public MCSeekBar(Context context) {
        super(context);
        int id = NightModeUtil.getNightMode() ? R.drawable.sb_night_enable_bar : R.drawable.sb_enable_bar;
        this.setProgressDrawable(ContextCompat.getDrawable(getContext(), id));
    }

    public MCSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
