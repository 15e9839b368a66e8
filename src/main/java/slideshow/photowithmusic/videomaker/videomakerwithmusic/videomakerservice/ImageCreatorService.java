/*
 * Writes the slideshow's frames as numbered JPEG files and publishes each path as soon as it is
 * written. onStartCommand reads the theme, records the new thread in worker and starts it. That
 * thread runs createImages, which clears the shared path list and then walks the photos in pairs:
 * loadSlide fits each photo onto a black slide, and each transition or hold frame goes through
 * saveFrame. saveFrame checks worker and breakImageCreation before each frame and adds the path
 * under the same lock createImages uses to clear the list, so an older run stops at its next frame
 * and cannot add to a newer run's list.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import app.slideshow.model.PhotoItem;
import core.data.storage.AppStorage;
import lib.app.video.editor.model.TextItem;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.FinalMaskBitmap3D;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.THEMES;

/**
 * Makes the slideshow's frame images in AppStorage.frameDirectory, frameWidth x frameHeight:
 * for each pair of photos, framesPerImage transition frames drawn with the theme's mask, then 8
 * frames of the next photo, with the overlay frame and the captions of that frame drawn on each.
 * Each path joins the app's videoImages as soon as it is written; the preview plays them and
 * CreateVideoService encodes them. Started with the theme's name as "selected_theme"; a new start
 * replaces the run in progress, and breakImageCreation or stopService ends it.
 */
public class ImageCreatorService extends Service {
    /**
     * Still frames of the incoming photo after each transition: if framesPerImage were 20, k would
     * run 0..27 for each pair, with 0..19 masked and 20..27 plain.
     */
    public static final int HOLD_FRAMES = 8;
    /** True once a run has made all its frames. */
    public static boolean isImageComplete;
    /** The run that may add frames; any other stops at its next frame. */
    static volatile Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // valueOf throws IllegalArgumentException for a name that is not one of the constants, and
        // NullPointerException when the extra is missing, so the caller must always pass a valid
        // theme name.
        final THEMES theme = THEMES.valueOf(intent.getStringExtra("selected_theme"));
        Thread thread = new Thread() {
            @Override
            public void run() {
                createImages(theme);
            }
        };
        // worker is set before start, so the new thread finds itself current at its first check,
        // and any earlier run sees a different thread and returns at its next frame.
        worker = thread;
        thread.start();
        // The service is not recreated after its process is killed, so onStartCommand never gets a
        // null intent here.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing worker makes the running thread fail its next check in saveFrame and return
        // without marking the run complete.
        worker = null;
        super.onDestroy();
    }

    public void createImages(THEMES theme) {
        isImageComplete = false;
        ApplicationVideomaker app = ApplicationVideomaker.getInstance();
        // The selection is copied, so later changes to it do not alter the photos this run walks.
        ArrayList<PhotoItem> images = new ArrayList<>(app.getSelectedImages());
        // The check and the clear share a lock with the add in saveFrame. Once a newer run has
        // cleared the list, an older run that reaches that lock sees a different worker and adds
        // nothing.
        synchronized (app.videoImages) {
            if (worker != Thread.currentThread()) {
                return;
            }
            app.videoImages.clear();
        }
        int w = ApplicationVideomaker.frameWidth, h = ApplicationVideomaker.frameHeight;
        // The cast truncates, so a fractional frame count loses its fraction.
        int transition = (int) FinalMaskBitmap3D.framesPerImage;
        // The overlay is read only when a frame is selected. If the file cannot be opened, decode
        // returns null and frames are saved without an overlay.
        Bitmap overlay = "".equals(app.getFrame()) ? null : decode(AppStorage.tempImagePath, null);
        AppStorage.frameDirectory.mkdirs();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("frames", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "frames")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.str_preparing_preview));
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        int index = 0;
        // With no photos, previous stays null and the loop never runs. With one photo, no frame is
        // made, yet the run is still marked complete.
        Bitmap previous = images.isEmpty() ? null : loadSlide(images.get(0).path, w, h);
        for (int i = 1; i < images.size(); i++) {
            // Progress counts finished pairs: with 5 photos the maximum is 4, and the bar goes 0,
            // 1, 2, 3.
            manager.notify(1001, notification.setProgress(images.size() - 1, i - 1, false).build());
            Bitmap next = loadSlide(images.get(i).path, w, h);
            for (int k = 0; k < transition + HOLD_FRAMES; k++) {
                // Every frame starts from a fresh copy of the outgoing slide, so previous is never
                // changed and each k starts from the same image.
                Bitmap frame = previous.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(frame);
                // During the transition, next is drawn into an offscreen layer and DST_IN keeps it
                // only where the mask has alpha. Restoring the layer lays that cut-out over the
                // outgoing photo.
                if (k < transition) {
                    Bitmap mask = theme.getMask().getMask(w, h, k);
                    int layer = canvas.saveLayer(0, 0, w, h, null);
                    canvas.drawBitmap(next, 0, 0, null);
                    canvas.drawBitmap(mask, 0, 0, maskPaint);
                    canvas.restoreToCount(layer);
                    // A new mask is made for every k, so each one is recycled at once.
                    mask.recycle();
                } else {
                    canvas.drawBitmap(next, 0, 0, null);
                }
                // index runs across all pairs, so file names never restart. If a frame fails to
                // save, createImages returns with isImageComplete still false and the notification
                // left up.
                if (!saveFrame(app, frame, overlay, index++)) {
                    return;
                }
            }
            previous.recycle();
            // The incoming slide becomes the outgoing one of the next pair, so each photo is
            // decoded only once.
            previous = next;
        }
        // Only the run that is still current and not broken off marks completion, removes the
        // progress notification and stops the service.
        if (worker == Thread.currentThread() && !ApplicationVideomaker.breakImageCreation) {
            isImageComplete = true;
            manager.cancel(1001);
            stopSelf();
        }
    }

    /**
     * Draws the overlay and the captions of this frame, writes it and adds its path; false when
     * this run is to stop.
     */
    private boolean saveFrame(ApplicationVideomaker app, Bitmap frame, Bitmap overlay, int index) {
        // A run that is no longer current, or that was broken off, stops here before drawing or
        // writing anything for this frame.
        if (worker != Thread.currentThread() || ApplicationVideomaker.breakImageCreation) {
            return false;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        Canvas canvas = new Canvas(frame);
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, new Rect(0, 0, w, h), null);
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        // Sizes scale with the frame: with h = 720 the text is 60 px, the first baseline sits at
        // 648 and each further caption goes 72 px higher.
        text.setTextSize(h / 12f);
        text.setTextAlign(Paint.Align.CENTER);
        text.setShadowLayer(3, 1, 1, Color.BLACK);
        float y = h - h / 10f;
        for (TextItem item : ApplicationVideomaker.textItems) {
            // Both ends of a caption's range are inclusive: a caption with frames 10..12 is drawn
            // on frames 10, 11 and 12.
            if (index >= item.getStartFrame() && index <= item.getEndFrame()) {
                canvas.drawText(item.getText(), w / 2f, y, text);
                y -= text.getTextSize() * 1.2f;
            }
        }
        // Index 7 gives img_00007.jpg. Locale.US keeps ASCII digits, so the names sort in frame
        // order, and a new run writes over the old run's files of the same index.
        File file = new File(AppStorage.frameDirectory, String.format(Locale.US, "img_%05d.jpg", index));
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The frame is always recycled, even when writing fails, so the caller must not touch
            // it after this call.
            frame.recycle();
        }
        synchronized (app.videoImages) {
            // worker is checked again under the lock, because a newer run may have cleared the
            // list while this file was being written.
            if (worker != Thread.currentThread()) {
                return false;
            }
            app.videoImages.add(file.getAbsolutePath());
        }
        return true;
    }

    /**
     * Returns null when the file cannot be opened. With inJustDecodeBounds set, it also returns
     * null and only fills the size fields of options.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The photo fitted into a black w x h slide. */
    private static Bitmap loadSlide(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // The smaller ratio keeps both decoded sides at least as large as the slide. For a
        // 4000x3000 photo and a 1280x720 slide the ratios are 3 and 4, so 3 is used (BitmapFactory
        // rounds it to a power of two). A photo smaller than the slide gives 0, which becomes 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / w, options.outHeight / h));
        options.inJustDecodeBounds = false;
        Bitmap photo = decode(path, options);
        Bitmap slide = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(slide);
        // The black fill shows as bars wherever the fitted photo does not cover the slide, and it
        // is the whole slide when the photo cannot be decoded.
        canvas.drawColor(Color.BLACK);
        if (photo != null) {
            // The photo is fitted whole and centred: 1333x1000 into 1280x720 gives min(0.96, 0.72)
            // = 0.72, so it is drawn 960x720 with 160 px bars on the left and right.
            float scale = Math.min(w / (float) photo.getWidth(), h / (float) photo.getHeight());
            float dw = photo.getWidth() * scale, dh = photo.getHeight() * scale;
            canvas.drawBitmap(photo, null, new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            photo.recycle();
        }
        return slide;
    }
}
