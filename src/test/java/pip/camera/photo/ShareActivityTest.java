/*
 * Checks the creations gallery and the two share screens on real JPEGs written with
 * PIPFrameTest.jpeg, using native graphics so the decoded drawables have true pixel sizes. The
 * gallery must list only the creation images, newest first, and open the pager at the tapped one.
 * The share screens must pass the file to the editor, write the edit result over the original and
 * refresh the pager, and send shares only to an installed app.
 */
package pip.camera.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pip.camera.photo.pip.PIPFrameTest.jpeg;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import core.data.storage.AppStorage;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/** My creations (GalleryActivity) and the two share screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * The creation images go in the app's public folder. The edit result is read from the fixed
     * temp path that the result intent's URI names.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppStorage.folderName);
    private final File edited = new File(Environment.getExternalStorageDirectory(), ".tempedit/temp.jpg");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Storage is reported as mounted, so the activities read and list the files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void myCreationsListsNewestFirstWithMatchingNamesAndOpensThePager() throws Exception {
        // The names are timestamps, so newest first is also reverse name order.
        String[] newestFirst = {"2024-05-01_10-00-00.jpeg", "2024-04-01_10-00-00.jpeg", "2024-03-01_10-00-00.jpeg",
                "2024-02-01_10-00-00.jpeg", "2024-01-02_10-00-00.jpeg"};
        // Written out of order, so the folder's listing is all but sure to differ from newest first.
        for (int i : new int[]{3, 0, 4, 2, 1}) {
            jpeg(new File(folder, newestFirst[i]), 10, 10);
        }
        // The video maker's folders and overlay frame exist too, and stay out of the grid. They are made
        // under this test's storage: AppStorage placed them under the storage of the test that loaded it.
        Path oldRoot = AppStorage.appDirectory.getParentFile().toPath();
        File storage = Environment.getExternalStorageDirectory();
        for (File made : new File[]{AppStorage.videoDirectory, AppStorage.imageDirectory, AppStorage.tempFolder, AppStorage.musicDir, AppStorage.frameDirectory}) {
            new File(storage, oldRoot.relativize(made.toPath()).toString()).mkdirs();
        }
        jpeg(new File(storage, oldRoot.relativize(Paths.get(AppStorage.tempImagePath)).toString()), 10, 10);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.art_grid_view);
        // Only the five JPEGs count: the video maker's directories and its overlay image stay out
        // of the grid.
        assertEquals(newestFirst.length, grid.getAdapter().getCount());
        for (int i = 0; i < newestFirst.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(newestFirst[i], ((TextView) cell.findViewById(R.id.txt_name)).getText().toString());
            assertEquals(new File(folder, newestFirst[i]).getPath(), ((TextView) cell.findViewById(R.id.txt_path)).getText().toString());
        }

        // Tapping position 1 opens the pager with all five images and the second one current.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        ViewPager pager = share.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void emptyCreationsFolderSaysSoAndCloses() {
        // Only create is called, because the activity finishes at once when it finds nothing.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).create().get();
        assertEquals("Not fount Item!", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void anEditResultOverwritesTheSharedImage() throws Exception {
        File image = jpeg(new File(folder, "2024-01-01_00-00-00.jpeg"), 10, 10);
        jpeg(edited, 30, 20);
        ShareActivitySingle single = Robolectric.buildActivity(ShareActivitySingle.class,
                new Intent().putExtra("ImagePath", image.getPath())).setup().get();
        shadowOf(single).clickMenuItem(R.id.action_edit);
        Intent toFilter = shadowOf(single).getNextStartedActivity();
        // The editor receives the shared image's file URI as a string under ImageUri.
        assertEquals(Uri.fromFile(image).toString(), toFilter.getStringExtra("ImageUri"));
        shadowOf(single).receiveResult(toFilter, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        // The edit result is copied byte for byte over the original file.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(image.toPath()));
    }

    @Test
    public void thePagerShowsTheEditedFileAfterTheEdit() throws Exception {
        File image = jpeg(new File(folder, "2024-01-01_00-00-00.jpeg"), 10, 10);
        jpeg(edited, 40, 20);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("FilePathStrings", new String[] {image.getPath()})).setup();
        ShareActivity share = controller.get();
        ViewPager pager = share.findViewById(R.id.pager);
        // A width of 10 shows that the original image is displayed.
        assertEquals(10, ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());

        shadowOf(share).clickMenuItem(R.id.action_edit);
        Intent toFilter = shadowOf(share).getNextStartedActivity();
        // Pausing before the result and resuming after it follows the real return from the editor,
        // and the pager reloads and shows the 40-px edit.
        controller.pause();
        shadowOf(share).receiveResult(toFilter, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        controller.resume().visible();
        assertEquals(40, ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareButtonsGoStraightToTheAppOrSayItIsMissing() throws Exception {
        File image = jpeg(new File(folder, "2024-01-01_00-00-00.jpeg"), 10, 10);
        // With activity checking on, starting an intent that no app handles fails, so the first
        // button reports that its app is missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivitySingle single = Robolectric.buildActivity(ShareActivitySingle.class,
                new Intent().putExtra("ImagePath", image.getPath())).setup().get();
        single.findViewById(R.id.facebook).performClick();
        assertEquals("FaceBook is not installed", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        // An ACTION_SEND filter for images in the default category lets the share intent resolve
        // to the registered package, which receives the file URI as EXTRA_STREAM.
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "image/*");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addActivityIfNotPresent(whatsApp);
        packages.addIntentFilterForActivity(whatsApp, sends);
        single.findViewById(R.id.whatsapp).performClick();
        Intent sent = shadowOf(single).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
