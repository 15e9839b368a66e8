package pip.camera.photo.libs.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the picker library's image loader interface (see {@link GalleryFinal}): the app
 * hands in its own (GlideImageLoader), which the picker screen draws its thumbnails with.
 */
public interface ImageLoader {
    /**
     * Takes a plain ImageView, where GalleryFinal's loader takes its own GFImageView and also
     * declares clearMemoryCache.
     */
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
