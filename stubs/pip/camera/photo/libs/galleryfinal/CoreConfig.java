package pip.camera.photo.libs.galleryfinal;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Stand-in for the picker library's pause-on-scroll listener (see {@link GalleryFinal}): while
 * the picker grid is dragged (pauseOnScroll) or flung (pauseOnFling) no new thumbnail is loaded;
 * when it comes to rest the visible cells load theirs.
 */
public class CoreConfig implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    boolean paused;

    public CoreConfig(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean wasPaused = paused;
        paused = scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnScroll
                : scrollState == SCROLL_STATE_FLING && pauseOnFling;
        if (wasPaused && !paused) {
            ((BaseAdapter) view.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
