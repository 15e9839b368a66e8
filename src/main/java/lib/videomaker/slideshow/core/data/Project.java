/*
 * photos starts empty, never null. duration is in seconds as a float, unlike MusicInfo's integer
 * milliseconds.
 */
package lib.videomaker.slideshow.core.data;

import java.util.ArrayList;

import app.slideshow.model.PhotoItem;

/**
 * A saved project: when it was made (its key), its copy of the music, the video's length in
 * seconds and its photos in slideshow order.
 */
public class Project {
    public long id;
    public String musicPath;
    public float duration;
    public ArrayList<PhotoItem> photos = new ArrayList<>();
}
