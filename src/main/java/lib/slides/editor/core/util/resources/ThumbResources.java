/*
 * Replaced as a whole by each ConfigFetchTask; it is empty before the first fetch and after a
 * failed one.
 */
package lib.slides.editor.core.util.resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The online stickers of the category last fetched by ConfigFetchTask (their image URLs); the
 * bundled icons are in app.resources2.StickerAssets.
 */
public class ThumbResources {
    public static List<String> stickerUrls = new ArrayList<String>();
}
