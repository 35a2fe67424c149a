/*
 * Rewrites the JPEG at the URI's path so its pixels face the way its EXIF orientation tag says,
 * then resets the tag to normal so viewers don't turn it a second time. Only the three plain
 * rotations are handled; any other tag value, mirrored ones included, leaves the file untouched.
 */
package com.alvedex.wwrc.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a photo the camera wrote upright, as its EXIF orientation says.
 */
public class ImageUtils {
    public static void normalizeImageForUri(Context context, Uri uri) {
        String path = uri.getPath();
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Tag to clockwise degrees, e.g. ORIENTATION_ROTATE_90 gives 90; every other value
            // gives 0, and the method returns early.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // With filter true the turned pixels are smoothed; for 90 or 270 width and height
            // swap, e.g. 4000x3000 becomes 3000x4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(path);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // Opened again on the file just written, because Bitmap.compress writes no EXIF block
            // of the old file's.
            exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exif.saveAttributes();
        } catch (IOException e) {
            // Failures are only logged, so the caller can't tell whether the image was turned.
            Log.i("ImageUtils", "normalizeImageForUri: " + e);
        }
    }
}
