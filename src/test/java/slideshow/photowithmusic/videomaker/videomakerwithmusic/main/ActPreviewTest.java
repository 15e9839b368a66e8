/*
 * Drives the slideshow preview with native graphics. Three solid-colour JPEGs are the selected
 * photos, and temp.mp3 is shadowed as a 3-second track. The preview only starts
 * ImageCreatorService, which renders the frames. So runCreator finds that start, runs the service
 * itself, and waits until the service flags completion. App-wide statics set in setUp are restored
 * in tearDown, because Robolectric keeps class statics between tests.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.slideshow.model.PhotoItem;
import app.slideshow.util.screen.ScreenInfo;
import core.data.storage.AppStorage;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.THEMES;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice.CreateVideoService;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice.ImageCreatorService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActPreviewTest {
    private ApplicationVideomaker app;
    /**
     * Registered with ShadowMediaPlayer in setUp, so a player set to this path prepares with a
     * 3000 ms duration.
     */
    private final File tempMp3 = new File(AppStorage.musicDir, "temp.mp3");

    @Before
    public void setUp() throws Exception {
        // Picasso takes its context from this provider, which is not started on its own under
        // Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = ApplicationVideomaker.getInstance();
        ApplicationVideomaker.frameWidth = ApplicationVideomaker.frameHeight = 64;
        ScreenInfo.width = 720;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tempMp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // One 40×40 JPEG per colour, named by the colour's int value, selected in the order red,
        // green, blue.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + color + ".jpg");
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            PhotoItem photo = new PhotoItem();
            photo.path = file.getPath();
            app.getSelectedImages().add(photo);
        }
    }

    @After
    public void tearDown() {
        ApplicationVideomaker.frameWidth = ApplicationVideomaker.frameHeight = 480;
        ApplicationVideomaker.breakImageCreation = false;
        ScreenInfo.width = 0;
    }

    /**
     * Polls up to 500 times, draining the main looper and sleeping 10 ms between checks.
     * Background work gets about five seconds of real time while main-thread callbacks keep
     * running.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the image creator as the preview last started it. */
    private Intent runCreator() throws Exception {
        Intent started = null;
        // Drains every started service and keeps only the last ImageCreatorService start. Starts
        // left from an earlier theme or frame choice are skipped.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(ImageCreatorService.class.getName())) {
                started = next;
            }
        }
        // Cleared first, so await waits for this run rather than seeing a flag left true by an
        // earlier run.
        ImageCreatorService.isImageComplete = false;
        Robolectric.buildService(ImageCreatorService.class, started).create().startCommand(0, 1);
        await(() -> ImageCreatorService.isImageComplete);
        return started;
    }

    private ActPreview open() throws Exception {
        ActPreview activity = Robolectric.buildActivity(ActPreview.class).setup().get();
        // Opening counts as done once the app's music data is set; await runs the looper until
        // then.
        await(() -> app.getMusicData() != null);
        return activity;
    }

    private static View cell(RecyclerView list, int position) {
        // View holders exist only after measure and layout. A position outside the 720×400 box has
        // no holder.
        list.measure(0, 0);
        list.layout(0, 0, 720, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void previewPlaysTheFramesOfTheThemeWithItsTrack() throws Exception {
        // A later slideshow, opened without a session id: the last one's temp.mp3 is replaced.
        FileUtils.writeByteArrayToFile(tempMp3, new byte[]{0});
        ActPreview activity = open();
        // With nothing chosen, the creator is started with Fade and fills videoImages with 60
        // frames.
        assertEquals("Fade", runCreator().getStringExtra("selected_theme"));
        assertEquals(60, app.videoImages.size());
        // The single byte written above is gone; temp.mp3 now holds exactly Fade's raw track.
        assertArrayEquals(IOUtils.toByteArray(activity.getResources().openRawResource(THEMES.Fade.getThemeMusic())), FileUtils.readFileToByteArray(tempMp3));

        SeekBar seekBar = activity.findViewById(R.id.sbPlayTime);
        assertEquals(60, seekBar.getMax());
        // Two seconds of virtual time: the secondary progress must reach the 60 frames, and
        // progress must be at least 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 * 20));
        assertEquals(60, seekBar.getSecondaryProgress());
        assertTrue(seekBar.getProgress() >= 15);
        assertTrue(activity.mediaPlayer.isPlaying());

        // Clicking the video area pauses. After 200 ms, two more seconds must leave progress
        // unchanged and the player stopped.
        activity.findViewById(R.id.video_clicker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int paused = seekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, seekBar.getProgress());
        assertTrue(!activity.mediaPlayer.isPlaying());
    }

    @Test
    public void choosingAThemeMakesItsFramesAgain() throws Exception {
        ActPreview activity = open();
        runCreator();
        MediaPlayer player = activity.mediaPlayer;
        // Theme cells follow enum order, so Circle's cell is at its ordinal.
        cell(activity.findViewById(R.id.rvThemes), THEMES.Circle.ordinal()).findViewById(R.id.clickableView).performClick();

        // The new run has a player of its own; the old one is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        assertEquals(THEMES.Circle, app.themeType);
        assertEquals("Circle", runCreator().getStringExtra("selected_theme"));
        assertEquals(60, app.videoImages.size());
    }

    @Test
    public void chosenFrameIsDrawnOnEveryFrame() throws Exception {
        ActPreview activity = open();
        runCreator();
        cell(activity.findViewById(R.id.rvFrame), 3).findViewById(R.id.clickableView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Frame cell 3 selects the asset frames/f3.png.
        assertEquals("frames/f3.png", activity.getSelectedFrame());
        runCreator();
        // The reference colour is the asset's top-left pixel. The first, middle and last frames
        // are compared at (1,1), and only red and blue must be within 40; green is not checked.
        int ring = BitmapFactory.decodeStream(activity.getAssets().open("frames/f3.png")).getPixel(0, 0);
        for (int i : new int[]{0, 30, 59}) {
            try (FileInputStream in = new FileInputStream(app.videoImages.get(i))) {
                int corner = BitmapFactory.decodeStream(in).getPixel(1, 1);
                assertTrue(Integer.toHexString(corner), Math.abs(Color.red(ring) - Color.red(corner)) < 40 && Math.abs(Color.blue(ring) - Color.blue(corner)) < 40);
            }
        }
    }

    @Test
    public void durationSetsSecondsPerImage() throws Exception {
        ActPreview activity = open();
        // ibAddDuration is clicked before the creator runs. Half a second later, the first
        // duration cell is chosen.
        activity.findViewById(R.id.ibAddDuration).performClick();
        runCreator();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        cell(activity.findViewById(R.id.rvDuration), 0).performClick();
        SeekBar seekBar = activity.findViewById(R.id.sbPlayTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Progress is sampled 50 ms after the choice, then ten 50 ms steps follow, 500 ms in all.
        int start = seekBar.getProgress();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A tick is speed x 50 ms: 10 in half a second at 1 s a photo, from one tick chain.
        assertEquals(10, seekBar.getProgress() - start, 1);

        assertEquals(1.0f, app.getSecondsPerImage(), 0);
        assertEquals(1.0f, activity.speed, 0);
    }

    @Test
    public void addMusicUsesTheChosenSongUntilANewSlideshow() throws Exception {
        ActPreview activity = open();
        activity.findViewById(R.id.ibAddMusic).performClick();
        // Plays ActSongEdit's part: it writes temp.mp3 and returns RESULT_OK with no data.
        Intent songEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActSongEdit.class.getName(), songEdit.getComponent().getClassName());

        FileUtils.writeByteArrayToFile(tempMp3, new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(songEdit, Activity.RESULT_OK, null);
        assertTrue(app.hasCustomMusic);

        // Leave, then a new slideshow: its preview plays its theme's track again.
        activity.finish();
        ActPreview next = Robolectric.buildActivity(ActPreview.class).setup().get();
        // Music data is still set from the first preview, so this waits for the new player
        // instead.
        await(() -> next.mediaPlayer != null);
        assertArrayEquals(IOUtils.toByteArray(next.getResources().openRawResource(THEMES.Fade.getThemeMusic())), FileUtils.readFileToByteArray(tempMp3));
        runCreator();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(next.mediaPlayer.isPlaying());
    }

    @Test
    public void doneSavesTheProjectAndStartsTheVideo() throws Exception {
        ActPreview activity = open();
        // The progress screen is started from the application context, which is why the app's
        // shadow is checked and why FLAG_ACTIVITY_NEW_TASK is required.
        shadowOf(activity).clickMenuItem(R.id.menu_done);

        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(ActProgressCreate.class.getName(), progress.getComponent().getClassName());
        assertTrue((progress.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
        // Exactly one temp_-prefixed copy is saved; temp.mp3 itself does not match the filter.
        File[] music = AppStorage.musicDir.listFiles((dir, name) -> name.startsWith("temp_"));
        assertEquals(1, music.length);
    }
}
