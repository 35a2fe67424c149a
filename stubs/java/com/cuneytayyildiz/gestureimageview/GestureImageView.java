/*
 * Stand-in (stubs/): the zoomable image view of the image viewer, which no registry serves. A
 * plain ImageView that fits the image to the screen; pinch zoom is not rebuilt.
 */
package com.cuneytayyildiz.gestureimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
