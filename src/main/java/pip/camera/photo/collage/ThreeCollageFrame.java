/*
 * Builds a three-photo collage. The "Position" extra picks one of eight layouts, and a background
 * task copies the "Path" photos into fixed working files before showing them in zoomable views.
 * Long-pressing a photo offers edit, replace, rotate, delete and, outside the first layout,
 * blur-as-background; all of these read or rewrite those savedPaths files. A bottom bar swaps one
 * shared pair of category and item grids between background, overlay and sticker panels, and its
 * fourth tab opens a text editor whose result becomes a text sticker. Saving draws the collage
 * layout into a JPEG, has it media-scanned and opens the share screen.
 */
package pip.camera.photo.collage;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import org.apache.commons.io.FileUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pip.camera.photo.ShareActivitySingle;
import pip.camera.photo.TextFormatActivity;
import app.resources2.BostCategoryAdapter;
import app.resources2.BostItemAdapter;
import app.resources2.StickerAssets;
import pip.camera.photo.bost.ArrayListForCheckBOSTCatagory;
import pip.camera.photo.bost.ArrayListForCheckBOSTItem;
import pip.camera.photo.edit.FilterActivity;
import pip.camera.photo.gellery_action.GlideImageLoader;
import pip.camera.photo.libs.colorpickerview.dialog.ColorPickerDialogFragment;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import pip.camera.photo.libs.galleryfinal.ImageLoader;
import pip.camera.photo.libs.galleryfinal.ThemeConfig;
import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;
import pip.camera.photo.libs.twowaygrid.TwoWayAdapterView;
import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.sticker_view.StickerImageView;
import pip.camera.photo.sticker_view.StickerTextView;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * Implements the color picker listener so that the picker opened from background category 1 can
 * deliver its choice to onColorSelected, which paints blurImage's background. All screen state
 * lives in fields of this activity and is shared by the anonymous listeners created in onCreate,
 * bindClickListeners and the load methods. Those listeners read field values at the time of each
 * tap, not at the time they were attached.
 */
public class ThreeCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {
    /**
     * The static view fields are reassigned by findViews during every onCreate, so they refer to
     * the views of whichever instance of this activity was created last. CopyPhotosTask and the
     * gallery callbacks reach the views through these fields.
     */
    public static ImageView select1Image;
    public static ImageView select2Image;
    public static ImageView select3Image;
    /**
     * Request code passed to the gallery when background category 0 is tapped. blurListener acts
     * only on a result carrying this code, so it has to differ from the three slot codes.
     */
    public static int blurRequestCode = 150;
    public static ImageView overlayImage;
    public static ImageView backButton;
    public static ImageView blurImage;
    /**
     * Slot request codes, assigned in onCreate before any listener that opens the gallery is
     * attached. photoListener compares its int regCode with these boxed values, which unboxes
     * them, so they must not be null when a gallery result arrives.
     */
    public Integer position1Code, position2Code, position3Code;
    public Toolbar toolbar;
    public ImageLoader imageLoader;
    /**
     * Scratch list shared by photoListener and blurListener. Each successful pick clears it,
     * copies in the picked items and uses only the first item's path.
     */
    public List<PhotoInfo> selectedPhotos;
    public TwoWayGridView categoryGrid, itemGrid;
    public SubsamplingScaleImageView photoView1, photoView2, photoView3;
    public GalleryConfig galleryConfig;
    public ThemeConfig themeConfig;
    public FunctionConfig functionConfig;
    public RelativeLayout fullImageLayout, backgroundLayout;
    public ImageView backgroundBlurLayer;
    /**
     * False only for layout 0, which also hides backgroundLayout. The long-press handlers read it
     * to choose between the five-option and the four-option dialog. It is unboxed there, so it
     * must be set before a long press can happen, and onCreate does that.
     */
    public Boolean isMultiMode;
    /**
     * Source photo paths from the "Path" extra. CopyPhotosTask copies entry i to savedPaths[i], so
     * the array must hold at most three paths. A missing extra leaves this null, and the task's
     * loops would then throw when they read its length.
     */
    public String[] inputPaths;
    public LinearLayout selectLayout1, selectLayout2, selectLayout3, selectLayout4;
    public LinearLayout unselectLayout1, unselectLayout2, unselectLayout3, unselectLayout4;
    public FrameLayout textLayout,stickerLayout;

    /**
     * onBackPressed shows the save-or-exit dialog only while this is false.
     */
    public Boolean isSaved =false;
    public Boolean isPhotoPending;
    /**
     * Last values returned by the text editor, stored on each OK result with request code 50. A
     * stickerColor of 0 is treated as "no color given", so the new sticker keeps its default color
     * and a color value of 0 is never applied. A stickerFont of null likewise keeps the default
     * family.
     */
    public String stickerText = null;
    public String stickerFont = null;
    public int stickerColor = 0;
    /**
     * Progress overlay with two gear images. CopyPhotosTask shows it and starts the gears before
     * copying, and the image-event listener on the last filled slot hides it.
     */
    public RelativeLayout processLayout;
    public ImageView bigGear;
    public ImageView smallGear;
    /**
     * Tab icons that are animated on state changes. The "with text" variant plays when its tab
     * becomes selected. The "without text" variant plays when a selected tab is closed or another
     * tab takes over.
     */
    public ImageView imageWithoutTextSticker,imageWithTextSticker,imageWithoutTextBackground,imageWithTextBackground,imageWithoutTextOverlay,imageWithTextOverlay;

    /**
     * Receives gallery picks for the photo slots, with the request code selecting the slot. The
     * first picked photo is decoded, re-encoded as a quality-100 JPEG over that slot's working
     * file, and the slot's view is reloaded from that file, so later edit and blur actions see the
     * new photo.
     */
    public GalleryFinal.GalleryCallback photoListener = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int regCode, List<PhotoInfo> selectedPhotoItems) {

            // A null list ends the callback early. An empty but non-null list would make get(0)
            // throw, so the gallery is relied on to deliver at least one item on success.
            if (selectedPhotoItems == null) return;
            selectedPhotos.clear();
            selectedPhotos.addAll(selectedPhotoItems);
            String inputPath = selectedPhotos.get(0).getPhotoPath();

        // regCode is an int, so this compares by value after unboxing position1Code. A code that
        // matches no slot falls through and changes nothing.
        if (regCode == position1Code) {
            if (selectedPhotoItems != null) {
                // Decodes the whole image at full resolution. A null bitmap, from an unreadable or
                // non-image file, shows the path in a toast and leaves the slot's previous photo
                // and working file untouched.
                Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "Error: " + inputPath, Toast.LENGTH_LONG).show();
                    return;
                }
                FileOutputStream out = null;
                // Builds the same folder used in savedPaths, so the file written below is exactly
                // savedPaths[0]. mkdir creates only this last folder, which is enough because its
                // parent is the external storage root.
                String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(path + File.separator +
                       "IMG1.jpeg");
                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                    return;
                }

                // Every picked photo is stored as JPEG whatever its source format, because all the
                // working files carry a .jpeg name and are later read back by path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                select1Image.setVisibility(View.GONE);
                photoView1.setVisibility(View.VISIBLE);
                // Releases the view's current image and state before loading, because the new
                // picture sits at the same path as the previous one and must be loaded afresh from
                // that file.
                photoView1.recycle();
              photoView1.setImage(ImageSource.uri(
                      savedPaths[0]));
            }
        } else if (regCode == position2Code) {
            // Same steps as slot 1, but writing IMG2.jpeg, which is savedPaths[1], and showing it
            // in photoView2.
            if (selectedPhotoItems != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "Error: " + inputPath, Toast.LENGTH_LONG).show();
                    return;
                }
                FileOutputStream out = null;
                String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(path + File.separator + "IMG2.jpeg");

                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                    return;
                }

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                select2Image.setVisibility(View.GONE);
                photoView2.setVisibility(View.VISIBLE);
                photoView2.recycle();
                photoView2.setImage(ImageSource.uri(
                        savedPaths[1]));
            }
        } else if (regCode == position3Code) {
            // Same steps for slot 3, with IMG3.jpeg and photoView3.
            if (selectedPhotoItems != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "Error: " + inputPath, Toast.LENGTH_LONG).show();
                    return;
                }
                FileOutputStream out = null;
                String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(path + File.separator + "IMG3.jpeg");

                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                    return;
                }

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                select3Image.setVisibility(View.GONE);
                photoView3.setVisibility(View.VISIBLE);
                photoView3.recycle();
                photoView3.setImage(ImageSource.uri(
                        savedPaths[2]));
            }
        }
        }

        // A gallery failure only shows the message the gallery supplies; no slot is changed.
        @Override
        public void onFailure(int i, String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives the gallery pick for background category 0. The chosen photo goes into blurImage as
     * it is, without the blur transform used by the long-press blur option.
     */
    public GalleryFinal.GalleryCallback blurListener = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int regCode, List<PhotoInfo> selectedPhotoItems) {
            if (regCode == blurRequestCode) {
                if (selectedPhotoItems != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(selectedPhotoItems);
                    String inputPath = selectedPhotos.get(0).getPhotoPath();
                    RequestCreator requestCreator = Picasso.get().load(new File( inputPath));
                    // NO_CACHE stops Picasso from reusing a cached bitmap, so a file whose
                    // contents changed under the same path is still shown with its current
                    // contents.
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                    requestCreator.into(blurImage);
                    isPhotoPending = false;
                }
            }
        }

        @Override
        public void onFailure(int i, String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };
    public TextView idText;
    public Animation bottomAnimation, backgroundAnimation, overlayAnimation,stickerAnimation;
    /**
     * Layout resources indexed by the "Position" extra, which defaults to 0. Any value outside 0
     * to 7 makes the array lookup in onCreate throw before the screen is built. Index 0 is the
     * layout without a background layer.
     */
    public Integer[] frameLayouts = {
            R.layout.three_collage_frame1,
            R.layout.three_collage_frame2,
            R.layout.three_collage_frame3,
            R.layout.three_collage_frame4,
            R.layout.three_collage_frame5,
            R.layout.three_collage_frame6,
            R.layout.three_collage_frame7,
            R.layout.three_collage_frame8};
    /**
     * Data for the shared grids. Each load method clears and refills its own category list, and a
     * category tap clears and refills the matching item list. onPause, onResume and the text
     * result clear all six lists, so no stale panel data survives a return to this screen.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> backgroundCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> backgroundItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> overlayCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> overlayItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> stickerCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> stickerItems = new ArrayList<>();
    /**
     * Scratch holders reassigned on every loop pass while the lists above are built. After a load
     * they simply point at the last entry created.
     */
    public ArrayListForCheckBOSTCatagory backgroundCategory,overlayCategory,stickerCategory;
    public ArrayListForCheckBOSTItem backgroundItem,overlayItem,stickerItem;

    // Working copies of the three collage photos
    public String[] savedPaths = new String[]{
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG2.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG3.jpeg",};

    /**
     * Counters used as view ids for new stickers. Both start at 0 and are incremented before use,
     * so ids start at 1. The two counters are independent, so an image sticker and a text sticker
     * can share an id; this is why each click handler matches ids only within its own list.
     */
    public int imageStickerCount = 0;
    public int textStickerCount = 0;
    public ArrayList<StickerImageView> imageStickers = new ArrayList<StickerImageView>();
    public ArrayList<StickerTextView> textStickers = new ArrayList<StickerTextView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // The layout is chosen from frameLayouts by the "Position" extra. findViews must come
        // after this call, since it looks up ids in the inflated layout.
        setContentView(this.frameLayouts[getIntent().getIntExtra("Position",0)]);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        // findViews must run before bindClickListeners and the listener setup below, because those
        // calls dereference the view fields it fills.
        findViews();
        bindClickListeners();
        // inputPaths has to be read before CopyPhotosTask starts, since the task reads it in the
        // background. The task's constructor also captures the slot views found above.
        inputPaths = getIntent().getStringArrayExtra("Path");
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        // BackgroundBlurLayer gets the shared background image from StickerAssets. findViews
        // already looked up this view by the same id.
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);
        // Layout 0 has no background layer, so backgroundLayout is hidden here and the long-press
        // dialog later leaves out the blur-as-background option.
        if(getIntent().getIntExtra("Position",0)==0){
            backgroundLayout.setVisibility(View.GONE);
        }
        if(getIntent().getIntExtra("Position",0)==0){
            isMultiMode=false;
        }else {
            isMultiMode=true;
        }
        // The copy task starts before the slot codes below are set. It does not use them, and
        // their assignment still comes before any gallery listener is registered.
        new CopyPhotosTask().execute();
        // Request codes in use: 1000, 2000 and 3000 for the photo slots, 150 (blurRequestCode) for
        // the background pick, 50 for the text editor, and 11 to 13 for slot edits. They must stay
        // distinct.
        position1Code = 1000;
        position2Code = 2000;
        position3Code = 3000;
        // The shared pick list must exist before any gallery callback runs. Clearing a fresh list
        // has no effect.
        selectedPhotos = new ArrayList<>();
        selectedPhotos.clear();
        // All selected tab states start hidden, so the bottom bar opens with every tab unselected
        // and no panel shown.
        selectLayout1.setVisibility(View.GONE);
        selectLayout2.setVisibility(View.GONE);
        selectLayout3.setVisibility(View.GONE);
        selectLayout4.setVisibility(View.GONE);

        ThemeConfig.ThemeConfigBuilder themeConfigBuilder = new ThemeConfig.ThemeConfigBuilder();
        themeConfigBuilder.setPickerBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeConfigBuilder.setPreviewBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeConfigBuilder.setTitleBarColor(R.color.transpent);
        themeConfigBuilder.setBackgroundColor(R.color.transpent);
        themeConfigBuilder.setCheckColor(R.color.transpent);
        themeConfigBuilder.setTitleBarColor(R.color.white);
        themeConfigBuilder.setButtonColor(R.color.transpent);
        themeConfigBuilder.setTextColor(Color.BLACK);

        this.themeConfig = themeConfigBuilder.build();
        imageLoader = new GlideImageLoader();
        new CoreConfig(false, true);
        // One function config is shared by every gallery opened on this screen. Camera, edit, crop
        // and rotate are enabled, crops are square, preview is off and cropping is optional.
        FunctionConfig.FunctionConfigBuilder functionConfigBuilder = new FunctionConfig.FunctionConfigBuilder();
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setEnablePreview(false);
        functionConfigBuilder.setForceCrop(false);
        functionConfigBuilder.setForceCropEdit(false);
        this.functionConfig = functionConfigBuilder.build();
        // Four separate Animation instances are loaded from the same resource, one per tab icon.
        // This way the listener that the text tab attaches to bottomAnimation is not triggered by
        // the other tabs' animations.
        stickerAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_jump);
        bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_jump);
        // Each empty-slot button rebuilds the gallery config and reinitialises GalleryFinal before
        // opening the gallery with its slot's request code. photoListener uses that code to route
        // the result.
        select1Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                builderCreate.setFunctionConfig(functionConfig);
                builderCreate.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = builderCreate.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(position1Code, functionConfig, photoListener);
            }
        });

        select2Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                builderCreate.setFunctionConfig(functionConfig);
                builderCreate.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = builderCreate.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(position2Code, functionConfig, photoListener);
            }
        });

        select3Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                builderCreate.setFunctionConfig(functionConfig);
                builderCreate.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = builderCreate.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(position3Code, functionConfig, photoListener);
            }
        });
        // One detector per slot. Only the long press is overridden, and it passes the slot index
        // 0, 1 or 2 to whichever dialog isMultiMode selects.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if(isMultiMode){
                    showFullOptionsDialog(0);
                }else{
                    showOptionsDialog(0);
                }
            }
        });

        final GestureDetector gestureDetector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if(isMultiMode){
                    showFullOptionsDialog(1);
                }else{
                    showOptionsDialog(1);
                }
            }

        });


        final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if(isMultiMode){
                    showFullOptionsDialog(2);
                }else{
                    showOptionsDialog(2);
                }
            }

        });
        // Touches go through the detector first. Any event it reports as unhandled is left to the
        // view's own pan and zoom handling.
        photoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        photoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }
        });

        photoView3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });

        // Back returns from the item grid to the category grid of whichever tab is selected.
        // selectLayout1 goes with loadBackgroundCategories, selectLayout2 with loadOverlayCategories,
        // selectLayout3 with loadStickerCategories. bindClickListeners sets the same handler
        // earlier; this later call replaces it, so this one is in effect.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectLayout1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadBackgroundCategories();
                } else if (selectLayout2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadOverlayCategories();
                } else if (selectLayout3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadStickerCategories();
                }
            }
        });
    }

    /**
     * The menu holds the save action handled below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    /**
     * Items other than save go to the default handling. Save builds and stores the collage and
     * then leaves this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.save) {
            return super.onOptionsItemSelected(item);
        }
        saveCollage();
        return false;
    }

    public final void saveCollage() {
        // Sticker controls are hidden on every image and text sticker before capturing, so the
        // handles do not end up in the saved picture.
        for (int i = 0; i < imageStickers.size(); i++) {
            StickerImageView sticker = imageStickers.get(i);
            if (sticker != null) {
                sticker.setControlItemsHidden(true);
            }
        }
        for (int i = 0; i < textStickers.size(); i++) {
            StickerTextView sticker = textStickers.get(i);
            if (sticker != null) {
                sticker.setControlItemsHidden(true);
            }
        }
        Bitmap bitmap = null;
        try {
            // Captures the collage container at its current on-screen size, so the JPEG has the
            // pixel dimensions of fullImageLayout on this device.
            bitmap = captureView(fullImageLayout);
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String timeStamp = df.format(date);
            // The filename resolves only to the second. Two saves within the same second get the
            // same "yyyy-MM-dd_HH-mm-ss" name, and the second overwrites the first.
            String photoPath = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot+"/" + timeStamp + ".jpeg";
            // Creates every missing folder on the path to the output file.
            new File(photoPath).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(photoPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File file = new File(photoPath);
            // Asks the media scanner to index the new file, so that galleries list it without
            // waiting for a full rescan.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            i.setData(Uri.fromFile(file));
            sendBroadcast(i);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // The share screen receives the saved file path in "ImagePath". This activity then
            // finishes, so pressing back from sharing does not return to the editor.
            Intent shareActivity = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareActivity.putExtra("ImagePath",photoPath);
            startActivity(shareActivity);
            ThreeCollageFrame.this.finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen resets the bottom bar to all tabs unselected, empties the panel lists
        // and hides both grids and the back button. This also happens when the text editor or
        // filter editor opens over this screen, so any open panel is closed on return.
        Log.i("ON_PAUSE","CALLED-------------------------");
        unselectLayout1.setVisibility(View.VISIBLE);
        unselectLayout2.setVisibility(View.VISIBLE);
        unselectLayout3.setVisibility(View.VISIBLE);
        unselectLayout4.setVisibility(View.VISIBLE);

        selectLayout1.setVisibility(View.GONE);
        selectLayout2.setVisibility(View.GONE);
        selectLayout3.setVisibility(View.GONE);
        selectLayout4.setVisibility(View.GONE);

        backgroundItems.clear();
        backgroundCategories.clear();
        overlayItems.clear();
        overlayCategories.clear();
        stickerItems.clear();
        stickerCategories.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Repeats the same reset as onPause, so the bar also starts unselected on first display,
        // after onCreate has already hidden the selected layouts.
        unselectLayout1.setVisibility(View.VISIBLE);
        unselectLayout2.setVisibility(View.VISIBLE);
        unselectLayout3.setVisibility(View.VISIBLE);
        unselectLayout4.setVisibility(View.VISIBLE);

        selectLayout1.setVisibility(View.GONE);
        selectLayout2.setVisibility(View.GONE);
        selectLayout3.setVisibility(View.GONE);
        selectLayout4.setVisibility(View.GONE);

        backgroundItems.clear();
        backgroundCategories.clear();
        overlayItems.clear();
        overlayCategories.clear();
        stickerItems.clear();
        stickerCategories.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Tab model shared by every handler here. For tabs 1 to 3, a visible selectLayoutN means that
     * tab is open and its panel is in the grids, and a visible unselectLayoutN means it is closed.
     * Tapping a closed tab opens it and closes the others; tapping an open tab closes it and hides
     * the grids. The back button handler and the load methods read these visibilities to know
     * which panel is active.
     */
    public final void bindClickListeners() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectLayout1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadBackgroundCategories();
                } else if (selectLayout2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadOverlayCategories();
                } else if (selectLayout3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadStickerCategories();
                }
            }
        });

        // Closing the open background tab plays its deselect animation, shows all the closed-tab
        // buttons and hides both grids and the back button.
        selectLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextBackground.startAnimation(backgroundAnimation);
                selectLayout1.setVisibility(View.GONE);
                unselectLayout1.setVisibility(View.VISIBLE);
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        selectLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnimation);
                selectLayout2.setVisibility(View.GONE);
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        selectLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextSticker.startAnimation(stickerAnimation);
                selectLayout3.setVisibility(View.GONE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Opening the background tab plays a deselect animation only for a tab that was open, then
        // plays its own select animation. It then shows the category grid and loads background
        // categories into it, which also replaces both grid click handlers.
        unselectLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectLayout2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnimation);
                }
                if (selectLayout3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnimation);
                }
                imageWithTextBackground.startAnimation(backgroundAnimation);
                unselectLayout1.setVisibility(View.GONE);
                selectLayout1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadBackgroundCategories();
                // The other tabs are forced to the closed state after loading, so at most one of
                // tabs 1 to 3 is open once this handler finishes.
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                selectLayout2.setVisibility(View.GONE);
                selectLayout3.setVisibility(View.GONE);
                selectLayout4.setVisibility(View.GONE);
            }
        });
        // Opening the overlay tab follows the same steps as the background tab, but loads the
        // overlay panel.
        unselectLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnimation);
                if (selectLayout1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnimation);
                }
                if (selectLayout3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnimation);
                }
                imageWithTextOverlay.startAnimation(overlayAnimation);
                unselectLayout2.setVisibility(View.GONE);
                selectLayout2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadOverlayCategories();
                unselectLayout1.setVisibility(View.VISIBLE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                selectLayout1.setVisibility(View.GONE);
                selectLayout3.setVisibility(View.GONE);
                selectLayout4.setVisibility(View.GONE);

            }
        });
        // Opening the sticker tab follows the same steps, but loads the sticker panel.
        unselectLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithTextSticker.startAnimation(stickerAnimation);
                if (selectLayout1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnimation);
                }
                if (selectLayout2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnimation);
                }

                unselectLayout3.setVisibility(View.GONE);
                selectLayout3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadStickerCategories();
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout1.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                selectLayout2.setVisibility(View.GONE);
                selectLayout1.setVisibility(View.GONE);
                selectLayout4.setVisibility(View.GONE);

            }
        });
        // The text tab never shows a selected state. Its jump animation plays first, and the
        // listener attached right after the start replaces any earlier one on bottomAnimation; the
        // real work happens in onAnimationEnd.
        unselectLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectLayout4.startAnimation(bottomAnimation);
                bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // If both grids are showing, the item grid and back button are hidden and
                        // only the category grid stays. In every other case the grids are left as
                        // they are, and onPause hides them once the editor covers this screen.
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        unselectLayout2.setVisibility(View.VISIBLE);
                        unselectLayout3.setVisibility(View.VISIBLE);
                        unselectLayout1.setVisibility(View.VISIBLE);
                        selectLayout3.setVisibility(View.GONE);
                        selectLayout2.setVisibility(View.GONE);
                        selectLayout1.setVisibility(View.GONE);
                        // Closes tabs 1 to 3 and starts the text editor. Its result comes back to
                        // onActivityResult with request code 50.
                        openTextEditor();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
    }

    /**
     * Fills the background panel, with one category per
     * StickerAssets.categoryIcons entry and the index as id. Category 0 opens the gallery with
     * blurRequestCode, which blurListener handles, and 1 opens the color picker. Categories 2
     * and 3 list backgroundOneFiles and backgroundTwoFiles. Each handler depends on the icon order
     * in categoryIcons matching these positions.
     */
    public final void loadBackgroundCategories() {
        // Both lists are emptied before refilling, so reopening the tab or pressing back does not
        // add duplicate categories.
        backgroundCategories.clear();
        backgroundItems.clear();

        // One category per icon, with the index as the id string, for example "2" for the third
        // icon.
        for (int i = 0; i < StickerAssets.categoryIcons.length; i++) {
            backgroundCategory = new ArrayListForCheckBOSTCatagory();
            backgroundCategory.setDrawableThumb(StickerAssets.categoryIcons[i]);
            backgroundCategory.setType(true);
            backgroundCategory.setID("" + i);
            backgroundCategories.add(backgroundCategory);
        }
        BostCategoryAdapter adapter = new BostCategoryAdapter(getApplicationContext(), backgroundCategories);
        categoryGrid.setAdapter(adapter);
        // Setting this listener replaces the handler of whichever panel loaded last, so a category
        // tap is always handled by the panel shown most recently.
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, final int position, long id) {
                idText = (TextView) v.findViewById(R.id.IDText);
                backgroundItems.clear();
                // Category 0 opens the gallery with blurRequestCode, and the pick lands in
                // blurImage through blurListener. The grids stay on the categories.
                if (position == 0) {
                    GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                    builderCreate.setFunctionConfig(functionConfig);
                    builderCreate.setCoreConfig(new CoreConfig(false, true));
                    galleryConfig = builderCreate.build();
                    GalleryFinal.init(galleryConfig);
                    GalleryFinal.openGallery(blurRequestCode, functionConfig, blurListener);
                } else if (position == 1) {
                    // The picker is a framework DialogFragment shown through getFragmentManager.
                    // Its choice reaches onColorSelected because this activity implements the
                    // picker's listener interface.
                    DialogFragment dialog = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.Theme_AppCompat_Light_Dialog);
                    dialog.show(getFragmentManager(),"d");
                } else if (position == 2) {
                    // Items from the first background set carry id "0", and each uses the same
                    // asset for thumbnail and full image. Once the list is built, the category
                    // grid gives way to the item grid and the back button.
                    for (int i = 0; i < StickerAssets.backgroundOneFiles.length; i++) {
                        backgroundItem = new ArrayListForCheckBOSTItem();
                        backgroundItem.setID("0");
                        backgroundItem.setType(true);
                        backgroundItem.setDrawableThumb(StickerAssets.backgroundOneFiles[i]);
                        backgroundItem.setDrawableOrignal(StickerAssets.backgroundOneFiles[i]);
                        backgroundItems.add(backgroundItem);
                    }
                    categoryGrid.setVisibility(View.GONE);
                    BostItemAdapter adapter = new BostItemAdapter(getApplicationContext(), backgroundItems);
                    itemGrid.setAdapter(adapter);
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // The second background set carries id "1". Here the adapter is rebuilt after
                    // each added item, so the final grid matches the first set's branch. The
                    // exception is an empty backgroundTwoFiles, which leaves the category grid
                    // showing.
                    for (int i = 0; i < StickerAssets.backgroundTwoFiles.length; i++) {
                        backgroundItem = new ArrayListForCheckBOSTItem();
                        backgroundItem.setID("1");
                        backgroundItem.setType(true);
                        backgroundItem.setType(true);
                        backgroundItem.setDrawableThumb(StickerAssets.backgroundTwoFiles[i]);
                        backgroundItem.setDrawableOrignal(StickerAssets.backgroundTwoFiles[i]);
                        backgroundItems.add(backgroundItem);

                        categoryGrid.setVisibility(View.GONE);
                        BostItemAdapter adapter = new BostItemAdapter(getApplicationContext(), backgroundItems);
                        itemGrid.setAdapter(adapter);
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // An item tap indexes the current backgroundItems list, which the last category tap
        // filled. The asset bitmap replaces blurImage's drawable, and a color chosen earlier stays
        // as the view's background behind it.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                if (backgroundItems.get(position).getType() == true) {
                    blurImage.setImageDrawable(null);
                    blurImage.setImageBitmap(backgroundItems.get(position).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Drives the overlay layer. Category 0 resets overlayImage to
     * R.drawable.none, and categories 1 and 2 list overlayOneFiles and overlayTwoFiles.
     */
    public final void loadOverlayCategories() {
        // Same clear-and-refill pattern as the background panel, but with the overlay icons. The
        // grid handlers set below replace those of the previous panel.
        overlayCategories.clear();
        overlayItems.clear();
        for (int i = 0; i < StickerAssets.textOverlayIcons.length; i++) {
            overlayCategory = new ArrayListForCheckBOSTCatagory();
            overlayCategory.setDrawableThumb(StickerAssets.textOverlayIcons[i]);
            overlayCategory.setType(true);
            overlayCategory.setID("" + i);
            overlayCategories.add(overlayCategory);
        }
        BostCategoryAdapter adapter = new BostCategoryAdapter(getApplicationContext(), overlayCategories);
        categoryGrid.setAdapter(adapter);
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, final int position, long id) {
                idText = (TextView) v.findViewById(R.id.IDText);
                overlayItems.clear();
                // Category 0 removes the overlay by showing the none drawable and stays on the
                // category grid.
                if (position == 0) {
                    overlayImage.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    // Overlay set one carries id "0" and set two carries id "1". As in the second
                    // background set, the item grid is rebuilt after each added item and appears
                    // only if the set is non-empty.
                    for (int i = 0; i < StickerAssets.overlayOneFiles.length; i++) {
                        overlayItem = new ArrayListForCheckBOSTItem();
                        overlayItem.setID("0");
                        overlayItem.setType(true);
                        overlayItem.setDrawableThumb(StickerAssets.overlayOneFiles[i]);
                        overlayItem.setDrawableOrignal(StickerAssets.overlayOneFiles[i]);
                        overlayItems.add(overlayItem);

                        categoryGrid.setVisibility(View.GONE);
                        BostItemAdapter adapter = new BostItemAdapter(getApplicationContext(), overlayItems);
                        itemGrid.setAdapter(adapter);
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < StickerAssets.overlayTwoFiles.length; i++) {
                        overlayItem = new ArrayListForCheckBOSTItem();
                        overlayItem.setID("1");
                        overlayItem.setType(true);
                        overlayItem.setDrawableThumb(StickerAssets.overlayTwoFiles[i]);
                        overlayItem.setDrawableOrignal(StickerAssets.overlayTwoFiles[i]);
                        overlayItems.add(overlayItem);

                        categoryGrid.setVisibility(View.GONE);
                        BostItemAdapter adapter = new BostItemAdapter(getApplicationContext(), overlayItems);
                        itemGrid.setAdapter(adapter);
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                // The chosen overlay asset replaces whatever overlayImage showed, so only one
                // overlay is shown at a time.
                if (overlayItems.get(position).getType() == true) {
                    overlayImage.setImageBitmap(overlayItems.get(position).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Builds the image sticker panel from stickerIcons, and categories 0 to 3
     * list stickerOneFiles through stickerFourFiles. Any other position leaves an empty item grid.
     * Each item tap adds a new StickerImageView to both stickerLayout and imageStickers, and this
     * class never removes one.
     */
    public final void loadStickerCategories() {
        // Same clear-and-refill pattern, but with the sticker icons.
        stickerCategories.clear();
        stickerItems.clear();
        for (int i = 0; i < StickerAssets.stickerIcons.length; i++) {
            stickerCategory = new ArrayListForCheckBOSTCatagory();
            stickerCategory.setDrawableThumb(StickerAssets.stickerIcons[i]);
            stickerCategory.setType(true);
            stickerCategory.setID("" + i);
            stickerCategories.add(stickerCategory);
        }
        BostCategoryAdapter adapter = new BostCategoryAdapter(getApplicationContext(), stickerCategories);
        categoryGrid.setAdapter(adapter);
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, final int position, long id) {
                idText = (TextView) v.findViewById(R.id.IDText);
                stickerItems.clear();
                if (position == 0) {
                    for (int i = 0; i < StickerAssets.stickerOneFiles.length; i++) {
                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("0");
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerOneFiles[i]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerOneFiles[i]);
                        stickerItems.add(stickerItem);
                    }
                } else if (position == 1) {
                    for (int i = 0; i < StickerAssets.stickerTwoFiles.length; i++) {
                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("1");
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerTwoFiles[i]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerTwoFiles[i]);
                        stickerItems.add(stickerItem);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < StickerAssets.stickerThreeFiles.length; i++) {
                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("1");
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerThreeFiles[i]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerThreeFiles[i]);
                        stickerItems.add(stickerItem);
                    }
                } else if (position == 3) {
                    for (int i = 0; i < StickerAssets.stickerFourFiles.length; i++) {
                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("1");
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerFourFiles[i]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerFourFiles[i]);
                        stickerItems.add(stickerItem);
                    }
                }
                categoryGrid.setVisibility(View.GONE);
                BostItemAdapter adapter = new BostItemAdapter(getApplicationContext(), stickerItems);
                itemGrid.setAdapter(adapter);
                itemGrid.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
            }
        });
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                // The counter advances on every tap, before the type check, so a skipped item
                // still uses up an id. Ids stay unique within imageStickers either way.
                imageStickerCount++;
                if (stickerItems.get(position).getType() == true) {
                    // Each tap creates a new sticker with its controls hidden, so a freshly added
                    // sticker shows no handles until it is tapped.
                    final StickerImageView imageSticker=new StickerImageView(getApplicationContext());
                    imageSticker.setId(imageStickerCount);
                    imageSticker.setControlItemsHidden(true);
                    imageSticker.setImageBitmap(stickerItems.get(position).getBitmapFromAsset(getApplicationContext()));
                    // Tapping a sticker whose controls are showing hides them. Otherwise the
                    // sticker whose id matches the tapped view shows its controls and is raised
                    // above its siblings, while every other image sticker and every text sticker
                    // hides theirs. Through these taps, at most one sticker shows controls at a
                    // time.
                    imageSticker.setOnStickerClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageSticker.isControlItemsShown()) {
                                imageSticker.setControlItemsHidden(true);
                            } else {
                                for (int i = 0; i < imageStickers.size(); i++) {
                                    if (imageStickers.get(i).getId() == v.getId()) {
                                        imageStickers.get(i).setControlItemsHidden(false);
                                        imageStickers.get(i).bringToFront();
                                    } else {
                                        imageStickers.get(i).setControlItemsHidden(true);
                                    }
                                }
                                for (int i = 0; i < textStickers.size(); i++) {
                                    StickerTextView sticker = textStickers.get(i);
                                    if (sticker != null) {
                                        sticker.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });
                    imageStickers.add(imageSticker);
                    // The sticker is added to stickerLayout after any existing sticker, so it
                    // draws on top until another sticker is brought to the front.
                    stickerLayout.addView(imageSticker);
                }
            }
        });
    }

    /**
     * Request code 50 routes the editor's result to the text-sticker branch of onActivityResult.
     */
    public void openTextEditor() {
        Intent textEditor = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(textEditor, 50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code, so a cancelled editor
        // or picker leaves the screen unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {

                // The editor returns its choice in the "Text", "Color" and "Font" extras. A
                // missing "Color" reads as 0 and a missing "Font" as null.
                stickerText=data.getStringExtra("Text");
                stickerColor=data.getIntExtra("Color",0);
                stickerFont=data.getStringExtra("Font");
                final StickerTextView textSticker = new StickerTextView(getApplicationContext());
                textStickerCount++;
                textSticker.setId(textStickerCount);
                textSticker.setText(stickerText);
                if (stickerColor != 0) {
                    textSticker.setTextColor(stickerColor);
                }
                if (stickerFont != null) {
                    textSticker.setTextFamily(stickerFont);
                }
                // The sticker enters textStickers before its click handler exists. The handler
                // finds stickers through this list by id.
                textStickers.add(textSticker);
                textSticker.setControlItemsHidden(true);
                // Same selection rule as for image stickers. A tap on a sticker showing its
                // controls hides them; otherwise this sticker's controls show and it comes to the
                // front, while all other text and image stickers hide theirs.
                textSticker.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textSticker.isControlItemsShown()) {
                            textSticker.setControlItemsHidden(true);
                        } else {
                            for (int i = 0; i < textStickers.size(); i++) {
                                if (textStickers.get(i).getId() == v.getId()) {
                                    textStickers.get(i).setControlItemsHidden(false);
                                    textStickers.get(i).bringToFront();
                                } else {
                                    textStickers.get(i).setControlItemsHidden(true);
                                }
                            }
                            for (int i = 0; i < imageStickers.size(); i++) {
                                StickerImageView sticker = imageStickers.get(i);
                                if (sticker != null) {
                                    sticker.setControlItemsHidden(true);
                                }
                            }
                        }
                    }
                });
                // After the sticker is placed in textLayout, the bar returns to all tabs closed
                // and the panel lists and grids are cleared, as onPause and onResume also do.
                textLayout.addView(textSticker);
                unselectLayout1.setVisibility(View.VISIBLE);
                unselectLayout2.setVisibility(View.VISIBLE);
                unselectLayout3.setVisibility(View.VISIBLE);
                unselectLayout4.setVisibility(View.VISIBLE);
                overlayItems.clear();
                overlayCategories.clear();
                backgroundItems.clear();
                backgroundCategories.clear();
                stickerItems.clear();
                stickerCategories.clear();
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        } else if (requestCode == 10) {
            // A result with code 10 carries "ImageUri", which replaces blurImage's picture.
            if (resultCode == RESULT_OK) {
                Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                blurImage.setImageDrawable(null);
                blurImage.setImageURI(imageUri);
            }
        } else if (requestCode == 11) {
            // The filter editor was started with savedPaths[0] and returns an "ImageUri". The path
            // from that URI is copied over the same working file, and the view then reloads from
            // it. If the copy fails, the working file is deleted, which leaves slot 1 with no
            // working copy.
            if (resultCode == RESULT_OK) {
                Uri filterImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                String filterImagePath = filterImageUri.getPath();
                File initialImageFile = new File(filterImagePath);
                String destinationPath = savedPaths[0];
                File destinationImageFile = new File(destinationPath);
                try {
                    FileUtils.copyFile(initialImageFile, destinationImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    destinationImageFile.delete();
                }
              photoView1.setImage(ImageSource.uri(
                      savedPaths[0]));
            }
        } else if (requestCode == 12) {
            // Same copy-back for slot 2, into savedPaths[1].
            if (resultCode == RESULT_OK) {
                Uri filterImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                String filterImagePath = filterImageUri.getPath();
                File initialImageFile = new File(filterImagePath);
                String destinationPath = savedPaths[1];
                File destinationImageFile = new File(destinationPath);
                try {
                    FileUtils.copyFile(initialImageFile, destinationImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    destinationImageFile.delete();
                }
                photoView2.setImage(ImageSource.uri(
                        savedPaths[1]));
            }
        } else if (requestCode == 13) {
            // Same copy-back for slot 3, into savedPaths[2].
            if (resultCode == RESULT_OK) {
                Uri filterImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                String filterImagePath = filterImageUri.getPath();
                File initialImageFile = new File(filterImagePath);
                String destinationPath = savedPaths[2];
                File destinationImageFile = new File(destinationPath);
                try {
                    FileUtils.copyFile(initialImageFile, destinationImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    destinationImageFile.delete();
                }
                photoView3.setImage(ImageSource.uri(
                        savedPaths[2]));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While isSaved is false, back shows a confirmation dialog instead of leaving directly.
        // Save stores the collage, and Exit finishes without saving.
        if(!isSaved){
             final Dialog exitDialog = new Dialog(this,
                R.style.CustomDialog);
                exitDialog.setContentView(R.layout.mydialog_warring_save);

                // Sets the dialog window's enter and exit animation style before the dialog is
                // shown.
                exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                TextView titleText = (TextView) exitDialog.getWindow()
                        .findViewById(R.id.titleText);
                titleText.setText("Are you sure?");

                TextView contentText = (TextView) exitDialog.getWindow()
                        .findViewById(R.id.contentText);
                contentText.setText("Won't be able to recover this file!");

                TextView saveButton = (TextView) exitDialog.getWindow()
                        .findViewById(R.id.button_save);
                saveButton.setText("Save");
                // Save repeats saveCollage's steps: it hides sticker controls, captures
                // fullImageLayout, writes a quality-100 JPEG named by the current second and
                // requests a media scan. Unlike saveCollage, it then asks whether to share instead
                // of opening the share screen directly.
                saveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        for (int i = 0; i < imageStickers.size(); i++) {
                            StickerImageView sticker = imageStickers.get(i);
                            if (sticker != null) {
                                sticker.setControlItemsHidden(true);
                            }
                        }
                        for (int i = 0; i < textStickers.size(); i++) {
                            StickerTextView sticker = textStickers.get(i);
                            if (sticker != null) {
                                sticker.setControlItemsHidden(true);
                            }
                        }
                        Bitmap bitmap = null;
                        bitmap = captureView(fullImageLayout);
                        Date date = new Date();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                        String timeStamp = df.format(date);
                        // photoPath is final so that the Share handler below can pass it on.
                        final String photoPath = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot+"/" + timeStamp + ".jpeg";
                        new File(photoPath).getParentFile().mkdirs();
                        // If the file cannot be opened, the error is shown and the dialog flow
                        // stops with the editor still open. A failed close is only logged, and the
                        // flow continues.
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(photoPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                            return;
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File file = new File(photoPath);
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        i.setData(Uri.fromFile(file));
                        sendBroadcast(i);
                        Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        // A second dialog from the same layout, with its two buttons relabelled.
                        // Share opens the share screen with the saved path, and Not now just
                        // finishes; either way this activity ends.
                        final Dialog saveDialog = new Dialog(ThreeCollageFrame.this,
                                R.style.CustomDialog);
                        saveDialog.setContentView(R.layout.mydialog_warring_save);

                        saveDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        TextView titleText = (TextView) saveDialog.getWindow()
                                .findViewById(R.id.titleText);
                        titleText.setText("Image Saved");

                        TextView contentText = (TextView) saveDialog.getWindow()
                                .findViewById(R.id.contentText);
                        contentText.setText("Share Image?");

                        TextView saveButton = (TextView) saveDialog.getWindow()
                                .findViewById(R.id.button_save);
                        saveButton.setText("Share");
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                saveDialog.dismiss();
                                Intent shareActivity = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                shareActivity.putExtra("ImagePath",photoPath);
                                startActivity(shareActivity);
                                ThreeCollageFrame.this.finish();
                            }
                        });

                        TextView noButton = (TextView) saveDialog.getWindow()
                                .findViewById(R.id.button_no);
                        noButton.setText("Not now");
                        noButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                saveDialog.dismiss();
                                ThreeCollageFrame.this.finish();
                            }
                        });
                        saveDialog.show();
                    }
                });

                TextView noButton = (TextView) exitDialog.getWindow()
                        .findViewById(R.id.button_no);
                noButton.setText("Exit");
                // Exit finishes without writing anything, and the working copies stay on disk.
                noButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        ThreeCollageFrame.this.finish();
                    }
                });

                exitDialog.show();
            }
    }

    /**
     * Runs right after setContentView. Every layout in frameLayouts needs all of these ids,
     * because findViewById returns null for a missing one and the first call through that field
     * would throw.
     */
    public final void findViews() {
        photoView1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        photoView2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        photoView3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        select1Image = (ImageView) findViewById(R.id.img_main_select1);
        select2Image = (ImageView) findViewById(R.id.img_main_select2);
        select3Image = (ImageView) findViewById(R.id.img_main_select3);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        selectLayout1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectLayout2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectLayout3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectLayout4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectLayout1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectLayout2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectLayout3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectLayout4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlout_background);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        textLayout =(FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout =(FrameLayout) findViewById(R.id.StickerLayout);
        processLayout=(RelativeLayout) findViewById(R.id.processLout);
        bigGear=(ImageView) findViewById(R.id.bigGear);
        smallGear=(ImageView) findViewById(R.id.smallGear);
        imageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);

    }



    /**
     * position must be 0, 1 or 2. Each call adds 90 degrees and wraps at 360: 0 → 90 → 180 → 270 →
     * 0, since (270 + 90) % 360 is 0. Only the view's display orientation changes and the working
     * file is not rewritten. The filter editor and the blur option therefore still read the
     * unrotated file, while the saved collage, drawn from the views, shows the rotation.
     */
    public final void rotateImage(int position) {
        SubsamplingScaleImageView[] images = {photoView1, photoView2, photoView3};
        images[position].setOrientation((images[position].getOrientation() + 90) % 360);
    }

    // Long-press menu for layouts that have a background, with the extra blur option
    public void showFullOptionsDialog(final int position) {
        // The option order fixes the switch cases: Edit 0, Change 1, Set as blur background 2,
        // Delete 3, Rotate 4. Adding or moving an option means renumbering the cases to match.
        final CharSequence[] items;

        List<String> options = new ArrayList<>();
        options.add("Edit");
        options.add("Change");
        options.add("Set as blur background");
        options.add("Delete");
        options.add("Rotate");

        items = options.toArray(new String[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");


        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedPosition) {
                switch (selectedPosition) {
                    case 0:

                        // Edit opens the filter editor on the slot's working file with request
                        // code 11, 12 or 13, which onActivityResult maps back to the same slot.
                        if (position == 0) {
                            Intent filterActivity = new Intent(getApplicationContext(), FilterActivity.class);
                            filterActivity.putExtra("image", savedPaths[0]);
                            startActivityForResult(filterActivity, 11);
                        } else if (position == 1) {
                            Intent filterActivity = new Intent(getApplicationContext(), FilterActivity.class);
                            filterActivity.putExtra("image", savedPaths[1]);
                            startActivityForResult(filterActivity, 12);
                        } else if (position == 2) {
                            Intent filterActivity = new Intent(getApplicationContext(), FilterActivity.class);
                            filterActivity.putExtra("image", savedPaths[2]);
                            startActivityForResult(filterActivity, 13);
                        }
                        break;
                    case 1:
                        // Change reopens the gallery with the slot's request code, so
                        // photoListener overwrites that slot's working file.
                        if (position  == 0) {
                            GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            builderCreate.setFunctionConfig(functionConfig);
                            builderCreate.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builderCreate.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(position1Code, functionConfig, photoListener);
                        } else if (position == 1) {
                            GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            builderCreate.setFunctionConfig(functionConfig);
                            builderCreate.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builderCreate.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(position2Code, functionConfig, photoListener);
                        } else if (position == 2) {
                            GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            builderCreate.setFunctionConfig(functionConfig);
                            builderCreate.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builderCreate.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(position3Code, functionConfig, photoListener);
                        }
                        break;
                    case 2:
                        // Blur loads the slot's working file through Picasso with a
                        // BlurTransformation of radius 5 and sampling 5. It bypasses the memory
                        // cache, so edits written to the same path are picked up. The drawable is
                        // cleared first so the old background does not linger while loading.
                        blurImage.setImageDrawable(null);
                        RequestCreator requestCreator = Picasso.get().load(new File(savedPaths[position]));
                        requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                        requestCreator.into(blurImage);
                        break;
                    case 3:
                        // Delete only swaps visibility: the photo view is hidden and the
                        // empty-slot button is shown again. The working file stays on disk, and
                        // the saved collage leaves that slot out because hidden views are not
                        // drawn.
                        if (position == 0) {
                            photoView1.setVisibility(View.GONE);
                            select1Image.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            photoView2.setVisibility(View.GONE);
                            select2Image.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            photoView3.setVisibility(View.GONE);
                            select3Image.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // Rotate is the last case, so no break is needed.
                        rotateImage(position);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Four-option form for layout 0, without the blur background option. Delete is case 2 and
     * Rotate is case 3, one lower than in showFullOptionsDialog; the other cases act the same.
     */
    public void showOptionsDialog( final int position) {
        final CharSequence[] items;

        List<String> options = new ArrayList<>();
        options.add("Edit");
        options.add("Change");
        options.add("Delete");
        options.add("Rotate");

        items = options.toArray(new String[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");


        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedPosition) {
                switch (selectedPosition) {
                    case 0:

                        if (position == 0) {
                            Intent filterActivity = new Intent(getApplicationContext(), FilterActivity.class);
                            filterActivity.putExtra("image", savedPaths[0]);
                            startActivityForResult(filterActivity, 11);
                        } else if (position == 1) {
                            Intent filterActivity = new Intent(getApplicationContext(), FilterActivity.class);
                            filterActivity.putExtra("image", savedPaths[1]);
                            startActivityForResult(filterActivity, 12);
                        } else if (position == 2) {
                            Intent filterActivity = new Intent(getApplicationContext(), FilterActivity.class);
                            filterActivity.putExtra("image", savedPaths[2]);
                            startActivityForResult(filterActivity, 13);
                        }
                        break;
                    case 1:
                        if (position  == 0) {
                            GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            builderCreate.setFunctionConfig(functionConfig);
                            builderCreate.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builderCreate.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(position1Code, functionConfig, photoListener);
                        } else if (position == 1) {
                            GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            builderCreate.setFunctionConfig(functionConfig);
                            builderCreate.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builderCreate.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(position2Code, functionConfig, photoListener);
                        } else if (position == 2) {
                            GalleryConfig.Builder builderCreate = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            builderCreate.setFunctionConfig(functionConfig);
                            builderCreate.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builderCreate.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(position3Code, functionConfig, photoListener);
                        }
                        break;

                    case 2:
                        if (position == 0) {
                            photoView1.setVisibility(View.GONE);
                            select1Image.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            photoView2.setVisibility(View.GONE);
                            select2Image.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            photoView3.setVisibility(View.GONE);
                            select3Image.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        rotateImage(position);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size, at 4
     * bytes per pixel; a 1080 × 1080 layout needs 1080 × 1080 × 4 = 4,665,600 bytes. A view not
     * yet laid out has width or height 0, and Bitmap.createBitmap throws IllegalArgumentException
     * for that. The BitmapDrawable wrapper returns the same bitmap.
     */
    public Bitmap captureView(View view) {
        Bitmap screenshot = null;
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return new BitmapDrawable(getResources(), screenshot).getBitmap();
    }

    @Override
    public void onColorSelected(int requestCode, int color) {
        // The drawable is cleared so that the chosen color, set as the view background, is
        // visible. requestCode is not checked because only one picker is opened here.
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    // Copies the chosen photos into the working folder, then shows them
    public class CopyPhotosTask extends AsyncTask<Void, Void, Void> {
        /**
         * Slot views and their empty-slot buttons, captured on the UI thread when onCreate builds
         * the task. They are in slot order, so index i matches savedPaths[i] and inputPaths[i].
         */
        public SubsamplingScaleImageView[] views;
        public ImageView[] buttons;

        public CopyPhotosTask() {
            views = new SubsamplingScaleImageView[]{photoView1, photoView2, photoView3};
            buttons = new ImageView[]{select1Image, select2Image, select3Image};
        }

        @Override
        public Void doInBackground(Void... strings) {
            // Runs off the UI thread and copies each input to its slot's working file. The
            // commons-io copyFile creates the destination folder if needed. A failed copy deletes
            // any partial destination, and the loop goes on to the next photo.
            for (int i = 0; i < inputPaths.length; i++) {
                String photoPath = inputPaths[i];
                File initialImageFile = new File(photoPath);
                String destinationPath = savedPaths[i];
                File destinationImageFile = new File(destinationPath);
                try {
                    FileUtils.copyFile(initialImageFile, destinationImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    destinationImageFile.delete();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation bigGearClockwise = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate_clockwise);
            Animation smallGearAntiClockwise = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate_anticlockwise);
            bigGear.startAnimation(bigGearClockwise);
            smallGear.startAnimation(smallGearAntiClockwise);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after all copies. Slots with an input photo get their working
            // file loaded and their button hidden, and the rest keep the empty-slot button. With
            // two input paths, slots 0 and 1 are filled, slot 2 stays empty, and the listener
            // below goes on slot 1.
            for (int i = 0; i < buttons.length; i++) {
                if (i < inputPaths.length) {
                    views[i].setImage(ImageSource.uri(savedPaths[i]));
                    views[i].setVisibility(View.VISIBLE);
                    buttons[i].setVisibility(View.GONE);

                    // The progress overlay is cleared only from the listener on the last filled
                    // slot, inside its callbacks onImageLoaded() and onImageLoadError(). It therefore
                    // stays up until that view has called one of them. If inputPaths is empty, no
                    // listener is attached and processLayout is never hidden here.
                    if (i == inputPaths.length - 1) {
                        views[i].setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onImageLoaded() {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onTileLoadError(Exception e) {

                            }
                        });
                    }
                }
            }
        }
    }
}
