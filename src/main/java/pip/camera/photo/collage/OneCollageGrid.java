/*
 * Offers eight single-photo collage thumbnails from assets in a grid, and a tap opens a
 * single-select gallery picker. onCreate prepares ads, the toolbar, the background and the
 * picker's theme and function options once. Each tap saves the position, rebuilds the gallery
 * config, initializes GalleryFinal and opens the picker. photoCallback takes the first chosen
 * photo's path and passes it, with the position, as string extras to AdsManager.showInterstitial
 * targeting OneCollageFrame, instead of calling startActivity itself. The banner's pause, resume
 * and destroy follow the activity's lifecycle.
 */
package pip.camera.photo.collage;

import android.app.Activity;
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

import app.ads.AdsManager;
import app.ads.ExtraItem;
import app.gallery.ThemeGridAdapter;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import app.resources2.StickerAssets;

import java.util.ArrayList;
import java.util.List;

import pip.camera.photo.gellery_action.GlideImageLoader;
import pip.camera.photo.libs.galleryfinal.ImageLoader;
import pip.camera.photo.libs.galleryfinal.ThemeConfig;
import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class OneCollageGrid extends AppCompatActivity {

    public ImageView backgroundBlurLayer;
    public Toolbar toolbar;
    /**
     * Declared before thumbPaths on purpose: that initializer reads it, and Java forbids forward
     * references between field initializers.
     */
    public String thumbFolder = "collage/thumb1/";
    /**
     * Eight .jpg asset paths for the adapter; the tapped index becomes the "Position" extra.
     */
    public String[] thumbPaths = {thumbFolder + "thumb_collage_1_1.jpg", thumbFolder + "thumb_collage_1_2.jpg", thumbFolder + "thumb_collage_1_3.jpg",
                                   thumbFolder + "thumb_collage_1_4.jpg", thumbFolder + "thumb_collage_1_5.jpg", thumbFolder + "thumb_collage_1_6.jpg",
                                   thumbFolder + "thumb_collage_1_7.jpg", thumbFolder + "thumb_collage_1_8.jpg"};
    /**
     * Null until a tap; the click listener sets it before the picker opens, and photoCallback
     * turns it into a string.
     */
    public Integer selectedPosition;

    public ImageLoader imageLoader;
    public Integer requestCode ;
    public ThemeConfig themeConfig;
    public FunctionConfig imageOptions;
    public GalleryConfig pickerConfig;
    public List<PhotoInfo> selectedPhotos;
    /**
     * Created in setupAds during onCreate; photoCallback calls showInterstitial on it without a
     * null check.
     */
    public AdsManager adController;
    /**
     * Assigned at construction, so setupAds and photoCallback can pass this activity to
     * AdsManager.
     */
    public Activity activity = this;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to precede setContentView, as Android refuses window features
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_one);

        // After setContentView, since setupAds needs rootAdsView from the inflated layout.
        setupAds();

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("One Frame");
        // Valid only after setSupportActionBar installs the toolbar; the up arrow is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        backgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);



        GridView gridView = findViewById(R.id.art_grid_view);

        requestCode = 1000;
        ThemeConfig.ThemeConfigBuilder themeConfigBuilder = new ThemeConfig.ThemeConfigBuilder();
        themeConfigBuilder.setPickerBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeConfigBuilder.setPreviewBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));

        themeConfigBuilder.setTitleBarColor(R.color.transpent);
        themeConfigBuilder.setBackgroundColor(R.color.transpent);
        themeConfigBuilder.setCheckColor(R.color.transpent);
        themeConfigBuilder.setTitleBarColor(R.color.white);
        themeConfigBuilder.setButtonColor(R.color.transpent);
        themeConfigBuilder.setTextColor(Color.BLACK);

        themeConfig = themeConfigBuilder.build();

        imageLoader = new GlideImageLoader();
        new CoreConfig(false, true);
        // Camera, editing, cropping and rotating are allowed, crops are square, preview is skipped
        // and cropping is optional.
        FunctionConfig.FunctionConfigBuilder functionConfigBuilder = new FunctionConfig.FunctionConfigBuilder();
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setEnablePreview(false);
        functionConfigBuilder.setForceCrop(false);
        functionConfigBuilder.setForceCropEdit(false);
        imageOptions = functionConfigBuilder.build();


        // Ready before any tap; photoCallback clears and refills it each time.
        selectedPhotos = new ArrayList<>();

        gridView.setAdapter(new ThemeGridAdapter(getApplicationContext(), thumbPaths));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;

                // GalleryFinal.init is called with a newly built config on each tap, immediately
                // before the picker opens.
                GalleryConfig.Builder configBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                configBuilder.setFunctionConfig(imageOptions);
                configBuilder.setCoreConfig(new CoreConfig(false, true));
                pickerConfig = configBuilder.build();
                GalleryFinal.init(pickerConfig);
                // Single-select takes no count; the choice comes back through photoCallback.
                GalleryFinal.openSingleSelect(requestCode , photoCallback);


            }
        });
    }

    /**
     * Created at construction and run later by the picker. A null list is ignored silently.
     */
    public GalleryFinal.GalleryCallback photoCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int requestCode, List<PhotoInfo> photoInfoList) {
            if (photoInfoList != null) {

                selectedPhotos.clear();
                selectedPhotos.addAll(photoInfoList);

                // Only the first photo is used; an empty, non-null list would make get(0) throw
                // IndexOutOfBoundsException.
                final String imagePath = selectedPhotos.get(0).getPhotoPath();

                // Extras travel as key/value strings, so position 3 becomes "3" under "Position"
                // and the photo path goes under "Path".
                ArrayList<ExtraItem> extras = new ArrayList<>();
                ExtraItem extraItem1 = new ExtraItem();
                extraItem1.setKey("Position");
                extraItem1.setValue("" + selectedPosition);
                extras.add(extraItem1);
                ExtraItem extraItem2 = new ExtraItem();
                extraItem2.setKey("Path");
                extraItem2.setValue(imagePath);
                extras.add(extraItem2);


                // The target activity and extras go to AdsManager, which is left to start
                // OneCollageFrame.
                adController.showInterstitial(activity, OneCollageFrame.class, extras);

            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Nothing is inflated; returning true still shows an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home is the toolbar's up arrow; finish leaves this screen, and the item still reaches
        // super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        // The null check skips banner calls if setupAds never ran.
        if (adController != null) {
            adController.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adController != null) {
            adController.resumeBanner();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.destroyBanner();
        }
    }



    /**
     * Builds the AdsManager for this activity and preloads the interstitial that photoCallback
     * relies on. It places the banner in rootAdsView, which must be a LinearLayout for the cast to
     * succeed.
     */
    public final void setupAds() {

        adController = new AdsManager(activity);
        adController.preloadInterstitial();

        LinearLayout adsLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adController.showBanner(adsLayout);

    }

}
