/*
 * Lists saved slideshow projects in a three-column grid. onCreate first loads the project list
 * from the "dataProjectVideo.sqlite" database into the static ApplicationVideomaker.projectList,
 * and only then builds the RecyclerView and its ProjectAdapter. The banner ad is set up only when
 * at least one project exists, so adsManager stays null otherwise and the lifecycle methods skip
 * it.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsManager;
import lib.slideshow.video.core.adapter.ProjectAdapter;
import lib.videomaker.slideshow.core.data.ProjectDatabase;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

public class ActProjectVideos extends AppCompatActivity implements View.OnClickListener {


    public ApplicationVideomaker appInstance;
    public RecyclerView rvAllVideo;
    public ProjectAdapter projectAdapter;
    public Activity activity = this;
    public AdsManager adsManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_project_videos);
        // Loading runs before the adapter is created, so projectList is already filled when
        // ProjectAdapter is constructed.
        loadProjects();
        initRecyclerView();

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
        if (adsManager != null) {
            adsManager.resumeBanner();
        }
    }

    public final void initRecyclerView() {
        rvAllVideo = (RecyclerView) findViewById(R.id.rvAllProject);
        // Three columns per row.
        rvAllVideo.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvAllVideo.setItemAnimator(new DefaultItemAnimator());
        projectAdapter = new ProjectAdapter(this);
        rvAllVideo.setAdapter(projectAdapter);
    }


    public final void initAds() {
        adsManager = new AdsManager(activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager.showBanner(linearLayout);
    }

    @Override
    public void onClick(android.view.View view) {
    }


    /**
     * On an empty list this shows a toast and calls finish(). finish() does not return early, so
     * onCreate still goes on to initRecyclerView. Any exception is printed and swallowed, which
     * leaves adsManager null and projectList unchanged.
     */
    public final void loadProjects() {
        try {
            ProjectDatabase projectDatabase = new ProjectDatabase(activity, "dataProjectVideo.sqlite");
            // createDatabase is called before the query, so the database exists before getProjects
            // reads it.
            projectDatabase.createDatabase();
            appInstance = ApplicationVideomaker.getInstance();
            ApplicationVideomaker.projectList = projectDatabase.getProjects();
            if (ApplicationVideomaker.projectList.size() > 0) {
                initAds();
            } else {
                Toast.makeText(activity, "Empty data!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
