/*
 * Plain mutable holder; count is 0 until something sets it.
 */
package app.slideshow.model;

/**
 * One photo: its file, the folder it was found in, and how many times it is in the selection.
 */
public class PhotoItem {
    public String path;
    public String title;
    public int count;
}
