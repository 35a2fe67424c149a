/*
 * A Glide transformation that passes each decoded bitmap to RoundImage.getCircleBitmap and returns
 * the circular result.
 */
package com.alvedex.wwrc.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops an image to a circle (avatars and country flags).
 */
public class CircleTransform extends BitmapTransformation {
    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return new RoundImage().getCircleBitmap(toTransform);
    }

    @Override
    public String getId() {
        // The class name is the id, so Glide's cache treats every instance as one and the same
        // transformation.
        return getClass().getName();
    }
}
