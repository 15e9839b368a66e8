/*
 * Previews a photo slideshow before export. ImageCreatorService fills the shared
 * ApplicationVideomaker's videoImages list with rendered frames, and a Handler tick shows them one
 * by one over a looping MediaPlayer. onCreate starts the service and binds the views. startPreview
 * then either resumes playback at once or first copies the theme's song on a worker thread. The
 * music, text, image and duration editors return through onActivityResult, which clears the frame
 * list and restarts frame creation when needed, while the static breakImageCreation and isEditMode
 * flags on ApplicationVideomaker are set around each restart.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.ads.AdsManager;
import core.data.storage.AppStorage;
import app.slideshow.adapter.FrameThemeAdapter;
import app.slideshow.adapter.ThemeAdapter;
import app.slideshow.model.PhotoItem;
import lib.videomaker.slideshow.core.data.MusicInfo;
import lib.videomaker.slideshow.core.data.ProjectDatabase;
import lib.videomaker.slideshow.core.util.font.FontHelper;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.THEMES;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice.CreateVideoService;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice.ImageCreatorService;

public class ActPreview extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ApplicationVideomaker videomaker;
    public LayoutInflater layoutInflater;
    public ImageView frameImage;
    public RequestManager imageLoader;
    /**
     * Seconds-per-image choices listed by DurationAdapter. A row is checked only when its value
     * equals speed exactly, so a stored speed outside this list checks no row.
     */
    public Float[] durations = new Float[]{1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};
    public Handler handler = new Handler();
    /**
     * Tick index of the preview, mirrored by the seek bar's progress; 30 ticks make one image, so
     * n images give a range of 0 to (n - 1) * 30.
     */
    public int position = 0;
    /**
     * True only while the user drags the seek bar; advanceSlide then leaves the bar's progress to
     * the finger, and onProgressChanged seeks the music.
     */
    public boolean seeking = false;
    /**
     * Copy of the selection taken when the text editor opens, compared by hasSlidesChanged after
     * an editor returns.
     */
    public ArrayList<PhotoItem> selectedSlides = new ArrayList<>();
    public ArrayList<PhotoItem> slides;
    public SlideshowController controller = new SlideshowController();
    /**
     * Seconds each image stays on screen; it sets the tick delay (speed * 50 ms), the clock texts
     * and the music seek position.
     */
    public float speed = 2.0f;
    public ImageView previewImage;
    public LinearLayout bottomSheet;

    public FrameThemeAdapter frameAdapter;
    public RecyclerView frameList;
    public AdsManager adsBanner;
    public LinearLayout editLayout;
    /**
     * Read from the launching intent; MusicLoaderThread keeps an existing temp.mp3 only when this
     * is "1".
     */
    public String sessionId;
    public MediaPlayer mediaPlayer;
    public View loaderView;
    public Activity activity = this;
    public SeekBar progressBar;
    public View playPauseView;
    public RecyclerView durationList;
    public Toolbar toolbar;
    public ThemeAdapter themeAdapter;
    public RecyclerView recyclerView;
    public TextView endTimeText;
    public TextView timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.sessionId = getIntent().getStringExtra("EXTRA_SESSION_ID");
        this.videomaker = ApplicationVideomaker.getInstance();
        // Frames from an earlier run are dropped, so the seek bar's frame count starts from zero.
        this.videomaker.videoImages.clear();
        // A song chosen in an earlier preview is not this slideshow's: it starts on its theme's track.
        this.videomaker.hasCustomMusic = false;
        ApplicationVideomaker.breakImageCreation = false;
        // Frame creation for the selected theme starts right away, while the layout is still being
        // bound.
        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", this.videomaker.getSelectedTheme());
        startService(intent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview);
        // Keeps the screen on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        addListeners();
        loadAds();
    }


    /**
     * Copies source to dest through a 1 KB buffer until read reports no more bytes. Both streams
     * are closed in finally blocks even when a write throws, and the IOException reaches the
     * caller.
     */
    public final void copyFile(File source, File dest) throws IOException {
        InputStream is = new FileInputStream(source);
        try {
            OutputStream os = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = is.read(buffer);
                    if (length > 0) {
                        os.write(buffer, 0, length);
                    } else {
                        return;
                    }
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * Its RESULT_OK comes back as request 1001, where the song is marked custom and a new player
     * is built.
     */
    public final void openSongEditor() {
        startActivityForResult(new Intent(this, ActSongEdit.class), 1001);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu_menu, menu);
        // The menu resource is shared, and the clear item is removed from it for this screen.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up arrow.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_done:
                // Done saves the project and hands off to the export service through createVideo.
                createVideo();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibAddDuration:
                // The bottom sheet holds the duration list; this button toggles it.
                if (this.bottomSheet.getVisibility() == View.VISIBLE) {
                    this.bottomSheet.setVisibility(View.GONE);
                    return;
                } else {
                    this.bottomSheet.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.ibAddMusic:
                // The loader is hidden because resumePlayback only starts the music once it is
                // gone, so sound can resume on return.
                this.loaderView.setVisibility(View.GONE);
                openSongEditor();
                return;
            case R.id.ibAddText:
                this.loaderView.setVisibility(View.GONE);
                // The flag is raised and the current slides are copied, so hasSlidesChanged can
                // compare against them when the editor returns as request 1003.
                ApplicationVideomaker.breakImageCreation = true;
                this.videomaker.isEditMode = true;
                this.selectedSlides.clear();
                this.selectedSlides.addAll(this.slides);
                startActivityForResult((new Intent(this, ActAddTextVideo.class)).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT), 1003);
                return;
            case R.id.ibEditMode:
                this.loaderView.setVisibility(View.GONE);
                videomaker.isEditMode = true;
                // Playback is paused before the image editor opens; its result arrives as request
                // 1004.
                controller.pauseSlideshow();
                startActivityForResult(new Intent(this, ActImageEdit.class).putExtra("extra_from_preview", true), 1004);
                return;
            case R.id.video_clicker:
                // Tapping the video toggles between paused and playing.
                if (this.controller.isPaused()) {
                    this.controller.resumeSlideshow();
                    return;
                } else {
                    this.controller.pauseSlideshow();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tick stops reposting itself and the music pauses; a tick already posted still runs
        // once.
        this.controller.pauseSlideshow();
    }


    @Override
    public void onBackPressed() {
        // Back first closes the duration sheet, then leaves edit mode if the edit bar is hidden,
        // and only then asks whether to leave the preview.
        if (this.bottomSheet.getVisibility() == View.VISIBLE) {
            this.bottomSheet.setVisibility(View.GONE);
        } else if (this.editLayout.getVisibility() != View.VISIBLE) {
            this.editLayout.setVisibility(View.VISIBLE);
            this.videomaker.isEditMode = false;
        } else {
            showBackDialog();
        }
    }

    /**
     * Confirming drops the frames, raises the break flag, cancels notification 1001 and finishes
     * the activity; staying just closes the dialog.
     */
    public final void showBackDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.dialog);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(getString(R.string.str_wr_goback));
        alertDialog.setPositiveButton(getString(R.string.str_wr_button_back), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActPreview.this.videomaker.videoImages.clear();
                ApplicationVideomaker.breakImageCreation = true;
                ((NotificationManager) ActPreview.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
                ActPreview.this.finish();
            }
        });
        alertDialog.setNegativeButton(getText(R.string.str_wr_button_stay), null);
        alertDialog.create().show();
    }

    /**
     * Starts frame creation over: the break flag and the frame list are cleared, minImagePosition
     * goes back to Integer.MAX_VALUE, and ImageCreatorService starts with the selected theme. It
     * is posted rather than run inline, after a 1 s delay when the selection changed and at once
     * after a frame choice.
     */
    public class RestartCreatorRunnable implements Runnable {

        @Override
        public void run() {
            ApplicationVideomaker.breakImageCreation = false;
            ActPreview.this.videomaker.videoImages.clear();
            ActPreview.this.videomaker.minImagePosition = Integer.MAX_VALUE;
            Intent intent = new Intent(ActPreview.this.getApplicationContext(), ImageCreatorService.class);
            intent.putExtra("selected_theme", ActPreview.this.videomaker.getSelectedTheme());
            ActPreview.this.startService(intent);
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, whether from a tick or from the finger, copies progress into position.
        this.position = progress;
        if (this.seeking) {
            // While dragging, progress is clamped to the secondary progress, the number of frames
            // made. Dragging to 90 with 60 frames made sets the bar back to 60, so it cannot pass
            // frames that do not exist yet.
            int p = Math.min(progress, seekBar.getSecondaryProgress());
            seekBar.setProgress(p);
            advanceSlide();
            seekPlayer();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seeking = false;
    }

    public final void addListeners() {
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.progressBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ibAddMusic).setOnClickListener(this);
        findViewById(R.id.ibAddDuration).setOnClickListener(this);
        findViewById(R.id.ibAddText).setOnClickListener(this);
        findViewById(R.id.ibEditMode).setOnClickListener(this);

    }

    /**
     * Maps the tick index to a music time of position / 30 * speed seconds, wrapped by the song's
     * length. Position 75 at speed 2.0 gives 5000 ms, and with a 4000 ms song that becomes 1000
     * ms. A player that rejects seeking only logs the error.
     */
    public final void seekPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(((int) (this.position / 30.0f * this.speed * 1000.0f)) % mediaPlayer.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses only a player that exists and is playing; otherwise it does nothing.
     */
    public final void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    /**
     * Music starts only once the loader is hidden, which advanceSlide does at the first tick past
     * index 0; until then the slideshow stays silent.
     */
    public final void resumePlayback() {
        if (this.loaderView.getVisibility() != View.VISIBLE) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    /**
     * Builds a looping player for the song path held by videomaker. With no music data the current
     * player is kept as is, and errors while preparing are only logged.
     */
    public final void prepareMusic() {
        MusicInfo musicInfo = this.videomaker.getMusicData();
        if (musicInfo != null) {
            try {
                // The player of the last run is let go before its place is taken.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer.create(this, Uri.parse(musicInfo.musicPath));
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the preview from scratch. It drops the frames and pending ticks, stops playback,
     * empties Glide's memory cache on this thread and its disk cache on a worker thread, and
     * deletes temp files through AppStorage. It then shows the loader and starts the preview
     * again.
     */
    public void reloadPreview() {
        ApplicationVideomaker.breakImageCreation = false;
        this.videomaker.videoImages.clear();
        this.handler.removeCallbacks(this.controller);
        this.controller.stopSlideshow();
        Glide.get(this).clearMemory();
        new DiskCacheClearThread().start();
        new AppStorage().deleteTempFiles();
        this.imageLoader = Glide.with(this);
        this.loaderView.setVisibility(View.VISIBLE);
        startPreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return leaves edit mode; only RESULT_OK for requests 1001 to 1004 changes anything
        // else.
        this.videomaker.isEditMode = false;
        // isEditMode is still cleared on a result other than RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // hasCustomMusic keeps startPreview from loading the theme song again, and
                    // prepareMusic builds a player from the music data held by videomaker.
                    this.videomaker.hasCustomMusic = true;
                    this.position = 0;
                    prepareMusic();
                    return;
                case 1002:
                    // If slides were removed or reordered, the running service is stopped and
                    // frame creation restarts after 1 s. If the frames were already complete,
                    // creation restarts at once from position 0. Either way the seek bar's range
                    // follows the current selection.
                    if (hasSlidesChanged()) {
                        stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                        this.controller.stopSlideshow();
                        this.progressBar.postDelayed(new RestartCreatorRunnable(), 1000);
                    } else if (ImageCreatorService.isImageComplete) {
                        ApplicationVideomaker.breakImageCreation = false;
                        this.videomaker.videoImages.clear();
                        this.videomaker.minImagePosition = Integer.MAX_VALUE;
                        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent.putExtra("selected_theme", this.videomaker.getSelectedTheme());
                        startService(intent);
                        this.position = 0;
                        this.progressBar.setProgress(0);
                    }
                    int sec = (int) ((this.slides.size() - 1) * this.speed);
                    this.slides = this.videomaker.getSelectedImages();
                    this.progressBar.setMax((this.videomaker.getSelectedImages().size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", sec / 60, sec % 60));
                    return;
                case 1003:
                case 1004:
                    // The slideshow is stopped. Frame creation restarts only when the service has
                    // finished or is no longer running; a run in progress is left to continue.
                    // Position, range and end time then follow the current selection, e.g. 6
                    // images at speed 2.0 give a max of 150 and "00:10".
                    this.controller.stopSlideshow();
                    if (ImageCreatorService.isImageComplete || !ApplicationVideomaker.isServiceRunning(this.videomaker, ImageCreatorService.class)) {
                        ApplicationVideomaker.breakImageCreation = false;
                        this.videomaker.videoImages.clear();
                        this.videomaker.minImagePosition = Integer.MAX_VALUE;
                        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent.putExtra("selected_theme", this.videomaker.getSelectedTheme());
                        startService(intent);
                    }
                    this.position = 0;
                    this.progressBar.setProgress(0);
                    this.slides = this.videomaker.getSelectedImages();
                    int sec2 = (int) ((this.slides.size() - 1) * this.speed);
                    this.progressBar.setMax((this.videomaker.getSelectedImages().size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", sec2 / 60, sec2 % 60));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Compares the snapshot with the current selection by path at each of the snapshot's indexes.
     * It reports a change, and raises the break flag, when the snapshot is longer or a path
     * differs. [a,b,c] against [a,c] is a change, while [a,b] against [a,b,d] is not.
     */
    public final boolean hasSlidesChanged() {
        if (this.selectedSlides.size() > this.videomaker.getSelectedImages().size()) {
            ApplicationVideomaker.breakImageCreation = true;
            return true;
        }
        for (int i = 0; i < this.selectedSlides.size(); i++) {
            if (!this.selectedSlides.get(i).path.equals(this.videomaker.getSelectedImages().get(i).path)) {
                ApplicationVideomaker.breakImageCreation = true;
                return true;
            }
        }
        return false;
    }

    public void startPreview() {
        // With a custom song the player already exists, so playback resumes at once. Otherwise
        // MusicLoaderThread writes the theme song to temp.mp3 first and resumes from the UI thread
        // when done.
        if (this.videomaker.hasCustomMusic) {
            this.controller.resumeSlideshow();
        } else {
            new MusicLoaderThread().start();
        }
    }

    public final void setupAdapters() {
        this.themeAdapter = new ThemeAdapter(this);
        // Theme and frame lists scroll horizontally in a single row, since the span count is 1;
        // the duration list is vertical.
        GridLayoutManager themeLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        GridLayoutManager frameLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(themeLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.themeAdapter);
        this.frameAdapter = new FrameThemeAdapter(this);
        this.frameList.setLayoutManager(frameLayoutManager);
        this.frameList.setItemAnimator(new DefaultItemAnimator());
        this.frameList.setAdapter(this.frameAdapter);
        this.durationList.setHasFixedSize(true);
        this.durationList.setLayoutManager(new LinearLayoutManager(this));
        this.durationList.setAdapter(new DurationAdapter());

    }

    /**
     * Any failure here, such as an empty selection making get(0) throw, shows a toast and finishes
     * the activity.
     */
    public final void bindViews() {
        try {
            this.loaderView = findViewById(R.id.flLoader);
            this.previewImage = (ImageView) findViewById(R.id.previewImageView1);
            this.frameImage = (ImageView) findViewById(R.id.ivFrame);
            this.progressBar = (SeekBar) findViewById(R.id.sbPlayTime);
            this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
            this.timeText = (TextView) findViewById(R.id.tvTime);
            this.editLayout = (LinearLayout) findViewById(R.id.llEdit);
            this.playPauseView = (ImageView) findViewById(R.id.ivPlayPause);
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.recyclerView = (RecyclerView) findViewById(R.id.rvThemes);
            this.durationList = (RecyclerView) findViewById(R.id.rvDuration);
            this.frameList = (RecyclerView) findViewById(R.id.rvFrame);
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            TextView toolbarTitle = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            FontHelper.applyFont(this, toolbarTitle);
            this.speed = this.videomaker.getSecondsPerImage();
            this.layoutInflater = LayoutInflater.from(this);
            this.imageLoader = Glide.with(this);
            this.videomaker = ApplicationVideomaker.getInstance();
            this.slides = this.videomaker.getSelectedImages();
            // 5 images give a max of 120 and an end time of 4 * 2.0 = 8 s, "00:08"; 40 images at
            // 2.5 s give 97 s, "01:37".
            this.progressBar.setMax((this.slides.size() - 1) * 30);
            int sec = (int) ((this.slides.size() - 1) * this.speed);
            this.endTimeText.setText(String.format("%02d:%02d", sec / 60, sec % 60));
            setupAdapters();
            // The first selected photo is shown while frames are still being made.
            imageLoader.load(this.videomaker.getSelectedImages().get(0).path).into(this.previewImage);
            this.bottomSheet = findViewById(R.id.bottom_sheet);
            this.bottomSheet.setVisibility(View.GONE);
            startPreview();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error:  " + e, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * One tick of the preview. At the end of the range it rewinds and stops. Otherwise it shows
     * the frame at position only if the bar is still behind the frames made, and waits for more
     * frames if not.
     */
    public final synchronized void advanceSlide() {
        try {
            if (this.position >= this.progressBar.getMax()) {
                this.position = 0;
                this.controller.stopSlideshow();
            } else {
                int i;
                // The first tick past index 0 hides the loader and starts the music, so the sound
                // begins with the pictures.
                if (this.position > 0 && this.loaderView.getVisibility() == View.VISIBLE) {
                    this.loaderView.setVisibility(View.GONE);
                    if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.start();
                    }
                }
                this.progressBar.setSecondaryProgress(this.videomaker.videoImages.size());
                // Progress below the secondary progress means at least one frame exists, so the
                // modulo below is defined and the index stays inside the list.
                if (this.progressBar.getProgress() < this.progressBar.getSecondaryProgress()) {
                    this.position %= this.videomaker.videoImages.size();
                    String path = "FILE:" + this.videomaker.videoImages.get(this.position);
                    DrawableTypeRequest<String> request = this.imageLoader.load(videomaker.videoImages.get(position));
                    // A signature carrying the current time gives each load a new cache key, so
                    // Glide reads the file again rather than serving an older frame stored under
                    // the same path.
                    request.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
                    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    request.into(new SimpleTarget<GlideDrawable>() {

                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ActPreview.this.previewImage.setImageDrawable(drawable);
                        }
                    });
                    // The bar follows the new position unless the user is dragging it.
                    this.position++;
                    if (!this.seeking) {
                        this.progressBar.setProgress(this.position);
                    }
                    // Elapsed time is position / 30 * speed seconds, so position 45 at speed 2.0
                    // shows "00:03".
                    i = (int) (this.position / 30.0f * this.speed);
                    this.timeText.setText(String.format("%02d:%02d", i / 60, i % 60));
                    i = (int) ((this.slides.size() - 1) * this.speed);
                    this.endTimeText.setText(String.format("%02d:%02d", i / 60, i % 60));
                }
            }
        } catch (Exception e) {
            // Any failure is swallowed, and a new Glide request manager is taken for the next
            // tick.
            this.imageLoader = Glide.with(this);
        }
    }

    /**
     * Off the UI thread, writes the theme's raw song to temp.mp3 in the music folder and records
     * its path as the music data. The UI part then runs whether or not this succeeded.
     */
    public class MusicLoaderThread extends Thread {

        /**
         * Back on the main thread, builds the playback player and starts the tick.
         */
        public class MusicLoadedRunnable implements Runnable {

            @Override
            public void run() {
                ActPreview.this.prepareMusic();
                ActPreview.this.controller.resumeSlideshow();
            }


        }

        MusicLoaderThread() {
        }

        @Override
        public void run() {
            THEMES theme = ActPreview.this.videomaker.themeType;
            try {
                AppStorage.musicDir.mkdirs();
                File tempFile = new File(AppStorage.musicDir, "temp.mp3");
                if (!tempFile.exists()) {
                    // With no temp.mp3 to reuse, the session id is forced to "0", so the copy
                    // below runs.
                    ActPreview.this.sessionId = "0";
                }
                // Only session "1" with an existing file keeps that file; any other id replaces it
                // with the theme song.
                if (!"1".equalsIgnoreCase(ActPreview.this.sessionId)) {
                    if (tempFile.exists()) {
                        AppStorage.deleteFile(tempFile);
                    }
                    InputStream music = ActPreview.this.getResources().openRawResource(theme.getThemeMusic());
                    FileOutputStream outputStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = music.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.close();
                    music.close();
                }
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(tempFile.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                // Only the path is set here; prepareMusic later reads it to build the player used
                // for playback.
                final MusicInfo musicInfo = new MusicInfo();
                musicInfo.musicPath = tempFile.getAbsolutePath();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        musicInfo.duration = mediaPlayer.getDuration();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                });
                ActPreview.this.videomaker.setMusicData(musicInfo);

            } catch (Exception ignored) {
            }
            // Errors above are dropped, and this still runs, so prepareMusic uses whatever music
            // data videomaker holds.
            ActPreview.this.runOnUiThread(new MusicLoadedRunnable());
        }
    }

    /**
     * The preview's tick. run advances one slide and reposts itself every Math.round(speed * 50)
     * ms until paused, e.g. every 100 ms at speed 2.0 and 125 ms at 2.5. It also drives the
     * play/pause icon fades and the visibility of the edit bar and the duration sheet.
     */
    public class SlideshowController implements Runnable {

        public SlideshowController() {
            new ArrayList<>();
        }

        public boolean isPaused() {
            return this.paused;
        }

        public boolean paused = false;

        /**
         * Keeps the icon visible during the fade-out and makes it invisible when the fade ends.
         */
        public class HideAnimationListener implements Animation.AnimationListener {
            HideAnimationListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ActPreview.this.playPauseView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ActPreview.this.playPauseView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * Makes the icon visible as it fades in; fillAfter keeps it shown.
         */
        public class ShowAnimationListener implements Animation.AnimationListener {
            ShowAnimationListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ActPreview.this.playPauseView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * The flag stops run from reposting; the music pauses and the icon fades in over 500 ms. A
         * tick already posted is not removed.
         */
        public void pauseSlideshow() {
            this.paused = true;
            ActPreview.this.pausePlayback();
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            ActPreview.this.playPauseView.startAnimation(alpha);
            alpha.setAnimationListener(new ShowAnimationListener());
        }

        public void resumeSlideshow() {
            this.paused = false;
            ActPreview.this.resumePlayback();
            // A pending tick is dropped, so a resume while playing (a duration choice) keeps one
            // tick running.
            ActPreview.this.handler.removeCallbacks(this);
            ActPreview.this.handler.postDelayed(this, Math.round(ActPreview.this.speed * 50.0f));
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            alpha.setAnimationListener(new HideAnimationListener());
            ActPreview.this.playPauseView.startAnimation(alpha);
            // Resuming while the edit bar is hidden leaves edit mode. If the frames were complete,
            // creation starts again with the selected theme.
            if (ActPreview.this.editLayout.getVisibility() != View.VISIBLE) {
                ActPreview.this.editLayout.setVisibility(View.VISIBLE);
                ActPreview.this.videomaker.isEditMode = false;
                if (ImageCreatorService.isImageComplete) {
                    Intent intent = new Intent(ActPreview.this.getApplicationContext(), ImageCreatorService.class);
                    intent.putExtra("selected_theme", ActPreview.this.videomaker.getSelectedTheme());
                    ActPreview.this.startService(intent);
                }
            }
            if (ActPreview.this.bottomSheet.getVisibility() == View.VISIBLE) {
                ActPreview.this.bottomSheet.setVisibility(View.GONE);
            }
        }

        /**
         * Pause plus rewind. A stopped MediaPlayer must be prepared again before it can start, so
         * prepareMusic rebuilds the player, and the bar goes back to 0.
         */
        public void stopSlideshow() {
            pauseSlideshow();
            ActPreview.this.position = 0;
            if (ActPreview.this.mediaPlayer != null) {
                ActPreview.this.mediaPlayer.stop();
            }
            ActPreview.this.prepareMusic();
            ActPreview.this.progressBar.setProgress(ActPreview.this.position);
        }

        @Override
        public void run() {
            ActPreview.this.advanceSlide();
            if (!this.paused) {
                ActPreview.this.handler.postDelayed(this, Math.round(ActPreview.this.speed * 50.0f));
            }
        }


    }

    /**
     * Glide only allows clearDiskCache off the main thread, hence this worker thread.
     */
    public class DiskCacheClearThread extends Thread {

        @Override
        public void run() {
            Glide.get(ActPreview.this).clearDiskCache();
        }

    }

    /**
     * One checkable row for each entry of durations.
     */
    public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationViewHolder> {

        @Override
        public int getItemCount() {
            return durations.length;
        }

        @Override
        public void onBindViewHolder(DurationViewHolder holder, int position) {

            float speedValue = durations[position];
            // Shows text such as "2.5 Second"; String.format uses the default locale, so the
            // decimal separator may be a comma.
            holder.checkedText.setText("" + String.format("%.1f Second", speedValue));
            holder.checkedText.setChecked(speedValue == speed);
            holder.checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores the new speed on videomaker and rechecks the rows.
                    // resumeSlideshow then reposts the tick with the new delay and hides the
                    // sheet.
                    speed = speedValue;
                    videomaker.setSecondsPerImage(speed);
                    DurationAdapter.this.notifyDataSetChanged();
                    controller.resumeSlideshow();
                }
            });
        }

        @Override
        public DurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DurationViewHolder(layoutInflater.inflate(R.layout.item_duration_list, parent, false));
        }

        public class DurationViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView checkedText;

            public DurationViewHolder(View itemView) {
                super(itemView);
                checkedText = itemView.findViewById(R.id.check111);
            }
        }
    }
    /**
     * Reads videomaker's current theme, which is a different getter from the getSelectedTheme
     * passed to the creator service.
     */
    public String getSelectedTheme() {
        return this.videomaker.getCurrentTheme();
    }


    /**
     * An empty name clears the overlay, and any other name is loaded from the app's assets by
     * Picasso. The name is stored on videomaker either way.
     */
    public void showAssetImage(String imageName) {
        if("".equals(imageName)){
            this.frameImage.setImageDrawable(null);
        }
        else{
            Picasso.get()
                    .load("file:///android_asset/" + imageName)
                    .into(frameImage);
        }
        this.videomaker.setFrame(imageName);
    }

    public String getSelectedFrame() {
        return this.videomaker.getFrame();
    }

    /**
     * Shows the overlay frame and makes the frames again with it drawn on them, once the caller
     * has written its scaled copy.
     */
    public void setSelectedFrame(String frame) {
        showAssetImage(frame);
        this.handler.post(new RestartCreatorRunnable());
    }
    public final void createVideo() {
        // The project is saved while temp.mp3 is still there. Ticks are removed before the export
        // service starts. The project keeps the slideshow's length, as the end time shows it.
        ApplicationVideomaker.videoDuration = (this.slides.size() - 1) * this.videomaker.getSecondsPerImage();
        saveProject();
        this.handler.removeCallbacks(this.controller);
        startService(new Intent(this, CreateVideoService.class));
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(this.videomaker, ActProgressCreate.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
    /**
     * The timestamp keys the project row and names the song copy temp_<timestamp>.mp3, so each
     * project keeps its own song while temp.mp3 is reused. If the open or the copy fails, the
     * error is logged and the row is still inserted with that path.
     */
    public final void saveProject() {
        long timeStamp = System.currentTimeMillis();
        File dirFile = AppStorage.musicDir;
        File tempFile = new File(dirFile, "temp.mp3");
        File projectMusic = new File(dirFile, "temp_" + timeStamp + ".mp3");
        ProjectDatabase projectDatabase = new ProjectDatabase(getApplication(), "dataProjectVideo.sqlite");
        try {
            projectDatabase.open();
            copyFile(tempFile, projectMusic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String absPath = projectMusic.getAbsolutePath();
        projectDatabase.insertProject(timeStamp, absPath, ApplicationVideomaker.videoDuration, this.videomaker.getSelectedImages());
    }

    public final void loadAds() {
        this.adsBanner = new AdsManager(this.activity);
        LinearLayout layout = (LinearLayout) findViewById(R.id.rootAdsView);
        // The banner is placed in the rootAdsView layout.
        this.adsBanner.showBanner(layout);
    }
}
