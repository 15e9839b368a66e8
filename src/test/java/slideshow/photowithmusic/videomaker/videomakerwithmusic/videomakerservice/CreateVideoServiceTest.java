/*
 * Runs the slideshow pipeline under Robolectric with native graphics, on three solid 40×30 JPEGs
 * and 64×64 frames. The first test goes from the preview to the frame service, then to done, the
 * video service, the progress activity and the player, and checks the MP4, its audio and the saved
 * project. The second calls encode directly. Robolectric only records started services, so the
 * tests build them from the recorded intents, and the polling loops sleep and idle the main looper
 * so posted work runs.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice;

import static pip.camera.photo.pip.PIPFrameTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.slideshow.model.PhotoItem;
import core.data.storage.AppStorage;
import lib.videomaker.slideshow.core.data.Project;
import lib.videomaker.slideshow.core.data.ProjectDatabase;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActPreview;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActProgressCreate;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActVideoPlay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoServiceTest {
    private ApplicationVideomaker app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationVideomaker.getInstance();
        // The frame size is static and outlives the test, so tearDown puts it back to 480.
        ApplicationVideomaker.frameWidth = ApplicationVideomaker.frameHeight = 64;
        // A finished frame run leaves this static flag true, as ImageCreatorServiceTest asserts,
        // so it is cleared before this run.
        ImageCreatorService.isImageComplete = false;
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            PhotoItem photo = new PhotoItem();
            // The file is named by the colour's int, so red becomes DCIM/-65536.jpg, and each
            // photo is one solid colour.
            photo.path = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + color + ".jpg"), 40, 30, color).getPath();
            app.getSelectedImages().add(photo);
        }
    }

    @After
    public void tearDown() {
        ApplicationVideomaker.frameWidth = ApplicationVideomaker.frameHeight = 480;
    }

    @Test
    public void thePreviewsDoneMakesAnMp4OfThePhotosAndTheTrackThatOpensInThePlayer() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // ShadowMediaPlayer only plays sources it has info for, so temp.mp3 in the music folder is
        // registered as 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(AppStorage.musicDir, "temp.mp3").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // At 3 s per image each photo pair spans 30 frames, so the two pairs make 60 frames over 6
        // s.
        app.setSecondsPerImage(3.0f);
        ActPreview preview = Robolectric.buildActivity(ActPreview.class).setup().get();
        // Builds the frame service the preview started, from its recorded intent.
        Robolectric.buildService(ImageCreatorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits at most 5 s (50 × 100 ms) for the music data, idling the main looper so posted
        // results land.
        for (int i = 0; i < 50 && app.getMusicData() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Pressing done starts the video service and the progress activity, which the next lines
        // take in that order.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        Intent service = shadowOf(app).getNextStartedService();
        ActProgressCreate progress = Robolectric.buildActivity(ActProgressCreate.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Robolectric.buildService(CreateVideoService.class, service).create().startCommand(0, 1);
        Intent play = null;
        // Polls for up to 60 s until the progress activity starts the player.
        for (int i = 0; i < 600 && play == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            play = shadowOf(progress).getNextStartedActivity();
        }

        assertEquals(ActVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("Creating Video 100%", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());
        assertTrue(progress.isFinishing());
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AppStorage.videoDirectory, video.getParentFile());
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        // Two image pairs of 30 frames, each pair taking the seconds per image; the 3 s track loops.
        DemuxerTrackMeta meta = demuxer.getVideoTrack().getMeta();
        assertEquals(60, meta.getTotalFrames());
        // Each frame lasts the seconds per image over 30: 60 × 3.0 / 30 = 6 s.
        assertEquals(6.0, meta.getTotalDuration(), 0.01);
        assertEquals(1, demuxer.getAudioTracks().size());
        assertEquals(6.0, demuxer.getAudioTracks().get(0).getMeta().getTotalDuration(), 0.05);
        // The project was saved with its photos and the slideshow's length.
        List<Project> projects = new ProjectDatabase(app, "dataProjectVideo.sqlite").getProjects();
        assertEquals(1, projects.size());
        assertEquals(6.0f, projects.get(0).duration, 0.01f);
        // Photos are stored in selection order, so index 2 is the blue photo in both lists.
        assertEquals(app.getSelectedImages().get(2).path, projects.get(0).photos.get(2).path);
    }

    @Test
    public void oddFramesAreCutToEvenSidesAndMusicThatIsNoMp3LeavesTheVideoSilent() throws Exception {
        ArrayList<String> frames = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three grey frames with odd sides, 63 × 47, named 0.jpg to 2.jpg.
            frames.add(jpeg(new File(AppStorage.frameDirectory, i + ".jpg"), 63, 47, Color.GRAY).getPath());
        }
        // A JPEG named song.mp3, whose content is not MP3.
        File notMp3 = jpeg(new File(AppStorage.musicDir, "song.mp3"), 8, 8, Color.GRAY);
        File video = new File(AppStorage.videoDirectory, "odd.mp4");
        // This test skips the services, so it makes the video folder itself.
        video.getParentFile().mkdirs();

        new CreateVideoService().encode(frames, 1.0f, notMp3.getPath(), video);

        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        // Each odd side loses one pixel: 63 × 47 becomes 62 × 46.
        assertEquals(62, demuxer.getVideoTrack().getMeta().getVideoCodecMeta().getSize().getWidth());
        assertEquals(46, demuxer.getVideoTrack().getMeta().getVideoCodecMeta().getSize().getHeight());
        // Three frames of 1.0 / 30 s each give 0.1 s.
        assertEquals(0.1, demuxer.getVideoTrack().getMeta().getTotalDuration(), 0.01);
        // Encode still returns when the music cannot be read, and the file then holds video only.
        assertTrue(demuxer.getAudioTracks().isEmpty());
    }
}
