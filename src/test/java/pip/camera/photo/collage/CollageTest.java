/*
 * Drives the collage layout grids and frame screens under Robolectric with native graphics, as a
 * user would: picking a layout tile, choosing photos, tapping sticker, background and text cards,
 * using long-press options, saving and backing out. setUp writes three one-colour JPEGs whose
 * modification times make the picker list them in array order. Each test starts a frame through
 * open, which polls await until the gears layout (processLout) is hidden. pick drives the
 * PhotoSelectActivity the app just started, choose long-presses a slot and takes a dialog entry,
 * and save taps the menu item and decodes the picture passed on. Working copies land in
 * .collagetemp as IMG1.jpeg onward, and several tests inspect or block that folder.
 */
package pip.camera.photo.collage;

import static pip.camera.photo.pip.PIPFrameTest.jpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resources2.StickerAssets;
import core.data.storage.AppStorage;
import pip.camera.photo.ShareActivitySingle;
import pip.camera.photo.TextFormatActivity;
import pip.camera.photo.edit.FilterActivity;
import pip.camera.photo.libs.galleryfinal.PhotoSelectActivity;
import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import pip.camera.photo.sticker_view.StickerImageView;
import pip.camera.photo.sticker_view.StickerTextView;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/** The collage grids and frame screens, driven through their views as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Photo i is filled with COLOURS[i], so a sampled pixel tells which photo a slot shows, e.g.
     * red means photos[0].
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    /** Photos on external storage; the picker lists them newest first, so in this order. */
    private final File[] photos = new File[COLOURS.length];
    /**
     * Working folder where the frame screens keep a copy of each slot's photo as IMGn.jpeg; tests
     * compare those copies or put a plain file here to make writes fail.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), ".collagetemp");

    @Before
    public void setUp() throws IOException {
        // Sets up Picasso's content provider before any screen loads pictures through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Robolectric's native graphics look up their java.nio classes on first use; done first on a
        // picture-loading thread, that lookup fails and aborts the JVM, so it is done here.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Photo i is (60 + i) by 40 pixels, so a decoded width identifies it: 60, 61 or 62.
        for (int i = 0; i < photos.length; i++) {
            photos[i] = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg"), 60 + i, 40, COLOURS[i]);
            // Times of 10, 9 and 8 million ms make p0 the newest, so picker positions 0, 1 and 2
            // map to photos[0], [1] and [2].
            photos[i].setLastModified(1_000_000L * (10 - i));
        }
    }

    @Test
    public void gridTileAndPickedPhotosOpenTheFrameShowingThem() throws Exception {
        // setup() runs the grid through create, start and resume, so its views exist and can be
        // clicked.
        ThreeCollageGrid grid = Robolectric.buildActivity(ThreeCollageGrid.class).setup().get();
        GridView tiles = grid.findViewById(R.id.art_grid_view);
        // The three-photo grid offers eight layout tiles.
        assertEquals(8, tiles.getCount());
        // Tapping tile 4 opens the picker; the tile's index later arrives in the frame as an int
        // "Position" extra.
        tiles.performItemClick(null, 4, 4);
        // Picks are taken in the order 2, 0, 1, and that order decides which slot each photo
        // fills, as the loop below checks.
        pick(2, 0, 1);
        Intent toFrame = shadowOf(grid).getNextStartedActivity();
        assertEquals(ThreeCollageFrame.class.getName(), toFrame.getComponent().getClassName());
        assertEquals(4, toFrame.getIntExtra("Position", 0));

        // open blocks until the frame hides its gears, so the slots are filled before they are
        // checked.
        ThreeCollageFrame frame = open(ThreeCollageFrame.class, toFrame);
        int[] order = {2, 0, 1};
        int[] views = {R.id.img_main1, R.id.img_main2, R.id.img_main3};
        int[] pickers = {R.id.img_main_select1, R.id.img_main_select2, R.id.img_main_select3};
        // For slot i the view holds an image, its select button is hidden, and IMG(i+1).jpeg is
        // byte-for-byte the photo at order[i]: the frame copies the file rather than re-encoding
        // it.
        for (int i = 0; i < 3; i++) {
            assertTrue(((SubsamplingScaleImageView) frame.findViewById(views[i])).hasImage());
            assertEquals(View.GONE, frame.findViewById(pickers[i]).getVisibility());
            assertArrayEquals(Files.readAllBytes(photos[order[i]].toPath()),
                    Files.readAllBytes(new File(temp, "IMG" + (i + 1) + ".jpeg").toPath()));
        }
    }

    @Test
    public void oneFrameGridSendsTextExtrasThroughTheAdManagerAndBlursThePhotoBehind() throws Exception {
        // The one-photo grid passes Position as a String and Path as one String, unlike the
        // multi-photo grids.
        OneCollageGrid grid = Robolectric.buildActivity(OneCollageGrid.class).setup().get();
        ((GridView) grid.findViewById(R.id.art_grid_view)).performItemClick(null, 4, 4);
        // Position 1 is photos[1], which the Path extra must then name.
        pick(1);
        Intent toFrame = shadowOf(grid).getNextStartedActivity();
        assertEquals("4", toFrame.getStringExtra("Position"));
        assertEquals(photos[1].getPath(), toFrame.getStringExtra("Path"));

        final OneCollageFrame frame = open(OneCollageFrame.class, toFrame);
        assertTrue(frame.mainImage.hasImage());
        assertEquals(View.VISIBLE, frame.backgroundLayout.getVisibility());
        // The blurred copy appears only after background work, so the main thread is run until the
        // drawable is set.
        await(frame, () -> frame.blurImageView.getDrawable() != null);
        assertNotNull(frame.blurImageView.getDrawable());

        // The third layout is one of those that hide the blurred layer.
        OneCollageFrame plain = open(OneCollageFrame.class, new Intent().putExtra("Position", "2").putExtra("Path", photos[0].getPath()));
        assertEquals(View.GONE, plain.backgroundLayout.getVisibility());
    }

    @Test
    public void stickerAndTextStickerJoinTheCollage() throws Exception {
        // Six slots but only two paths are passed.
        SixCollageFrame frame = open(SixCollageFrame.class, intent(0, photos[0], photos[1]));
        // A capture of the picture area before any sticker, compared later to show the sticker
        // changed the output.
        Bitmap before = frame.captureView(frame.fullImageLayout);
        // The third card opens the sticker categories; the first category, then its first item,
        // adds one StickerImageView to the sticker layer.
        frame.findViewById(R.id.card_view_unselect3).performClick();
        tap(frame.categoryGrid, 0);
        tap(frame.itemGrid, 0);
        FrameLayout stickers = frame.findViewById(R.id.StickerLayout);
        assertEquals(1, stickers.getChildCount());
        final StickerImageView sticker = (StickerImageView) stickers.getChildAt(0);
        // The sticker has no size until laid out and drawn, so the capture below would not include
        // it before this.
        await(frame, () -> sticker.getWidth() > 0);
        assertFalse(before.sameAs(frame.captureView(frame.fullImageLayout)));

        // A tap shows the sticker's handles, a second tap on it hides them again.
        sticker.performClick();
        assertTrue(sticker.isControlItemsShown());
        sticker.performClick();
        assertFalse(sticker.isControlItemsShown());

        // The fourth card opens the text editor only after a later main-thread step, so the loop
        // runs until an activity start is recorded.
        frame.findViewById(R.id.card_view_unselect4).performClick();
        await(frame, () -> shadowOf(frame).peekNextStartedActivity() != null);
        Intent toEditor = shadowOf(frame).getNextStartedActivity();
        assertEquals(TextFormatActivity.class.getName(), toEditor.getComponent().getClassName());
        // Returns what the text editor would send: text, colour and a font asset path; the frame
        // then adds one StickerTextView to the text layer.
        shadowOf(frame).receiveResult(toEditor, Activity.RESULT_OK, new Intent()
                .putExtra("Text", "Hello").putExtra("Color", Color.MAGENTA).putExtra("Font", "fonts/font_abc_1.ttf"));
        FrameLayout texts = frame.findViewById(R.id.TextLayout);
        assertEquals(1, texts.getChildCount());
        assertTrue(texts.getChildAt(0) instanceof StickerTextView);
    }

    @Test
    public void saveWritesTheCollageAsAJpegAndOpensTheShareScreen() throws Exception {
        // Layout 3 with photos[0] (red) in slot 1 and photos[2] (blue) in slot 2.
        TwoCollageFrame frame = open(TwoCollageFrame.class, intent(3, photos[0], photos[2]));
        File folder = new File(Environment.getExternalStorageDirectory(), AppStorage.folderName);
        // The save folder does not exist yet, so the single file counted after saving comes from
        // this save.
        assertFalse(folder.exists());

        // The saved JPEG has the picture area's size, and slot 1's centre stays red within JPEG
        // tolerance.
        Bitmap saved = save(frame);
        View area = frame.findViewById(R.id.rlout_full_img);
        assertEquals(area.getWidth(), saved.getWidth());
        assertEquals(area.getHeight(), saved.getHeight());
        View slot = frame.findViewById(R.id.img_main1);
        assertClose(Color.RED, saved.getPixel(slot.getLeft() + slot.getWidth() / 2, slot.getTop() + slot.getHeight() / 2));
        assertEquals(1, folder.list().length);
        // Saved names are a date and time, e.g. 2024-01-31_09-05-07.jpeg.
        assertTrue(folder.list()[0].matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        // Saving from the menu also finishes the frame.
        assertTrue(frame.isFinishing());
    }

    @Test
    public void backgroundAndOverlayChoicesChangeTheSavedPicture() throws Exception {
        FourCollageFrame frame = open(FourCollageFrame.class, intent(0, photos[0], photos[1], photos[2]));
        // The first card lists backgrounds; category 1 opens a colour picker dialog fragment added
        // under the tag "d".
        frame.findViewById(R.id.card_view_unselect1).performClick();
        tap(frame.categoryGrid, 1);
        // The dialog fragment is only added once pending fragment transactions run.
        frame.getFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) frame.getFragmentManager().findFragmentByTag("d");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // The picker view sits somewhere inside the dialog's view tree, so find walks it; OK then
        // applies the colour.
        find(dialog.getWindow().getDecorView(), ColorPickerView.class).setColor(Color.YELLOW);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main thread apply the picked colour before the next card is opened.
        shadowOf(Looper.getMainLooper()).idle();
        // The second card lists overlays; category 1, item 0 lays the first overlay file over the
        // whole picture.
        frame.findViewById(R.id.card_view_unselect2).performClick();
        tap(frame.categoryGrid, 1);
        tap(frame.itemGrid, 0);

        Bitmap saved = save(frame);
        View first = frame.findViewById(R.id.img_main1);
        // Two pixels right of slot 1's right edge, at mid height, lies the gap between slots,
        // which shows the yellow background.
        assertClose(Color.YELLOW, saved.getPixel(first.getRight() + 2, saved.getHeight() / 2));
        // The expected corner colour is the overlay's corner pixel drawn over yellow: drawColor
        // blends with source-over, so a part-transparent overlay pixel mixes with the yellow under
        // it.
        Bitmap overlay = BitmapFactory.decodeStream(frame.getAssets().open(StickerAssets.overlayOneFiles[0]));
        Bitmap expected = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        expected.eraseColor(Color.YELLOW);
        new Canvas(expected).drawColor(overlay.getPixel(0, 0));
        assertClose(expected.getPixel(0, 0), saved.getPixel(0, 0));

        // The two bundled background sets fill the item grid from their own files.
        frame.findViewById(R.id.card_view_unselect1).performClick();
        tap(frame.categoryGrid, 2);
        assertEquals(StickerAssets.backgroundOneFiles[0], frame.backgroundItems.get(0).getDrawableOrignal());
        frame.findViewById(R.id.back).performClick();
        tap(frame.categoryGrid, 3);
        assertEquals(StickerAssets.backgroundTwoFiles[0], frame.backgroundItems.get(0).getDrawableOrignal());
    }

    @Test
    public void longPressOptionsEditDeleteRefillRotateAndChange() throws Exception {
        // Five slots filled from two photos, layout 1.
        FiveCollageFrame frame = open(FiveCollageFrame.class, intent(1, photos[0], photos[1]));
        // photoPaths[0] is slot 1's working copy, which each option below rewrites or leaves
        // alone.
        File slot = new File(frame.photoPaths[0]);
        // The filter screen's result is read from .tempedit/temp.jpg, so a 20 by 20 black JPEG is
        // put there as the edited photo.
        File edited = jpeg(new File(Environment.getExternalStorageDirectory(), ".tempedit/temp.jpg"), 20, 20, Color.BLACK);

        // Option 0 sends the slot's working copy to FilterActivity; the returned ImageUri then
        // replaces the copy byte-for-byte.
        choose(frame.imageView1, 0);
        Intent toFilter = shadowOf(frame).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), toFilter.getComponent().getClassName());
        assertEquals(slot.getPath(), toFilter.getStringExtra("image"));
        shadowOf(frame).receiveResult(toFilter, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(slot.toPath()));

        // Option 3 empties the slot and hides its view; its select button then opens the picker,
        // and picking position 2 (photos[2], 62 wide) fills it again.
        choose(frame.imageView1, 3);
        assertEquals(View.GONE, frame.imageView1.getVisibility());
        frame.findViewById(R.id.img_main_select1).performClick();
        pick(2);
        assertEquals(View.VISIBLE, frame.imageView1.getVisibility());
        assertEquals(62, BitmapFactory.decodeFile(slot.getPath()).getWidth());

        // Option 4 turns the slot view by 90 degrees.
        choose(frame.imageView1, 4);
        assertEquals(90, frame.imageView1.getOrientation());

        // Backing out of the picker leaves the slot as it was and says why.
        choose(frame.imageView1, 1);
        pick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(62, BitmapFactory.decodeFile(slot.getPath()).getWidth());
    }

    @Test
    public void backAsksFirstThenExitsOrSavesAndOffersToShare() throws Exception {
        // The single frame needs string extras and one String path.
        Intent intent = new Intent().putExtra("Position", "0").putExtra("Path", photos[0].getPath());
        OneCollageFrame leaving = open(OneCollageFrame.class, intent);
        // Back does not leave at once; it shows a dialog asking first.
        leaving.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) ask.findViewById(R.id.titleText)).getText().toString());
        // Answering no finishes the screen without saving.
        ask.findViewById(R.id.button_no).performClick();
        assertTrue(leaving.isFinishing());

        OneCollageFrame saving = open(OneCollageFrame.class, intent);
        saving.onBackPressed();
        // Saving from the back dialog shows an "Image Saved" dialog instead of leaving; its save
        // button opens the share screen with the saved file.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Image Saved", ((TextView) done.findViewById(R.id.titleText)).getText().toString());
        done.findViewById(R.id.button_save).performClick();
        Intent toShare = shadowOf(saving).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), toShare.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(toShare.getStringExtra("ImagePath")));
    }

    @Test
    public void savingFromTheBackDialogIntoABlockedFolderReportsItAndKeepsTheScreenOpen() throws Exception {
        // A plain file where the save folder goes, so the folder can't be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppStorage.folderName).createNewFile());
        // Each frame size from one to six slots, filled by cycling the three photos, must show a
        // FileNotFoundException toast and stay open.
        for (int n = 1; n <= 6; n++) {
            Activity frame = start(n, photos);
            frame.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: java.io.FileNotFoundException"));
            assertFalse(frame.isFinishing());
        }
    }

    @Test
    public void aSlotPhotoThatCantBeDecodedOrWrittenIsReportedAndTheSlotKeepsItsPhoto() throws Exception {
        // A file with text bytes cannot be decoded as an image.
        File broken = new File(photos[0].getParentFile(), "broken.jpg");
        Files.write(broken.toPath(), "no image".getBytes());
        // It is older than the three photos (8 to 10 million ms), so it is picker position 3.
        broken.setLastModified(1_000_000L); // the oldest, so last in the picker
        for (int n = 1; n <= 6; n++) {
            // Cleared before each frame so the frame can write its initial copies; only after it
            // has opened is the folder replaced by a file.
            FileUtils.deleteQuietly(temp);
            Activity frame = start(n, photos);
            // A plain file where the working folder goes, so no working copy can be written.
            FileUtils.deleteDirectory(temp);
            assertTrue(temp.createNewFile());
            for (int slot = 1; slot <= n; slot++) {
                // The single-slot screen uses the unnumbered select button, at index 0; others use
                // the slot number.
                View select = frame.findViewById(SELECTS[n == 1 ? 0 : slot]);
                // Picking position 3 (the broken file) fails to decode and names it in the toast;
                // picking 0 decodes but cannot be written. Either way the select button stays
                // hidden, so the slot keeps its earlier photo.
                for (int photo : new int[] {3, 0}) {
                    select.performClick();
                    pick(photo);
                    assertTrue(ShadowToast.getTextOfLatestToast().startsWith(photo == 3 ? "Error: " + broken : "Error: java.io.FileNotFoundException"));
                    assertEquals(View.GONE, select.getVisibility());
                }
            }
        }
    }

    @Test
    public void passedPhotosThatCantBeCopiedStopTheGearsAndNoStaleCopyShows() throws Exception {
        // Stale 20 by 20 black copies IMG1 to IMG6 from an earlier run sit in the working folder.
        for (int n = 1; n <= 6; n++) {
            jpeg(new File(temp, "IMG" + n + ".jpeg"), 20, 20, Color.BLACK);
        }
        // This path is never written, so the copy from it fails.
        File missing = new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg");
        for (int n = 1; n <= 6; n++) {
            // With one missing path every slot gets it, since start cycles the paths.
            Activity frame = start(n, missing);
            // The gears must still be hidden after the failed copy, and the last slot's view must
            // have loaded nothing, not the stale copy.
            assertEquals(View.GONE, frame.findViewById(R.id.processLout).getVisibility());
            assertFalse(((SubsamplingScaleImageView) frame.findViewById(VIEWS[n == 1 ? 0 : n])).isImageLoaded());
        }
    }

    /**
     * Indexed by slot number, with index 0 for the single-slot screen's unnumbered views.
     */
    private static final int[] SELECTS = {R.id.img_main_select, R.id.img_main_select1, R.id.img_main_select2,
            R.id.img_main_select3, R.id.img_main_select4, R.id.img_main_select5, R.id.img_main_select6};
    private static final int[] VIEWS = {R.id.img_main, R.id.img_main1, R.id.img_main2, R.id.img_main3,
            R.id.img_main4, R.id.img_main5, R.id.img_main6};
    /**
     * Index n - 1 gives the frame with n slots.
     */
    private static final List<Class<? extends Activity>> FRAMES = Arrays.asList(OneCollageFrame.class, TwoCollageFrame.class,
            ThreeCollageFrame.class, FourCollageFrame.class, FiveCollageFrame.class, SixCollageFrame.class);

    /** Opens the frame screen with n slots, filled with these photos in turn. */
    private static Activity start(int n, File... paths) throws InterruptedException {
        // Cycles the given paths over the slots: five slots from three photos get p0, p1, p2, p0,
        // p1.
        File[] slots = new File[n];
        for (int i = 0; i < n; i++) {
            slots[i] = paths[i % paths.length];
        }
        // The single frame takes string extras; the others take an int position and a path array,
        // both with layout 0.
        Intent intent = n == 1 ? new Intent().putExtra("Position", "0").putExtra("Path", slots[0].getPath()) : intent(0, slots);
        return open(FRAMES.get(n - 1), intent);
    }

    /**
     * Builds the multi-slot frames' extras: the layout index as an int and the photo paths as a
     * String array, in slot order.
     */
    private static Intent intent(int position, File... paths) {
        String[] list = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            list[i] = paths[i].getPath();
        }
        return new Intent().putExtra("Position", position).putExtra("Path", list);
    }

    /** Starts a frame screen and waits until its photos are in and the gears are gone. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // The intent reaches the activity before onCreate runs, which is where the frames read
        // their extras.
        final T frame = Robolectric.buildActivity(screen, intent).setup().get();
        // The gears layout is hidden once the photos have loaded or failed, so returning earlier
        // would test a half-filled screen.
        await(frame, () -> frame.findViewById(R.id.processLout).getVisibility() == View.GONE);
        return frame;
    }

    /** Runs the main thread, draws the screen and lets background loads finish until the condition holds. */
    private static void await(Activity activity, BooleanSupplier done) throws InterruptedException {
        // The decor view is drawn into an offscreen bitmap of its own size on every round.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // At most 300 rounds, about 3 s of real time and 15 s of looper time; if the condition
        // never holds the method simply returns and the caller's assertions fail instead.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Real sleep gives background loading threads time to run, since only the main looper
            // is driven by the test.
            Thread.sleep(10);
            // Runs main-thread tasks and delayed posts due within the next 50 ms, such as results
            // posted back from background loads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drawing runs the views' onDraw, which image views such as SubsamplingScaleImageView
            // rely on to go on loading.
            window.draw(new Canvas(screen));
        }
    }

    /** Picks the photos at these picker positions, in this order, in the picker the app just opened; none backs out. */
    private static void pick(int... positions) {
        // The application's queue holds activities started by any screen, so this finds the picker
        // whichever activity opened it.
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // No positions means backing out of the picker without choosing.
        if (positions.length == 0) {
            picker.onBackPressed();
            return;
        }
        for (int position : positions) {
            ((GridView) picker.findViewById(R.id.gf_grid)).performItemClick(null, position, position);
        }
        // Confirming returns the selection; idling lets the result reach the screen that asked for
        // it.
        picker.findViewById(R.id.gf_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(TwoWayGridView grid, int position) {
        ((ViewGroup) grid.getChildAt(0)).getChildAt(position).performClick();
    }

    /** Long-presses the photo and picks an entry of its "Choose Option" list. */
    private static void choose(View photo, int option) {
        // Down and up carry the same times, so the press lasts only as long as the looper is
        // advanced in between.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One second passes the long-press timeout, so the press fires and shows the options
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        // The up event ends the gesture so the view does not treat it as still pressed.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Save and returns the picture handed to the share screen. */
    private static Bitmap save(Activity frame) {
        // Invokes the menu's save item as if tapped; the frame saves and starts the share screen
        // with the file path.
        shadowOf(frame).clickMenuItem(R.id.save);
        Intent toShare = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), toShare.getComponent().getClassName());
        // Returns null if the file at ImagePath is missing or can't be decoded.
        return BitmapFactory.decodeFile(toShare.getStringExtra("ImagePath"));
    }

    /**
     * Depth-first search that returns the first view of the given type, the view itself included,
     * or null when none is found.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** JPEG keeps colours only nearly. */
    private static void assertClose(int expected, int actual) {
        // Sums the red, green and blue distances and ignores alpha; e.g. red against (250, 5, 0)
        // gives 5 + 5 + 0 = 10, under the limit of 40.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("#%08X vs #%08X", expected, actual), diff < 40);
    }
}
