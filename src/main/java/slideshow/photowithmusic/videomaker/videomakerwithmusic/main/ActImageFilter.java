/*
 * Lets the user edit one photo and save the result. The photo is shown in a GPU-rendered view, and
 * the user can apply a tone-curve filter from one of eight asset packs. The user can also add
 * image stickers whose URLs come from a fetched config, add text stickers produced by a separate
 * text activity, and crop through a crop activity. onCreate binds the views, loads the photo from
 * the "image" path or the "ImageUri" extra, and wires the pack grid so that choosing a pack fills
 * the filter grid and choosing a filter sets the GPU filter. Every sticker is tracked in
 * imageStickers or textStickers, so that a click can show one sticker's controls and hide the
 * rest. The Done action runs SaveImageTask, which renders the filtered bitmap, captures the whole
 * image layout with its overlays to a JPEG in the temp folder, records the path under position in
 * the application object and closes the screen.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.NetworkChecker;
import app.ads.ProVersion;
import app.resources2.StickerAssets;

import core.data.storage.AppStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import app.slideshow.adapter.AssetImageAdapter;
import app.slideshow.adapter.CategoryAdapter;
import app.slideshow.adapter.ItemAdapter;

import lib.slides.editor.core.task.ConfigFetchTask;

import app.slideshow.util.screen.ScreenInfo;
import lib.slides.editor.core.util.resources.ThumbResources;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import pip.camera.photo.bost.ArrayListForCheckBOSTCatagory;
import pip.camera.photo.bost.ArrayListForCheckBOSTItem;
import pip.camera.photo.libs.twowaygrid.TwoWayAdapterView;
import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import pip.camera.photo.sticker_view.StickerImageView;
import pip.camera.photo.sticker_view.StickerTextView;

/**
 * Three bottom panels share the screen: controlRootLayout holds the main buttons, filterRootLayout
 * holds the pack and filter grids, and stickerRootLayout holds the category and item grids.
 * Handlers move between them only by setting each panel's visibility.
 */
public class ActImageFilter extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so that anonymous listeners and the inner task can show toasts and dialogs
     * without qualifying the outer instance.
     */
    public Context context = this;
    public TwoWayGridView filterGrid, itemGrid, categoryGrid, packGrid;
    public ImageView backFilterIcon, backStickerIcon, tempImageView, backgroundBlurView;
    public LinearLayout controlRootLayout, bannerAdLayout;
    public RelativeLayout stickerRootLayout, filterRootLayout, addFilterButton, addStickerButton, addTextButton, cropButton, fullImageLayout;
    /**
     * Holds the stream of the curve file most recently opened by the filter grid click, which
     * closes it right after the filter reads it.
     */
    public InputStream assetStream = null;
    /**
     * Assigned only when the activity starts without an "image" extra and the photo comes from the
     * "ImageUri" extra instead.
     */
    public Uri imageUri;
    public ApplicationVideomaker app = ApplicationVideomaker.getInstance();
    public Toolbar toolbar;
    /**
     * Entries are only added here. The click listeners and the save task walk these lists to show
     * or hide sticker control handles.
     */
    public ArrayList<StickerImageView> imageStickers = new ArrayList<StickerImageView>();
    public ArrayList<StickerTextView> textStickers = new ArrayList<StickerTextView>();
    /**
     * Path from the "image" extra, forwarded to the crop activity. It stays null when the activity
     * was started with "ImageUri" only.
     */
    public String imagePath;
    public FrameLayout stickerLayer, textLayer;
    public GPUImageView gpuImageView;
    public GPUImageToneCurveFilter gpuFilter;
    public ArrayList<ArrayListForCheckBOSTCatagory> categoryList = new ArrayList<ArrayListForCheckBOSTCatagory>();
    public ArrayList<ArrayListForCheckBOSTItem> itemList = new ArrayList<ArrayListForCheckBOSTItem>();
    public ArrayListForCheckBOSTItem currentItem;
    public ArrayListForCheckBOSTCatagory currentCategory;
    public TextView idTextView;

    /**
     * Last values returned by the text editor. A color or size of 0 and a null font mean "not
     * supplied", so the sticker keeps its own default for that value.
     */
    public String stickerText = null;
    public String stickerFont = null;
    public int stickerColor = 0;
    public int stickerSize = 0;
    /**
     * The counters become view ids. Text ids use a pre-increment, so the first text sticker gets
     * id 1. The two counters are independent, so an image sticker and a text sticker can share an
     * id, which works because each click listener compares ids only within its own list.
     */
    public int stickerIdCounter = 0;
    public int textIdCounter = 0;

    /**
     * thumbPackPaths has eight entries, one per pack. Each thumbPackN array lines up index by
     * index with filterPackN, so the thumbnail at index i previews the curve file at index i.
     * currentAssetPaths points at the filter array of the chosen pack.
     */
    public String[] thumbPackPaths,
            thumbPack1Paths, thumbPack2Paths, thumbPack3Paths, thumbPack4Paths,
            thumbPack5Paths, thumbPack6Paths, thumbPack7Paths, thumbPack8Paths,
            filterPack1Files, filterPack2Files, filterPack3Files, filterPack4Files, filterPack5Files,
            filterPack6Files, filterPack7Files, filterPack8Files, currentAssetPaths;
    /**
     * Asset folders relative to the APK assets root. They are read through the AssetManager, not
     * from the file system.
     */
    public String thumbPackPath = "filter/thumbpackacv/pack/";
    public String thumbPack1Path = "filter/thumbpackacv/pack1/";
    public String thumbPack2Path = "filter/thumbpackacv/pack2/";
    public String thumbPack3Path = "filter/thumbpackacv/pack3/";
    public String thumbPack4Path = "filter/thumbpackacv/pack4/";
    public String thumbPack5Path = "filter/thumbpackacv/pack5/";
    public String thumbPack6Path = "filter/thumbpackacv/pack6/";
    public String thumbPack7Path = "filter/thumbpackacv/pack7/";
    public String thumbPack8Path = "filter/thumbpackacv/pack8/";

    {
        // Instance initializers run in textual order with the field initializers, so the
        // thumb*Path strings declared above are already set when these arrays are built.
        thumbPackPaths = new String[]{
                thumbPackPath + "thumb_pack_1_1.jpg", thumbPackPath + "thumb_pack_2_1.jpg", thumbPackPath + "thumb_pack_3_1.jpg", thumbPackPath + "thumb_pack_4_1.jpg",
                thumbPackPath + "thumb_pack_5_1.jpg", thumbPackPath + "thumb_pack_6_1.jpg", thumbPackPath + "thumb_pack_7_1.jpg", thumbPackPath + "thumb_pack_8_1.jpg",
        };

        // Packs 1 to 7 have ten thumbnails each, matching the ten curve files in the same-numbered
        // filter array.
        thumbPack1Paths = new String[]{
                thumbPack1Path + "thumb_pack_1_1.jpg", thumbPack1Path + "thumb_pack_1_2.jpg", thumbPack1Path + "thumb_pack_1_3.jpg", thumbPack1Path + "thumb_pack_1_4.jpg",
                thumbPack1Path + "thumb_pack_1_5.jpg", thumbPack1Path + "thumb_pack_1_6.jpg", thumbPack1Path + "thumb_pack_1_7.jpg", thumbPack1Path + "thumb_pack_1_8.jpg",
                thumbPack1Path + "thumb_pack_1_9.jpg", thumbPack1Path + "thumb_pack_1_10.jpg",
        };
        thumbPack2Paths = new String[]{
                thumbPack2Path + "thumb_pack_2_1.jpg", thumbPack2Path + "thumb_pack_2_2.jpg", thumbPack2Path + "thumb_pack_2_3.jpg", thumbPack2Path + "thumb_pack_2_4.jpg",
                thumbPack2Path + "thumb_pack_2_5.jpg", thumbPack2Path + "thumb_pack_2_6.jpg", thumbPack2Path + "thumb_pack_2_7.jpg", thumbPack2Path + "thumb_pack_2_8.jpg",
                thumbPack2Path + "thumb_pack_2_9.jpg", thumbPack2Path + "thumb_pack_2_10.jpg",
        };
        thumbPack3Paths = new String[]{
                thumbPack3Path + "thumb_pack_3_1.jpg", thumbPack3Path + "thumb_pack_3_2.jpg", thumbPack3Path + "thumb_pack_3_3.jpg", thumbPack3Path + "thumb_pack_3_4.jpg",
                thumbPack3Path + "thumb_pack_3_5.jpg", thumbPack3Path + "thumb_pack_3_6.jpg", thumbPack3Path + "thumb_pack_3_7.jpg", thumbPack3Path + "thumb_pack_3_8.jpg",
                thumbPack3Path + "thumb_pack_3_9.jpg", thumbPack3Path + "thumb_pack_3_10.jpg",
        };
        thumbPack4Paths = new String[]{
                thumbPack4Path + "thumb_pack_4_1.jpg", thumbPack4Path + "thumb_pack_4_2.jpg", thumbPack4Path + "thumb_pack_4_3.jpg", thumbPack4Path + "thumb_pack_4_4.jpg",
                thumbPack4Path + "thumb_pack_4_5.jpg", thumbPack4Path + "thumb_pack_4_6.jpg", thumbPack4Path + "thumb_pack_4_7.jpg", thumbPack4Path + "thumb_pack_4_8.jpg",
                thumbPack4Path + "thumb_pack_4_9.jpg", thumbPack4Path + "thumb_pack_4_10.jpg",
        };
        thumbPack5Paths = new String[]{
                thumbPack5Path + "thumb_pack_5_1.jpg", thumbPack5Path + "thumb_pack_5_2.jpg", thumbPack5Path + "thumb_pack_5_3.jpg", thumbPack5Path + "thumb_pack_5_4.jpg",
                thumbPack5Path + "thumb_pack_5_5.jpg", thumbPack5Path + "thumb_pack_5_6.jpg", thumbPack5Path + "thumb_pack_5_7.jpg", thumbPack5Path + "thumb_pack_5_8.jpg",
                thumbPack5Path + "thumb_pack_5_9.jpg", thumbPack5Path + "thumb_pack_5_10.jpg",
        };
        thumbPack6Paths = new String[]{
                thumbPack6Path + "thumb_pack_6_1.jpg", thumbPack6Path + "thumb_pack_6_2.jpg", thumbPack6Path + "thumb_pack_6_3.jpg", thumbPack6Path + "thumb_pack_6_4.jpg",
                thumbPack6Path + "thumb_pack_6_5.jpg", thumbPack6Path + "thumb_pack_6_6.jpg", thumbPack6Path + "thumb_pack_6_7.jpg", thumbPack6Path + "thumb_pack_6_8.jpg",
                thumbPack6Path + "thumb_pack_6_9.jpg", thumbPack6Path + "thumb_pack_6_10.jpg",
        };
        thumbPack7Paths = new String[]{
                thumbPack7Path + "thumb_pack_7_1.jpg", thumbPack7Path + "thumb_pack_7_2.jpg", thumbPack7Path + "thumb_pack_7_3.jpg", thumbPack7Path + "thumb_pack_7_4.jpg",
                thumbPack7Path + "thumb_pack_7_5.jpg", thumbPack7Path + "thumb_pack_7_6.jpg", thumbPack7Path + "thumb_pack_7_7.jpg", thumbPack7Path + "thumb_pack_7_8.jpg",
                thumbPack7Path + "thumb_pack_7_9.jpg", thumbPack7Path + "thumb_pack_7_10.jpg",
        };
        // Pack 8 has twelve entries, and filterPack8Files also has twelve, so every thumbnail
        // position has a curve file.
        thumbPack8Paths = new String[]{
                thumbPack8Path + "thumb_pack_8_1.jpg", thumbPack8Path + "thumb_pack_8_2.jpg", thumbPack8Path + "thumb_pack_8_3.jpg", thumbPack8Path + "thumb_pack_8_4.jpg",
                thumbPack8Path + "thumb_pack_8_5.jpg", thumbPack8Path + "thumb_pack_8_6.jpg", thumbPack8Path + "thumb_pack_8_7.jpg", thumbPack8Path + "thumb_pack_8_8.jpg",
                thumbPack8Path + "thumb_pack_8_9.jpg", thumbPack8Path + "thumb_pack_8_10.jpg", thumbPack8Path + "thumb_pack_8_11.jpg", thumbPack8Path + "thumb_pack_8_12.jpg",
        };
    }

    {
        // Curve files loaded by GPUImageToneCurveFilter. Their order must stay in step with the
        // thumbnail arrays, because the filter grid uses the clicked thumbnail index to pick a
        // file.
        filterPack1Files = new String[]{
                "filter/filteracv/pack1_1.acv", "filter/filteracv/pack1_2.acv", "filter/filteracv/pack1_3.acv", "filter/filteracv/pack1_4.acv",
                "filter/filteracv/pack1_5.acv", "filter/filteracv/pack1_6.acv", "filter/filteracv/pack1_7.acv", "filter/filteracv/pack1_8.acv",
                "filter/filteracv/pack1_9.acv", "filter/filteracv/pack1_10.acv",
        };

        filterPack2Files = new String[]{
                "filter/filteracv/pack2_1.acv", "filter/filteracv/pack2_2.acv", "filter/filteracv/pack2_3.acv", "filter/filteracv/pack2_4.acv",
                "filter/filteracv/pack2_5.acv", "filter/filteracv/pack2_6.acv", "filter/filteracv/pack2_7.acv", "filter/filteracv/pack2_8.acv",
                "filter/filteracv/pack2_9.acv", "filter/filteracv/pack2_10.acv",
        };

        filterPack3Files = new String[]{
                "filter/filteracv/pack3_1.acv", "filter/filteracv/pack3_2.acv", "filter/filteracv/pack3_3.acv", "filter/filteracv/pack3_4.acv",
                "filter/filteracv/pack3_5.acv", "filter/filteracv/pack3_6.acv", "filter/filteracv/pack3_7.acv", "filter/filteracv/pack3_8.acv",
                "filter/filteracv/pack3_9.acv", "filter/filteracv/pack3_10.acv",
        };

        filterPack4Files = new String[]{
                "filter/filteracv/pack4_1.acv", "filter/filteracv/pack4_2.acv", "filter/filteracv/pack4_3.acv", "filter/filteracv/pack4_4.acv",
                "filter/filteracv/pack4_5.acv", "filter/filteracv/pack4_6.acv", "filter/filteracv/pack4_7.acv", "filter/filteracv/pack4_8.acv",
                "filter/filteracv/pack4_9.acv", "filter/filteracv/pack4_10.acv",
        };
        filterPack5Files = new String[]{
                "filter/filteracv/pack5_1.acv", "filter/filteracv/pack5_2.acv", "filter/filteracv/pack5_3.acv", "filter/filteracv/pack5_4.acv",
                "filter/filteracv/pack5_5.acv", "filter/filteracv/pack5_6.acv", "filter/filteracv/pack5_7.acv", "filter/filteracv/pack5_8.acv",
                "filter/filteracv/pack5_9.acv", "filter/filteracv/pack5_10.acv",
        };
        filterPack6Files = new String[]{
                "filter/filteracv/pack6_1.acv", "filter/filteracv/pack6_2.acv", "filter/filteracv/pack6_3.acv", "filter/filteracv/pack6_4.acv",
                "filter/filteracv/pack6_5.acv", "filter/filteracv/pack6_6.acv", "filter/filteracv/pack6_7.acv", "filter/filteracv/pack6_8.acv",
                "filter/filteracv/pack6_9.acv", "filter/filteracv/pack6_10.acv",
        };
        filterPack7Files = new String[]{
                "filter/filteracv/pack7_1.acv", "filter/filteracv/pack7_2.acv", "filter/filteracv/pack7_3.acv", "filter/filteracv/pack7_4.acv",
                "filter/filteracv/pack7_5.acv", "filter/filteracv/pack7_6.acv", "filter/filteracv/pack7_7.acv", "filter/filteracv/pack7_8.acv",
                "filter/filteracv/pack7_9.acv", "filter/filteracv/pack7_10.acv",
        };
        filterPack8Files = new String[]{
                "filter/filteracv/pack8_1.acv", "filter/filteracv/pack8_2.acv", "filter/filteracv/pack8_3.acv", "filter/filteracv/pack8_4.acv",
                "filter/filteracv/pack8_5.acv", "filter/filteracv/pack8_6.acv", "filter/filteracv/pack8_7.acv", "filter/filteracv/pack8_8.acv",
                "filter/filteracv/pack8_9.acv", "filter/filteracv/pack8_10.acv", "filter/filteracv/pack8_11.acv", "filter/filteracv/pack8_12.acv",
        };
    }

    /**
     * Slot index of this photo in the application's image list. It is read from the "pos" string
     * extra, sent to the crop activity and used as the key when the saved path is stored.
     */
    public Integer position = 0;

    /**
     * Request code 1 is the text editor and request code 2 is the crop screen. Any result other
     * than RESULT_OK, including a cancel, returns before either branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The text editor returns its values in the "Text", "Color", "Size" and "Font" extras.
            // A missing int extra falls back to 0, which the checks below treat as unset.
            stickerText = imageReturnedIntent.getStringExtra("Text");
            stickerColor = imageReturnedIntent.getIntExtra("Color", 0);
            stickerSize = imageReturnedIntent.getIntExtra("Size", 0);
            stickerFont = imageReturnedIntent.getStringExtra("Font");

            final StickerTextView textSticker = new StickerTextView(getApplicationContext());
            // The pre-increment gives ids 1, 2, 3 and so on. The click listener relies on these
            // ids to find this sticker in textStickers.
            textSticker.setId(++textIdCounter);
            textSticker.setText(stickerText);
            // A color int of 0, which is fully transparent black, is treated as not supplied and
            // leaves the view's default color.
            if (stickerColor != 0) {
                textSticker.setTextColor(stickerColor);
            }
            if (stickerSize != 0) {
                textSticker.setTextSize(stickerSize);
            }
            if (stickerFont != null) {
                textSticker.setTextFamily(stickerFont);
            }
            textStickers.add(textSticker);
            // A new sticker starts with its handles hidden, so adding it doesn't disturb the
            // selection of another sticker.
            textSticker.setControlItemsHidden(true);
            // A click on a sticker whose handles are visible hides them. Otherwise the handles of
            // this sticker are shown and it is brought to the front, while the handles of every
            // other text sticker and every image sticker are hidden, so at most one sticker shows
            // handles.
            textSticker.setOnStickerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textSticker.isControlItemsShown()) {
                        textSticker.setControlItemsHidden(true);
                    } else {
                        for (int i = 0; i < textStickers.size(); i++) {
                            // Matching is by view id rather than by reference, which is why every
                            // text sticker needs its own id.
                            if (textStickers.get(i).getId() == view.getId()) {
                                textStickers.get(i).setControlItemsHidden(false);
                                textStickers.get(i).bringToFront();
                            } else {
                                textStickers.get(i).setControlItemsHidden(true);
                            }
                        }
                        for (int i = 0; i < imageStickers.size(); i++) {
                            StickerImageView stickerImageView = imageStickers.get(i);
                            if (stickerImageView != null) {
                                stickerImageView.setControlItemsHidden(true);
                            }
                        }

                    }
                }
            });
            // Text stickers go into textLayer, not stickerLayer. Both layers are captured together
            // when the image is saved.
            textLayer.addView(textSticker);

            // Clearing both lists and hiding both grids resets the sticker panel, so the next
            // visit starts again from showStickerPanel.
            itemList.clear();
            categoryList.clear();
            itemGrid.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.GONE);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String newImage = imageReturnedIntent.getStringExtra("image");
            // The crop screen returns its sizes as strings. If an extra is missing or isn't
            // numeric, Integer.parseInt throws NumberFormatException.
            int myImageWight = Integer.parseInt(imageReturnedIntent.getStringExtra("myImageWight"));
            int myImageHight = Integer.parseInt(imageReturnedIntent.getStringExtra("myImageHight"));

            String TAG = "";
            TAG += newImage;

            TAG = "";
            TAG += "myImageWight: " + myImageWight + " myImageHight: " + myImageHight;

            // Loads the cropped file and resizes the container to the new aspect ratio.
            loadImageWithSize(newImage, myImageWight, myImageHight);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add_filter:

                // The filter panel replaces the main controls. The pack grid or filter grid keeps
                // whichever visibility it had from the last visit.
                controlRootLayout.setVisibility(View.GONE);
                filterRootLayout.setVisibility(View.VISIBLE);
                stickerRootLayout.setVisibility(View.GONE);

                break;
            case R.id.button_add_sticker:

                controlRootLayout.setVisibility(View.GONE);
                filterRootLayout.setVisibility(View.GONE);
                stickerRootLayout.setVisibility(View.VISIBLE);
                // Called on every open, so the category grid is rebuilt and shown each time.
                showStickerPanel();
                break;
            case R.id.button_add_text:

                // Keeps the main controls on screen while the text editor is opened with request
                // code 1.
                controlRootLayout.setVisibility(View.VISIBLE);
                openTextEditor();

                break;
            case R.id.button_crop:

                // Sends the current path and position, the latter as a string, to the crop screen.
                // Its result arrives in onActivityResult under request code 2.
                Intent getCroppedIntent = new Intent(getApplication(), ActCropViewFilter.class);

                getCroppedIntent.putExtra("image", imagePath);
                getCroppedIntent.putExtra("pos", position + "");

                startActivityForResult(getCroppedIntent, 2);

                break;
            case R.id.ic_back_sticker:

                // At category level, or when neither grid is visible, Back leaves the sticker
                // panel and returns to the main controls. When the item grid is showing, Back
                // steps up one level to the category grid.
                if (categoryGrid.getVisibility() == View.VISIBLE || (categoryGrid.getVisibility() == View.GONE && itemGrid.getVisibility() == View.GONE)) {
                    controlRootLayout.setVisibility(View.VISIBLE);
                    stickerRootLayout.setVisibility(View.GONE);
                } else {
                    itemGrid.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so this call and the
        // fullscreen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The Up arrow reports android.R.id.home, which onOptionsItemSelected handles by closing
        // the screen without saving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();

        // The "image" file path takes precedence. The "ImageUri" extra is parsed only when no path
        // was given.
        if (getIntent().hasExtra("image")) {
            imagePath = getIntent().getStringExtra("image");
            Uri fileUri = Uri.fromFile(new File(imagePath));
            gpuImageView.setImage(fileUri);

        } else {
            imageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
            gpuImageView.setImage(imageUri);
        }
        // "pos" arrives as a string and is parsed. Without it, position stays at its initial value
        // of 0.
        if (getIntent().hasExtra("pos")) {
            position = Integer.parseInt(getIntent().getStringExtra("pos"));
        }

        backgroundBlurView = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        // The background layer is filled from a drawable resource supplied by StickerAssets.
        backgroundBlurView.setImageResource(StickerAssets.backgroundImage);


        // When the pack grid is visible, Back makes the main controls visible. When a pack's
        // filter grid is visible, Back returns to the pack grid.
        backFilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packGrid.getVisibility() == View.VISIBLE) {
                    controlRootLayout.setVisibility(View.VISIBLE);
                } else {
                    packGrid.setVisibility(View.VISIBLE);
                    filterGrid.setVisibility(View.GONE);
                }
            }
        });

        // The filter grid only becomes visible after a pack click has set currentAssetPaths, so
        // position indexes the filter files of that pack. A new tone-curve filter is created on
        // each click, so curves never accumulate.
        filterGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                gpuFilter = new GPUImageToneCurveFilter();
                try {
                    assetStream = getApplicationContext().getAssets().open(currentAssetPaths[position]);
                    // Reads the curve data from the asset stream. If opening or reading throws
                    // IOException, the catch swallows it and the new filter is still set below.
                    gpuFilter.setFromCurveFileInputStream(assetStream);
                    assetStream.close();
                } catch (IOException e) {
                }
                gpuImageView.setFilter(gpuFilter);
                // Setting a filter doesn't redraw by itself, so a render is requested to show the
                // change at once.
                gpuImageView.requestRender();
            }
        });

        // Registered last, after the filter grid listener, so both grids are wired before the user
        // can touch them.
        setupPackList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done starts the save task, which finishes the activity once the file is written.
        // Returning true marks the item as handled.
        if (id == R.id.action_done) {
            new SaveImageTask().execute();

            return true;
        }
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the category list from StickerAssets each time the panel opens. Category ids are
     * their index as a string.
     */
    public final void showStickerPanel() {
        // The category grid is shown before its adapter is set, so it appears immediately and is
        // filled by the adapter below.
        categoryGrid.setVisibility(View.VISIBLE);

        categoryList.clear();
        itemList.clear();

        // One category per icon in StickerAssets.stickerIcons. Every category is marked as type
        // true.
        for (int i = 0; i < StickerAssets.stickerIcons.length; i++) {
            currentCategory = new ArrayListForCheckBOSTCatagory();
            currentCategory.setDrawableThumb(StickerAssets.stickerIcons[i]);
            currentCategory.setType(true);
            currentCategory.setID(i + "");
            categoryList.add(currentCategory);
        }

        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), categoryList));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, final int pos, long id) {
                idTextView = (TextView) view.findViewById(R.id.IDText);
                itemList.clear();
                // Opening a category needs the pro check and a network connection. Otherwise a
                // toast is shown and the item grid stays hidden. The clicked index pos is passed
                // to ConfigFetchTask, whose callback reads the sticker URLs from
                // ThumbResources.stickerUrls.
                if (ProVersion.isProVersion(getApplication())) {

                    if (NetworkChecker.isNetworkAvailable(context)) {
                        new ConfigFetchTask(new ConfigFetchTask.ConfigCallback() {
                            @Override
                            public void onConfigLoaded(int success) {
                                // Each URL becomes an item whose thumbnail and full image are both
                                // that URL. If the list is empty, the loop body never runs, so the
                                // category grid stays visible and no item grid appears.
                                for (int j = 0; j < ThumbResources.stickerUrls.size(); j++) {
                                    String message = "AsyntaskConfigApp = " + pos;
                                    String url = "url: " + ThumbResources.stickerUrls.get(j);

                                    currentItem = new ArrayListForCheckBOSTItem();
                                    // Every fetched item gets the id "0" and type true. Item
                                    // clicks use the grid position, not this id.
                                    currentItem.setID("0");
                                    currentItem.setType(true);
                                    currentItem.setDrawableThumb(ThumbResources.stickerUrls.get(j));
                                    currentItem.setDrawableOrignal(ThumbResources.stickerUrls.get(j));
                                    itemList.add(currentItem);
                                    categoryGrid.setVisibility(View.GONE);
                                    itemGrid.setAdapter(new ItemAdapter(context, itemList));
                                    itemGrid.setVisibility(View.VISIBLE);
                                }

                            }
                        }, pos).execute();
                    } else
                        Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Please update to Pro verison!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping an item creates a StickerImageView that loads the item's full-size URL. The
        // sticker is added to imageStickers and to stickerLayer, and its handles start hidden.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // The counter is bumped before the type check, so an item that doesn't create a
                // sticker still consumes an id. The ids stay unique, though they may skip numbers.
                stickerIdCounter++;
                if (itemList.get(position).getType()) {

                    final StickerImageView sticker = new StickerImageView(getApplicationContext());

                    sticker.setId(stickerIdCounter);
                    sticker.setControlItemsHidden(true);

                    sticker.setImageUrl(itemList.get(position).getDrawableOrignal());

                    // Mirrors the text sticker listener: this sticker's handles are toggled, and
                    // when they are shown, every other image sticker and every text sticker hides
                    // its handles.
                    sticker.setOnStickerClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sticker.isControlItemsShown()) {
                                sticker.setControlItemsHidden(true);
                            } else {
                                for (int i = 0; i < imageStickers.size(); i++) {
                                    if (imageStickers.get(i).getId() == view.getId()) {
                                        imageStickers.get(i).setControlItemsHidden(false);
                                        imageStickers.get(i).bringToFront();
                                    } else {
                                        imageStickers.get(i).setControlItemsHidden(true);
                                    }
                                }
                                for (int i = 0; i < textStickers.size(); i++) {
                                    StickerTextView stickerTextView = textStickers.get(i);
                                    if (stickerTextView != null) {
                                        stickerTextView.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });
                    imageStickers.add(sticker);

                    stickerLayer.addView(sticker);

                }
            }
        });

    }

    /**
     * Request code 1 routes the returned text, color, size and font to the sticker-building branch
     * of onActivityResult.
     */
    public void openTextEditor() {
        Intent i = new Intent(getApplicationContext(), ActAddTextImage.class);
        startActivityForResult(i, 1);
    }

    public final void setupPackList() {
        // The pack grid shows one cover thumbnail per pack, eight in all. The click position
        // selects the pack.
        packGrid.setAdapter(new AssetImageAdapter(this, thumbPackPaths));
        packGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView parent, View view, int position, long id) {
                // Positions 0 to 7 each select a pack's curve files and thumbnails together. Any
                // other position leaves currentAssetPaths and the filter adapter unchanged, but
                // the grids below are still swapped.
                if (position == 0) {
                    currentAssetPaths = filterPack1Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack1Paths));
                } else if (position == 1) {
                    currentAssetPaths = filterPack2Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack2Paths));
                } else if (position == 2) {
                    currentAssetPaths = filterPack3Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack3Paths));
                } else if (position == 3) {
                    currentAssetPaths = filterPack4Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack4Paths));
                } else if (position == 4) {
                    currentAssetPaths = filterPack5Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack5Paths));
                } else if (position == 5) {
                    currentAssetPaths = filterPack6Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack6Paths));
                } else if (position == 6) {
                    currentAssetPaths = filterPack7Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack7Paths));
                } else if (position == 7) {
                    currentAssetPaths = filterPack8Files;
                    filterGrid.setAdapter(new AssetImageAdapter(ActImageFilter.this, thumbPack8Paths));
                }

                // The pack level is swapped out for the filter level. backFilterIcon reverses this
                // swap.
                packGrid.setVisibility(View.GONE);
                filterGrid.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds the layout views and makes this activity the click handler for the four action buttons
     * and the sticker Back icon. backFilterIcon gets its own listener in onCreate instead.
     */
    public final void bindViews() {

        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        // Drawing cache is turned on here, and onPostExecute turns it off just before the layout
        // is redrawn into a fresh bitmap.
        fullImageLayout.setDrawingCacheEnabled(true);
        fullImageLayout.buildDrawingCache(true);

        tempImageView = (ImageView) findViewById(R.id.imageTemp);

        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);

        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);

        controlRootLayout = (LinearLayout) findViewById(R.id.viewRootControl);

        controlRootLayout.setVisibility(View.VISIBLE);

        filterRootLayout = (RelativeLayout) findViewById(R.id.viewRootFilter);

        stickerRootLayout = (RelativeLayout) findViewById(R.id.viewRootSticker);

        addFilterButton = (RelativeLayout) findViewById(R.id.button_add_filter);

        addStickerButton = (RelativeLayout) findViewById(R.id.button_add_sticker);

        addTextButton = (RelativeLayout) findViewById(R.id.button_add_text);

        cropButton = (RelativeLayout) findViewById(R.id.button_crop);

        addFilterButton.setOnClickListener(this);

        addStickerButton.setOnClickListener(this);

        addTextButton.setOnClickListener(this);

        cropButton.setOnClickListener(this);

        textLayer = (FrameLayout) findViewById(R.id.TextLayout);

        stickerLayer = (FrameLayout) findViewById(R.id.StickerLayout);

        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);

        gpuImageView = (GPUImageView) findViewById(R.id.img);

        // CENTER_CROP fills the view with the original photo. After a crop, loadImageWithSize
        // switches to CENTER_INSIDE, because the container already matches the image's ratio.
        gpuImageView.setScaleType(ScaleType.CENTER_CROP);

        backFilterIcon = (ImageView) findViewById(R.id.ic_back_filter);


        backStickerIcon = (ImageView) findViewById(R.id.ic_back_sticker);

        backStickerIcon.setOnClickListener(this);

        filterGrid = (TwoWayGridView) findViewById(R.id.gridview);

        packGrid = (TwoWayGridView) findViewById(R.id.gridview1);

        backgroundBlurView = (ImageView) findViewById(R.id.BackgroundBlurLayer);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of the view. The view must already be
     * laid out, because a width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException. The BitmapDrawable wrapper returns the same bitmap it was given.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    public final void loadImageWithSize(String path, int width, int height) {
        // Fit the image container to the screen width, keeping the cropped image's aspect ratio
        int newHeight = (int) ((float) (ScreenInfo.width * height) / width) - 1;
        // The product width times height is computed in int, then divided in float and truncated.
        // For example, with a screen width of 1080 and a 800x600 crop: 1080*600/800 = 810, minus 1
        // gives 809, so the container becomes 1080x809.
        int newWidth = ScreenInfo.width;
        RelativeLayout.LayoutParams backgroundSettings = new RelativeLayout.LayoutParams(newWidth, newHeight);
        // The resized container is centered in its parent, which keeps the image in the middle
        // whatever height is left over.
        backgroundSettings.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        fullImageLayout.setLayoutParams(backgroundSettings);

        // This local imageUri shadows the field of the same name, and the field keeps its value.
        Uri imageUri = Uri.fromFile(new File(path));
        gpuImageView.setImage(imageUri);
        gpuImageView.setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * onPreExecute runs on the UI thread and hides every sticker's handles, so they don't end up
     * in the saved image. doInBackground renders the filtered photo. onPostExecute places that
     * bitmap in tempImageView, captures fullImageLayout together with its sticker and text layers,
     * and writes the capture as a JPEG.
     */
    public class SaveImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute. Cancelling the dialog closes
         * only the dialog and doesn't stop the task.
         */
        public ProgressDialog progressDialog;

        @Override
        public Bitmap doInBackground(String... params) {

            // Produces a new bitmap of the current image with the active GPU filter applied,
            // independent of what the on-screen view displays.
            Bitmap myImage = gpuImageView.getGPUImage().getBitmapWithFilterApplied();

            return myImage;
        }

        @Override
        public void onPreExecute() {
            // Shown as an indeterminate spinner with no title while the bitmap is rendered.
            progressDialog = ProgressDialog.show(context, null, "Saving...", true);
            progressDialog.setCancelable(true);

            for (int i = 0; i < imageStickers.size(); i++) {
                StickerImageView stickerImageView = imageStickers.get(i);
                if (stickerImageView != null) {
                    stickerImageView.setControlItemsHidden(true);
                }
            }
            for (int i = 0; i < textStickers.size(); i++) {
                StickerTextView stickerTextView = textStickers.get(i);
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            progressDialog.dismiss();
            fullImageLayout.setDrawingCacheEnabled(false);

            // Set before the capture below, so the layout is drawn with the filtered pixels rather
            // than the live GPU view.
            tempImageView.setImageBitmap(result);

            Bitmap bitmap = captureView(fullImageLayout);
            // The output goes to the shared temp folder from AppStorage.
            File dest = AppStorage.tempFolder;
            // mkdirs also creates the app folder, which a fresh install lacks.
            if (!dest.exists())
                dest.mkdirs();

            // The millisecond timestamp in the name keeps saves made at different times from
            // overwriting each other.
            File mediaStorageFile = new File(dest.getAbsolutePath() + File.separator + "temp_" + System.currentTimeMillis() + ".jpg");

            FileOutputStream fOut = null;
            try {
                // If the file cannot be opened, the error is shown and the editor stays open.
                fOut = new FileOutputStream(mediaStorageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // JPEG at quality 100. A NullPointerException from compress is printed and
                // ignored, and the path is still recorded below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The saved path is stored under the same position the caller passed in "pos", then
            // the screen closes and returns to that caller.
            app.setImagePath(position, mediaStorageFile.getAbsolutePath());

            finish();
        }
    }
}
