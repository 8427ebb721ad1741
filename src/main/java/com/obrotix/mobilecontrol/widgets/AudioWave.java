package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.R;

/**
 * Describe: 录音音量条。最近BAR_COUNT次的音量(0-100)画成一排竖条，最新的在最右边，条高与音量成正比。
 * setDecibel may be called from the recording thread, so it only stores the level and posts a
 * redraw.
 */
public class AudioWave extends View {
    private static final int BAR_COUNT = 20;

    private final int[] levels = new int[BAR_COUNT];
    /** Ring index of the slot the next level goes into, which is also the oldest level. */
    private int next = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public AudioWave(Context context) {
        this(context, null);
    }

    public AudioWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setDecibel(int decibel) {
        synchronized (levels) {
            levels[next] = Math.max(0, Math.min(100, decibel));
            next = (next + 1) % BAR_COUNT;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = (float) width / BAR_COUNT;
        float barWidth = slot * 0.6f;
        float centerY = getPaddingTop() + height / 2f;
        synchronized (levels) {
            for (int i = 0; i < BAR_COUNT; i++) {
                int level = levels[(next + i) % BAR_COUNT];
                // A silent slot still shows as a dot of barWidth height.
                float barHeight = Math.max(barWidth, height * level / 100f);
                float left = getPaddingLeft() + slot * i + (slot - barWidth) / 2;
                rect.set(left, centerY - barHeight / 2, left + barWidth, centerY + barHeight / 2);
                canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, paint);
            }
        }
    }
}
