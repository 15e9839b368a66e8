package lib.video.maker.core.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import io.reactivex.Single;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.libcropview.CropImageView;

/**
 * Stands in for SimpleCropView's CropRequest (not served): crops the full-size photo to the
 * view's frame.
 */
public class CropRequest {
    private final CropImageView view;
    private final Uri uri;

    public CropRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public Single<Bitmap> executeAsSingle() {
        return view.cropAsSingle(uri);
    }
}
