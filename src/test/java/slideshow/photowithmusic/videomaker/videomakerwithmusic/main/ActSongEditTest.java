/*
 * Checks that the song picker lists only the MP3 files under the external Music folder. Choosing
 * one must copy it to temp.mp3, point the app's music data at the copy, set RESULT_OK and finish.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import core.data.storage.AppStorage;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

@RunWith(RobolectricTestRunner.class)
public class ActSongEditTest {

    @Test
    public void chosenSongBecomesTempMp3() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        byte[] song = {1, 2, 3, 4};
        FileUtils.writeByteArrayToFile(new File(storage, "Music/song.mp3"), song);
        // cover.jpg and the app's own temp_1.mp3 must both be left out, so the list has one row.
        FileUtils.writeByteArrayToFile(new File(storage, "Music/cover.jpg"), new byte[]{9});
        FileUtils.writeByteArrayToFile(new File(AppStorage.musicDir, "temp_1.mp3"), new byte[]{9});

        ActSongEdit activity = Robolectric.buildActivity(ActSongEdit.class).setup().get();
        ListView list = activity.findViewById(R.id.lvSongs);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        File temp = new File(AppStorage.musicDir, "temp.mp3");
        // The four bytes must match exactly, so the copy is byte for byte.
        assertArrayEquals(song, FileUtils.readFileToByteArray(temp));
        // The music path is the copy's absolute path, not Music/song.mp3.
        assertEquals(temp.getAbsolutePath(), ApplicationVideomaker.getInstance().getMusicData().musicPath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
