package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ads.AdsConfigLoader;
import app.slideshow.adapter.ImageTitleAdapter;
import app.slideshow.model.GridItem;
import app.slideshow.util.screen.ScreenInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

/**
 * The home screen: a grid with one entry per part of the app.
 */
public class ActLauncher extends AppCompatActivity {

    private final ArrayList<GridItem> entries = new ArrayList<>();
    private final ArrayList<Class<?>> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launcher);
        new AdsConfigLoader(this).fetchAdsConfig();
        ScreenInfo.width = getResources().getDisplayMetrics().widthPixels;
        ApplicationVideomaker.getInstance().scanFolders();
        addEntry(R.drawable.ic_entry_my_videos, R.string.entry_my_videos, ActAlbumVideo.class);
        addEntry(R.drawable.ic_entry_my_projects, R.string.entry_my_projects, ActProjectVideos.class);

        GridView grid = (GridView) findViewById(R.id.gridMenu);
        grid.setAdapter(new ImageTitleAdapter(this, entries));
        grid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, screens.get(position))));
    }

    private void addEntry(int iconResId, int titleResId, Class<?> screen) {
        entries.add(new GridItem(iconResId, getString(titleResId)));
        screens.add(screen);
    }
}
