/*
 * Shows rendering progress for a slideshow video and then opens the player for the finished file.
 * While the activity is resumed it registers itself as the application's ProgressListener and
 * receives two phases of progress. Preparing fills 0–25% of a single display, and creating fills
 * 25–100%. Each callback hops to the UI thread before it touches the three progress views. When
 * onVideoReady delivers the output path, it starts ActVideoPlay with that path and closes this
 * screen.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsManager;
import lib.slideshow.video.core.common.ProgressListener;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.view.CircularFillableLoaders;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.view.FreshDownloadView;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice.CreateVideoService;

/**
 * Views are found in initViews during onCreate, so progress callbacks that arrive before then are
 * dropped by the null checks below.
 */
public class ActProgressCreate extends AppCompatActivity implements ProgressListener {

    public Activity activity = this;
    public AdsManager adsManager;

    public ApplicationVideomaker appInstance;
    public CircularFillableLoaders progressLoader;
    public FreshDownloadView downloadView;
    public TextView progressText;

    @Override
    public void onPrepareProgress(float value) {
        if (progressLoader != null) {
            // Posts to the UI thread so the views are only touched there; the static getters give
            // the anonymous Runnable the activity's fields.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = (int) ((25.0f * value) / 100.0f);
                    getProgressLoader(ActProgressCreate.this).setProgress(progress);
                    getProgressText(ActProgressCreate.this).setText(String.format("Preparing Video %02d%%", progress));
                    getDownloadView(ActProgressCreate.this).updateProgress(progress);
                }
            });
        }
    }

    @Override
    public void onCreateProgress(float value) {
        if (progressLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = (int) (25.0f + ((75.0f * value) / 100.0f));
                    getProgressText(ActProgressCreate.this).setText(String.format("Creating Video %02d%%", progress));
                    getDownloadView(ActProgressCreate.this).updateProgress(progress);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_progress);
        // Keeps the screen on while this activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.appInstance = ApplicationVideomaker.getInstance();
        initViews();
        initAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsManager != null) {
            adsManager.destroyBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsManager != null) {
            adsManager.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listener registration is paired with onStop, which clears it, so progress only reaches
        // this screen between onResume and onStop.
        appInstance.setProgressListener(this);
        if (adsManager != null) {
            adsManager.resumeBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.appInstance.setProgressListener(null);
        // If rendering is still running when the screen is stopped, the activity finishes itself.
        if (ApplicationVideomaker.isServiceRunning(this, CreateVideoService.class)) {
            finish();
        }
    }

    public final void initViews() {
        downloadView = (FreshDownloadView) findViewById(R.id.freshDownloadView1);
        progressLoader = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        progressText = (TextView) findViewById(R.id.tvProgress);
    }


    public final void initAds() {
        adsManager = new AdsManager(activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager.showBanner(linearLayout);
    }

    // hien thi man hinh xem video
    @Override
    public void onVideoReady(String videoPath) {
        // Passes the path as EXTRA_TEXT, which ActVideoPlay.setupToolbar reads back. CLEAR_TOP
        // removes activities above an existing player instance, and this screen also finishes so
        // it is not left behind.
        Intent intent = new Intent(getApplication(), ActVideoPlay.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        startActivity(intent);
        finish();
    }

    /**
     * Static accessors used by the anonymous Runnables above to reach the view fields.
     */
    public static CircularFillableLoaders getProgressLoader(ActProgressCreate create) {
        return create.progressLoader;
    }

    public static TextView getProgressText(ActProgressCreate create) {
        return create.progressText;
    }

    public static FreshDownloadView getDownloadView(ActProgressCreate create) {
        return create.downloadView;
    }

}
