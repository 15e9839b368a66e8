/*
 * Lists eight three-photo collage layouts and, when one is tapped, asks the gallery picker for a
 * multi-select with a count of three. Theme, image loader and function options are prepared once
 * in onCreate and shared by every tap. Each tap saves the grid index in clickPosition, builds a
 * fresh GalleryConfig, initialises GalleryFinal with it and opens the picker. When the picker
 * reports success, photoCallback collects the photo paths and launches ThreeCollageFrame with
 * those paths and the saved index. A banner ad lives in rootAdsView and is resumed, paused and
 * destroyed with the activity.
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

public class ThreeCollageGrid extends AppCompatActivity {

    Toolbar toolbar;
    public Activity activity = this;

    String thumbPath = "collage/thumb3/";
    /**
     * Eight entries, so grid positions run 0 to 7. Position 0 shows thumb_collage_3_1.png, and
     * that same 0 is what ThreeCollageFrame receives as "Position".
     */
    String[] thumpList = new String[]
            {
                    thumbPath + "thumb_collage_3_1.png",
                    thumbPath + "thumb_collage_3_2.png",
                    thumbPath + "thumb_collage_3_3.png",
                    thumbPath + "thumb_collage_3_4.png",
                    thumbPath + "thumb_collage_3_5.png",
                    thumbPath + "thumb_collage_3_6.png",
                    thumbPath + "thumb_collage_3_7.png",
                    thumbPath + "thumb_collage_3_8.png",

            };


    AdsManager adsManager;

    /**
     * clickPosition bridges the tap handler and the asynchronous picker callback. requestCode is
     * set once to 1000 in onCreate.
     */
    private Integer clickPosition, requestCode;

    private GalleryConfig pickerSession;
    private FunctionConfig pickerConfig;
    private ThemeConfig themeConfig;
    private ImageLoader imageLoader;
    private ImageView backgroundImage;

    /**
     * One list serves every picker return. It is emptied before refilling so earlier selections
     * are not mixed in.
     */
    private List<PhotoInfo> selectedPhotos;

    public void onCreate(Bundle bundle) {
        // The no-title request and fullscreen flags are applied before setContentView, which
        // requestWindowFeature needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.collage_grid_one);

        // Must follow setContentView, since initAds searches the layout for rootAdsView.
        initAds();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Three Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundImage = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundImage.setImageResource(StickerAssets.backgroundImage);


        requestCode = 1000;

        // Built once here and stored in themeConfig for later use by every picker session.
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
        // Grid cells come from thumpList, so a cell's index lines up with its layout file.
        gridView.setAdapter(new ThemeGridAdapter(getApplicationContext(), this.thumpList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;

                // The session is rebuilt on every tap from the shared fields, and
                // GalleryFinal.init receives it right before openMultiSelect is called.
                GalleryConfig.Builder sessionBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                sessionBuilder.setFunctionConfig(pickerConfig);
                sessionBuilder.setCoreConfig(new CoreConfig(false, true));
                pickerSession = sessionBuilder.build();

                GalleryFinal.init(pickerSession);
                // Three is passed to match the three-photo layouts. The outcome comes back through
                // photoCallback.
                GalleryFinal.openMultiSelect(requestCode, 3, photoCallback);
            }

        });
    }

    private GalleryFinal.GalleryCallback photoCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int reqCode, List<PhotoInfo> images) {
            // Nothing happens on a null list. An empty list still launches the frame screen with
            // no paths.
            if (images != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(images);

                int total = selectedPhotos.size();
                final String selectedPath[] = new String[total];

                // Fills the array in the picker's return order. A pick of two photos yields paths
                // at indices 0 and 1.
                for (int i = 0; i < total; i++) {
                    selectedPath[i] = getSelectedPhotos().get(i).getPhotoPath();
                }

                // The frame screen gets the paths under "Path" and the tapped layout index under
                // "Position".
                Intent intent = new Intent(getApplicationContext(), ThreeCollageFrame.class);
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

    /**
     * These hooks skip the banner calls when adsManager is null.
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
     * Creates the manager, preloads an interstitial and attaches a banner to rootAdsView.
     */
    private void initAds() {

        adsManager = new AdsManager(activity);
        adsManager.preloadInterstitial();

        LinearLayout root_ads_view = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager.showBanner(root_ads_view);
    }

    /**
     * Nothing is inflated, so the action bar carries only the up arrow.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Home closes the activity. All items, including home, still go to the superclass handler.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
