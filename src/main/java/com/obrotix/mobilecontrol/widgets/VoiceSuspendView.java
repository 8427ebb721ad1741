/*
 * Draws a floating voice button that the user can drag anywhere on the screen and tap. rect holds
 * its position in pixels, starting 10dp from the right edge and 100dp above the bottom.
 * onTouchEvent moves rect, and onDraw paints the bitmap scaled into it. A release close to the
 * press point is handed to the stored click listener.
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

public class VoiceSuspendView extends AppCompatImageView {

    private Paint paint = new Paint();

    /**
     * Press point, compared with the release point in ACTION_UP to tell taps from drags.
     */
    private int startX;
    private int startY;

    private int screenWidth;
    private int screenHeight;
    private int width;
    private int height;
    private Bitmap bitmap;
    private Rect rect;

    private OnClickListener mClickListener;

    /**
     * Distance from rect's top-left corner to the press point, subtracted during moves so the
     * button does not jump under the finger.
     */
    private int deltaX;
    private int deltaY;

    public VoiceSuspendView(Context context) {
        this(context, null);
    }

    public VoiceSuspendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight();

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_voice);
        width = bitmap.getWidth() + Common.dip2px(context, 15);
        height = bitmap.getHeight()+ Common.dip2px(context, 15);
        // Every constructor comes here to set bitmap, rect and the limits.
        int marginBottom = Common.dip2px(context, 100);
        int marginRight = Common.dip2px(context, 10);
        // 初始位置：屏幕右下角
        rect = new Rect(screenWidth - width - marginRight, screenHeight - height - marginBottom, screenWidth - marginRight, screenHeight - marginBottom);
    }

    /**
     * Only the image changes: it is scaled into the existing rect, whose size came from the
     * constructor's bitmap.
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
                // A press outside the button is declined, so this view gets no further events for
                // that gesture.
                if (!rect.contains(eventX, eventY)) {
                    return false;
                }
                startX = (int) event.getX();
                startY = (int) event.getY();

                deltaX = eventX - rect.left;
                deltaY = eventY - rect.top;
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the old bounds so the union below covers both where the button was and
                // where it now is.
                Rect contentRect = new Rect(rect);
                int left = eventX - deltaX;
                int top = eventY - deltaY;
                if (left < 0) {
                    left = 0;
                }
                if (left > screenWidth - width) {
                    left = screenWidth - width;
                }
                // Example: screenHeight 1800 and height 150 cap top at 1650, keeping the bottom
                // edge on screen.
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
                // A tap needs less than 40 pixels of travel on each axis: 39 and 0 fires the
                // listener, while 40 and 0 does not.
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
        // The listener is stored here instead of passed to View, so clicks come only from the
        // ACTION_UP check above.
        mClickListener = l;
    }
}
