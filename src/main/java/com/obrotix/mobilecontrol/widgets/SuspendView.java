/*
 * Draws a floating control button that the user can drag around the screen and tap. The
 * constructor fixes the screen size, the button size and the starting rect, 10dp from the right
 * and 170dp above the bottom. onTouchEvent moves rect and repaints, and onDraw paints the bitmap
 * stretched into rect. A press released within 40 pixels of its start goes to the stored click
 * listener.
 */
package com.obrotix.mobilecontrol.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.utils.BarUtils;
import com.obrotix.mobilecontrol.utils.ScreenUtils;

public class SuspendView extends AppCompatImageView {

    private Paint paint = new Paint();

    private int startX;
    private int startY;

    private int screenWidth;
    private int screenHeight;
    /**
     * Button size in pixels, the bitmap size plus 15dp, used by every clamp and resize of rect.
     */
    private int width;
    private int height;
    private Bitmap bitmap;
    private Rect rect;

    private OnClickListener mClickListener;

    /**
     * Offset of the touch from rect's top-left corner, so the button keeps its grip point while
     * dragged.
     */
    private int deltaX;
    private int deltaY;

    public SuspendView(Context context) {
        this(context, null);
    }

    public SuspendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight();

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_control);
        width = bitmap.getWidth() + Common.dip2px(context, 15);
        height = bitmap.getHeight()+ Common.dip2px(context, 15);
        // Every constructor comes here to set bitmap and rect, which onDraw and onTouchEvent read.
        int marginBottom = Common.dip2px(context, 170);
        int marginRight = Common.dip2px(context, 10);
        // 初始位置：屏幕右下角
        rect = new Rect(screenWidth - width - marginRight, screenHeight - height - marginBottom, screenWidth - marginRight, screenHeight - marginBottom);
    }

    /**
     * The new bitmap is stretched into the current rect; width and height stay as measured from
     * the constructor's bitmap.
     */
    public void setImgResource(int id) {
        this.bitmap = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, null, rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside rect leaves the touch unhandled by this
                // view, and the rest of that gesture is not delivered here.
                if (!rect.contains(eventX, eventY)) {
                    return false;
                }
                startX = (int) event.getX();
                startY = (int) event.getY();
                deltaX = eventX - rect.left;
                deltaY = eventY - rect.top;
                break;
            case MotionEvent.ACTION_MOVE:
                // Copy of the old position, joined with the new one below so that one invalidate
                // repaints both the vacated area and the covered area.
                Rect contentRect = new Rect(rect);
                int left = eventX - deltaX;
                int top = eventY - deltaY;
                // Clamp so the whole button stays on screen: with screenWidth 1080 and width 150,
                // a computed left of 950 becomes 930, giving right 1080.
                if (left < 0) {
                    left = 0;
                }
                if (left > screenWidth - width) {
                    left = screenWidth - width;
                }
                if (top > screenHeight - height) {
                    top = screenHeight - height;
                }
                if (top < 0) {
                    top = 0;
                }
                rect.left = left;
                rect.top = top;
                rect.right = rect.left + width;
                rect.bottom = rect.top + height;
                contentRect.union(rect);
                invalidate(contentRect);
                break;
            case MotionEvent.ACTION_UP:
                // 移动距离很小时视为点击
                int moveX = Math.abs(eventX - startX);
                int moveY = Math.abs(eventY - startY);
                // Both axes must stay under 40 pixels: a release 30 right and 10 down is a click,
                // and one 45 right is a drag.
                if (moveX < 40 && moveY < 40) {
                    if (mClickListener!=null) {
                        mClickListener.onClick(this);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }
}
