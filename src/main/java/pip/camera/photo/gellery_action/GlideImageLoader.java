/*
 * Connects the gallery picker to Glide: the picker hands each cell's path, view, fallback drawable
 * and size to the single method here, and Glide does the loading.
 */
package pip.camera.photo.gellery_action;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import pip.camera.photo.libs.galleryfinal.ImageLoader;

/**
 * The picker's thumbnails, drawn with Glide at the cell size, the given drawable standing in
 * until a thumbnail is ready (shown at once, not faded in) or when one fails to load.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The path is wrapped in a File, so it must be a local file path. Override makes Glide
        // decode at width by height rather than at full size, and dontAnimate puts the image in
        // with no transition.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .dontAnimate()
                .into(imageView);
    }
}
