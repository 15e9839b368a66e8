/*
 * Shows the photos of the folder named by the app's current folder in a three-column grid, titled
 * with that folder name in the title font. The grid's adapter gets this activity, and the hidden
 * add button and the toolbar's up arrow (handled as back) are set up in onCreate.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.adapter.FolderPhotoAdapter;
import lib.videomaker.slideshow.core.util.font.FontHelper;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

/**
 * The photos of the current folder. A tap adds the photo to the selection; its cell shows how
 * many times it is there. Back returns to the folders.
 */
public class ActImageSelectFromAlbum extends AppCompatActivity {
    /**
     * The most recently created instance, finished when a video is made.
     */
    public static Activity activeInstance = null;
    /**
     * Built with this activity in onCreate.
     */
    public FolderPhotoAdapter folderPhotoAdapter;
    public RecyclerView recyclerView;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_movie_album);
        // Set on every creation, so it points to the newest instance even after older ones are
        // gone.
        activeInstance = this;
        // This layout's add-photo button is hidden here.
        findViewById(R.id.buttoAddPhoto).setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        // Shows the folder name set in the app before this screen starts; if none was set, the
        // title gets null.
        textView.setText(ApplicationVideomaker.getInstance().getCurrentFolder());
        FontHelper.applyFont(this, textView);
        this.folderPhotoAdapter = new FolderPhotoAdapter(this);
        // Three columns.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.setAdapter(this.folderPhotoAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button, so going up and going back give the same
            // result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
