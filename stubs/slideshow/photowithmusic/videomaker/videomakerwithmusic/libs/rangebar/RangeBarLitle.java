/*
 * The same stub bar as RangeBar, differing only in its 48 dp preferred height.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.rangebar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendored small range bar: the same bar, lower.
 */
public class RangeBarLitle extends RangeBar {

    public RangeBarLitle(Context context) {
        super(context);
    }

    public RangeBarLitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int preferredHeightDp() {
        return 48;
    }
}
