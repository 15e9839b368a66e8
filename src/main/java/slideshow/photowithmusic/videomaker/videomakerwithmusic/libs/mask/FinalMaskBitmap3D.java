/*
 * Builds the transition masks used between slides: each effect draws a fresh mask for a given
 * frame number, and that mask grows from nearly clear to fully opaque over framesPerImage frames.
 * The THEMES enum binds each effect to a theme, and CreateVideoService counts this value plus the
 * hold frames as one image's frames.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The transition masks between two slides. A mask is opaque where the next slide shows and clear
 * where the previous one still shows.
 */
public class FinalMaskBitmap3D {
    /**
     * Transition frames from one slide to the next. With the creator's 8 hold frames a slide takes
     * 30 frames, the preview's 30 ticks.
     */
    public static float framesPerImage = 22.0f;

    /**
     * One mask shape per effect. THEMES maps each theme to one of these.
     */
    public enum EFFECT {
        FADE, CIRCLE, IRIS, WIPE, CURTAIN, DIAMOND, BLINDS;

        /**
         * The mask of transition frame {@code frame} (0 to framesPerImage - 1); the last one is
         * fully opaque.
         */
        public Bitmap getMask(int w, int h, int frame) {
            // p is the share of the transition done. Frame 0 of 22 gives 1/22 ≈ 0.045, and frame
            // 21 gives exactly 1. The cast to int drops any fraction of framesPerImage.
            float p = (frame + 1) / (float) (int) framesPerImage;
            // Half the diagonal is the distance from the centre to a corner, so a circle of radius
            // r covers the whole frame.
            float r = (float) Math.hypot(w, h) / 2;
            // A new transparent bitmap is made on every call, so the areas left undrawn stay
            // clear.
            Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            switch (this) {
                case FADE:
                    canvas.drawColor(Color.argb(Math.round(255 * p), 0, 0, 0));
                    break;
                case CIRCLE:
                    // The default paint is opaque black, so the circle grows from the centre until
                    // it covers the frame at p = 1.
                    canvas.drawCircle(w / 2f, h / 2f, r * p, paint);
                    break;
                case IRIS:
                    // Iris fills the frame and then clears a shrinking centre hole, so at p = 1
                    // the radius is 0 and the mask is fully opaque.
                    canvas.drawColor(Color.BLACK);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawCircle(w / 2f, h / 2f, r * (1 - p), paint);
                    break;
                case WIPE:
                    // Fills from the left edge across a width of w × p.
                    canvas.drawRect(0, 0, w * p, h, paint);
                    break;
                case CURTAIN:
                    // Fills from the top edge down a height of h × p.
                    canvas.drawRect(0, 0, w, h * p, paint);
                    break;
                case DIAMOND:
                    // The diamond holds the points with |x| + |y| ≤ d around the centre. For
                    // 480×480 at p = 1, d is 480, which reaches the corners at 240 + 240.
                    float d = (w + h) / 2f * p;
                    Path path = new Path();
                    path.moveTo(w / 2f, h / 2f - d);
                    path.lineTo(w / 2f + d, h / 2f);
                    path.lineTo(w / 2f, h / 2f + d);
                    path.lineTo(w / 2f - d, h / 2f);
                    path.close();
                    canvas.drawPath(path, paint);
                    break;
                case BLINDS:
                    // Eight bands of equal height each fill from their top edge, so all of them
                    // close together at p = 1.
                    float bar = h / 8f;
                    for (int i = 0; i < 8; i++) {
                        canvas.drawRect(0, i * bar, w, i * bar + bar * p, paint);
                    }
                    break;
            }
            return mask;
        }
    }
}
