/*
 * Tests the saved-projects screen against a real ProjectDatabase. Tapping a project must replace
 * the selected photos with the project's photos, in saved order. It must also copy the project's
 * track over temp.mp3 and open ActPreview with a session id. With no projects, the screen
 * finishes.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.slideshow.model.PhotoItem;
import core.data.storage.AppStorage;
import lib.videomaker.slideshow.core.data.ProjectDatabase;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

@RunWith(RobolectricTestRunner.class)
public class ActProjectVideosTest {

    private static void saveProject(long id, String music, String... paths) throws Exception {
        // Each project's track is a text file named temp_<id>.mp3, so the two tracks can be told
        // apart by content.
        File musicCopy = new File(AppStorage.musicDir, "temp_" + id + ".mp3");
        FileUtils.writeStringToFile(musicCopy, music, "UTF-8");
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (String path : paths) {
            PhotoItem photo = new PhotoItem();
            photo.path = path;
            photos.add(photo);
        }
        ProjectDatabase database = new ProjectDatabase(ApplicationVideomaker.getInstance(), "dataProjectVideo.sqlite");
        database.open();
        database.insertProject(id, musicCopy.getAbsolutePath(), 4.0f, photos);
    }

    @Test
    public void aSavedProjectReopensInThePreviewWithItsPhotosAndMusic() throws Exception {
        saveProject(1000L, "old song", "/sdcard/DCIM/x.jpg", "/sdcard/DCIM/y.jpg", "/sdcard/DCIM/z.jpg");
        // Project 2000 has the larger id and unsorted paths in two folders. Finding it at position
        // 0 with its paths unchanged shows larger id first and saved order kept.
        saveProject(2000L, "new song", "/sdcard/DCIM/c.jpg", "/sdcard/Pictures/b.jpg", "/sdcard/DCIM/a.jpg");
        ApplicationVideomaker app = ApplicationVideomaker.getInstance();
        // The leftover photo must be dropped; only the project's three paths are expected.
        PhotoItem leftOver = new PhotoItem();
        leftOver.path = "/sdcard/DCIM/old.jpg";
        app.getSelectedImages().add(leftOver);

        ActProjectVideos screen = Robolectric.buildActivity(ActProjectVideos.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rvAllProject);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPreview.class.getName(), preview.getComponent().getClassName());
        // The extra is "1" even though the tapped project was saved as 2000.
        assertEquals("1", preview.getStringExtra("EXTRA_SESSION_ID"));
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoItem photo : app.getSelectedImages()) {
            paths.add(photo.path);
        }
        assertEquals("[/sdcard/DCIM/c.jpg, /sdcard/Pictures/b.jpg, /sdcard/DCIM/a.jpg]", paths.toString());
        assertEquals("new song", FileUtils.readFileToString(new File(AppStorage.musicDir, "temp.mp3"), "UTF-8"));
    }

    @Test
    public void withNoProjectTheScreenCloses() {
        ActProjectVideos screen = Robolectric.buildActivity(ActProjectVideos.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
