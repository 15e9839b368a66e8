/*
 * Both methods start the intent from the toolbar's context; navigateUp does exactly the same and
 * finishes no screen.
 */
package lib.slideshow.video.core.common.helper;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;

/**
 * Starts a screen from the one holding the toolbar.
 */
public class NavigationHelper {

    public static void openActivity(Toolbar toolbar, Intent intent) {
        toolbar.getContext().startActivity(intent);
    }

    public static void navigateUp(Toolbar toolbar, Intent intent) {
        openActivity(toolbar, intent);
    }
}
