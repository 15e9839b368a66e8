/*
 * Tests the crop screen, which loads a photo named by its "image" extra and, on Done, crops,
 * rotates and saves the result. It returns the saved file's path and size as String extras. Photos
 * are blank JPEGs written to emulated external storage. A minimal MediaStore provider is
 * registered before Done, so the screen's save can write a real file through the content resolver.
 * The await and photo helpers are package-visible and reused by the filter screen's tests.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import core.data.storage.AppStorage;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActCropViewFilterTest {

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, so background work
     * gets about five seconds to post its results. A condition still false at the end fails
     * through the final assertTrue.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every call writes to the same DCIM/photo.jpg, so each new photo replaces the previous one at
     * that path.
     */
    static File photo(int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Storage permission is granted only when asked for. Without it Robolectric reports the
     * permission as denied, which the last test depends on.
     */
    static ActCropViewFilter open(File photo, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActCropViewFilter.class).putExtra("image", photo.getPath());
        return Robolectric.buildActivity(ActCropViewFilter.class, intent).setup().get();
    }

    /** MediaStore as on the app's target SDK 22: an entry names its file in _data, and writing the entry writes that file. */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Counts inserts to number the entries: the first insert gets id 1, and the count belongs
         * to this provider instance.
         */
        int entries;

        public boolean onCreate() {
            return true;
        }

        /**
         * Reads the file path from _data and registers with the shadow resolver a supplier for the
         * new entry's URI. A later openOutputStream on that URI therefore writes straight to the
         * named file.
         */
        public Uri insert(Uri uri, ContentValues values) {
            Uri entry = ContentUris.withAppendedId(uri, ++entries);
            String file = values.getAsString("_data");
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(entry, () -> {
                try {
                    // The file is opened only when a stream is requested, and
                    // FileNotFoundException is wrapped because the supplier cannot throw a checked
                    // exception.
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return entry;
        }

        /**
         * The remaining operations answer with null or 0; only insert writes anything.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Done: crops, saves through a new MediaStore entry and returns its file and size. */
    static int[] cropAndReturn(ActCropViewFilter crop, int... buttons) throws Exception {
        // Registered under MediaStore.AUTHORITY so MediaStore URIs the screen inserts into resolve
        // to this provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // Buttons are pressed only after the photo has loaded into the crop view, so their
        // rotation or ratio acts on the loaded image.
        await(() -> crop.cropImageView.getDrawable() != null);
        for (int button : buttons) {
            crop.findViewById(button).performClick();
        }
        shadowOf(crop).clickMenuItem(R.id.action_done);
        // Done saves in the background, so the test waits until the screen finishes before reading
        // its result.
        await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder reads only the header: it returns no bitmap and
        // fills outWidth and outHeight.
        saved.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(result.getStringExtra("image"))) {
            BitmapFactory.decodeStream(in, null, saved);
        }
        // The sizes arrive as Strings under these keys and are checked against the dimensions
        // actually decoded from the saved file.
        int width = Integer.parseInt(result.getStringExtra("myImageWight"));
        int height = Integer.parseInt(result.getStringExtra("myImageHight"));
        assertEquals(width, saved.outWidth);
        assertEquals(height, saved.outHeight);
        assertTrue(result.getStringExtra("image").startsWith(AppStorage.imageDirectory + "/temp"));
        return new int[]{width, height};
    }

    @Test
    public void cropsToTheChosenRatioAndReturnsTheSmallerFile() throws Exception {
        // 3:2 is the mode the screen opens in.
        int[] size = cropAndReturn(open(photo(600, 300), true));
        // At the opening 3:2 ratio the full height of 300 is kept and the width becomes 300 × 3 /
        // 2 = 450.
        assertEquals(450, size[0]);
        assertEquals(300, size[1]);
        // At 16:9 the width becomes 300 × 16 / 9 = 533.33, kept as 533.
        assertEquals(533, cropAndReturn(open(photo(600, 300), true), R.id.button16_9)[0]);
    }

    @Test
    public void rotatesBeforeCropping() throws Exception {
        int[] size = cropAndReturn(open(photo(600, 300), true), R.id.buttonRotateRight, R.id.buttonFitImage);
        // Rotating right turns 600×300 into 300×600, and fitting the image then returns those full
        // dimensions.
        assertEquals(300, size[0]);
        assertEquals(600, size[1]);
        size = cropAndReturn(open(photo(600, 300), true), R.id.buttonRotateLeft, R.id.buttonRotateLeft, R.id.buttonFree);
        // Two left rotations make 180°, so the photo is 600×300 again, and free cropping keeps
        // that full size.
        assertEquals(600, size[0]);
        assertEquals(300, size[1]);
    }

    @Test
    public void loadsNothingWithoutStoragePermission() throws Exception {
        ActCropViewFilter crop = open(photo(600, 300), false);
        // The test calls the load itself and waits for the returned Disposable to end. Without the
        // permission the crop view gets no drawable.
        Disposable load = crop.requestPermissionAndLoad(crop.sourceUri);
        await(load::isDisposed);
        assertNull(crop.cropImageView.getDrawable());
    }
}
