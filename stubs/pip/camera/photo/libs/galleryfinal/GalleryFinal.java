package pip.camera.photo.libs.galleryfinal;

import android.content.Intent;

import java.util.List;

import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;

/**
 * Stand-in for the vendored photo picker library (GalleryFinal), which no registry serves.
 * {@link #init} keeps the session config; each open call starts {@link PhotoSelectActivity},
 * which lists the image files on external storage and reports the pick to the callback.
 */
public class GalleryFinal {

    static GalleryConfig config;
    static GalleryCallback callback;

    public static void init(GalleryConfig galleryConfig) {
        config = galleryConfig;
    }

    public static void openSingleSelect(int requestCode, GalleryCallback galleryCallback) {
        open(requestCode, 1, galleryCallback);
    }

    public static void openMultiSelect(int requestCode, int maxSize, GalleryCallback galleryCallback) {
        open(requestCode, maxSize, galleryCallback);
    }

    /** A single pick; this picker offers none of the camera, crop or edit options. */
    public static void openGallery(int requestCode, FunctionConfig functionConfig, GalleryCallback galleryCallback) {
        open(requestCode, 1, galleryCallback);
    }

    private static void open(int requestCode, int maxSize, GalleryCallback galleryCallback) {
        callback = galleryCallback;
        // The session context is the caller's application context, hence a new task flag.
        Intent intent = new Intent(config.context, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX_SIZE, maxSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        config.context.startActivity(intent);
    }

    /** The pick, in the order the photos were ticked, or why there is none. */
    public interface GalleryCallback {
        void onSuccess(int requestCode, List<PhotoInfo> resultList);

        void onFailure(int requestCode, String errorMsg);
    }
}
