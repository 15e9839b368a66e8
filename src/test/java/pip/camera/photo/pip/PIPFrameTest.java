/*
 * Drives the picture-in-picture editor from the launcher through to a saved JPEG, using the layout
 * grid, photo picker, sticker and text cards, long-press options and the back dialog, under
 * Robolectric with native graphics. setUp writes a single 40 by 30 photo, so the picker always
 * lists it at position 0. open starts PIPFrame and runs the main thread until the gears are hidden
 * and the blurred copy is set, choose long-presses the photo and takes an option, and pick
 * confirms one picker position. The public jpeg helpers write one-colour JPEGs and are shared with
 * the other screen tests.
 */
package pip.camera.photo.pip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import core.data.storage.AppStorage;
import pip.camera.photo.ShareActivitySingle;
import pip.camera.photo.TextFormatActivity;
import pip.camera.photo.edit.FilterActivity;
import pip.camera.photo.libs.galleryfinal.PhotoSelectActivity;
import pip.camera.photo.sticker_view.StickerTextView;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActLauncher;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPFrameTest {

    private File photo;

    @Before
    public void setUp() throws IOException {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The only photo on storage, so picker position 0 always selects it; its width of 40
        // identifies it after decoding.
        photo = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/holiday.jpg"), 40, 30);
    }

    @Test
    public void launcherEntryLeadsToASavedJpegWithTheStickerAndTheShareScreen() throws Exception {
        ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        GridView menu = launcher.findViewById(R.id.gridMenu);
        // The second-to-last launcher entry opens the picture-in-picture grid.
        menu.performItemClick(null, menu.getCount() - 2, 0);
        PIPGrid grid = Robolectric.buildActivity(PIPGrid.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        GridView layouts = grid.findViewById(R.id.art_grid_view);
        assertEquals(10, layouts.getCount());
        // Tile 3 opens the picker; its index then reaches the frame as the string extra
        // "position", lower case unlike the collage screens.
        layouts.performItemClick(null, 3, 3);
        pick(0);
        Intent toFrame = shadowOf(grid).getNextStartedActivity();
        assertEquals("3", toFrame.getStringExtra("position"));
        assertEquals(photo.getPath(), toFrame.getStringExtra("Path"));

        PIPFrame frame = open(toFrame);
        // open has already waited, so the gears being hidden and the blur being set confirm the
        // photo loaded.
        assertEquals(View.GONE, frame.processLayout.getVisibility());
        assertNotNull(frame.blurImage.getDrawable());
        // tempPath is the working copy, byte-for-byte the picked photo.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(frame.tempPath).toPath()));
        // The first card opens sticker categories; the first item of the first category adds one
        // sticker to the sticker layer.
        frame.unselectLayout1.performClick();
        ((ViewGroup) frame.categoryGrid.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) frame.itemGrid.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, frame.stickerLayer.getChildCount());

        // Saving from the menu writes to the app folder, starts the share screen with the file and
        // finishes the editor.
        shadowOf(frame).clickMenuItem(R.id.save);
        Intent toShare = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), toShare.getComponent().getClassName());
        File saved = new File(toShare.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppStorage.folderName), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        // The saved picture is as wide as the full picture layout.
        assertEquals(frame.fullImageLayout.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(frame.isFinishing());
    }

    @Test
    public void textCardAddsTheEditorsTextAsASticker() throws Exception {
        PIPFrame frame = open(new Intent().putExtra("position", "9").putExtra("Path", photo.getPath()));
        // The text editor starts only after a delay, so one second of looper time passes before
        // the start is read.
        frame.unselectLayout2.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toEditor = shadowOf(frame).getNextStartedActivity();
        assertEquals(TextFormatActivity.class.getName(), toEditor.getComponent().getClassName());

        // Simulates the text editor's result: text, colour and a font asset path, from which the
        // editor makes a StickerTextView.
        shadowOf(frame).receiveResult(toEditor, Activity.RESULT_OK, new Intent()
                .putExtra("Text", "Hi").putExtra("Color", 0xFFFF0000).putExtra("Font", "fonts/font_abc_1.ttf"));
        assertEquals(1, frame.textLayer.getChildCount());
        assertTrue(frame.textLayer.getChildAt(0) instanceof StickerTextView);
    }

    @Test
    public void longPressOptionsEditReplaceAndRotateTheWorkingCopy() throws Exception {
        PIPFrame frame = open(new Intent().putExtra("position", "0").putExtra("Path", photo.getPath()));
        // The filter screen's result is read from .tempedit/temp.jpg, so a 20 by 20 JPEG is put
        // there as the edited photo.
        File edited = jpeg(new File(Environment.getExternalStorageDirectory(), ".tempedit/temp.jpg"), 20, 20);

        // Option 0 sends the working copy to FilterActivity; the returned ImageUri then replaces
        // the copy byte-for-byte.
        choose(frame, 0);
        Intent toFilter = shadowOf(frame).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), toFilter.getComponent().getClassName());
        assertEquals(frame.tempPath, toFilter.getStringExtra("image"));
        shadowOf(frame).receiveResult(toFilter, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(new File(frame.tempPath).toPath()));

        // Option 1 reopens the picker; picking the 40-wide photo overwrites the 20-wide edited
        // copy.
        choose(frame, 1);
        pick(0);
        assertEquals(40, BitmapFactory.decodeFile(frame.tempPath).getWidth());

        // Confirming with nothing selected leaves the working copy as it was.
        choose(frame, 1);
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.gf_confirm).performClick();
        assertEquals(40, BitmapFactory.decodeFile(frame.tempPath).getWidth());

        // Option 3 turns the photo view by 90 degrees.
        choose(frame, 3);
        assertEquals(90, frame.mainImage.getOrientation());
    }

    @Test
    public void backAsksFirstThenExitsOrSavesAndOffersToShare() throws Exception {
        // Answering no finishes the screen, and no save folder gets made.
        PIPFrame leaving = open(new Intent().putExtra("position", "5").putExtra("Path", photo.getPath()));
        leaving.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) ask.findViewById(R.id.titleText)).getText().toString());
        ask.findViewById(R.id.button_no).performClick();
        assertTrue(leaving.isFinishing());
        File folder = new File(Environment.getExternalStorageDirectory(), AppStorage.folderName);
        assertFalse(folder.exists());

        PIPFrame saving = open(new Intent().putExtra("position", "5").putExtra("Path", photo.getPath()));
        saving.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Image Saved", ((TextView) done.findViewById(R.id.titleText)).getText().toString());
        // The save happens when the first dialog's save is tapped, before the share button, and
        // leaves exactly one file.
        assertEquals(1, folder.list().length);
        done.findViewById(R.id.button_save).performClick();
        Intent toShare = shadowOf(saving).getNextStartedActivity();
        // The share screen gets the path of the file just saved.
        assertEquals(new File(folder, folder.list()[0]).getPath(), toShare.getStringExtra("ImagePath"));
    }

    @Test
    public void whatCannotBeReadOrWrittenIsReportedAndTheEditorStaysUsable() throws Exception {
        // A working copy left from before, and a passed photo that is gone: no old photo shows.
        File working = jpeg(new File(Environment.getExternalStorageDirectory(), ".collagetemp/IMG1.jpeg"), 20, 20);
        PIPFrame frame = open(new Intent().putExtra("position", "0").putExtra("Path", photo.getParent() + "/gone.jpg"));
        assertEquals(View.GONE, frame.processLayout.getVisibility());
        assertFalse(working.exists());

        // Three bytes are not a decodable image, so picking the photo shows its path in an error
        // toast.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        choose(frame, 1);
        pick(0);
        assertEquals("Error: " + photo.getPath(), ShadowToast.getTextOfLatestToast());

        // Files where the working copy's and the saved pictures' folders go.
        jpeg(photo, 40, 30);
        working.getParentFile().delete();
        working.getParentFile().createNewFile();
        choose(frame, 1);
        pick(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("IMG1.jpeg"));
        // A plain file where the save folder goes makes saving from the back dialog fail; the
        // toast names the folder and the editor stays open.
        new File(Environment.getExternalStorageDirectory(), AppStorage.folderName).createNewFile();
        frame.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(AppStorage.folderName + "/"));
        assertFalse(frame.isFinishing());
    }

    /** Opens the editor and waits until the photo is in and its blurred copy behind it. */
    private static PIPFrame open(Intent intent) throws InterruptedException {
        // The intent reaches the activity before onCreate, where the editor reads position and
        // Path.
        PIPFrame frame = Robolectric.buildActivity(PIPFrame.class, intent).setup().get();
        View window = frame.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Up to 500 rounds, about 5 s of real time; it stops once the gears are hidden and the
        // blurred copy is set, and otherwise returns anyway.
        for (int i = 0; i < 500 && (frame.processLayout.getVisibility() == View.VISIBLE || frame.blurImage.getDrawable() == null); i++) {
            // Real sleep lets background loading threads run, then main-thread tasks due within 50
            // ms are run and the screen is drawn so the image views go on loading.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas(screen));
        }
        return frame;
    }

    /** Long-presses the photo and picks an entry of the "Choose Option" list. */
    private static void choose(PIPFrame frame, int option) {
        // Down and up share the same times; one second of looper time between them passes the
        // long-press timeout, so the options dialog appears.
        long now = SystemClock.uptimeMillis();
        frame.mainImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, option, option);
        // The up event ends the gesture after the chosen option has run.
        frame.mainImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the photo at the position in the picker the app just opened. */
    private static void pick(int position) {
        // The application's queue holds activities started by any screen, so this finds the picker
        // the editor opened.
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((GridView) picker.findViewById(R.id.gf_grid)).performItemClick(null, position, position);
        picker.findViewById(R.id.gf_confirm).performClick();
    }

    public static File jpeg(File file, int width, int height) throws IOException {
        // A default blue-grey colour for tests that do not check colours.
        return jpeg(file, width, height, 0xFF336699);
    }

    /** A photo of one colour, written as a JPEG; the tests of every part use it. */
    public static File jpeg(File file, int width, int height, int colour) throws IOException {
        // Makes the parent folders so callers can name files in folders not yet on storage, such
        // as .tempedit.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the single colour close; compress writes through the stream, which
            // the try block closes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Returns the file so callers can create and assign in one step.
        return file;
    }
}
