/*
 * Shows a grid of eight six-photo collage layouts and opens the gallery picker in multi-select
 * mode with a count of six when one is tapped. onCreate builds the picker theme, image loader and
 * function options once and keeps them in fields. Each tap stores the tapped index, builds a new
 * picker session from those shared options and opens the picker. photoCallback turns the returned
 * photos into a path array and starts SixCollageFrame with the stored index. The ad banner is
 * created in onCreate and follows the activity's resume, pause and destroy calls.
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

public class SixCollageGrid extends AppCompatActivity {

    Toolbar toolbar;
    public Activity activity = this;

    String thumbPath = "collage/thumb6/";
    /**
     * The tapped grid index is forwarded as "Position", so index i here pairs with layout i+1:
     * tapping the third cell sends position 2, whose thumbnail is thumb_collage_6_3.png.
     */
    String[] thumpList = new String[]
            {
                    thumbPath + "thumb_collage_6_1.png", thumbPath + "thumb_collage_6_2.png",
                    thumbPath + "thumb_collage_6_3.png", thumbPath + "thumb_collage_6_4.png",
                    thumbPath + "thumb_collage_6_5.png", thumbPath + "thumb_collage_6_6.png",
                    thumbPath + "thumb_collage_6_7.png", thumbPath + "thumb_collage_6_8.png",
            };


    AdsManager adsManager;

    /**
     * clickPosition is written on each tap and read later in photoCallback, so it always refers to
     * the layout chosen for the picker that just returned.
     */
    private Integer clickPosition, requestCode;

    private GalleryConfig pickerSession;
    private FunctionConfig pickerConfig;
    private ThemeConfig themeConfig;
    private ImageLoader imageLoader;
    private ImageView backgroundImage;

    /**
     * Reused for every picker result and cleared before each fill, so photos from an earlier pick
     * don't carry into the next frame.
     */
    private List<PhotoInfo> selectedPhotos;

    public void onCreate(Bundle bundle) {
        // Window features have to be requested before content is set, so this and the fullscreen
        // flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.collage_grid_one);

        // Runs after setContentView because initAds looks up rootAdsView in the inflated layout.
        initAds();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Six Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundImage = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundImage.setImageResource(StickerAssets.backgroundImage);


        requestCode = 1000;

        // The theme, loader and function options built below are reused by every grid tap.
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

        GridView gridView = (GridView) findViewById(R.id.art_grid_view);
        // The adapter uses the same thumpList array whose indexes become the click positions
        // below.
        gridView.setAdapter(new ThemeGridAdapter(getApplicationContext(), this.thumpList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;
                // A new GalleryConfig is built on each tap and passed to GalleryFinal.init just
                // before openMultiSelect, so the picker opens with this session.
                GalleryConfig.Builder sessionBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                sessionBuilder.setFunctionConfig(pickerConfig);
                sessionBuilder.setCoreConfig(new CoreConfig(false, true));
                pickerSession = sessionBuilder.build();

                GalleryFinal.init(pickerSession);
                GalleryFinal.openMultiSelect(requestCode, 6, photoCallback);
            }

        });
    }

    private GalleryFinal.GalleryCallback photoCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int reqCode, List<PhotoInfo> images) {
            // A null list starts nothing. An empty list still starts SixCollageFrame, with a
            // zero-length path array.
            if (images != null) {

                selectedPhotos.clear();
                selectedPhotos.addAll(images);


                int total = selectedPhotos.size();
                final String selectedPath[] = new String[total];


                // Copies one path per picked photo in the order returned. For example, three picks
                // give indices 0 to 2.
                for (int i = 0; i < total; i++) {
                    selectedPath[i] = getSelectedPhotos().get(i).getPhotoPath();
                }

                Intent intent = new Intent(getApplicationContext(), SixCollageFrame.class);
                intent.putExtra("Position", clickPosition);
                intent.putExtra("Path", selectedPath);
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
     * Preloads an interstitial and places a banner in rootAdsView. onResume, onPause and onDestroy
     * then drive that banner, and their null checks cover an unset manager.
     */
    private void initAds() {

        adsManager = new AdsManager(activity);
        adsManager.preloadInterstitial();

        LinearLayout root_ads_view = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager.showBanner(root_ads_view);
    }

    /**
     * Returns true without inflating anything, so no items of its own are added to the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * The up arrow finishes this screen. Every item, home included, is still passed on to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
