package pip.camera.photo.sticker_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Stand-in for the vendored sticker view library's image sticker (StickerImageView): a bitmap,
 * given or loaded from a URL, placed at first at half the parent's smaller side.
 */
public class StickerImageView extends StickerView {

    private Bitmap bitmap;
    // Held here because Picasso keeps only a weak reference to its target.
    private final Target urlTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap loaded, Picasso.LoadedFrom from) {
            setImageBitmap(loaded);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public StickerImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImageUrl(String url) {
        Picasso.get().load(url).into(urlTarget);
    }

    @Override
    protected float getContentWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    protected float getContentHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected float getInitialScale(int parentWidth, int parentHeight) {
        return Math.min(parentWidth, parentHeight) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }
}
