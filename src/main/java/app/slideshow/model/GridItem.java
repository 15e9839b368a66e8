/*
 * Plain pair of a drawable resource id and the title under it, both public and mutable.
 */
package app.slideshow.model;

/**
 * One cell of the launcher's grid: an icon and a title.
 */
public class GridItem {
    public int imageResId;
    public String title;

    public GridItem(int imageResId, String title) {
        this.imageResId = imageResId;
        this.title = title;
    }
}
