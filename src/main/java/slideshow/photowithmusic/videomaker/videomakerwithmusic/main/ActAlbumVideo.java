/*
 * Lists the .mp4 files saved in AppStorage.videoDirectory, newest first, one per row. onCreate
 * first closes the image picker and editor screens still open from the creation flow and sends a
 * media-mounted broadcast for the folder. Then initViews runs loadVideos, and setupRecycler hands
 * the filled list to VideoAdapter. Banner ads are created only when at least one video is found;
 * with none, the screen shows a toast and finishes. When started with the "EXTRA_FROM_VIDEO"
 * extra, going back reopens the launcher.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsManager;
import core.data.storage.AppStorage;
import lib.app.video.editor.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import lib.slideshow.video.core.common.helper.NavigationHelper;
import lib.videomaker.slideshow.core.util.font.FontHelper;
import lib.app.video.editor.util.decoration.SpacingItemDecoration;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.data.VideoData;

/**
 * Shows the list of saved videos
 */
public class ActAlbumVideo extends AppCompatActivity {
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ArrayList<VideoData> videos;
    public Activity activity = this;
    /**
     * Set by the presence of the "EXTRA_FROM_VIDEO" extra; its value is not read.
     */
    public boolean fromVideo = false;
    public Toolbar toolbar;
    public AdsManager adHelper;

    /**
     * @param bytes size in bytes
     * @param si true for units of 1000, false for units of 1024
     * @return readable file size
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        double exp = (int) (Math.log(bytes) / Math.log(unit));
        int index = (int) exp - 1;
        char preUnit = (si ? "kMGTPE" : "KMGTPE").charAt(index);
        String pre = si ? "" : "i";
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), preUnit + pre);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; for fromVideo the launcher is then opened in a new
        // task.
        super.onBackPressed();
        if (fromVideo) {
            Intent intent = new Intent(this, ActLauncher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NavigationHelper.openActivity(toolbar, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A null instance skips the finish calls after it. The broadcast goes last: recent
            // Android versions refuse this protected action with an exception.
            ActImageSelectFromAlbum.activeInstance.finish();
            ActImageSelectAlbum.activeInstance.finish();
            ActImageEdit.activeInstance.finish();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(AppStorage.videoDirectory)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Read after super.onCreate and before the views load; onBackPressed depends on it.
        fromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.act_movie_album);
        initViews();
        setupRecycler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroyBanner();
        }
    }

    /**
     * Handles the back button on the action bar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow runs the same path as the back key, including the jump to the
        // launcher.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // adHelper stays null when no videos were found, so these checks keep pause, resume and
        // destroy from failing in that case.
        if (adHelper != null) {
            adHelper.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resumeBanner();
        }
    }

    /**
     * Loads the .mp4 files of the video folder
     */
    public final void loadVideos() {
        // A fresh list on each call; because it is created before the try, setupRecycler gets an
        // empty list rather than null if listing fails.
        videos = new ArrayList<>();


        try {
            File[] files = AppStorage.videoDirectory.listFiles();
            if (files != null) {
                // Oldest first, so this reverse walk lists the newest first.
                Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                for (int i = files.length - 1; i >= 0; i--) {
                    File f = files[i];
                    // Folders are skipped, and of the files only paths ending in .mp4 are kept.
                    if (!f.isFile())
                        continue;
                    VideoData video = new VideoData();
                    video.videoName = f.getName();
                    video.videoFullPath = f.getAbsolutePath();
                    video.dateTaken = f.lastModified();
                    video.setVideoSize(formatFileSize(f.length(), true));
                    if (f.getAbsolutePath()!= null && f.getAbsolutePath().endsWith(".mp4")) {
                        videos.add(video);
                    }
                }

                // finish() only schedules closing, so initViews and setupRecycler still run
                // afterwards.
                if(videos.size()>0){
                    initAds();
                }else{
                    Toast.makeText(this, "Not found Item", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "Not found Item", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds the views and sets up the toolbar
     */
    public final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        LinearLayout btn = (LinearLayout) findViewById(R.id.buttoAddPhoto);
        btn.setVisibility(View.GONE);
        // Videos load before the toolbar is set up, and a finish from an empty folder still lets
        // the rest of this setup run.
        this.loadVideos();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textViewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textViewTitle.setText(getString(R.string.str_movie_album));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontHelper.applyFont(this, textViewTitle);
    }

    public final void initAds() {
        adHelper = new AdsManager(activity);

        LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adHelper.showBanner(bannerAdLayout);
    }

    public final void setupRecycler() {
        // A GridLayoutManager with span 1 shows one video per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        adapter = new VideoAdapter(this, videos);
        recyclerView.setAdapter(adapter);
    }
}
