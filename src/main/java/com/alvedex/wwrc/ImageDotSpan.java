/*
 * Line background span that marks a line with either a bitmap centered under it or, when no bitmap
 * is set, a filled circle of the given radius below the line's bottom edge.
 */
package com.alvedex.wwrc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
* Draws a bitmap, or a dot of the given radius, below a line of text.
*/
public class ImageDotSpan implements LineBackgroundSpan {
    public static final float DEFAULT_RADIUS = 3f;
    private final float radius;
	private float mDividedNumber = 2.5f;
	private Bitmap mBitmap;

    public ImageDotSpan() {
        this.radius = DEFAULT_RADIUS;
    }

    public ImageDotSpan(float radius) {
        this.radius = radius;
    }
    
    public ImageDotSpan(Bitmap bitmap, float dividedNumber) {
        this.radius = DEFAULT_RADIUS;
        mBitmap = bitmap;
        mDividedNumber = dividedNumber;
    }

    @Override
    public void drawBackground(
            Canvas canvas, Paint paint,
            int left, int right, int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lineNum
    ) {
    	if (mBitmap != null){
    		// The x offset centers the bitmap: with left 0, right 100 and a bitmap 20 pixels wide
    		// it is (0 + 100 - 20) / 2 = 40, and the top sits radius pixels below the line.
    		canvas.drawBitmap(mBitmap, (left + right - mBitmap.getWidth())/2, bottom + radius, paint);
    	}else{
	        int oldColor = paint.getColor();
	        canvas.drawCircle((left + right)/2, bottom + radius, radius, paint);
	        paint.setColor(oldColor);
    	}
    }
}
