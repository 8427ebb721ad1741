/*
 * A View that draws a circle of radius 150 at its centre with a blurred paint. The blur style
 * starts as OUTER, and setBlurType swaps it and redraws. Both constructors run init, so the paint
 * and software layer exist before the first onDraw.
 */
package com.obrotix.mobilecontrol.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaskFilterView extends View {


    private Paint lightPaint;
    /**
     * Radius handed to every BlurMaskFilter this view creates.
     */
    private int blurRadius = 20;//光线幅射半径
    private int centerX;
    private int centerY;

    public MaskFilterView(Context context) {
        super(context);
        init();
    }

    public MaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init(){
        lightPaint = new Paint();

        // 使用软件图层绘制，以便BlurMaskFilter生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        lightPaint.setColor(Color.parseColor("#003DAD"));//画笔颜色

        lightPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));//滤镜效果
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width spec is passed for both dimensions, so the height spec is ignored and the view
        // is measured from the width alone; it comes out square when the width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        // The canvas is the view's own, so the centre is in its coordinates, from this measure.
        centerX = getMeasuredWidth()/2;
        centerY = getMeasuredHeight()/2;
    }

    public void setBlurType(int index){

        // Indexes 0 to 3 pick INNER, NORMAL, SOLID or OUTER; any other index keeps the current
        // filter but still invalidates.
        switch (index){
            case 0:
                lightPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER));
                break;
            case 1:
                lightPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                break;
            case 2:
                lightPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
                break;
            case 3:
                lightPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
                break;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(centerX,centerY,150,lightPaint);

    }
}
