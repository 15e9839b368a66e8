/*
 * Covers the video album and player. video() writes small files with set modification times, so
 * those times alone decide the order. The album lists .mp4 files newest first and passes a tapped
 * file's path to the player in EXTRA_TEXT. The player toggles playback and shares the file. Back
 * goes from player to album, then to the launcher, with each screen finishing.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.data.storage.AppStorage;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/** My videos (ActAlbumVideo) and the player (ActVideoPlay). */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    /**
     * Each file's content is its own name; setLastModified, in epoch milliseconds, sets the sort
     * key.
     */
    private static File video(String name, long modified) throws Exception {
        File file = new File(AppStorage.videoDirectory, name);
        FileUtils.writeStringToFile(file, name, "UTF-8");
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsTheVideosNewestFirstAndATapPlaysOne() throws Exception {
        // Files are written out of time order. notes.txt has the newest time but must be skipped,
        // leaving three.
        video("video_1.mp4", 1000000000L);
        File newest = video("video_3.mp4", 3000000000L);
        video("video_2.mp4", 2000000000L);
        video("notes.txt", 4000000000L);

        ActAlbumVideo album = Robolectric.buildActivity(ActAlbumVideo.class).setup().get();
        RecyclerView list = album.findViewById(R.id.rvVideoAlbum);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("video_3.mp4", ((TextView) first.findViewById(R.id.tvVideoName)).getText().toString());
        // Position 0 is video_3 and the last entry is video_1, so the order is descending
        // modification time.
        assertEquals("video_1.mp4", album.videos.get(2).videoName);
        first.performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(ActVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withNoVideoTheListCloses() {
        ActAlbumVideo album = Robolectric.buildActivity(ActAlbumVideo.class).setup().get();
        assertTrue(album.isFinishing());
    }

    @Test
    public void thePlayerPlaysSharesAndGoesBackToMyVideosThenToTheLauncher() throws Exception {
        String path = video("video_1.mp4", 1000000000L).getAbsolutePath();
        ActVideoPlay player = Robolectric.buildActivity(ActVideoPlay.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, path)).setup().get();

        player.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(player.videoView.isPlaying());
        player.findViewById(R.id.list_item_video_clicker).performClick();
        assertFalse(player.videoView.isPlaying());

        player.findViewById(R.id.imgWhatsApp).performClick();
        Intent whatsApp = shadowOf(player).getNextStartedActivity();
        // The first share button targets one package and attaches the video as a file Uri in
        // EXTRA_STREAM.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Uri.fromFile(new File(path)), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The general share is wrapped in a chooser; the wrapped intent is an ACTION_SEND of type
        // video/mp4.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());

        player.onBackPressed();
        Intent album = shadowOf(player).getNextStartedActivity();
        assertEquals(ActAlbumVideo.class.getName(), album.getComponent().getClassName());
        assertTrue(player.isFinishing());

        // The album is built from the intent the player started; the video written above keeps it
        // from closing at setup.
        ActAlbumVideo albumScreen = Robolectric.buildActivity(ActAlbumVideo.class, album).setup().get();
        albumScreen.onBackPressed();
        // The looper is idled first, so a launcher start posted from back handling is also seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = shadowOf(albumScreen).getNextStartedActivity();
        assertEquals(ActLauncher.class.getName(), launcher.getComponent().getClassName());
        assertTrue(albumScreen.isFinishing());
    }
}
