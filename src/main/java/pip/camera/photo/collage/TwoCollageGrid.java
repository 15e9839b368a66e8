/*
 * Presents eight two-photo collage layouts, and on a tap opens the gallery picker for a
 * multi-select with a count of two. Shared picker settings (theme, Glide loader, camera, crop,
 * preview and rotate options) are made once in onCreate. A tap stores its index and rebuilds a
 * GalleryConfig from those settings. It then calls GalleryFinal.init and opens the picker.
 * photoCallback converts the chosen photos to a path array and starts TwoCollageFrame with it and
 * the stored index. The banner ad is set up in onCreate and follows the activity lifecycle.
 */
package pip.camera.photo.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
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

import java.util.ArrayList;
import java.util.List;

import app.ads.AdsManager;
import app.gallery.ThemeGridAdapter;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import app.resources2.StickerAssets;
import pip.camera.photo.gellery_action.GlideImageLoader;
import pip.camera.photo.libs.galleryfinal.ImageLoader;
import pip.camera.photo.libs.galleryfinal.ThemeConfig;
import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class TwoCollageGrid extends AppCompatActivity {

    Toolbar toolbar;
    public Activity activity = this;

    String thumbPath = "collage/thumb2/";
    /**
     * Index i in this array is both the grid cell and the "Position" sent onward. Cell 4 (index
     * 3), for example, shows thumb_collage_2_4.png.
     */
    String[] thumpList = new String[]
            {
                    thumbPath + "thumb_collage_2_1.png",
                    thumbPath + "thumb_collage_2_2.png",
                    thumbPath + "thumb_collage_2_3.png",
                    thumbPath + "thumb_collage_2_4.png",
                    thumbPath + "thumb_collage_2_5.png",
                    thumbPath + "thumb_collage_2_6.png",
                    thumbPath + "thumb_collage_2_7.png",
                    thumbPath + "thumb_collage_2_8.png",

            };


    AdsManager adsManager;

    /**
     * clickPosition holds the most recent tap so photoCallback, which runs after the picker
     * closes, can send it on. requestCode is always 1000.
     */
    private Integer clickPosition, requestCode;

    private GalleryConfig pickerSession;
    private FunctionConfig pickerConfig;
    private ThemeConfig themeConfig;
    private ImageLoader imageLoader;
    private ImageView backgroundImage;

    /**
     * Cleared and refilled on each picker success, so it only ever holds the latest selection.
     */
    private List<PhotoInfo> selectedPhotos;

    public void onCreate(Bundle bundle) {
        // Requesting no title has to happen before setContentView adds content, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.collage_grid_one);

        // Placed after setContentView so that rootAdsView can be found by initAds.
        initAds();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Two Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundImage = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundImage.setImageResource(StickerAssets.backgroundImage);


        requestCode = 1000;
        // Looked up early, but its adapter and listener are only set after the picker options
        // below exist.
        GridView gridView = (GridView) findViewById(R.id.art_grid_view);


        // Theme, loader and function options are created once and reused for each picker opened
        // from the grid.
        ThemeConfig.ThemeConfigBuilder builder = new ThemeConfig.ThemeConfigBuilder();
        builder.setPickerBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.setPreviewBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.setTitleBarColor(R.color.transpent);
        builder.setBackgroundColor(R.color.transpent);
        builder.setCheckColor(R.color.transpent);
        builder.setTitleBarColor(R.color.white);
        builder.setButtonColor(R.color.transpent);
        builder.setTextColor(Color.BLACK);
        themeConfig = builder.build();

        imageLoader = new GlideImageLoader();

        new CoreConfig(false, true);

        final FunctionConfig.FunctionConfigBuilder functionConfigBuilder = new FunctionConfig.FunctionConfigBuilder();
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setEnableRotate(true);
        pickerConfig = functionConfigBuilder.build();
        selectedPhotos = new ArrayList<PhotoInfo>();

        gridView.setAdapter(new ThemeGridAdapter(getApplicationContext(), this.thumpList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;

                // Every tap builds its own GalleryConfig and hands it to GalleryFinal.init
                // immediately before opening the picker.
                GalleryConfig.Builder sessionBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                sessionBuilder.setFunctionConfig(pickerConfig);
                sessionBuilder.setCoreConfig(new CoreConfig(false, true));
                pickerSession = sessionBuilder.build();

                GalleryFinal.init(pickerSession);
                // The count of two matches the two-photo layouts, and photoCallback receives the
                // result.
                GalleryFinal.openMultiSelect(requestCode, 2, photoCallback);
            }

        });
    }

    private GalleryFinal.GalleryCallback photoCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int reqCode, List<PhotoInfo> images) {
            // A null list is ignored. An empty one still opens TwoCollageFrame, with an empty path
            // array.
            if (images != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(images);

                int total = selectedPhotos.size();
                String selectedPath[] = new String[total];

                // One path per selected photo in returned order. Two picks fill indices 0 and 1.
                for (int i = 0; i < total; i++) {
                    selectedPath[i] = getSelectedPhotos().get(i).getPhotoPath();
                }

                Intent intent = new Intent(getApplicationContext(), TwoCollageFrame.class);
                intent.putExtra("Path", selectedPath);
                intent.putExtra("Position", clickPosition);
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private List<PhotoInfo> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * The null checks let these hooks run even if no ad manager exists.
     */
    public void onResume() {
        super.onResume();
        if (adsManager != null) adsManager.resumeBanner();
    }

    public void onPause() {
        super.onPause();
        if (adsManager != null) adsManager.pauseBanner();
    }

    public void onDestroy() {
        super.onDestroy();
        if (adsManager != null) adsManager.destroyBanner();
    }

    /**
     * Sets up the ad manager, preloads an interstitial and shows a banner inside rootAdsView.
     */
    private void initAds() {

        adsManager = new AdsManager(activity);
        adsManager.preloadInterstitial();

        LinearLayout root_ads_view = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager.showBanner(root_ads_view);
    }

    /**
     * Returns true with no inflation, so no items of its own are added to the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Pressing up finishes the screen. The superclass still receives every item afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
