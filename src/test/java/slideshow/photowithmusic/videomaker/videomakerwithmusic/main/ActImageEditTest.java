/*
 * Tests choosing and arranging photos for a slideshow. The launcher's first menu item opens the
 * editor, which opens the album list and then a folder's photo grid. Taps there add photos to the
 * app-wide selection in tap order, and the folder records a per-photo count. Back in the editor
 * the arranged grid reorders, removes or edits the photos. Done opens the preview once three or
 * more photos are chosen. Photo files are written to emulated external storage before the launcher
 * starts, and static flags and counters are reset for each test.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adsserver.AdsServer;
import app.ads.AdsManager;
import app.slideshow.model.PhotoItem;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

/**
 * The video maker's first steps: choosing photos folder by folder, then arranging them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActImageEditTest {

    private ApplicationVideomaker app;
    private ActLauncher launcher;
    private AdsServer ads;

    /**
     * Writes b.jpg before a.jpg. The album list then shows two folders, Camera and Trips:
     * .thumbnails is not listed, and notes.txt is not counted as a photo. In Camera, position 0
     * holds a.jpg and position 1 holds b.jpg, as the first test's selection order shows.
     */
    @Before
    public void setUp() throws Exception {
        photo("DCIM/Camera/b.jpg");
        photo("DCIM/Camera/a.jpg");
        photo("Pictures/Trips/c.png");
        photo("Pictures/.thumbnails/d.jpg");
        new File(Environment.getExternalStorageDirectory(), "Pictures/Trips/notes.txt").createNewFile();
        ads = AdsServer.startForApp();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // These values are static and would otherwise carry over from an earlier test.
        AdsManager.interstitialCount = 0;
        ApplicationVideomaker.imagesReordered = false;
        ApplicationVideomaker.photoListChanged = false;
        // The app instance is read only after the launcher has been set up.
        launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        app = ApplicationVideomaker.getInstance();
    }

    @After
    public void tearDown() {
        ads.stop();
    }

    @Test
    public void choosingPhotosFromTwoFoldersFillsTheSelectionInOrderWithCounts() throws Exception {
        GridView grid = launcher.findViewById(R.id.gridMenu);
        grid.performItemClick(null, 0, 0);
        ActivityController<ActImageEdit> edit = Robolectric.buildActivity(ActImageEdit.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        edit.get().findViewById(R.id.buttoAddPhoto).performClick();
        Activity albums = open(edit.get(), ActImageSelectAlbum.class);
        RecyclerView folders = albums.findViewById(R.id.rvVideoAlbum);
        assertEquals(2, folders.getAdapter().getItemCount());

        // Folder 1 is Trips, whose only photo is c.png.
        tap(folders, 1);
        Activity trips = open(albums, ActImageSelectFromAlbum.class);
        RecyclerView photos = loaded(trips.findViewById(R.id.rvVideoAlbum));
        assertEquals(1, photos.getAdapter().getItemCount());
        tap(photos, 0);
        // Tapping the same photo twice selects it twice, and its badge shows the count with two
        // digits, "02".
        tap(photos, 0);
        assertEquals("02", badge(photos, 0));
        trips.onBackPressed();

        tap(folders, 0);
        Activity camera = open(albums, ActImageSelectFromAlbum.class);
        photos = loaded(camera.findViewById(R.id.rvVideoAlbum));
        // b.jpg is tapped before a.jpg, so the selection lists b before a. a.jpg's badge reads
        // "01".
        tap(photos, 1);
        tap(photos, 0);
        assertEquals("01", badge(photos, 0));
        camera.onBackPressed();
        albums.onBackPressed();

        // The selection keeps tap order across folders, duplicates included.
        assertEquals("[c.png, c.png, b.jpg, a.jpg]", names(app.getSelectedImages()));
        // Pausing and resuming the editor makes it show the selection that changed while other
        // screens were on top. The idle then lets its grid bind all four cells.
        edit.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView arranged = edit.get().findViewById(R.id.rvVideoAlbum);
        assertEquals(4, arranged.getChildCount());
    }

    @Test
    public void dragReordersTheListThePreviewWillUse() {
        ActImageEdit edit = arrangeWith("a.jpg", "b.jpg", "c.png");
        RecyclerView grid = edit.findViewById(R.id.rvVideoAlbum);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = grid.findViewHolderForAdapterPosition(2);
        // Moving position 0 onto 2 swaps the ends of [a, b, c], giving [c, b, a] rather than
        // shifting b up.
        assertTrue(edit.touchCallback.onMove(grid, first, last));
        edit.touchCallback.onMoved(grid, first, 0, last, 2, 0, 0);

        assertEquals("[c.png, b.jpg, a.jpg]", names(app.getSelectedImages()));
        // The move's smallest position, 0, is what minChangedIndex holds afterwards.
        assertEquals(0, app.minChangedIndex);
        assertTrue(ApplicationVideomaker.imagesReordered);
        // The moved cell's options act on its new place.
        first.itemView.findViewById(R.id.ivRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_image).performClick();
        assertEquals("2", shadowOf(edit).getNextStartedActivity().getStringExtra("pos"));
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        Intent preview = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActPreview.class.getName(), preview.getComponent().getClassName());
        // Done passes the session id as the String "0".
        assertEquals("0", preview.getStringExtra("EXTRA_SESSION_ID"));
    }

    @Test
    public void removeAndClearAllChangeTheSelection() {
        ActImageEdit edit = arrangeWith("a.jpg", "b.jpg", "c.png");
        RecyclerView grid = edit.findViewById(R.id.rvVideoAlbum);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemove).performClick();
        // Deleting a.jpg also resets its selection count in the Camera folder to 0, as the check
        // below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[b.jpg, c.png]", names(app.getSelectedImages()));
        assertTrue(ApplicationVideomaker.photoListChanged);
        assertEquals(0, app.getPhotos("Camera").get(0).count);
        // At two photos or fewer no cell offers removing.
        View remove = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemove);
        assertEquals(View.GONE, remove.getVisibility());

        shadowOf(edit).clickMenuItem(R.id.menu_clear);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing needs the confirmation's positive button. It empties the selection and resets
        // the counts of photos chosen from every folder, including Trips' c.png.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSelectedImages().isEmpty());
        assertEquals(0, app.getPhotos("Trips").get(0).count);
    }

    @Test
    public void editOpensTheFilterScreenForThatPhoto() {
        ActImageEdit edit = arrangeWith("a.jpg", "b.jpg", "c.png");
        RecyclerView grid = edit.findViewById(R.id.rvVideoAlbum);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_image).performClick();

        Intent filter = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActImageFilter.class.getName(), filter.getComponent().getClassName());
        assertEquals(app.getSelectedImages().get(1).path, filter.getStringExtra("image"));
        // The position travels as a String, and the image extra carries the photo's path.
        assertEquals("1", filter.getStringExtra("pos"));
    }

    @Test
    public void doneNeedsThreePhotos() {
        ActImageEdit edit = arrangeWith("a.jpg", "b.jpg");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertNull(shadowOf(edit).getNextStartedActivity());
        // Below three photos Done starts nothing and shows the minimum-photos message as a toast.
        assertEquals(edit.getString(R.string.str_str_min_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromThePreviewBackReturnsToItWhileTheFirstScreenStillOpensOne() {
        ActImageEdit first = arrangeWith("a.jpg", "b.jpg", "c.png");
        Intent intent = new Intent().putExtra("extra_from_preview", true);
        // Opened with extra_from_preview while the first editor is still open, and editingImages
        // is set while it runs.
        ActImageEdit edit = Robolectric.buildActivity(ActImageEdit.class, intent).setup().get();
        assertTrue(app.editingImages);
        // Back from the preview-opened editor returns RESULT_OK to its caller, clears
        // editingImages and starts nothing new.
        edit.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        assertFalse(app.editingImages);
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Back on the first screen, which the preview was opened from: its Done opens a preview.
        shadowOf(first).clickMenuItem(R.id.menu_done);
        assertFalse(first.isFinishing());
        assertEquals(ActPreview.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAndDoneGoOnWithoutAnAdWhenTheScreenStartedEmpty() {
        ActImageEdit edit = Robolectric.buildActivity(ActImageEdit.class).setup().get();
        // Each of the five taps starts the album list directly; no other screen comes in between.
        for (int tap = 0; tap < 5; tap++) {
            edit.findViewById(R.id.buttoAddPhoto).performClick();
            Intent albums = shadowOf(edit).getNextStartedActivity();
            assertEquals(ActImageSelectAlbum.class.getName(), albums.getComponent().getClassName());
        }
        select("a.jpg", "b.jpg", "c.png");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertEquals(ActPreview.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Selection comes first so the editor is built with it. The idle lets the grid bind its cells,
     * which findViewHolderForAdapterPosition needs.
     */
    private ActImageEdit arrangeWith(String... names) {
        select(names);
        ActImageEdit edit = Robolectric.buildActivity(ActImageEdit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** Adds photos to the selection as a tap in their folder does. */
    private void select(String... names) {
        for (String name : names) {
            for (ArrayList<PhotoItem> photos : app.getFolderMap().values()) {
                for (PhotoItem photo : photos) {
                    if (photo.path.endsWith("/" + name)) {
                        app.setSelectedPhoto(photo);
                    }
                }
            }
        }
    }

    /**
     * The content is always an 8×8 PNG, whatever the extension says.
     */
    private static void photo(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen can be opened
     * from it only once. The class check fails fast if another screen was started.
     */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(RecyclerView grid, int position) {
        // Taps go to the cell's clickableView, not the cell itself, and the idle lets the badge
        // and selection update.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickableView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String badge(RecyclerView grid, int position) {
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) cell.findViewById(R.id.textView1)).getText().toString();
    }

    /** Waits for Glide to show every thumbnail; a cell with none refuses taps. */
    private static RecyclerView loaded(RecyclerView grid) throws InterruptedException {
        // Up to 500 rounds of 10 ms. Only laid-out children are checked, so an empty grid counts
        // as loaded at once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (int c = 0; c < grid.getChildCount(); c++) {
                all &= ((ImageView) grid.getChildAt(c).findViewById(R.id.imageView1)).getDrawable() != null;
            }
            if (all) {
                return grid;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails not loaded");
    }

    private static String names(ArrayList<PhotoItem> photos) {
        ArrayList<String> names = new ArrayList<>();
        for (PhotoItem photo : photos) {
            // Keeps only the file names, so ArrayList.toString gives strings such as "[a.jpg,
            // b.jpg]" for comparison.
            names.add(new File(photo.path).getName());
        }
        return names.toString();
    }
}
