/*
 * Holds one video entry as plain public fields: the name, the full path, the date and a size
 * already formatted as text.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.data;

/**
 * One saved video of My videos.
 */
public class VideoData {
    public String videoName;
    public String videoFullPath;
    public long dateTaken;
    public String videoSize;

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }
}
