/*
 * Paints a solid rounded rectangle over the whole canvas, sized from the canvas rather than from
 * the drawable's bounds. In split mode it also paints a plain rectangle over one half, squaring
 * that half's corners so only the other half stays rounded. The constructor sets no stroke and
 * split starts false, so draw takes the plain rounded branch by default.
 */
package com.evnovik.led;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable {

    private final Paint fillPaint, strokePaint;
    private int radius;
    private final boolean stroked;
    /**
     * splitSide 1 squares the bottom half, 2 the top half, 3 the left half and 4 the right half.
     * Any other value draws nothing at all in split mode.
     */
    private boolean split = false;
    private int splitSide = 1;

    /**
     * radius is the corner radius in canvas units, used for both x and y.
     */
    public RoundedDrawable(int solidColor, int radius) {
        fillPaint = new Paint();
        fillPaint.setColor(solidColor);
        fillPaint.setAntiAlias(true);
        this.radius = radius;
        stroked = false;
        strokePaint = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if(!split){
            canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius,
                    radius, fillPaint);
            if (stroked) {
                canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius,
                        radius, strokePaint);
            }
        }else{
            // Example: on a 200 by 80 canvas with radius 20, the rectangle from y 40 to 80 covers
            // the two rounded bottom corners.
            if(splitSide==1){
                canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius,
                        radius, fillPaint);
                canvas.drawRect(0,canvas.getHeight()/2,canvas.getWidth(),canvas.getHeight(),fillPaint);
            }else if (splitSide==2){
                canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius,
                        radius, fillPaint);
                canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight()/2,fillPaint);
            }else if(splitSide==4){
                canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius,
                        radius, fillPaint);
                canvas.drawRect(canvas.getWidth()/2,0,canvas.getWidth(),canvas.getHeight(),fillPaint);
            }else if (splitSide==3){
                canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius,
                        radius, fillPaint);
                canvas.drawRect(0,0,canvas.getWidth()/2,canvas.getHeight(),fillPaint);
            }
        }
    }

    /**
     * Alpha and color filters are ignored. getOpacity reports TRANSLUCENT because the rounded
     * corners leave pixels uncovered.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
