/*
 * Builds the home grid. Two lists, the entries to show and the screens to start, are filled in
 * step, so a tapped position starts the matching screen. It also starts the ads config fetch,
 * records the screen width and scans external storage for photos before any entry can be opened.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ads.AdsConfigLoader;
import pip.camera.photo.collage.OneCollageGrid;
import pip.camera.photo.collage.TwoCollageGrid;
import pip.camera.photo.collage.ThreeCollageGrid;
import pip.camera.photo.collage.FourCollageGrid;
import pip.camera.photo.collage.FiveCollageGrid;
import pip.camera.photo.collage.SixCollageGrid;
import app.slideshow.adapter.ImageTitleAdapter;
import app.slideshow.model.GridItem;
import app.slideshow.util.screen.ScreenInfo;
import pip.camera.photo.GalleryActivity;
import pip.camera.photo.pip.PIPGrid;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

/**
 * The home screen: a grid with one entry per part of the app.
 */
public class ActLauncher extends AppCompatActivity {

    /**
     * Icon and title for each cell, in grid order.
     */
    private final ArrayList<GridItem> entries = new ArrayList<>();
    /**
     * Screen for each cell; index i here matches entries index i.
     */
    private final ArrayList<Class<?>> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launcher);
        // Starts fetching the ads config through AdsConfigLoader.
        new AdsConfigLoader(this).fetchAdsConfig();
        // Screen width in pixels, kept in ScreenInfo.width.
        ScreenInfo.width = getResources().getDisplayMetrics().widthPixels;
        // The folders are scanned on every creation of this screen, on the calling thread. Each
        // scan rebuilds the photo lists with zero counts.
        ApplicationVideomaker.getInstance().scanFolders();
        // The order of the calls below sets the grid order; inserting an entry moves every entry
        // after it.
        addEntry(R.drawable.ic_entry_video_maker, R.string.entry_video_maker, ActImageEdit.class);
        addEntry(R.drawable.ic_entry_my_videos, R.string.entry_my_videos, ActAlbumVideo.class);
        addEntry(R.drawable.ic_entry_my_projects, R.string.entry_my_projects, ActProjectVideos.class);
        addEntry(R.drawable.ic_entry_collage_1, R.string.entry_collage_1, OneCollageGrid.class);
        addEntry(R.drawable.ic_entry_collage_2, R.string.entry_collage_2, TwoCollageGrid.class);
        addEntry(R.drawable.ic_entry_collage_3, R.string.entry_collage_3, ThreeCollageGrid.class);
        addEntry(R.drawable.ic_entry_collage_4, R.string.entry_collage_4, FourCollageGrid.class);
        addEntry(R.drawable.ic_entry_collage_5, R.string.entry_collage_5, FiveCollageGrid.class);
        addEntry(R.drawable.ic_entry_collage_6, R.string.entry_collage_6, SixCollageGrid.class);

        addEntry(R.drawable.ic_entry_pip, R.string.entry_pip, PIPGrid.class);
        addEntry(R.drawable.ic_entry_my_creations, R.string.entry_my_creations, GalleryActivity.class);

        GridView grid = (GridView) findViewById(R.id.gridMenu);
        grid.setAdapter(new ImageTitleAdapter(this, entries));
        // Position indexes screens, which was filled in the same order as entries.
        grid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, screens.get(position))));
    }

    /**
     * Always adds to both lists together, which keeps them the same length and aligned.
     */
    private void addEntry(int iconResId, int titleResId, Class<?> screen) {
        entries.add(new GridItem(iconResId, getString(titleResId)));
        screens.add(screen);
    }
}
