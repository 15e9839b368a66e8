package lib.video.maker.core.crop;

import android.graphics.RectF;
import android.net.Uri;

import io.reactivex.Completable;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.libcropview.CropImageView;

/**
 * Stands in for SimpleCropView's LoadRequest (not served): loads a photo into a CropImageView.
 */
public class LoadRequest {
    private final CropImageView view;
    private final Uri uri;
    private boolean useThumbnail;
    private RectF initialFrameRect;

    public LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    public LoadRequest initialFrameRect(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
        return this;
    }

    public Completable executeAsCompletable() {
        return view.loadAsCompletable(uri, useThumbnail, initialFrameRect);
    }
}
