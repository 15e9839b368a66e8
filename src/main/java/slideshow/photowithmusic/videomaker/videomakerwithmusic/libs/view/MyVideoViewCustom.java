/*
 * Wraps VideoView so that every start or pause, including those made by code, tells an optional
 * listener to hide or show the play button; the listener holds no other state.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The player's VideoView: tells its listener when playback starts (hide the play button) and
 * pauses (show it).
 */
public class MyVideoViewCustom extends VideoView {

    /**
     * May be null, and then start and pause behave like the plain VideoView.
     */
    private OnPlayPauseListener listener;

    public MyVideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Playback is started before the listener is told, so the button changes only after the
        // call.
        super.start();
        if (listener != null) {
            listener.hidePlayButton();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.showPlayButton();
        }
    }

    /**
     * Callback the player screen implements to change its play button.
     */
    public interface OnPlayPauseListener {
        void hidePlayButton();

        void showPlayButton();
    }
}
