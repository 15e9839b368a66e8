/*
 * Plain holder with no checks; duration is 0 until set.
 */
package lib.videomaker.slideshow.core.data;

/**
 * The slideshow's music: the file the preview plays and the video takes, and its length in ms.
 */
public class MusicInfo {
    public String musicPath;
    public int duration;
}
