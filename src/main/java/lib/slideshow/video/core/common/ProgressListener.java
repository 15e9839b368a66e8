/*
 * Callback interface with no default methods: a listener implements all three, even if it needs
 * only one.
 */
package lib.slideshow.video.core.common;

/**
 * Progress of the video build, as CreateVideoService reports it: preparing (waiting for the
 * frames) and creating (encoding them) each run 0-100, then the finished file's path.
 */
public interface ProgressListener {

    void onPrepareProgress(float progress);

    void onCreateProgress(float progress);

    void onVideoReady(String videoPath);
}
