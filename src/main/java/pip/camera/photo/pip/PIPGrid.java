/*
 * Opens the PIP flow with a grid of thumbnails. A tap records the thumbnail's index, sets up the
 * gallery picker and opens it for a single photo. The picker's callback then packs that index and
 * the picked photo's path as extras and passes them to the ad manager, which starts PIPFrame. The
 * ad manager's banner is paused, resumed and destroyed along with the activity.
 */
package pip.camera.photo.pip;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdsManager;
import app.ads.ExtraItem;
import app.gallery.ThemeGridAdapter;
import app.resources2.StickerAssets;

import java.util.ArrayList;
import java.util.List;

import pip.camera.photo.gellery_action.GlideImageLoader;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import pip.camera.photo.libs.galleryfinal.ThemeConfig;
import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * The PIP start screen: shows PIPFrame's ten layouts. A tap opens the picker for one photo, and
 * PIPFrame is started through the ad manager with the layout index ("position", as text) and the
 * photo path ("Path").
 */
public class PIPGrid extends AppCompatActivity {

    /**
     * Asset folder the thumbnail paths below are built from.
     */
    public String thumbFolder = "pip/";
    /**
     * The order of the paths is the order of the grid, so a thumbnail's position is the layout
     * index later sent to PIPFrame.
     */
    public String[] thumbPaths = {thumbFolder + "thumb_pip_1.png", thumbFolder + "thumb_pip_2.png", thumbFolder + "thumb_pip_3.png",
                                   thumbFolder + "thumb_pip_4.png", thumbFolder + "thumb_pip_5.png", thumbFolder + "thumb_pip_6.png",
                                   thumbFolder + "thumb_pip_7.png", thumbFolder + "thumb_pip_8.png", thumbFolder + "thumb_pip_9.png",
                                   thumbFolder + "thumb_pip_10.png"};
    /**
     * Null until the first tap. It is kept in a field because the picker's callback runs later and
     * has no other way to know which thumbnail was tapped.
     */
    public Integer selectedPosition;
    /**
     * Created in onCreate and used by the picker callback and the lifecycle methods, so none of
     * them may run before onCreate.
     */
    public AdsManager adController;
    /**
     * Reference to this activity for the anonymous listener and callback, where this points to the
     * inner object.
     */
    public Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are requested before the content view is set,
        // because a feature can't be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_one);

        adController = new AdsManager(activity);
        // The interstitial is loaded ahead of time so it can be shown when a photo comes back from
        // the picker.
        adController.preloadInterstitial();
        adController.showBanner((LinearLayout) findViewById(R.id.rootAdsView));

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView backgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);

        GridView gridView = findViewById(R.id.art_grid_view);
        // The adapter gets the thumbnail asset paths, and each cell's position matches its index
        // in thumbPaths.
        gridView.setAdapter(new ThemeGridAdapter(getApplicationContext(), thumbPaths));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the picker opens, so the callback reads the index of this tap.
                selectedPosition = position;
                ThemeConfig themeConfig = new ThemeConfig.ThemeConfigBuilder()
                        .setPickerBackground(getResources().getDrawable(R.drawable.background_image))
                        .setTextColor(Color.BLACK).build();
                // GalleryFinal is set up again on every tap with the Glide loader and the
                // black-text theme, then opened with the callback below.
                GalleryFinal.init(new GalleryConfig.Builder(getApplicationContext(), new GlideImageLoader(), themeConfig)
                        .setFunctionConfig(new FunctionConfig.FunctionConfigBuilder().build())
                        .setCoreConfig(new CoreConfig(false, true)).build());
                // Request code 1000 comes back to onSuccess and onFailure, which don't check it.
                GalleryFinal.openSingleSelect(1000, photoCallback);
            }
        });
    }

    public GalleryFinal.GalleryCallback photoCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int requestCode, List<PhotoInfo> photoInfoList) {
            // A null or empty result from the picker is ignored and nothing starts.
            if (photoInfoList != null && !photoInfoList.isEmpty()) {
                ArrayList<ExtraItem> extras = new ArrayList<>();
                ExtraItem position = new ExtraItem();
                position.setKey("position");
                // The index is sent as text: a tap on the fourth thumbnail gives the string "3".
                position.setValue("" + selectedPosition);
                extras.add(position);
                ExtraItem path = new ExtraItem();
                path.setKey("Path");
                // Only the first photo is used, since the picker was opened for a single
                // selection.
                path.setValue(photoInfoList.get(0).getPhotoPath());
                extras.add(path);
                // The ad manager starts PIPFrame with the two extras, with the interstitial shown
                // first.
                adController.showInterstitial(activity, PIPFrame.class, extras);
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            // The picker's error message is shown as it is.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner follows the activity's lifecycle: paused here, resumed in onResume and
        // destroyed in onDestroy.
        adController.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        adController.resumeBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adController.destroyBanner();
    }
}
