/*
 * setDecibel clamps the level and advances the phase, and onDraw reads both values to trace each
 * line as a polyline sampled every 4 pixels. The three lines share one Path and one Paint, and
 * each is reset or restyled before it is drawn.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.R;

/**
 * Describe: 语音搜索的声波。画三条正弦曲线，振幅随当前音量(0-100)变化，两端收拢为0。
 * Each setDecibel also shifts the wave's phase a little, so the lines move while recording.
 * It may be called from the recording thread and only stores values and posts a redraw.
 */
public class AudioWaveSearch extends View {
    private static final int LINE_COUNT = 3;
    private static final float PHASE_STEP = 0.4f;

    /**
     * Volatile because setDecibel writes these from the recording thread while onDraw reads them
     * on the UI thread.
     */
    private volatile int decibel = 0;
    private volatile float phase = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public AudioWaveSearch(Context context) {
        this(context, null);
    }

    public AudioWaveSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(ContextCompat.getColor(context, R.color.app_audiosearch_color));
    }

    public void setDecibel(int decibel) {
        this.decibel = Math.max(0, Math.min(100, decibel));
        // Each call moves the wave by 0.4 radians, so the sine term repeats after about 16 calls
        // (2π / 0.4 ≈ 15.7).
        this.phase = phase + PHASE_STEP;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float centerY = height / 2f;
        // Leaves room for the stroke: at decibel 100, a height of 100 px and a 2 px stroke
        // (density 1), the peak offset is 50 - 2 = 48 px.
        float amplitude = (height / 2f - paint.getStrokeWidth()) * decibel / 100f;
        for (int line = 0; line < LINE_COUNT; line++) {
            // Each further line is smaller, fainter and shifted.
            float lineAmplitude = amplitude * (1f - line * 0.3f);
            // Lines get alpha 255, 175 and 95 and amplitude factors 1.0, 0.7 and 0.4, and each is
            // shifted by a further line radians in the sine.
            paint.setAlpha(255 - line * 80);
            path.reset();
            // x steps by 4 px, so the last sample falls short of width unless width is a multiple
            // of 4, e.g. width 10 samples 0, 4 and 8.
            for (int x = 0; x <= width; x += 4) {
                double t = (double) x / width;
                // sin(πt) is 0 at both ends and 1 in the middle, which pins the ends to centerY;
                // the inner sine runs two full periods across the width.
                double envelope = Math.sin(Math.PI * t);
                double y = centerY + lineAmplitude * envelope * Math.sin(4 * Math.PI * t + phase + line);
                if (x == 0) {
                    path.moveTo(x, (float) y);
                } else {
                    path.lineTo(x, (float) y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
