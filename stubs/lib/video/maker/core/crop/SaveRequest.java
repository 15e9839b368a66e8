package lib.video.maker.core.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import io.reactivex.Single;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.libcropview.CropImageView;

/**
 * Stands in for SimpleCropView's SaveRequest (not served): writes a bitmap to a Uri in the chosen
 * format.
 */
public class SaveRequest {
    private final CropImageView view;
    private final Bitmap bitmap;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    public SaveRequest(CropImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public SaveRequest compressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Single<Uri> executeAsSingle(Uri uri) {
        return view.saveAsSingle(bitmap, compressFormat, uri);
    }
}
