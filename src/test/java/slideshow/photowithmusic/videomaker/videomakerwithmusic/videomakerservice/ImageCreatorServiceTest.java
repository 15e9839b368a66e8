/*
 * Tests the frame service on three solid 40×30 photos (red, green, blue) with 64×64 frames. run
 * puts the theme in the "selected_theme" extra, starts the service and joins its static worker
 * thread, so every frame is on disk before the checks decode it. Colours are compared per channel
 * within 39, which leaves room for the shifts that JPEG compression brings. tearDown resets the
 * static frame size, captions and break flag that ApplicationVideomaker keeps across tests.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice;

import static pip.camera.photo.pip.PIPFrameTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.slideshow.model.PhotoItem;
import core.data.storage.AppStorage;
import lib.app.video.editor.model.TextItem;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCreatorServiceTest {
    private ApplicationVideomaker app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationVideomaker.getInstance();
        ApplicationVideomaker.frameWidth = ApplicationVideomaker.frameHeight = 64;
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            PhotoItem photo = new PhotoItem();
            photo.path = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + color + ".jpg"), 40, 30, color).getPath();
            app.getSelectedImages().add(photo);
        }
    }

    @After
    public void tearDown() {
        ApplicationVideomaker.frameWidth = ApplicationVideomaker.frameHeight = 480;
        // Captions live in a static list, and clearing it keeps one test's caption out of the next
        // test's frames.
        ApplicationVideomaker.textItems.clear();
        ApplicationVideomaker.breakImageCreation = false;
    }

    private void run(String theme) throws Exception {
        Intent intent = new Intent(app, ImageCreatorService.class).putExtra("selected_theme", theme);
        Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1);
        // Joining waits for the last frame, so no looper polling is needed.
        ImageCreatorService.worker.join();
    }

    static Bitmap read(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static int pixel(String path, int x, int y) throws Exception {
        return read(path).getPixel(x, y);
    }

    /**
     * Scans the bottom 24 rows, y 40 to 63, and stops at the first pixel with blue above 64.
     */
    private static boolean hasWhite(String path) throws Exception {
        Bitmap frame = read(path);
        for (int x = 0; x < 64; x++) {
            for (int y = 40; y < 64; y++) {
                if (Color.blue(frame.getPixel(x, y)) > 64) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertColor(int expected, int actual) {
        // On failure the message is the actual pixel in hex, for example ff00ff00 for pure green.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void threePhotosGiveTwoTransitionsWithTheirHoldFrames() throws Exception {
        // Three photos make two pairs of 30 frames each, red to green and green to blue, which
        // gives 60 frames.
        run("Wipe");

        assertTrue(ImageCreatorService.isImageComplete);
        assertEquals(60, app.videoImages.size());
        for (int i = 0; i < 60; i++) {
            File frame = new File(app.videoImages.get(i));
            // Names are padded to five digits, so frame 7 is img_00007.jpg.
            assertEquals(String.format("img_%05d.jpg", i), frame.getName());
            assertEquals(AppStorage.frameDirectory, frame.getParentFile());
            assertTrue(frame.exists());
        }
        // Half way through the first wipe the green photo covers the left half only.
        assertColor(Color.GREEN, pixel(app.videoImages.get(10), 8, 32));
        assertColor(Color.RED, pixel(app.videoImages.get(10), 56, 32));
        // The photo is fitted into the frame: black above and below it.
        assertColor(Color.BLACK, pixel(app.videoImages.get(25), 32, 2));
        assertColor(Color.GREEN, pixel(app.videoImages.get(25), 32, 32));
        // The last frame shows the third photo.
        assertColor(Color.BLUE, pixel(app.videoImages.get(59), 32, 32));
    }

    @Test
    public void captionIsDrawnOnItsFramesOnly() throws Exception {
        TextItem caption = new TextItem();
        caption.setText("HHHHHH");
        // Frames 1 and 5 show no caption while frames 2 and 4 do, so both ends of the range count.
        caption.setStartFrame(2);
        caption.setEndFrame(4);
        ApplicationVideomaker.textItems.add(caption);
        run("Fade");

        // The white caption is the only blue on the red and green frames.
        assertFalse(hasWhite(app.videoImages.get(1)));
        assertTrue(hasWhite(app.videoImages.get(2)));
        assertTrue(hasWhite(app.videoImages.get(4)));
        assertFalse(hasWhite(app.videoImages.get(5)));
    }

    @Test
    public void breakImageCreationStopsTheRun() throws Exception {
        // The flag is set before the run, and the checks below expect the worker to stop before it
        // writes any frame.
        ApplicationVideomaker.breakImageCreation = true;
        run("Circle");

        assertFalse(ImageCreatorService.isImageComplete);
        assertEquals(0, app.videoImages.size());
    }
}
