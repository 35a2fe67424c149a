/*
 * Returns a new ARGB_8888 bitmap, min(width, height) on each side, with the source's centre square
 * showing inside a circle and transparent corners.
 */
package com.alvedex.wwrc.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops a bitmap to the circle inscribed in its centre square.
 */
public class RoundImage {
    public Bitmap getCircleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centring offsets, e.g. 400x300 gives size 300, x 50, y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // The shader paints the square's pixels only inside the circle; anti-aliasing softens its
        // edge.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }
}
