/*
 * Plays one video file, whose path arrives as the EXTRA_TEXT intent extra. The screen has a seek
 * bar, elapsed and total time labels, a fading play/pause overlay and share buttons. onCreate must
 * run initViews before setupToolbar and bindListeners, because both of those use the found views.
 * While playing, a Handler reposts ProgressRunnable every 100 ms to move the seek bar and time
 * labels. Ticking starts when the video view reports play (hidePlayButton) and after a seek during
 * playback. It stops on pause, on seek-bar touch, on completion and in onDestroy. The completed
 * flag stops the ticker from rescheduling once playback ends.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import app.ads.AdsManager;
import core.data.storage.AppStorage;
import lib.slideshow.video.core.common.helper.NavigationHelper;
import lib.slideshow.video.core.common.helper.SocialShare;
import lib.videomaker.slideshow.core.util.font.FontHelper;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.view.MyVideoViewCustom;

public class ActVideoPlay extends AppCompatActivity implements MyVideoViewCustom.OnPlayPauseListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public TextView currentTimeText;
    public Toolbar toolbar;

    public AdsManager adsManager;
    public ImageView playPauseButton;
    public Handler handler = new Handler();
    /**
     * Single shared instance, so removeCallbacks(progressUpdater) cancels every pending tick.
     */
    public Runnable progressUpdater = new ProgressRunnable();
    /**
     * Seek-bar position in milliseconds, rewritten on every tick from the video's current
     * position.
     */
    public int seekPosition;
    public String videoPath;
    public File videoFile;
    public TextView totalDurationText;
    public MyVideoViewCustom videoView;
    public SeekBar seekBar;
    /**
     * Set on completion and cleared when playback is restarted by a click; while it is true,
     * ProgressRunnable stops rescheduling itself.
     */
    public boolean completed;
    /**
     * Counts 100 ms per tick, not measured time.
     */
    public Long elapsedTime = 0L;
    public Activity activity = this;

    public static boolean isCompleted(ActVideoPlay play) {
        return play.completed;
    }

    public static int getSeekPosition(ActVideoPlay play) {
        return play.seekPosition;
    }

    public static MyVideoViewCustom getVideoView(ActVideoPlay play) {
        return play.videoView;
    }

    public static Long getElapsedTime(ActVideoPlay play) {
        return play.elapsedTime;
    }

    public static TextView getCurrentTimeText(ActVideoPlay play) {
        return play.currentTimeText;
    }

    public static TextView getTotalDurationText(ActVideoPlay play) {
        return play.totalDurationText;
    }

    public static SeekBar getSeekBar(ActVideoPlay play) {
        return play.seekBar;
    }

    public static Handler getHandler(ActVideoPlay play) {
        return play.handler;
    }

    public static ImageView getPlayPauseButton(ActVideoPlay play) {
        return play.playPauseButton;
    }

    public static Runnable getProgressUpdater(ActVideoPlay play) {
        return play.progressUpdater;
    }

    /**
     * The setters return the value they store, so they can be used inside an assignment
     * expression, as ProgressRunnable does.
     */
    public static boolean setCompleted(ActVideoPlay play, boolean value) {
        play.completed = value;
        return value;
    }

    public static int setSeekPosition(ActVideoPlay play, int value) {
        play.seekPosition = value;
        return value;
    }

    public static Long setElapsedTime(ActVideoPlay play, Long value) {
        play.elapsedTime = value;
        return value;
    }

    @Override
    public void onBackPressed() {
        // super runs first, then an intent for ActAlbumVideo carrying EXTRA_FROM_VIDEO=true with
        // CLEAR_TOP is handed to NavigationHelper.navigateUp along with the toolbar.
        super.onBackPressed();
        Intent intent = new Intent(this, ActAlbumVideo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO", true);
        NavigationHelper.navigateUp(toolbar, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.list_item_video_clicker:
            case R.id.ivPlayPause:
            case R.id.videoView:
                // The overlay clicker, the play/pause icon and the video surface all toggle
                // playback. Starting also clears completed, so the ticker can run again after the
                // video has ended.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    completed = false;
                }
                break;
            case R.id.imgFacebook:
                SocialShare.shareFacebook(ActVideoPlay.this, "Facebook", videoPath);
                break;
            case R.id.imgInstagram:
                SocialShare.shareInstagram(ActVideoPlay.this, "Instagram", videoPath);
                break;
            case R.id.imgShare:
                try {
                    // Generic share sends a file Uri typed video/mp4 through the system chooser;
                    // any failure is shown as a long toast instead of crashing.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error:  " + e, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgWhatsApp:
                SocialShare.shareWhatsApp(ActVideoPlay.this, "Whatsapp", videoPath);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_video_play);
        initViews();
        setupToolbar();
        bindListeners();
        initAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsManager != null) {
            adsManager.destroyBanner();
        }
        // Stopping playback and removing pending ticks keeps ProgressRunnable from touching views
        // after the activity is gone.
        videoView.stopPlayback();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's Up button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // After handling Up, the item is still passed on to super.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsManager != null) {
            adsManager.pauseBanner();
        }
        // Only pauses; onResume does not restart playback.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsManager != null) {
            adsManager.resumeBanner();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ticks while the user drags, so the runnable does not reset the thumb under their
        // finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // The seek bar's max is the duration in ms (set in onPrepared), so its progress is passed
        // to seekTo directly. Ticks resume only if the video is still playing.
        seekPosition = computeSeekPosition(seekBar.getProgress(), videoView.getDuration());
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            restartProgressUpdates();
        }
    }

    @Override
    public void hidePlayButton() {
        // Called by the video view when playback starts, so ticking resumes together with the
        // overlay fading out.
        restartProgressUpdates();

        // Fades the overlay out over 500 ms; fill-after keeps it at alpha 0, and FadeOutListener
        // makes it INVISIBLE at the end.
        Animation fadeOut = new AlphaAnimation(1, 0);  // AlphaAnimation
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        playPauseButton.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new FadeOutListener());
    }

    @Override
    public void showPlayButton() {
        // Stops ticking when the video view reports a pause, then fades the overlay back in.
        if (handler != null && progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }

        Animation fadeIn = new AlphaAnimation(0, 1);  // AlphaAnimation
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        playPauseButton.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new FadeInListener());
    }

    public final void bindListeners() {
        // The video view reports play and pause through this activity's hidePlayButton and
        // showPlayButton.
        videoView.setOnPlayPauseListener(this);
        videoView.setOnPreparedListener(new PreparedListener());
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        videoView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnCompletionListener(new CompletionListener());

    }

    public final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        videoView = (MyVideoViewCustom) findViewById(R.id.videoView);
        currentTimeText = (TextView) findViewById(R.id.tvDuration1);
        totalDurationText = (TextView) findViewById(R.id.tvDuration);
        playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        seekBar = (SeekBar) findViewById(R.id.sbVideo);
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        /**
         * Runs once the media is ready. It moves to 100 ms and sizes the seek bar in milliseconds
         * of duration. The elapsed and total labels are filled from the player, and an
         * IllegalStateException from it is printed and ignored.
         */
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                mediaPlayer.seekTo(100);
                seekBar.setMax(mediaPlayer.getDuration());
                computeSeekPosition(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                currentTimeText.setText(AppStorage.stringForTime(mediaPlayer.getCurrentPosition()));
                totalDurationText.setText(AppStorage.stringForTime(mediaPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Marks playback finished and cancels ticks. Both labels then show the full duration,
            // and the overlay fades back in.
            completed = true;
            handler.removeCallbacks(progressUpdater);
            currentTimeText.setText(AppStorage.stringForTime(mediaPlayer.getDuration()));
            totalDurationText.setText(AppStorage.stringForTime(mediaPlayer.getDuration()));
            if (handler != null && progressUpdater != null) {
                handler.removeCallbacks(progressUpdater);
            }

            Animation fadeIn = new AlphaAnimation(0, 1);  // AlphaAnimation
            fadeIn.setDuration(500);
            fadeIn.setFillAfter(true);
            playPauseButton.startAnimation(fadeIn);
            fadeIn.setAnimationListener(new ShowButtonListener());
        }

        public class ShowButtonListener implements Animation.AnimationListener {
            /**
             * Empty: fill-after already leaves the fully faded-in button showing.
             */
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public class FadeOutListener implements Animation.AnimationListener {
        /**
         * Hides the button once the fade-out finishes; it is made visible again when any fade
         * starts.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            playPauseButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    public class FadeInListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    public class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            if (!isCompleted(ActVideoPlay.this)) {
                seekPosition = getVideoView(ActVideoPlay.this).getCurrentPosition();
                // Adds 100 ms per tick, so after 30 ticks elapsedTime is 3000.
                elapsedTime = setElapsedTime(ActVideoPlay.this, getElapsedTime(ActVideoPlay.this) + 100L);
                getCurrentTimeText(ActVideoPlay.this).setText(AppStorage.stringForTime(getVideoView(ActVideoPlay.this).getCurrentPosition()));
                getTotalDurationText(ActVideoPlay.this).setText(AppStorage.stringForTime(getVideoView(ActVideoPlay.this).getDuration()));
                getSeekBar(ActVideoPlay.this).setProgress(seekPosition);
                handler.postDelayed(this, 100);
            }
        }
    }

    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        // The extra must be present: new File(String) throws NullPointerException on a null path.
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(videoPath);
        videoView.setVideoPath(videoPath);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is shown in the toolbar's own TextView with the app font, and the default
        // action-bar title is hidden.
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        txtTitle.setText(getString(R.string.str_my_slideshow));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        FontHelper.applyFont(this, txtTitle);
    }

    public void restartProgressUpdates() {
        // Removing pending ticks before posting keeps two self-reposting chains from running at
        // once; the first new tick fires after 100 ms.
        try {
            handler.removeCallbacks(progressUpdater);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Treats progress as a percentage of total, rounded down to whole seconds. total / 1000 is
     * integer division, so fractions of a second are dropped first. For example, progress 50 and
     * total 12345 give seconds 12.0, then 0.5 * 12 = 6.0, which returns 6000.
     */
    public int computeSeekPosition(int progress, int total) {
        double percentage = progress;

        // milliseconds to whole seconds
        double seconds = total / 1000;

        return (int) (percentage / 100.0 * seconds) * 1000;
    }

    public final void initAds() {
        // Places a banner in rootAdsView; the lifecycle methods above pause, resume and destroy
        // it.
        adsManager = new AdsManager(activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager.showBanner(linearLayout);
    }
}
