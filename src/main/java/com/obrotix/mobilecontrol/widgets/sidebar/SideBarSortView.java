/*
 * Draws the 27 WORDS in equal bands down its padded height and maps each touch Y to the same
 * bands. selectIndex is shared by drawing, touch handling and setSelectWord. The colour and size
 * fields stay 0 until SideBarLayout fills them.
 */
package com.obrotix.mobilecontrol.widgets.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Describe: 侧边栏里竖排的A–Z和#字母列。按下或滑动到某个字母时通知OnTouchWordListener，
 * 选中的字母用选中的颜色、字号和背景绘制。SideBarLayout sets the colours and sizes.
 */
public class SideBarSortView extends View {
    static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted; otherwise the value is an index into WORDS.
     */
    private int selectIndex = -1;
    int selectTextColor;
    int unSelectTextColor;
    float selectTextSize;
    float unSelectTextSize;
    Drawable selectWordBG;
    private OnTouchWordListener listener;

    public SideBarSortView(Context context) {
        this(context, null);
    }

    public SideBarSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setOnTouchWordListener(OnTouchWordListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights word without notifying the listener. A word not in the list clears the highlight.
     */
    void setSelectWord(String word) {
        // A null word matches nothing, since WORDS[i].equals(null) is false, so it clears the
        // highlight.
        int index = -1;
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word)) {
                index = i;
                break;
            }
        }
        // Redraws only on a change, so repeated scroll updates for the same letter cost nothing.
        if (index != selectIndex) {
            selectIndex = index;
            invalidate();
        }
    }

    private float itemHeight() {
        // With a height of 540 and no padding, each letter gets 540 / 27 = 20 px; the value is 0
        // before layout.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / WORDS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        for (int i = 0; i < WORDS.length; i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            boolean selected = i == selectIndex;
            if (selected && selectWordBG != null) {
                // The background is a square with a side of min(width, itemHeight); with a width
                // of 60 and an itemHeight of 20, half is 10, giving a 20×20 square centred on the
                // letter.
                int half = (int) (Math.min(getWidth(), itemHeight) / 2);
                selectWordBG.setBounds((int) centerX - half, (int) centerY - half,
                        (int) centerX + half, (int) centerY + half);
                selectWordBG.draw(canvas);
            }
            paint.setColor(selected ? selectTextColor : unSelectTextColor);
            paint.setTextSize(selected ? selectTextSize : unSelectTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // drawText's y is the baseline, and ascent is negative, so subtracting (ascent +
            // descent) / 2 centres the glyphs on centerY.
            canvas.drawText(WORDS[i], centerX, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        // Before layout there are no bands; returning false leaves the touch unconsumed.
        if (itemHeight <= 0) {
            return false;
        }
        // With a paddingTop of 5 and an itemHeight of 20, y = 105 gives (100) / 20 = 5, which is
        // "F". The clamp maps a finger dragged above or below the view to "A" or "#".
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(WORDS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press always reports, even on the word already highlighted by list scrolling.
                selectIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onTouchWord(WORDS[index]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Reports only when the finger enters a new band, so sliding within one letter
                // does not repeat the callback.
                if (index != selectIndex) {
                    selectIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchWord(WORDS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // selectIndex is left unchanged, so the last touched letter stays highlighted.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchEnd();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming after DOWN.
        return true;
    }

    interface OnTouchWordListener {
        void onTouchWord(String word);

        void onTouchEnd();
    }
}
