/*
 * Checks the launcher's menu grid. Each adapter row's title is read, the row is clicked, and the
 * component of the activity that click starts is recorded under that title. The finished
 * title-to-class map must equal the expected one.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsserver.AdsServer;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

@RunWith(RobolectricTestRunner.class)
public class ActLauncherTest {

    @Test
    public void showsOneEntryPerPartAndEachTapOpensItsScreen() throws IOException {
        AdsServer ads = AdsServer.startForApp();
        // Map.equals compares entries and ignores insertion order, so grid order is not checked. A
        // repeated title would overwrite its earlier entry rather than add one.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Video Maker", ".main.ActImageEdit");
        expected.put("My Videos", ".main.ActAlbumVideo");
        expected.put("My Projects", ".main.ActProjectVideos");
        // getShortClassName keeps the leading-dot form only for classes inside the app's own
        // package, so these targets come back fully qualified.
        expected.put("One Frame", "pip.camera.photo.collage.OneCollageGrid");
        expected.put("Two Frame", "pip.camera.photo.collage.TwoCollageGrid");
        expected.put("Three Frame", "pip.camera.photo.collage.ThreeCollageGrid");
        expected.put("Four Frame", "pip.camera.photo.collage.FourCollageGrid");
        expected.put("Five Frame", "pip.camera.photo.collage.FiveCollageGrid");
        expected.put("Six Frame", "pip.camera.photo.collage.SixCollageGrid");
        expected.put("PIP Photo", "pip.camera.photo.pip.PIPGrid");
        expected.put("My Creations", "pip.camera.photo.GalleryActivity");

        ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        GridView grid = launcher.findViewById(R.id.gridMenu);
        ListAdapter adapter = grid.getAdapter();
        Map<String, String> opened = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the title is read
            // without the grid being laid out.
            TextView title = adapter.getView(i, null, grid).findViewById(R.id.tvTitle);
            grid.performItemClick(null, i, i);
            // getNextStartedActivity pops the oldest unread start, so each click must start
            // exactly one activity for titles and targets to stay paired.
            opened.put(title.getText().toString(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(expected, opened);
        ads.stop();
    }
}
