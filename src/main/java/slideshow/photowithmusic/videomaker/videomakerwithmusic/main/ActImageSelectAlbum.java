/*
 * Album folder picker that shows an AlbumFolderAdapter in a three-column grid under a banner ad,
 * using the same layout as ActImageEdit. It stores itself in the static activeInstance so that
 * ActImageEdit.openPreview can finish it when moving on to the preview. onCreate must look up the
 * views before setupToolbarAndList uses them, and that method creates the adapter that
 * setupSelectionListener then configures.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsManager;

import app.slideshow.adapter.AlbumFolderAdapter;
import app.slideshow.adapter.ItemClickListener;
import lib.videomaker.slideshow.core.util.font.FontHelper;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ActImageSelectAlbum extends AppCompatActivity {
    /**
     * Static reference to the most recently created instance, read by ActImageEdit.openPreview.
     */
    public static Activity activeInstance = null;
    public AlbumFolderAdapter albumFolderAdapter;
    public AdsManager adManager;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public Activity activity = this;
    /**
     * Set in onPause and cleared again in onResume.
     */
    public boolean paused = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_movie_album);
        activeInstance = this;
        findViews();
        setupToolbarAndList();
        setupSelectionListener();
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        if (adManager != null) {
            adManager.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the lifecycle: it is paused in onPause, resumed here and destroyed in
        // onDestroy.
        if (adManager != null) {
            adManager.resumeBanner();
        }
        if (this.paused) {
            this.paused = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up acts like Back.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu_menu, menu);
        // Clear and Done belong to the editing screen, so both are removed and only the rest of
        // the shared menu stays.
        menu.removeItem(R.id.menu_clear);
        menu.removeItem(R.id.menu_done);
        return super.onCreateOptionsMenu(menu);
    }

    public final void setupSelectionListener() {
        // The listener goes on the adapter created in setupToolbarAndList, so that method must run
        // first.
        this.albumFolderAdapter.setItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
            }
        });
    }

    /**
     * Hides the add-photo button, since this is the picker that button would
     * open.
     */
    public final void findViews() {
        ((LinearLayout) findViewById(R.id.buttoAddPhoto)).setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    public final void setupToolbarAndList() {
        setSupportActionBar(this.toolbar);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        // The title shows in the custom toolbar TextView instead of the default one.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textView.setText(getString(R.string.str_select_photos));
        FontHelper.applyFont(this.activity, textView);
        this.albumFolderAdapter = new AlbumFolderAdapter(this);
        // Three columns, the same as the editing screen's grid.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.albumFolderAdapter);
    }

    public final void setupAds() {
        this.adManager = new AdsManager(this.activity);
        // Only a banner is shown here; unlike ActImageEdit, no interstitial is loaded.
        this.adManager.showBanner((LinearLayout) findViewById(R.id.rootAdsView));
    }
}
