/*
 * Hosts a single-photo collage editor: one of eight frame layouts holds a pan-and-zoom photo above
 * an optional blurred background, with an overlay image plus movable image and text stickers on
 * top. onCreate picks the layout from the "Position" extra, and a background task copies the
 * "Path" image into a working JPEG under external storage. From then on the edit, change and
 * background actions all read or rewrite that one working file. Four cards open panels that share
 * one category grid and one item grid, and each panel rebinds both grids' listeners when it loads.
 * Saving hides every sticker's handles, renders the frame into a bitmap, writes it as a JPEG and
 * opens the share screen.
 */
package pip.camera.photo.collage;

import android.app.Activity;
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
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.davemorrissey.labs.subscaleview.ImageSource;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import org.apache.commons.io.FileUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdsManager;
import app.resources2.BostCategoryAdapter;
import app.resources2.BostItemAdapter;
import app.resources2.StickerAssets;

import com.squareup.picasso.RequestCreator;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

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
import pip.camera.photo.bost.ArrayListForCheckBOSTCatagory;
import pip.camera.photo.bost.ArrayListForCheckBOSTItem;
import pip.camera.photo.edit.FilterActivity;
import pip.camera.photo.gellery_action.GlideImageLoader;
import pip.camera.photo.libs.colorpickerview.dialog.ColorPickerDialogFragment;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.ImageLoader;
import pip.camera.photo.libs.galleryfinal.ThemeConfig;
import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;
import pip.camera.photo.libs.twowaygrid.TwoWayAdapterView;
import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import pip.camera.photo.sticker_view.StickerImageView;
import pip.camera.photo.sticker_view.StickerTextView;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * Also receives colors from ColorPickerDialogFragment through the listener interface;
 * onColorSelected paints the picked color behind the background image.
 */
public class OneCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * All view fields are bound in bindViews from whichever layout onCreate chose. fullImageLayout
     * is the region rendered on save, backgroundLayout is hidden for frames without blur, and
     * processLayout holds the gear animation shown while the photo is being copied.
     */
    public RelativeLayout fullImageLayout, backgroundLayout, processLayout;
    /**
     * A card counts as open while its select view is visible. backButton and the card handlers
     * test these visibilities to decide which panel is showing.
     */
    public LinearLayout selectCard1, selectCard2, selectCard3, selectCard4;
    public LinearLayout unselectCard1, unselectCard2, unselectCard3, unselectCard4;
    /**
     * Spun in opposite directions by CopyImageTask and stopped once the photo loads or fails to
     * load.
     */
    public ImageView smallGear, bigGear;
    public ImageView backButton;
    /**
     * Set to StickerAssets.backgroundImage in onCreate, behind the collage content.
     */
    public ImageView backgroundBlurLayer;
    /**
     * blurImageView is the background image. It receives the blurred working copy, a gallery pick,
     * an asset, a URI result or a solid color. mainSelectImage is the placeholder that is tapped
     * to pick a photo while mainImage is hidden. overlayImage shows overlay assets.
     */
    public ImageView blurImageView, mainSelectImage, overlayImage;

    /**
     * Both grids are shared by the background, overlay and sticker panels. Each load method swaps
     * in its own adapter and click listeners, so a grid's listener always belongs to the panel
     * that last loaded.
     */
    public TwoWayGridView itemGrid;
    public TwoWayGridView categoryGrid;

    /**
     * Card icons, animated when the matching panel opens or closes.
     */
    public ImageView backgroundWithoutTextImage, backgroundWithTextImage;
    public ImageView overlayWithoutTextImage, overlayWithTextImage;
    public ImageView stickerWithoutTextImage, stickerWithTextImage;

    /**
     * Shows the working copy with pan and zoom. A long press on it opens the photo option list.
     */
    public SubsamplingScaleImageView mainImage;
    /**
     * stickerLayout holds image stickers and textLayout holds text stickers. Both sit inside
     * fullImageLayout's capture in the frame layouts.
     */
    public FrameLayout stickerLayout, textLayout;

    /**
     * Set to 1000 in onCreate. collageCallback applies a result only when its request code equals
     * this value.
     */
    public Integer pickRequestCode;
    /**
     * The request code for picking a background photo.
     * blurCallback only applies a result whose code equals 150, so changing it changes which picks
     * are accepted.
     */
    public static int blurRequestCode = 150;

    public TextView idText;
    /**
     * Created in initAds. The lifecycle methods below pause, resume and destroy its banner, and
     * each checks it for null first.
     */
    public AdsManager adManager;
    public Toolbar toolbar;
    /**
     * Both callbacks are assigned near the end of onCreate. They are read only from click
     * handlers, which cannot run before onCreate returns.
     */
    public GalleryFinal.GalleryCallback collageCallback;
    public GalleryFinal.GalleryCallback blurCallback;

    /**
     * Scratch references to the entry being built in the last loop. The lists below hold every
     * entry.
     */
    public ArrayListForCheckBOSTCatagory currentCategory;
    public ArrayListForCheckBOSTItem backgroundItem;
    public ArrayListForCheckBOSTCatagory overlayCategory;
    public ArrayListForCheckBOSTCatagory stickerCategory;
    public ArrayListForCheckBOSTItem overlayItem;
    public ArrayListForCheckBOSTItem stickerItem;
    /**
     * Source photo path from the "Path" extra. CopyImageTask copies it into collageTempPath.
     */
    public String imagePath;

    /**
     * Gallery picker settings. galleryConfig is rebuilt and passed to GalleryFinal.init before
     * each openGallery call.
     */
    public GalleryConfig galleryConfig;
    public ImageLoader imageLoader;
    public FunctionConfig functionConfig;
    public ThemeConfig themeConfig;

    public Animation jumpAnimation, cardAnimation,  backgroundAnimation, overlayAnimation;
    /**
     * Indexed by the parsed "Position" extra. Position 0 gives one_collage_frame1 and position 7
     * gives one_collage_frame8.
     */
    public Integer[] layoutIds={ R.layout.one_collage_frame1,
            R.layout.one_collage_frame2,
            R.layout.one_collage_frame3,
            R.layout.one_collage_frame4,
            R.layout.one_collage_frame5,
            R.layout.one_collage_frame6,
            R.layout.one_collage_frame7,
            R.layout.one_collage_frame8
    };

    /**
     * Copied from blurFlags for the chosen layout. It decides whether the working copy is blurred
     * into the background after loading, and which option list a long press shows.
     */
    public Boolean blurBackground;

    public Boolean imageLoaded;
    /**
     * onBackPressed shows the save-or-exit dialog only while this is false. The method does not
     * call super, so the dialog buttons are what close the activity.
     */
    public Boolean saved=false;
    /**
     * Parallel to layoutIds, one flag per frame. For example, Position "2" selects
     * one_collage_frame3 with flag false, so onCreate hides backgroundLayout and a long press
     * shows the four-item list.
     */
    public Boolean[] blurFlags={true,true,false, false, true, false, false, true};
    /**
     * Last values returned by the text editor under request code 1. A color of 0 means none was
     * returned.
     */
    public String stickerText = null, stickerFont = null;
    public int stickerColor = 0;
    /**
     * Backing lists for the two grids. They are cleared whenever a panel reloads or the panels are
     * reset in onPause, onResume or after text entry.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> backgroundCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> backgroundItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> overlayCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> overlayItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> stickerCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> stickerItems = new ArrayList<>();

    // Working copy of the photo shown in the collage
    public String collageTempPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp"
            + File.separator + "IMG1.jpeg";

    /**
     * Separate id sequences for image and text stickers, each starting at 1. The two kinds can
     * share an id, but every click handler compares ids only within its own list.
     */
    public int stickerIdCounter = 0, textIdCounter = 0;

    /**
     * Every sticker added, in order of creation. Each is walked to hide its handles before a save
     * and when another sticker is selected.
     */
    public ArrayList<StickerImageView> imageStickers = new ArrayList<>();
    public ArrayList<StickerTextView> textStickers = new ArrayList<>();
    /**
     * Reused by both gallery callbacks. It is cleared and refilled with each result, and its first
     * photo is used.
     */
    public List<PhotoInfo> selectedPhotos;
    public Activity activity = this;


    /**
     * rootAdsView must exist in the chosen frame layout, so this runs after setContentView.
     */
    public final void initAds() {
        adManager = new AdsManager(activity);
        LinearLayout rootAdsLayout = findViewById(R.id.rootAdsView);
        adManager.showBanner(rootAdsLayout);
    }

    /**
     * Renders the frame as it looks now into a JPEG under the StickerAssets.leadingSlashRoot
     * folder, registers it with the media scanner, then hands the path to ShareActivitySingle and
     * closes this screen. If the file cannot be opened for writing, a toast shows the error and
     * the editor stays open.
     */
    public final void saveCollage() {
        // Sticker handles are views inside the captured layout, so they are hidden first to keep
        // them out of the image.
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

        try {
            // Needs fullImageLayout to be laid out with a non-zero size; see captureView.
            Bitmap fullBitmap = captureView(fullImageLayout);
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // Files are named by the second, as yyyy-MM-dd_HH-mm-ss.jpeg, so two saves within one
            // second share a name and the later one replaces the earlier file.
            String path = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + format.format(now) + ".jpeg";
            // Creates the output folder on first save. The result is ignored, so a failure shows
            // up as the FileNotFoundException below.
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting, so the capture is written with the least
            // compression loss.
            fullBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File file = new File(path);
            // The broadcast asks the media scanner to index the new file so galleries list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            this.sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

            // The share screen reads the saved file through the "ImagePath" extra. Calling finish
            // removes the editor from the back stack.
            Intent in = new Intent(getApplicationContext(), ShareActivitySingle.class);
            in.putExtra("ImagePath", path);
            startActivity(in);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;

        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The text editor returns text, color and font. A color of 0 keeps the sticker's
                // default color, and a null font keeps its default typeface.
                stickerText = data.getStringExtra("Text");
                stickerColor = data.getIntExtra("Color", 0);
                stickerFont = data.getStringExtra("Font");
                final StickerTextView stickerTextView = new StickerTextView(getApplicationContext());
                // Pre-increment gives the first text sticker id 1. Each later sticker gets the
                // next number, so ids stay distinct within textStickers.
                stickerTextView.setId(++textIdCounter);
                stickerTextView.setText(stickerText);

                if (stickerColor != 0) {
                    stickerTextView.setTextColor(stickerColor);
                }
                if (stickerFont != null) {
                    stickerTextView.setTextFamily(stickerFont);
                }
                textStickers.add(stickerTextView);
                // New stickers start without handles. The click handler below shows them.
                stickerTextView.setControlItemsHidden(true);
                // A tap hides the handles if they are shown. Otherwise it shows handles on this
                // sticker only, brings it to the front, and hides them on every other text and
                // image sticker, so at most one sticker is in edit mode.
                stickerTextView.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stickerTextView.isControlItemsShown()) {
                            stickerTextView.setControlItemsHidden(true);
                        } else {
                            for (int i = 0; i < textStickers.size(); i++) {
                                // The sticker is matched by view id because v is the clicked view.
                                // For example, tapping the sticker with id 2 opens its handles and
                                // closes those of ids 1 and 3.
                                if (textStickers.get(i).getId() == v.getId()) {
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
                // The sticker goes into textLayout, inside the captured frame.
                textLayout.addView(stickerTextView);

                // Closes any open panel after text entry. The select cards were hidden when card
                // 4's animation ended, so showing every unselect card restores the closed state.
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                backgroundItems.clear();
                backgroundCategories.clear();
                overlayItems.clear();
                overlayCategories.clear();
                stickerItems.clear();
                stickerCategories.clear();
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // The "ImageUri" extra is parsed as a URI. The old drawable is cleared first so
                // the new image replaces the old one.
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                blurImageView.setImageDrawable(null);
                blurImageView.setImageURI(uri);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                // The returned URI's path is used as a local file path and copied over the working
                // file. If the copy throws, the trace is printed and the working file is deleted, so
                // the reload below fails rather than showing the photo from before the edit.
                String selectedPath = uri.getPath();

                File sourceLocation = new File(selectedPath);
                File targetLocation = new File(collageTempPath);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }

                // Reloads the viewer from the working file so the filtered photo appears.
                mainImage.setImage(ImageSource.uri(collageTempPath));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(!saved) {
            final Dialog dialog = new Dialog(OneCollageFrame.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.mydialog_warring_save);
            // Animates the dialog using the DialogAnimation style.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView DialogTitle = (TextView) dialog.getWindow().findViewById(R.id.titleText);
            DialogTitle.setText("Are you sure?");
            TextView DialogContent = (TextView) dialog.getWindow().findViewById(R.id.contentText);
            DialogContent.setText("Won't be able to recover this file!");

            TextView confirmButton = (TextView) dialog.getWindow().findViewById(R.id.button_save);
            confirmButton.setText("Save");
            // Repeats saveCollage's steps, but asks before opening the share screen instead of
            // opening it directly.
            confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // Handles are hidden so they are left out of the capture.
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

                    Bitmap fullBitmap = captureView(fullImageLayout);
                    Date now = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    // Declared final so the Share listener further down can pass it on.
                    final String path = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + format.format(now) + ".jpeg";
                    new File(path).getParentFile().mkdirs();
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Written at JPEG quality 100, the same as saveCollage.
                    fullBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File file = new File(path);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    OneCollageFrame.this.sendBroadcast(mediaScanIntent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // This local shadows the outer dialog, so the Share and Not now buttons below
                    // dismiss this second dialog, not the first.
                    final Dialog dialog = new Dialog(OneCollageFrame.this, R.style.CustomDialog);
                    dialog.setContentView(R.layout.mydialog_warring_save);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    TextView DialogTitle = (TextView) dialog.getWindow().findViewById(R.id.titleText);
                    DialogTitle.setText("Image Saved");
                    TextView DialogContent = (TextView) dialog.getWindow().findViewById(R.id.contentText);
                    DialogContent.setText("Share Image?");

                    TextView confirmButton = (TextView) dialog.getWindow().findViewById(R.id.button_save);
                    confirmButton.setText("Share");
                    // Opens the share screen with the saved path and closes the editor.
                    confirmButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            Intent in = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            in.putExtra("ImagePath", path);
                            startActivity(in);
                            finish();
                        }
                    });

                    TextView cancelButton = (TextView) dialog.getWindow().findViewById(R.id.button_no);
                    cancelButton.setText("Not now");
                    // The image is already saved, so this only closes the editor.
                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            });

            TextView cancelButton = (TextView) dialog.getWindow().findViewById(R.id.button_no);
            cancelButton.setText("Exit");
            // Closes the editor without writing anything.
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        String index=getIntent().getStringExtra("Position");
        int intIndex= Integer.parseInt(index);
        // The layout must be set before bindViews and initAds, because both look up views in it.
        setContentView(layoutIds[intIndex]);
        blurBackground = blurFlags[intIndex];
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        // Order matters: initAds needs rootAdsView, and setupClickListeners attaches listeners to
        // the views that bindViews assigns.
        initAds();
        bindViews();
        setupClickListeners();
        imagePath = getIntent().getStringExtra("Path");
        // collageCallback compares result codes against this value, so it has to match the code
        // passed to openGallery.
        pickRequestCode = 1000;
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);

        // Frames whose flag is false get no blurred background layer.
        if (!blurFlags[intIndex]) {
            backgroundLayout.setVisibility(View.GONE);
        }

        // Copies the photo off the UI thread. The gear overlay stays up until the viewer reports a
        // load or a load error.
        new CopyImageTask().execute();

        // All panels start closed, which leaves only the unselect cards available to open one.
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);

        selectedPhotos = new ArrayList<>();
        selectedPhotos.clear();
        // Theme for the GalleryFinal picker, passed to every GalleryConfig built later in this
        // class.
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

        // Loads thumbnails inside the picker. It is passed to each GalleryConfig.Builder below.
        imageLoader = new GlideImageLoader();
        new CoreConfig(false, true);
        // Picker features: camera, edit, crop and rotate are enabled, crops are square, preview is
        // off, and cropping is optional.
        FunctionConfig.FunctionConfigBuilder functionConfigBuilder = new FunctionConfig.FunctionConfigBuilder();
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setEnablePreview(false);
        functionConfigBuilder.setForceCrop(false);
        functionConfigBuilder.setForceCropEdit(false);
        functionConfig = functionConfigBuilder.build();

        // Four separate Animation objects are loaded from one resource. cardAnimation receives its
        // own listener in unselectCard4, so keeping the objects apart stops that listener firing
        // when the other icons animate.
        jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        cardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // Tapping the placeholder rebuilds the picker config, initializes GalleryFinal, and opens
        // the picker. The pick reaches collageCallback under pickRequestCode.
        mainSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(),
                        imageLoader, themeConfig);

                builder.setFunctionConfig(functionConfig);
                CoreConfig coreConfig = new CoreConfig(false, true);
                builder.setCoreConfig(coreConfig);
                galleryConfig = builder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(pickRequestCode, functionConfig, collageCallback);
            }
        });

        // Long press on the main photo opens its option list
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // With a blurred background, the five-item list adds the "Set as blur background"
            // option. Other frames get the four-item list.
            @Override
            public void onLongPress(MotionEvent event) {
                if (blurBackground) {
                    showPhotoOptions(0);
                } else {
                    showStickerOptions(0);
                }
            }
        });

        // The detector's result is returned as the touch result. When it reports an event as
        // unhandled, the viewer's own touch handling still runs, so pan and zoom keep working
        // alongside the long press.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        });

        // Handles the background-photo pick from the background panel's first category. Only results
        // with request code blurRequestCode are applied, and only the first photo is used.
        blurCallback = new GalleryFinal.GalleryCallback() {
            @Override
            public void onSuccess(int requestCode, List<PhotoInfo> resultList) {

                if (requestCode == blurRequestCode) {
                    // Only the first photo in the result is used. An empty but non-null list would
                    // make get(0) throw.
                    if (resultList != null) {
                        selectedPhotos.clear();
                        selectedPhotos.addAll(resultList);
                        PhotoInfo pathItem = selectedPhotos.get(0);
                        String path = pathItem.getPhotoPath();
                        // The file is loaded without blurring. NO_CACHE makes Picasso skip its
                        // memory cache, so a file changed at the same path is read again.
                        RequestCreator builder = Picasso.get().load(new File(path));

                        builder.memoryPolicy(MemoryPolicy.NO_CACHE);
                        builder.into(blurImageView);
                        imageLoaded = false;
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };

        // Handles a pick from the placeholder or the Change option. The photo is decoded,
        // re-encoded as the working JPEG, and shown in the viewer.
        collageCallback = new GalleryFinal.GalleryCallback() {
            @Override
            public void onSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (requestCode == pickRequestCode) {
                    if (resultList != null) {
                        selectedPhotos.clear();
                        selectedPhotos.addAll(resultList);
                        PhotoInfo photoInfo = selectedPhotos.get(0);
                        String photoPath = photoInfo.getPhotoPath();

                        // decodeFile returns null for a file it cannot decode. In that case a
                        // toast names the path and the working file is left unchanged.
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), "Error: " + photoPath, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // This folder and the file name IMG1.jpeg below spell out collageTempPath.
                        // Changing one without the other would write a file that the viewer never
                        // reads.
                        String newPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                        File file = new File(newPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File file1 = new File(newPath + File.separator + "IMG1.jpeg");
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The photo is re-encoded at quality 100 whatever its original format, so
                        // the working file is always a JPEG.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        mainSelectImage.setVisibility(View.GONE);
                        mainImage.setVisibility(View.VISIBLE);
                        // recycle resets the viewer and drops its current image, so the same path
                        // is decoded again from the rewritten file.
                        mainImage.recycle();
                        mainImage.setImage(ImageSource.uri(collageTempPath));
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save menu. Its R.id.save item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is released after the activity is torn down.
        if (adManager != null) adManager.destroyBanner();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // The save item runs the full save. Any other item goes to the default handling.
        if (id == R.id.save) {
            saveCollage();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        if (adManager != null) adManager.pauseBanner();

        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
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

        if (adManager != null) adManager.resumeBanner();

        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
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
     * Each of the four cards is a select/unselect pair, and exactly one view of each pair should
     * be visible. Card 1 opens the background panel, card 2 the overlay panel, card 3 the image-sticker
     * panel, and card 4 the text editor.
     */
    public final void setupClickListeners() {
        // Goes from an item grid back to its category grid. The open panel is found from which
        // select card is visible, and its categories are reloaded so both grids get that panel's
        // listeners again. If no select card is visible, nothing happens.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadBackgroundCategories();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadOverlayCategories();
                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadStickerCategories();
                }
            }
        });

        // Tapping an open background card closes the panel and hides both grids.
        selectCard1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundWithoutTextImage.startAnimation(backgroundAnimation);

                selectCard1.setVisibility(View.GONE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        // Closes the overlay panel in the same way.
        selectCard2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayWithoutTextImage.startAnimation(overlayAnimation);

                selectCard2.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        // Closes the sticker panel in the same way.
        selectCard3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerWithoutTextImage.startAnimation(jumpAnimation);

                selectCard3.setVisibility(View.GONE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        // Opens the background panel. Any other open panel's icon is animated closed, and the
        // other cards are set to their closed state.
        unselectCard1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    overlayWithoutTextImage.startAnimation(overlayAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerWithoutTextImage.startAnimation(jumpAnimation);
                }
                backgroundWithTextImage.startAnimation(backgroundAnimation);

                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadBackgroundCategories();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });

        // Opens the overlay panel and closes any other panel in the same way.
        unselectCard2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayWithoutTextImage.startAnimation(overlayAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    backgroundWithoutTextImage.startAnimation(backgroundAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerWithoutTextImage.startAnimation(jumpAnimation);
                }

                overlayWithTextImage.startAnimation(overlayAnimation);

                unselectCard2.setVisibility(View.GONE);
                selectCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadOverlayCategories();
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });

        // Opens the sticker panel and closes any other panel in the same way.
        unselectCard3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerWithTextImage.startAnimation(jumpAnimation);

                if (selectCard1.getVisibility() == View.VISIBLE) {
                    backgroundWithoutTextImage.startAnimation(backgroundAnimation);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    overlayWithoutTextImage.startAnimation(overlayAnimation);
                }
                unselectCard3.setVisibility(View.GONE);
                selectCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadStickerCategories();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard1.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });

        // The text card opens no panel. It plays its animation, and when the animation ends it
        // closes the other panels and opens the text editor.
        unselectCard4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectCard4.startAnimation(cardAnimation);

                // The listener is attached after the animation starts, which is still before its
                // first frame on the UI thread. Each tap replaces the previous listener on the
                // same Animation object.
                cardAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // This branch applies only when both grids are showing. It falls back to
                        // the category grid.
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }

                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);
                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);

                        // The editor's result arrives in onActivityResult under request code 1.
                        openTextEditor();
                    }
                });
            }
        });
    }

    /**
     * Fills the category grid with one entry per StickerAssets.categoryIcons item, using ids "0",
     * "1" and so on, and binds both grids to background actions. Category 0 picks a gallery photo,
     * 1 opens a color picker, and 2 and 3 list asset backgrounds. Other positions only clear the
     * item list.
     */
    public final void loadBackgroundCategories() {

        backgroundCategories.clear();
        backgroundItems.clear();

        for (int i = 0; i < StickerAssets.categoryIcons.length; i++) {
            currentCategory = new ArrayListForCheckBOSTCatagory();
            currentCategory.setDrawableThumb(StickerAssets.categoryIcons[i]);
            currentCategory.setType(true);
            currentCategory.setID("" + i);
            backgroundCategories.add(currentCategory);
        }
        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), backgroundCategories));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                backgroundItems.clear();
                // The picker result comes back under blurRequestCode, which is the code
                // blurCallback accepts.
                if (position == 0) {
                    GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(),
                            imageLoader, themeConfig);
                    builder.setFunctionConfig(functionConfig);
                    CoreConfig coreConfig1 = new CoreConfig(false, true);
                    builder.setCoreConfig(coreConfig1);
                    galleryConfig = builder.build();
                    GalleryFinal.init(galleryConfig);
                    GalleryFinal.openGallery(blurRequestCode, functionConfig, blurCallback);
                } else if (position == 1) {
                    DialogFragment colorPicker = ColorPickerDialogFragment.newInstance(0,
                            null, null, Color.BLACK,
                            true);
                    colorPicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    // The framework fragment manager matches the android.app.DialogFragment the
                    // picker extends. The chosen color arrives in onColorSelected below.
                    colorPicker.show(getFragmentManager(), "d");

                } else if (position == 2) {
                    // Background set one. Each item uses the same asset path for its thumbnail and
                    // its full image.
                    for (int i = 0; i < StickerAssets.backgroundOneFiles.length; i++) {

                        backgroundItem = new ArrayListForCheckBOSTItem();
                        backgroundItem.setID("0");
                        backgroundItem.setType(true);
                        backgroundItem.setDrawableThumb(StickerAssets.backgroundOneFiles[i]);
                        backgroundItem.setDrawableOrignal(StickerAssets.backgroundOneFiles[i]);
                        backgroundItems.add(backgroundItem);

                    }
                    categoryGrid.setVisibility(View.GONE);
                    // A new adapter replaces the category view with this set's items, and the back
                    // button allows returning.
                    itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), backgroundItems));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Background set two, built the same way with id "1".
                    for (int i = 0; i < StickerAssets.backgroundTwoFiles.length; i++) {

                        backgroundItem = new ArrayListForCheckBOSTItem();
                        backgroundItem.setID("1");
                        backgroundItem.setType(true);
                        backgroundItem.setDrawableThumb(StickerAssets.backgroundTwoFiles[i]);
                        backgroundItem.setDrawableOrignal(StickerAssets.backgroundTwoFiles[i]);
                        backgroundItems.add(backgroundItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), backgroundItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Every background item is built with type true, so a tap decodes that asset and makes it
        // the background.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (backgroundItems.get(position).getType()) {
                    blurImageView.setImageDrawable(null);
                    blurImageView.setImageBitmap(backgroundItems.get(position)
                            .getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Same pattern as loadBackgroundCategories for the overlay image. Category 0 clears the
     * overlay to the "none" drawable, and 1 and 2 list the two overlay asset sets.
     */
    public final void loadOverlayCategories() {

        overlayCategories.clear();
        overlayItems.clear();

        for (int i = 0; i < StickerAssets.textOverlayIcons.length; i++) {
            overlayCategory = new ArrayListForCheckBOSTCatagory();
            overlayCategory.setDrawableThumb(StickerAssets.textOverlayIcons[i]);
            overlayCategory.setType(true);
            overlayCategory.setID("" + i);
            overlayCategories.add(overlayCategory);
        }
        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), overlayCategories));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                overlayItems.clear();
                if (position == 0) {
                    overlayImage.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    // Overlay set one, with id "0".
                    for (int i = 0; i < StickerAssets.overlayOneFiles.length; i++) {

                        overlayItem = new ArrayListForCheckBOSTItem();
                        overlayItem.setID("0");
                        overlayItem.setType(true);
                        overlayItem.setDrawableThumb(StickerAssets.overlayOneFiles[i]);
                        overlayItem.setDrawableOrignal(StickerAssets.overlayOneFiles[i]);
                        overlayItems.add(overlayItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), overlayItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    // Overlay set two, with id "1".
                    for (int i = 0; i < StickerAssets.overlayTwoFiles.length; i++) {

                        overlayItem = new ArrayListForCheckBOSTItem();
                        overlayItem.setID("1");
                        overlayItem.setType(true);
                        overlayItem.setDrawableThumb(StickerAssets.overlayTwoFiles[i]);
                        overlayItem.setDrawableOrignal(StickerAssets.overlayTwoFiles[i]);
                        overlayItems.add(overlayItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), overlayItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Puts the decoded asset into overlayImage, replacing any previous overlay.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (overlayItems.get(position).getType()) {
                    overlayImage
                            .setImageBitmap(overlayItems.get(position)
                                    .getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Same pattern for image stickers. Categories 0 to 3 fill the item grid with the four sticker
     * asset sets. Any position then switches to the item grid, even one that adds no items.
     */
    public final void loadStickerCategories() {
        stickerCategories.clear();
        stickerItems.clear();

        for (int i = 0; i < StickerAssets.stickerIcons.length; i++) {
            stickerCategory = new ArrayListForCheckBOSTCatagory();
            stickerCategory.setDrawableThumb(StickerAssets.stickerIcons[i]);
            stickerCategory.setType(true);
            stickerCategory.setID("" + i);
            stickerCategories.add(stickerCategory);
        }
        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), stickerCategories));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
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
                itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), stickerItems));
                itemGrid.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
            }
        });
        // Each tap adds a new sticker instead of replacing one. The id counter advances before the
        // type check, so ids stay unique even if an entry is skipped.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                stickerIdCounter++;
                if (stickerItems.get(position).getType()) {
                    final StickerImageView imageView = new StickerImageView(getApplicationContext());
                    imageView.setId(stickerIdCounter);
                    imageView.setControlItemsHidden(true);
                    imageView.setImageBitmap(stickerItems.get(position)
                            .getBitmapFromAsset(getApplicationContext()));
                    // Same selection rule as the text stickers: at most one sticker across both
                    // kinds shows its handles.
                    imageView.setOnStickerClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageView.isControlItemsShown()) {
                                imageView.setControlItemsHidden(true);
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
                                    StickerTextView stickerTextView = textStickers.get(i);
                                    if (stickerTextView != null) {
                                        stickerTextView.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });
                    imageStickers.add(imageView);
                    // Added to stickerLayout and tracked in imageStickers, so save can hide its
                    // handles.
                    stickerLayout.addView(imageView);
                }
            }
        });
    }

    /**
     * Started for result with code 1. onActivityResult turns the returned text, color and font
     * into a new text sticker.
     */
    public void openTextEditor() {
        Intent i = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(i, 1);
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The drawable is cleared so the solid color set behind it is what shows. The dialog id is
        // not checked because this class opens only one picker.
        blurImageView.setImageDrawable(null);
        blurImageView.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Must run after setContentView. Every layout in layoutIds needs each of these ids, because
     * findViewById returns null for an id that is missing and the first use of that field would
     * then throw.
     */
    public final void bindViews() {
        mainImage = (SubsamplingScaleImageView) findViewById(R.id.img_main);
        blurImageView = (ImageView) findViewById(R.id.img_blur);
        mainSelectImage = (ImageView) findViewById(R.id.img_main_select);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        backButton = (ImageView) findViewById(R.id.back);
        selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlout_background);
        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        stickerWithoutTextImage = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        stickerWithTextImage = (ImageView) findViewById(R.id.ImageWithTextSticker);
        backgroundWithoutTextImage = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        backgroundWithTextImage = (ImageView) findViewById(R.id.ImageWithTextBackground);
        overlayWithoutTextImage = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        overlayWithTextImage = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of the view, at 4 bytes per pixel. A
     * 1080 by 1350 view needs 1080 × 1350 × 4 = 5,832,000 bytes. The view must already be laid
     * out, because createBitmap rejects a width or height of 0.
     */
    public Bitmap captureView(View view) {
        Bitmap captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(captureBitmap);
        view.draw(canvas);
        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), captureBitmap);
        // Wrapping in a BitmapDrawable hands back the same bitmap that was drawn into.
        return bmpDrawable.getBitmap();
    }

    /**
     * Option list for frames with a blurred background. Edit opens the filter screen on the
     * working file, Change repicks the photo, "Set as blur background" blurs the working file into
     * the background, Delete hides the photo, and Rotate turns it by 90 degrees.
     */
    public void showPhotoOptions(int p) {
        List<String> values = new ArrayList<>();
        values.add("Edit");
        values.add("Change");
        values.add("Set as blur background");
        values.add("Delete");
        values.add("Rotate");

        CharSequence[] items = values.toArray(new String[values.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into values, so these cases must follow the order in which
                // the options were added.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", collageTempPath);
                        // The filter result comes back as code 11, which copies the edited file
                        // over the working copy.
                        startActivityForResult(intent, 11);
                        break;
                    case 1:
                        GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(),
                                imageLoader, themeConfig);
                        builder.setFunctionConfig(functionConfig);
                        CoreConfig coreConfig1 = new CoreConfig(false, true);
                        builder.setCoreConfig(coreConfig1);
                        galleryConfig = builder.build();
                        GalleryFinal.init(galleryConfig);
                        GalleryFinal.openGallery(pickRequestCode, functionConfig, collageCallback);

                        break;
                    case 2:
                        blurImageView.setImageDrawable(null);
                        // The working file is blurred with BlurTransformation using radius 5 and
                        // sampling 5. NO_CACHE makes Picasso read the file again after edits.
                        RequestCreator builder1 = Picasso.get().load(new File(collageTempPath));
                        builder1.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        builder1.memoryPolicy(MemoryPolicy.NO_CACHE);
                        builder1.into(blurImageView);
                        break;
                    case 3:
                        // Only the view changes. The working file stays on disk and the
                        // placeholder returns so another photo can be picked.
                        mainImage.setVisibility(View.GONE);
                        mainSelectImage.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // Steps through 0, 90, 180 and 270. For example, 270 + 90 = 360, and 360 %
                        // 360 wraps back to 0.
                        mainImage.setOrientation((mainImage.getOrientation() + 90) % 360);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Option list for frames without a blurred background. It has no blur option, so Delete is
     * index 2 and Rotate is index 3 here, against 3 and 4 in showPhotoOptions.
     */
    public void showStickerOptions(int p) {
        List<String> values = new ArrayList<>();
        values.add("Edit");
        values.add("Change");
        values.add("Delete");
        values.add("Rotate");
        CharSequence[] items = values.toArray(new String[values.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", collageTempPath);
                        startActivityForResult(intent, 11);

                        break;
                    case 1:
                        GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(),
                                imageLoader, themeConfig);
                        builder.setFunctionConfig(functionConfig);
                        CoreConfig coreConfig1 = new CoreConfig(false, true);
                        builder.setCoreConfig(coreConfig1);
                        galleryConfig = builder.build();
                        GalleryFinal.init(galleryConfig);
                        GalleryFinal.openGallery(pickRequestCode, functionConfig, collageCallback);
                        break;
                    case 2:
                        mainImage.setVisibility(View.GONE);
                        mainSelectImage.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mainImage.setOrientation((mainImage.getOrientation() + 90) % 360);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Copies the source photo to the working file on a background thread. The UI steps before and
     * after run on the main thread, so views are touched only there.
     */
    public class CopyImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The gear overlay covers the editor until the listener set in onPostExecute stops it.
            processLayout.setVisibility(View.VISIBLE);
            Animation rotation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate_clockwise);
            final Animation rotation2 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate_anticlockwise);
            bigGear.startAnimation(rotation1);
            smallGear.startAnimation(rotation2);
        }

        @Override
        public Void doInBackground(Void... params) {

            // The "Path" extra must be set, because new File throws NullPointerException for a
            // null path.
            File sourceLocation = new File(imagePath);
            File targetLocation = new File(collageTempPath);
            try {
                // commons-io copyFile creates the .collagetemp folder if needed and overwrites any
                // earlier working file.
                FileUtils.copyFile(sourceLocation, targetLocation);
            } catch (IOException e) {
                e.printStackTrace();
                // The partial target is removed on failure. The viewer's load then fails, which
                // triggers onImageLoadError and hides the gears.
                targetLocation.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after the copy, so the viewer reads the finished working file.
            mainImage.setImage(ImageSource.uri(collageTempPath));
            mainImage.setVisibility(View.VISIBLE);
            mainSelectImage.setVisibility(View.GONE);

            // Of this listener's callbacks, onImageLoaded() and onImageLoadError() stop the gears and
            // hide the progress layer; the others leave it showing.
            mainImage.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onImageLoaded() {
                    // The blurred background is built from the working copy only after the photo
                    // has loaded, and only for frames whose flag is true.
                    if (blurBackground) {
                        RequestCreator builder = Picasso.get().load(new File(collageTempPath));
                        builder.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        builder.memoryPolicy(MemoryPolicy.NO_CACHE);
                        builder.into(blurImageView);
                    }

                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLayout.setVisibility(View.GONE);
                }

                @Override
                public void onReady() {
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
