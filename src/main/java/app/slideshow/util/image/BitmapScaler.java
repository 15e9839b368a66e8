/*
 * Returns a new filtered bitmap of exactly width by height; the aspect ratio is not kept.
 */
package app.slideshow.util.image;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to a given size.
 */
public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
