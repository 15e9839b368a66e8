package slideshow.photowithmusic.videomaker.videomakerwithmusic.libcropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.InputStream;
import java.io.OutputStream;

import lib.video.maker.core.crop.CropRequest;
import lib.video.maker.core.crop.LoadRequest;
import lib.video.maker.core.crop.SaveRequest;

/**
 * Stands in for SimpleCropView's CropImageView (no registry serves it): shows a photo under a crop
 * frame of the chosen ratio, which a drag moves (and, in FREE mode, a drag at a corner resizes);
 * rotates the photo in quarter turns; crops the full-size photo to the frame and saves a bitmap.
 * Loading, cropping and saving run as RxJava sources on the caller's scheduler.
 */
public class CropImageView extends ImageView {
    /**
     * Only four modes, where SimpleCropView's CropMode also has fixed ratios such as SQUARE and
     * RATIO_4_3, and circle modes.
     */
    public enum CropMode {FIT_IMAGE, RATIO_16_9, FREE, CUSTOM}

    public enum RotateDegrees {
        /**
         * Only quarter turns either way, where SimpleCropView also offers 180 and 270 degree
         * turns.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);
        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int THUMBNAIL_SIZE = 1024;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint();
    private CropMode cropMode = CropMode.FREE;
    private int ratioX = 1, ratioY = 1;
    private int angle;
    private Bitmap loaded;
    /** The frame in fractions of the rotated photo. */
    private final RectF frame = new RectF(0, 0, 1, 1);
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        setCropMode(CropMode.CUSTOM);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = (angle + degrees.degrees + 360) % 360;
        if (loaded != null) {
            setImageBitmap(rotate(loaded));
        }
        resetFrame();
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(this, uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(this, bitmap);
    }

    /** Decodes the photo (down to THUMBNAIL_SIZE when asked) and shows it once decoded. */
    public Completable loadAsCompletable(final Uri uri, final boolean useThumbnail, final RectF initialFrameRect) {
        return Completable.create(emitter -> {
            final Bitmap bitmap = decode(uri, useThumbnail ? THUMBNAIL_SIZE : 0);
            handler.post(() -> {
                loaded = bitmap;
                angle = 0;
                setImageBitmap(bitmap);
                resetFrame();
                if (initialFrameRect != null) {
                    frame.set(initialFrameRect.left / bitmap.getWidth(), initialFrameRect.top / bitmap.getHeight(),
                            initialFrameRect.right / bitmap.getWidth(), initialFrameRect.bottom / bitmap.getHeight());
                }
                emitter.onComplete();
            });
        });
    }

    /** The full-size photo, rotated as shown, cut to the frame. */
    public Single<Bitmap> cropAsSingle(final Uri uri) {
        return Single.fromCallable(() -> {
            Bitmap full = rotate(decode(uri, 0));
            int left = Math.round(frame.left * full.getWidth());
            int top = Math.round(frame.top * full.getHeight());
            int width = Math.max(1, Math.round(frame.width() * full.getWidth()));
            int height = Math.max(1, Math.round(frame.height() * full.getHeight()));
            return Bitmap.createBitmap(full, left, top, Math.min(width, full.getWidth() - left), Math.min(height, full.getHeight() - top));
        });
    }

    public Single<Uri> saveAsSingle(final Bitmap bitmap, final Bitmap.CompressFormat format, final Uri uri) {
        return Single.fromCallable(() -> {
            OutputStream out = getContext().getContentResolver().openOutputStream(uri);
            try {
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
            return uri;
        });
    }

    private Bitmap decode(Uri uri, int maxSize) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSize > 0) {
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + uri);
            }
            return bitmap;
        }
    }

    private Bitmap rotate(Bitmap bitmap) {
        if (angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest centred frame of the mode's ratio; FREE and FIT_IMAGE take the whole photo. */
    private void resetFrame() {
        // FIT_IMAGE frames the whole photo and, since only FREE resizes, stays that way, where
        // SimpleCropView keeps a resizable frame of the photo's own ratio.
        frame.set(0, 0, 1, 1);
        if (loaded != null && (cropMode == CropMode.RATIO_16_9 || cropMode == CropMode.CUSTOM)) {
            float ratio = cropMode == CropMode.RATIO_16_9 ? 16f / 9 : (float) ratioX / ratioY;
            boolean quarter = angle % 180 != 0;
            float imageRatio = quarter ? (float) loaded.getHeight() / loaded.getWidth() : (float) loaded.getWidth() / loaded.getHeight();
            if (imageRatio > ratio) {
                float w = ratio / imageRatio;
                frame.set((1 - w) / 2, 0, (1 + w) / 2, 1);
            } else {
                float h = imageRatio / ratio;
                frame.set(0, (1 - h) / 2, 1, (1 + h) / 2);
            }
        }
        invalidate();
    }

    /** Where the shown photo lies in the view. */
    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a white outline is drawn, with none of the dimmed overlay outside the frame, corner
        // handles or guide lines that SimpleCropView draws.
        if (getDrawable() != null) {
            RectF b = imageBounds();
            canvas.drawRect(b.left + frame.left * b.width(), b.top + frame.top * b.height(),
                    b.left + frame.right * b.width(), b.top + frame.bottom * b.height(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        RectF b = imageBounds();
        float x = (event.getX() - b.left) / b.width(), y = (event.getY() - b.top) / b.height();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the bottom-right corner resizes, and only in FREE mode, where SimpleCropView
            // lets every corner handle resize in each mode, keeping the ratio in the fixed ones.
            resizing = cropMode == CropMode.FREE && Math.abs(x - frame.right) < 0.1f && Math.abs(y - frame.bottom) < 0.1f;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (resizing) {
                frame.right = Math.max(frame.left + 0.05f, Math.min(1, x));
                frame.bottom = Math.max(frame.top + 0.05f, Math.min(1, y));
            } else {
                float dx = Math.max(-frame.left, Math.min(1 - frame.right, x - lastX));
                float dy = Math.max(-frame.top, Math.min(1 - frame.bottom, y - lastY));
                frame.offset(dx, dy);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
