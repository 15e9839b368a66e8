/*
 * Loads the title font from the assets on the first call only and then sets that one shared
 * Typeface on every text view passed in; the first call needs a context that can reach the assets.
 */
package lib.videomaker.slideshow.core.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Gives titles and labels the app's font, assets/fonts/title.ttf.
 */
public class FontHelper {

    private static Typeface typeface;

    public static void applyFont(Context context, TextView textView) {
        // The typeface is cached for the life of the process, so later calls skip the asset read.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/title.ttf");
        }
        textView.setTypeface(typeface);
    }
}
