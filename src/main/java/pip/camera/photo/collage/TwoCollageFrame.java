/*
 * Runs the editor for a two-photo collage. The Position extra picks the layout and the menu mode.
 * The images in the Path extra are copied to two fixed temp JPEGs and shown in two zoomable slots.
 * Four bottom-bar tools share one category grid and one item grid: background, overlay, image
 * stickers and text stickers. Each load method refills its own lists and reinstalls the listener
 * of the shared item grid, so the tool opened last decides what an item tap does. Saving draws
 * captureLayout into a timestamped JPEG and passes its path to the share screen.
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
import android.view.MenuInflater;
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
import com.davemorrissey.labs.subscaleview.ImageSource;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import org.apache.commons.io.FileUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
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
import pip.camera.photo.libs.galleryfinal.ImageLoader;
import pip.camera.photo.libs.galleryfinal.ThemeConfig;
import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;
import pip.camera.photo.libs.twowaygrid.TwoWayAdapterView;
import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import pip.camera.photo.sticker_view.StickerImageView;
import pip.camera.photo.sticker_view.StickerTextView;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class TwoCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener
{
    /**
     * Four Animation objects are loaded from the same resource so each tool icon runs its jump on
     * its own. buttonAnim also carries the listener that opens the text editor when the jump ends.
     */
    public Animation bgAnim, overlayAnim, buttonAnim, stickerAnim;
    /**
     * Holds every text sticker added to textLayout. A tap on one sticker walks this list to hide
     * the others' controls, and both save paths walk it to hide all handles before the capture.
     */
    public ArrayList<StickerTextView> stickerTexts;
    /**
     * Holds every image sticker added to stickerLayout. The sticker tap toggle, saveCollage and
     * the save dialog walk this list by index.
     */
    public ArrayList<StickerImageView> stickerImages;
    /**
     * The static view fields are overwritten by bindViews on every onCreate, so they point at the
     * views of the most recently created instance.
     */
    public static ImageView backButton;
    public RelativeLayout processLayout;
    public ImageView bigGearImage;
    public ImageView smallGearImage;
    /**
     * Holds the photos of the latest gallery pick. Both gallery callbacks clear and refill it,
     * then read only entry 0.
     */
    public List<PhotoInfo> photoList;
    /**
     * The request code for the blur-background gallery pick (see blur_callback), so
     * it must stay different from 1000, 2000, 10, 11 and 50.
     */
    public static int blurRequestCode = 150;
    /**
     * The layout that saveCollage and the save dialog draw into a bitmap. Whatever it shows at
     * that moment, placeholders and rotated slots included, is what lands in the JPEG.
     */
    public RelativeLayout captureLayout;
    /**
     * Shared by the three grid tools. Each load method swaps in its own adapter and listener, so
     * its contents and tap behaviour follow the tool opened last.
     */
    public TwoWayGridView  gridviewForCategory;
    public TwoWayGridView gridviewForItem;
    public ImageView imageWithoutTextSticker;
    public ImageView imageWithTextSticker;
    public ImageView imageWithoutTextBackground;
    public ImageView imageWithTextBackground;
    public ImageView imageWithoutTextOverlay;
    public ImageView imageWithTextOverlay;
    public static ImageView mainSelect1;
    public static ImageView mainSelect2;
    /**
     * Each tool has a select card, shown while the tool is open, and an unselect card shown
     * otherwise. The click handlers hide every other select card when one opens, so at most one is
     * visible. selectCard4 is never shown because the text tool opens a screen instead.
     */
    public LinearLayout selectCard1;
    public LinearLayout selectCard2;
    public LinearLayout selectCard3;
    public LinearLayout selectCard4;
    public LinearLayout unselectCard1;
    public LinearLayout unselectCard2;
    public LinearLayout unselectCard3;
    public LinearLayout unselectCard4;
    public static ImageView blurImage;
    public static ImageView overlayView;
    public FrameLayout textLayout;
    public FrameLayout stickerLayout;

    public Toolbar toolbar;
    public ImageView backgroundBlurView;
    /**
     * Read only by onBackPressed. While it is false, back opens the save-or-exit dialog instead of
     * closing the screen.
     */
    public Boolean isSaved = false;
    /**
     * The two photo slots. Slot 0 uses IMG1.jpeg with request codes 1000 and 10. Slot 1 uses
     * IMG2.jpeg with request codes 2000 and 11.
     */
    public SubsamplingScaleImageView mainImage1;
    public SubsamplingScaleImageView mainImage2;
    public RelativeLayout backgroundLayout;
    public FunctionConfig functionConfig;
    public GalleryConfig galleryConfig;

    // Two Collage Frame
    public Integer [] layoutId = new Integer [] {R.layout.two_collage_frame1, R.layout.two_collage_frame2, R.layout.two_collage_frame3, R.layout.two_collage_frame4,R.layout.two_collage_frame5,R.layout.two_collage_frame6,R.layout.two_collage_frame7,R.layout.two_collage_frame8
    };

    /**
     * Last result of the text editor. A textColor of 0 means no color came back and the sticker
     * keeps its default color; a null font path keeps the default font.
     */
    public String stringText = null;
    public String stringFontPath = null;
    public int textColor = 0;

    // RequestCode
    public Integer firstRequestCode;
    /**
     * Request codes for the gallery picks of slot 0 (1000) and slot 1 (2000), set in onCreate.
     * imageTaken_callback compares against them to choose which temp file to overwrite. Codes 10,
     * 11 and 50 go through startActivityForResult and must stay distinct from these.
     */
    public Integer scndRequestCode;

    // selected images paths
    public String[] imagePaths;

    // saved images paths
    public String[] savedImagePathsArray = new String[]{Environment.getExternalStorageDirectory()+File.separator+".collagetemp"+File.separator+"IMG1.jpeg",
            Environment.getExternalStorageDirectory()+File.separator+".collagetemp"+File.separator+"IMG2.jpeg"};

    // Others
    public ArrayListForCheckBOSTCatagory galleryFrameCatagory, galleryTextCatagory, galleryBgCatagory;
    /**
     * Background categories. This list and the five below are cleared by onPause, onResume and
     * after a text result. Each item-grid listener indexes its own tool's list with the tapped
     * position, so that list must match the adapter currently shown.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> arrlistsForCheckBOSTCatagory = new ArrayList<>();
    public ArrayListForCheckBOSTItem galleryFrameItem;
    public ArrayListForCheckBOSTItem galleryFrameTextItem;
    public ArrayList<ArrayListForCheckBOSTItem> arrlistsForCheckBoxsingTextItem = new ArrayList<>();
    public ArrayListForCheckBOSTItem galleryBgItem;
    public ArrayList<ArrayListForCheckBOSTItem> arrlistsForCheckBOSTItem = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> arrlistsForCheckBOSTCatagory1 = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> arrlistsForStickerCatagory = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> arrlistsForStickerItem = new ArrayList<>();
    /**
     * Both callbacks are assigned near the end of onCreate. The click listeners built earlier read
     * these fields only when tapped, so they see the assigned objects.
     */
    public GalleryFinal.GalleryCallback imageTaken_callback;
    public GalleryFinal.GalleryCallback blur_callback;
    public TextView id_text;

    /**
     * Id sequence for image stickers. It is bumped on every sticker item tap before the sticker is
     * built, so the first sticker gets id 1.
     */
    public int count = 0;
    /**
     * Id sequence for text stickers. It is pre-incremented, so the first text sticker also gets id
     * 1. The two sequences overlap, and each sticker click handler compares ids only within its
     * own list.
     */
    public int textIdCounter = 0;
    public ImageLoader imageLoader;
    public ThemeConfig theme;
    /**
     * Indexed by the Position extra, in step with layoutId. Positions 0 to 2 get the four-entry
     * long-press menu and a hidden background tool. Positions 3 to 7 get the five-entry menu with
     * the blur option. Both arrays hold eight entries, so another layout needs an entry in each.
     */
    public Boolean[] showing_menu = {false, false, false, true, true, true, true, true};
    public Boolean showImageMenu;
    public Boolean blurPending;

    /**
     * Static accessors for the static views that bindViews assigns; they return null before
     * bindViews has run.
     */
    public static ImageView getBackButton() {
        return backButton;
    }

    public static ImageView getMainSelect1() {
        return mainSelect1;
    }

    public static ImageView getBlurImage() {
        return blurImage;
    }

    public static ImageView getOverlayView() {
        return overlayView;
    }

    public static ImageView getMainSelect2() {
        return mainSelect2;
    }

    public static int getBlurRequestCode() {
        return blurRequestCode;
    }

    /**
     * Must run after setContentView and before setupClickListeners and LoadImagesTask, which read
     * the fields it fills. findViewById returns null for an id absent from the chosen layout, and
     * the later calls on that field would then throw.
     */
    public final void bindViews() {

        // ImageViews
        mainImage1 = findViewById(R.id.img_main1);
        mainImage2 = findViewById(R.id.img_main2);
        blurImage = findViewById(R.id.img_blur);
        mainSelect1 = findViewById(R.id.img_main_select1);
        mainSelect2 = findViewById(R.id.img_main_select2);
        overlayView = findViewById(R.id.Overlay);

        // TwoWayGridViews
        gridviewForCategory = findViewById(R.id.gridviewForBOSTCatagory);
        gridviewForItem = findViewById(R.id.gridviewForBOSTItem);

        // Buttons
        backButton = findViewById(R.id.back);

        // RelativeLayouts
        captureLayout = findViewById(R.id.rlout_full_img);

        // Linears
        selectCard1 = findViewById(R.id.card_view_select1);
        selectCard2 = findViewById(R.id.card_view_select2);
        selectCard3 = findViewById(R.id.card_view_select3);
        selectCard4 = findViewById(R.id.card_view_select4);
        unselectCard1 = findViewById(R.id.card_view_unselect1);
        unselectCard2 = findViewById(R.id.card_view_unselect2);
        unselectCard3 = findViewById(R.id.card_view_unselect3);
        unselectCard4 = findViewById(R.id.card_view_unselect4);
        backgroundLayout = findViewById(R.id.rlout_background);

        // Background and FrameLayouts
        backgroundBlurView = findViewById(R.id.BackgroundBlurLayer);
        textLayout = findViewById(R.id.TextLayout);
        stickerLayout = findViewById(R.id.StickerLayout);

        // Others
        processLayout = findViewById(R.id.processLout);
        bigGearImage = findViewById(R.id.bigGear);
        smallGearImage = findViewById(R.id.smallGear);
        imageWithoutTextSticker = findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Wires the bottom bar as a small state machine. An unselect card opens its tool, shows the
     * category grid and loads its categories. The open tool's select card closes it and hides both
     * grids. The back button steps from the item grid to the category grid of whichever tool is
     * open.
     */
    public final void setupClickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back button is made visible only when an item grid is shown. It reloads the
                // open tool's categories, which also reinstalls that tool's listeners on both
                // grids.
                if(selectCard1.getVisibility() == View.VISIBLE)
                {
                    gridviewForItem.setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    gridviewForCategory.setVisibility(View.VISIBLE);
                    loadBackgroundCatagory();
                }
                else if(selectCard2.getVisibility() == View.VISIBLE)
                {
                    gridviewForItem.setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    gridviewForCategory.setVisibility(View.VISIBLE);
                    loadOverlayCatagory();
                }
                else if(selectCard3.getVisibility() == View.VISIBLE)
                {
                    gridviewForItem.setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    gridviewForCategory.setVisibility(View.VISIBLE);
                    loadStickerCatagory();
                }
            }
        });

        // Closing the background tool animates its plain icon and hides both grids. The lists are
        // not cleared here; they are refilled on the next open.
        selectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextBackground.startAnimation(bgAnim);
                selectCard1.setVisibility(View.GONE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.GONE);
            }
        });

        // Closing the overlay tool mirrors the background case: animate its icon, show the
        // unselect cards and hide both grids.
        selectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                selectCard2.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.GONE);
            }

        });

        // Closing the sticker tool mirrors the other two; stickers already placed stay on
        // stickerLayout.
        selectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextSticker.startAnimation(stickerAnim);
                selectCard3.setVisibility(View.GONE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.GONE);
            }
        });

        unselectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These checks animate the icon of the tool being replaced. They read the select
                // cards before the lines below hide them; moved after, they would never match.
                if(selectCard2.getVisibility() == View.VISIBLE)
                    imageWithoutTextOverlay.startAnimation(overlayAnim);

                if(selectCard3.getVisibility() == View.VISIBLE)
                    imageWithoutTextSticker.startAnimation(stickerAnim);

                imageWithTextBackground.startAnimation(bgAnim);
                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.VISIBLE);
                // Rebuilding the categories also reinstalls both grid listeners, so item taps now
                // apply backgrounds instead of overlays or stickers.
                loadBackgroundCatagory();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });

        // Opening the overlay tool follows the same steps as the background tool, with the overlay
        // categories and listeners.
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);

                if(selectCard1.getVisibility() == View.VISIBLE)
                    imageWithoutTextBackground.startAnimation(bgAnim);

                if(selectCard3.getVisibility() == View.VISIBLE)
                    imageWithoutTextSticker.startAnimation(stickerAnim);

                imageWithTextOverlay.startAnimation(overlayAnim);
                unselectCard2.setVisibility(View.GONE);
                selectCard2.setVisibility(View.VISIBLE);
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.VISIBLE);
                // From here, item taps draw into overlayView until another tool is opened.
                loadOverlayCatagory();
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }

        });

        // Opening the sticker tool follows the same steps, after which item taps add new
        // StickerImageViews.
        unselectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithTextSticker.startAnimation(stickerAnim);

                if(selectCard1.getVisibility() == View.VISIBLE)
                    imageWithoutTextBackground.startAnimation(bgAnim);

                if(selectCard2.getVisibility() == View.VISIBLE)
                    imageWithoutTextOverlay.startAnimation(overlayAnim);

                unselectCard3.setVisibility(View.GONE);
                selectCard3.setVisibility(View.VISIBLE);
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.VISIBLE);
                loadStickerCatagory();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard1.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }

        });

        // The text tool has no grid. After its jump animation it resets the other tools and opens
        // the text editor.
        unselectCard4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                unselectCard4.startAnimation(buttonAnim);
                // The listener is set on the same thread right after startAnimation, before the
                // first frame, so onAnimationEnd fires for this run. Each tap replaces the
                // listener rather than adding one.
                buttonAnim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // The item grid is hidden only when both grids are showing; in any other
                        // state the grids are left as they are.
                        if ((gridviewForItem.getVisibility() == View.VISIBLE) && (gridviewForCategory.getVisibility() == View.VISIBLE)) {
                            gridviewForItem.setVisibility(View.GONE);
                            getBackButton().setVisibility(View.GONE);
                            gridviewForCategory.setVisibility(View.VISIBLE);
                        }

                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);
                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);
                        // Runs after the cards are reset, so the plain bar is what remains under
                        // the editor. The result returns to onActivityResult under request code
                        // 50.
                        openTextEditor();
                    }
                });
            }
        });
    }

    /**
     * Starts TextFormatActivity for request code 50. onActivityResult reads its Text, Color and
     * Font extras and turns them into a text sticker.
     */
    public void openTextEditor() {
        final Intent textEditor = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(textEditor, 50);
    }

    /**
     * Fills the category grid from StickerAssets.categoryIcons and installs handlers on both
     * grids. Positions are fixed by this code, not by the icon data. Position 0 picks a photo from
     * the gallery. Position 1 opens a color picker. Positions 2 and 3 list the backgroundOneFiles
     * and backgroundTwoFiles assets. Any other position only clears the item list.
     */
    public final void loadBackgroundCatagory() {
        arrlistsForCheckBOSTCatagory.clear();
        arrlistsForCheckBOSTItem.clear();
        for (int i = 0; i < StickerAssets.categoryIcons.length; i++) {
            galleryBgCatagory = new ArrayListForCheckBOSTCatagory();
            galleryBgCatagory.setDrawableThumb(StickerAssets.categoryIcons[i]);
            galleryBgCatagory.setType(true);
            // The id is the index as text, for example "2" for the third icon. The click handler
            // below branches on the position argument, not on this id.
            galleryBgCatagory.setID(i + "");
            arrlistsForCheckBOSTCatagory.add(galleryBgCatagory);
        }
        gridviewForCategory.setAdapter(new BostCategoryAdapter(getApplicationContext(), arrlistsForCheckBOSTCatagory));
        gridviewForCategory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                id_text = (TextView) view.findViewById(R.id.IDText);
                // Cleared on every category tap, so the item grid never mixes two asset sets.
                arrlistsForCheckBOSTItem.clear();

                // Positions 0 and 1 keep the category grid up, because their result arrives later
                // through a callback. Positions 2 and 3 switch to the item grid.
                if(position == 0)
                {
                    // Load images from gallery
                    GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                    builder.setFunctionConfig(functionConfig);
                    builder.setCoreConfig(new CoreConfig(false, true));
                    galleryConfig = builder.build();
                    // Here and at every other gallery entry point in this class, GalleryFinal is
                    // initialised with a fresh config built from imageLoader, theme and
                    // functionConfig before openGallery.
                    GalleryFinal.init(galleryConfig);
                    // getBlurRequestCode() is passed as the request code and blur_callback checks for
                    // that same value, so both sides move together if blurRequestCode changes.
                    GalleryFinal.openGallery(getBlurRequestCode(), functionConfig, blur_callback);
                }
                else if(position == 1)
                {
                    // Color picker dialog
                    DialogFragment dialogFragment = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    // A chosen color is applied in onColorSelected, the listener method this
                    // activity implements: it clears blurImage and sets its background color.
                    dialogFragment.show(getFragmentManager(), "d");
                }
                else if(position == 2)
                {
                    for (int i = 0; i < StickerAssets.backgroundOneFiles.length; i++) {
                        galleryBgItem = new ArrayListForCheckBOSTItem();
                        // Every item in this set gets id "0" and type true. The item listener
                        // reads only the type, and true is what makes a tap apply the asset.
                        galleryBgItem.setID("0");
                        galleryBgItem.setType(true);
                        galleryBgItem.setDrawableThumb(StickerAssets.backgroundOneFiles[i]);
                        // Thumb and original use the same asset entry; the listener later loads
                        // the bitmap through getBitmapFromAsset.
                        galleryBgItem.setDrawableOrignal(StickerAssets.backgroundOneFiles[i]);
                        arrlistsForCheckBOSTItem.add(galleryBgItem);
                    }
                    // Switches from categories to items and shows the back button, which reverses
                    // this step through the back handler.
                    gridviewForCategory.setVisibility(View.GONE);
                    gridviewForItem.setAdapter(new BostItemAdapter(getApplicationContext(), arrlistsForCheckBOSTItem));
                    gridviewForItem.setVisibility(View.VISIBLE);
                    getBackButton().setVisibility(View.VISIBLE);
                }
                else if(position == 3)
                {
                    for (int i = 0; i < StickerAssets.backgroundTwoFiles.length; i++) {
                        galleryBgItem = new ArrayListForCheckBOSTItem();
                        galleryBgItem.setID("1");
                        galleryBgItem.setType(true);
                        galleryBgItem.setDrawableThumb(StickerAssets.backgroundTwoFiles[i]);
                        galleryBgItem.setDrawableOrignal(StickerAssets.backgroundTwoFiles[i]);
                        arrlistsForCheckBOSTItem.add(galleryBgItem);
                        gridviewForCategory.setVisibility(View.GONE);
                        gridviewForItem.setAdapter(new BostItemAdapter(getApplicationContext(), arrlistsForCheckBOSTItem));
                        gridviewForItem.setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Replaces any item listener installed by the overlay or sticker tool. The tapped position
        // is looked up in the background item list.
        gridviewForItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                if ((arrlistsForCheckBOSTItem.get(position)).getType())
                {
                    // The drawable is cleared before the asset bitmap is set. A color chosen
                    // earlier stays as the view's background behind the new bitmap.
                    getBlurImage().setImageDrawable(null);
                    getBlurImage().setImageBitmap((arrlistsForCheckBOSTItem.get(position)).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Same pattern as the background tool, built from textOverlayIcons. Position 0 resets
     * overlayView to the none drawable. Positions 1 and 2 list overlayOneFiles and
     * overlayTwoFiles. An item tap draws the asset into overlayView.
     */
    public final void loadOverlayCatagory() {
        arrlistsForCheckBOSTCatagory1.clear();
        arrlistsForCheckBoxsingTextItem.clear();
        for (int i = 0; i < StickerAssets.textOverlayIcons.length; i++) {
            galleryTextCatagory = new ArrayListForCheckBOSTCatagory();
            galleryTextCatagory.setDrawableThumb(StickerAssets.textOverlayIcons[i]);
            galleryTextCatagory.setType(true);
            galleryTextCatagory.setID(i + "");
            arrlistsForCheckBOSTCatagory1.add(galleryTextCatagory);
        }
        gridviewForCategory.setAdapter(new BostCategoryAdapter(getApplicationContext(), arrlistsForCheckBOSTCatagory1));

        gridviewForCategory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                id_text = (TextView) view.findViewById(R.id.IDText);
                arrlistsForCheckBoxsingTextItem.clear();

                if(position == 0)
                {
                    // Position 0 sets a drawable directly instead of listing items, so the
                    // category grid stays up.
                    overlayView.setImageResource(R.drawable.none);
                }
                else if(position == 1)
                {
                    // The branches for positions 1 and 2 fill arrlistsForCheckBoxsingTextItem, the
                    // list that the item listener below indexes.
                    for (int i = 0; i < StickerAssets.overlayOneFiles.length; i++) {
                        galleryFrameTextItem = new ArrayListForCheckBOSTItem();
                        galleryFrameTextItem.setID("0");
                        galleryFrameTextItem.setType(true);
                        galleryFrameTextItem.setDrawableThumb(StickerAssets.overlayOneFiles[i]);
                        galleryFrameTextItem.setDrawableOrignal(StickerAssets.overlayOneFiles[i]);
                        arrlistsForCheckBoxsingTextItem.add(galleryFrameTextItem);
                        gridviewForCategory.setVisibility(View.GONE);
                        gridviewForItem.setAdapter(new BostItemAdapter(getApplicationContext(), arrlistsForCheckBoxsingTextItem));
                        gridviewForItem.setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                }
                else if(position == 2)
                {
                    for (int i = 0; i < StickerAssets.overlayTwoFiles.length; i++) {
                        galleryFrameTextItem = new ArrayListForCheckBOSTItem();
                        galleryFrameTextItem.setID("1");
                        galleryFrameTextItem.setType(true);
                        galleryFrameTextItem.setType(true);
                        galleryFrameTextItem.setDrawableThumb(StickerAssets.overlayTwoFiles[i]);
                        galleryFrameTextItem.setDrawableOrignal(StickerAssets.overlayTwoFiles[i]);
                        arrlistsForCheckBoxsingTextItem.add(galleryFrameTextItem);
                        gridviewForCategory.setVisibility(View.GONE);
                        gridviewForItem.setAdapter(new BostItemAdapter(getApplicationContext(), arrlistsForCheckBoxsingTextItem));
                        gridviewForItem.setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Replaces the item listener of the previous tool. Setting a new bitmap on overlayView
        // replaces the previous overlay rather than stacking it.
        gridviewForItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                if ((arrlistsForCheckBoxsingTextItem.get(position)).getType())
                    getOverlayView().setImageBitmap((arrlistsForCheckBoxsingTextItem.get(position)).getBitmapFromAsset(getApplicationContext()));
            }
        });

    }

    /**
     * Builds the sticker categories from stickerIcons. Positions 0 to 3 list stickerOneFiles
     * through stickerFourFiles. An item tap adds a new movable sticker to stickerLayout.
     */
    public final void loadStickerCatagory() {
        arrlistsForStickerCatagory.clear();
        arrlistsForStickerItem.clear();
        for (int i = 0; i < StickerAssets.stickerIcons.length; i++) {
            galleryFrameCatagory = new ArrayListForCheckBOSTCatagory();
            galleryFrameCatagory.setDrawableThumb(StickerAssets.stickerIcons[i]);
            galleryFrameCatagory.setType(true);
            galleryFrameCatagory.setID(i + "");
            arrlistsForStickerCatagory.add(galleryFrameCatagory);
        }
        gridviewForCategory.setAdapter(new BostCategoryAdapter(getApplicationContext(), arrlistsForStickerCatagory));

        gridviewForCategory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                id_text = (TextView) view.findViewById(R.id.IDText);
                arrlistsForStickerItem.clear();

                // Any position above 3 leaves the item list empty, and the lines after this chain
                // still switch to the now empty item grid.
                if(position == 0)
                {
                    for (int i = 0; i < StickerAssets.stickerOneFiles.length; i++) {
                        galleryFrameItem = new ArrayListForCheckBOSTItem();
                        galleryFrameItem.setID("0");
                        galleryFrameItem.setType(true);
                        galleryFrameItem.setDrawableThumb(StickerAssets.stickerOneFiles[i]);
                        galleryFrameItem.setDrawableOrignal(StickerAssets.stickerOneFiles[i]);
                        arrlistsForStickerItem.add(galleryFrameItem);
                    }
                }
                else if(position == 1)
                {
                    for (int i = 0; i < StickerAssets.stickerTwoFiles.length; i++) {
                        galleryFrameItem = new ArrayListForCheckBOSTItem();
                        galleryFrameItem.setID("1");
                        galleryFrameItem.setType(true);
                        galleryFrameItem.setDrawableThumb(StickerAssets.stickerTwoFiles[i]);
                        galleryFrameItem.setDrawableOrignal(StickerAssets.stickerTwoFiles[i]);
                        arrlistsForStickerItem.add(galleryFrameItem);
                    }
                }
                else if(position == 2)
                {
                    for (int i = 0; i < StickerAssets.stickerThreeFiles.length; i++) {
                        galleryFrameItem = new ArrayListForCheckBOSTItem();
                        galleryFrameItem.setID("1");
                        galleryFrameItem.setType(true);
                        galleryFrameItem.setDrawableThumb(StickerAssets.stickerThreeFiles[i]);
                        galleryFrameItem.setDrawableOrignal(StickerAssets.stickerThreeFiles[i]);
                        arrlistsForStickerItem.add(galleryFrameItem);
                    }
                }
                else if(position == 3)
                {
                    for (int i = 0; i < StickerAssets.stickerFourFiles.length; i++) {
                        galleryFrameItem = new ArrayListForCheckBOSTItem();
                        galleryFrameItem.setID("1");
                        galleryFrameItem.setType(true);
                        galleryFrameItem.setDrawableThumb(StickerAssets.stickerFourFiles[i]);
                        galleryFrameItem.setDrawableOrignal(StickerAssets.stickerFourFiles[i]);
                        arrlistsForStickerItem.add(galleryFrameItem);
                    }
                }

                // Runs for every category tap, unlike the background and overlay tools, where the
                // switch happens inside each branch.
                gridviewForCategory.setVisibility(View.GONE);
                gridviewForItem.setAdapter(new BostItemAdapter(getApplicationContext(), arrlistsForStickerItem));
                gridviewForItem.setVisibility(View.VISIBLE);
                getBackButton().setVisibility(View.VISIBLE);
            }
        });

        gridviewForItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                // Incremented before the type check, so an item whose type is false still uses up
                // an id.
                count++;
                if ((arrlistsForStickerItem.get(position)).getType())
                {
                    // Each tap builds a new sticker with hidden controls, so repeated taps on one
                    // item stack copies of that asset.
                    final StickerImageView frameLayer = new StickerImageView(getApplicationContext());
                    frameLayer.setId(count);
                    frameLayer.setControlItemsHidden(true);
                    frameLayer.setImageBitmap((arrlistsForStickerItem.get(position)).getBitmapFromAsset(getApplicationContext()));
                    frameLayer.setOnStickerClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // A tap on a sticker whose controls are shown hides them. Otherwise
                            // controls appear only on the sticker whose id matches the tapped
                            // view, which is brought to the front. Every other image sticker and
                            // every text sticker then hides its controls, so one sticker at a time
                            // shows handles.
                            if (frameLayer.isControlItemsShown())
                                frameLayer.setControlItemsHidden(true);
                            else
                            {
                                for (int i = 0; i < stickerImages.size(); i++)
                                {
                                    if (stickerImages.get(i).getId() == view.getId())
                                    {
                                        stickerImages.get(i).setControlItemsHidden(false);
                                        stickerImages.get(i).bringToFront();
                                    }
                                    else {
                                        stickerImages.get(i).setControlItemsHidden(true);
                                    }
                                }
                                for (int i = 0; i < stickerTexts.size(); i++)
                                {
                                    StickerTextView stickerTextView = stickerTexts.get(i);
                                    if (stickerTextView != null) {
                                        stickerTextView.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });
                    // Added to stickerImages before the view is attached. The toggle above and
                    // both save paths find stickers through this list, not through stickerLayout.
                    stickerImages.add(frameLayer);
                    stickerLayout.addView(frameLayer);
                }
            }
        });
    }

    /**
     * Order matters here. Window features are requested before super.onCreate and setContentView.
     * Views are bound before listeners are set. imagePaths is read before LoadImagesTask starts,
     * since the task's constructor and background work use both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Selects both the layout and the menu mode. It defaults to 0 and must be in 0 to 7, the
        // index range of layoutId and showing_menu.
        int position = getIntent().getIntExtra("Position",0);

        // set show image full menu and simple menu
        showImageMenu = showing_menu[position];

        // set layout
        setContentView(layoutId[position]);

        // set toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The toolbar becomes the action bar so onCreateOptionsMenu can place the save item on it.
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        // bind views
        bindViews();

        // set listeners
        setupClickListeners();

        // getting image paths
        imagePaths = getIntent().getStringArrayExtra("Path");

        // set the main background image
        backgroundBlurView.setImageResource(StickerAssets.backgroundImage);

        // hide the background layout for frames without full menu
        if(!showing_menu[getIntent().getIntExtra("Position",0)])
           backgroundLayout.setVisibility(View.GONE);

        // load images and set to image views
        photoList = new ArrayList<>();
        photoList.clear();
        // The copy runs off the main thread. The progress gears stay up until the last filled slot
        // reports its image loaded or failed.
        new LoadImagesTask().execute();

        // RequestCodes for image pick
        firstRequestCode = 1000;
        // Set before any gallery can open. imageTaken_callback unboxes these Integer fields when
        // it compares request codes.
        scndRequestCode = 2000;

        // select cards are hidden at start
        selectCard1.setVisibility(View.GONE);
        // All select cards start hidden, so the bar opens with every tool closed. onResume, which
        // follows onCreate, applies the same state again.
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);

        // Theme Config
        ThemeConfig.ThemeConfigBuilder themeConfigBuilder = new ThemeConfig.ThemeConfigBuilder();
        // The theme, image loader and function config built here are reused by every gallery
        // launch in this class.
        themeConfigBuilder.setPickerBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeConfigBuilder.setPreviewBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeConfigBuilder.setTitleBarColor(R.color.transpent);
        themeConfigBuilder.setBackgroundColor(R.color.transpent);
        themeConfigBuilder.setCheckColor(R.color.transpent);
        themeConfigBuilder.setTitleBarColor(R.color.white);
        themeConfigBuilder.setButtonColor(R.color.transpent);
        themeConfigBuilder.setTextColor(Color.BLACK);
        theme = themeConfigBuilder.build();
        imageLoader = new GlideImageLoader();

        // PhotoLibrary Config for imageLoading
        FunctionConfig.FunctionConfigBuilder functionConfigBuilder = new FunctionConfig.FunctionConfigBuilder();
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setForceCrop(false);
        functionConfigBuilder.setCropSquare(false);
        functionConfig = functionConfigBuilder.build();

        // Animations
        stickerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        bgAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // ArrayLists
        stickerImages = new ArrayList<>();
        stickerTexts = new ArrayList<>();

        // Tapping the placeholder of slot 0 opens the gallery with firstRequestCode.
        // imageTaken_callback then writes the pick to IMG1.jpeg and shows it.
        mainSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                builder.setFunctionConfig(functionConfig);
                builder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = builder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(firstRequestCode, functionConfig, imageTaken_callback);
            }
        });

        // Same as slot 0, with scndRequestCode and IMG2.jpeg.
        mainSelect2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                builder.setFunctionConfig(functionConfig);
                builder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = builder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(scndRequestCode, functionConfig, imageTaken_callback);
            }
        });

        // GestureDetector for the first image
        final GestureDetector firstMainImageGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // Only long presses are handled. showImageMenu, fixed from showing_menu at creation,
            // picks the five-entry or the four-entry menu for slot 0.
            @Override
            public void onLongPress(MotionEvent e) {

                // show different types of menu
                if(showImageMenu)
                    showImageMenu(0);
                 else
                    showSimpleImageMenu(0);
            }
        });

        // GestureDetector for the second image
        final GestureDetector scndMainImageGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // Same choice of menu for slot 1.
            @Override
            public void onLongPress(MotionEvent e) {

                // show different types of menu
                if(showImageMenu)
                    showImageMenu(1);
                else
                    showSimpleImageMenu(1);
            }
        });

        // setting onTouchListeners
        mainImage1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning the detector's result means any event it does not consume still
                // reaches the view's own pan and zoom handling.
                return firstMainImageGesture.onTouchEvent(motionEvent);}
        });
        mainImage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return scndMainImageGesture.onTouchEvent(motionEvent);
            }
        });

        // callback for main image selection
        imageTaken_callback = new GalleryFinal.GalleryCallback() {
            // Takes the first photo of the pick, decodes it fully into memory and re-encodes it at
            // JPEG quality 100. It writes the result into the temp file of the slot the request
            // code names, then reloads that slot's view from the temp file. The view always reads
            // the temp path, so later Edit and blur act on this copy, not on the gallery file.
            @Override
            public void onSuccess(int requestCode, List<PhotoInfo> list) {

                // A null list ends here. An empty list would reach get(0) below, so the picker
                // must return at least one photo.
                if (list == null) return;
                // Add images from PhotoLibrary
                photoList.clear();
                photoList.addAll(list);

                // Get path of selected image in full size
                String path = photoList.get(0).getPhotoPath();

                // requestCode is an int and firstRequestCode an Integer, so this compares values
                // after unboxing.
                if(requestCode == firstRequestCode)
                {
                    if (list != null)
                    {
                        // bitmap of selected file
                        Bitmap bmp = BitmapFactory.decodeFile(path);
                        // decodeFile returns null for a file it cannot decode. The toast shows the
                        // path and the slot keeps its previous image.
                        if (bmp == null) {
                            Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // folder for storing files
                        String folderName = Environment.getExternalStorageDirectory() +  File.separator + ".collagetemp";

                        // directory
                        File checkDir = new File(folderName);

                        // files
                        FileOutputStream fOutImg = null;

                        // if directory not exists
                        if (!checkDir.exists()) {

                            // make a directory
                            checkDir.mkdir();
                        }

                        // sdFile
                        File file = new File(folderName + File.separator + "IMG1.jpeg");

                        // init FileOutputStream
                        try {
                            // Opening the stream fails if the folder could not be created; the
                            // slot then keeps its old image.
                            fOutImg = new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // compress file
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOutImg);

                        // close file
                        try {
                            // A failure while closing is only logged; the view is still switched
                            // to the temp file below.
                            fOutImg.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Hide default image
                        getMainSelect1().setVisibility(View.GONE);

                        //  show current image
                        mainImage1.setVisibility(View.VISIBLE);

                        // Recycling clears the view's previous image before setImage loads the
                        // file just rewritten at the same path.
                        mainImage1.recycle();

                        // set image
                        mainImage1.setImage(ImageSource.uri(savedImagePathsArray[0]));
                    }
                }

                else if(requestCode == scndRequestCode)
                {
                    // bitmap of selected file
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    // Slot 1 repeats the slot 0 steps with IMG2.jpeg and mainImage2.
                    if (bmp == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // folder for storing files
                    String folderName = Environment.getExternalStorageDirectory() +  File.separator + ".collagetemp";

                    // directory
                    File checkDir = new File(folderName);

                    // files
                    FileOutputStream fOutImg = null;

                    // if directory not exists
                    if (!checkDir.exists()) {

                        // make a directory
                        checkDir.mkdir();
                    }

                    // sdFile
                    File file = new File(folderName + File.separator + "IMG2.jpeg");

                    // init FileOutputStream
                    try {
                        fOutImg = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // compress file
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOutImg);

                    // close file
                    try {
                        fOutImg.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // hide default image
                    getMainSelect2().setVisibility(View.GONE);

                    // show current image
                    mainImage2.setVisibility(View.VISIBLE);

                    // Recycled first for the same reason as slot 0: the path is unchanged but its
                    // contents are new.
                    mainImage2.recycle();
                    mainImage2.setImage(ImageSource.uri(savedImagePathsArray[1]));
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                // A gallery failure only shows the library's message; no slot is touched.
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };

        // callback for blur image selection
        blur_callback = new GalleryFinal.GalleryCallback()
        {
            // Sets a gallery photo as the background of blurImage.
            @Override
            public void onSuccess(int requestCode, List<PhotoInfo> list)
            {

                // The gallery for this callback is opened with getBlurRequestCode() as its request code,
                // so this check matches only picks started from background category 0.
                if ((requestCode == getBlurRequestCode()) && (list != null))
                {
                    // Only the first picked photo is used. It is loaded as is, without the blur
                    // transformation that the long-press menu applies.
                    photoList.clear();
                    photoList.addAll(list);
                    String path = photoList.get(0).getPhotoPath();
                    Picasso picasso = Picasso.get();
                    RequestCreator requestCreator = picasso.load(new File(path));
                    // NO_CACHE skips Picasso's memory cache for this load, so a new pick is read
                    // from its file.
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                    requestCreator.into(getBlurImage());
                    blurPending = false;
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    // saving collage image
    public final void saveCollage()
    {
        // Hides the handles of every sticker before the capture so they are not drawn into the
        // saved image.
        for (int i = 0; i < stickerImages.size(); i++) {
            StickerImageView stickerImageView = stickerImages.get(i);
            if (stickerImageView != null) {
                stickerImageView.setControlItemsHidden(true);
            }
        }

        for (int i = 0; i < stickerTexts.size(); i++) {
            StickerTextView stickerTextView = stickerTexts.get(i);
            if (stickerTextView != null) {
                stickerTextView.setControlItemsHidden(true);
            }
        }

        try {
            // captureView draws the layout at its current on-screen size, so the saved JPEG has
            // the pixel size of captureLayout.
            Bitmap screenshot = captureView(captureLayout);

            Date now = new Date();
            // The timestamp pattern gives file names that sort by time; two saves within the same
            // second map to the same name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

            // The folder is the external storage root followed by StickerAssets.leadingSlashRoot.
            // mkdirs on the parent creates it and any missing levels.
            String pathAndName = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + dateFormat.format(now) + ".jpeg";
            new File(pathAndName).getParentFile().mkdirs();

            FileOutputStream fOut = new FileOutputStream(pathAndName);

            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            File f = new File(pathAndName);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so
            // gallery apps list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(f));

            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Image Saved in " + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
            final Intent shareImage = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareImage.putExtra("ImagePath", pathAndName);
            // The share screen gets the saved path under ImagePath, and the editor closes.
            startActivity(shareImage);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed open or write keeps the editor open so the user can try again; only the
            // FileNotFoundException case shows a toast.
            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three launches. Request 50, from the text editor, adds a text sticker. Requests 10
     * and 11, from FilterActivity, replace the temp file of slot 0 or 1. Gallery picks come
     * through the GalleryFinal callbacks instead. Any result other than RESULT_OK is dropped
     * before dispatch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String filePath = null;

        if (resultCode != RESULT_OK)
        {
            return;
        }

        // return from the text editor
        if (requestCode == 50)
        {
            if(resultCode == RESULT_OK)
            {
                // Font is a path handed to setTextFamily. A Color of 0 or a missing Font keeps the
                // sticker's default.
                stringText = intent.getStringExtra("Text");
                textColor = intent.getIntExtra("Color", 0);
                stringFontPath = intent.getStringExtra("Font");
                final StickerTextView textLayer = new StickerTextView(getApplicationContext());
                // Pre-increment gives ids 1, 2, 3 and so on; the click handler below looks the
                // sticker up by this id.
                textLayer.setId(++textIdCounter);
                textLayer.setText(stringText);

                // font color
                if (textColor != 0)
                    textLayer.setTextColor(textColor);

                // font family
                if (stringFontPath != null)
                    textLayer.setTextFamily(stringFontPath);

                // add to array list
                stickerTexts.add(textLayer);

                // select but not focus
                textLayer.setControlItemsHidden(true);

                // toggle selection on click
                textLayer.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Mirrors the image sticker toggle. It shows controls on the tapped text
                        // sticker only, brings it to the front and hides the handles of every
                        // image sticker.
                        if (textLayer.isControlItemsShown())
                        {
                            textLayer.setControlItemsHidden(true);
                        }
                        else
                        {
                            for (int i = 0; i < stickerTexts.size(); i++)
                            {
                                if (stickerTexts.get(i).getId() == view.getId())
                                {
                                    stickerTexts.get(i).setControlItemsHidden(false);
                                    stickerTexts.get(i).bringToFront();

                                }
                                else
                                {
                                    stickerTexts.get(i).setControlItemsHidden(true);
                                }

                            }
                            // hide borders in stickers
                            for (int i = 0; i < stickerImages.size(); i++) {
                                StickerImageView stickerImageView = stickerImages.get(i);
                                if (stickerImageView != null) {
                                    stickerImageView.setControlItemsHidden(true);
                                }
                            }
                        }
                    }
                });
                // Text stickers live on textLayout, separate from stickerLayout, so the two kinds
                // stack by layout as well as by bringToFront within each layout.
                textLayout.addView(textLayer);

                // Closes every tool and empties all six lists. onResume, which runs after this
                // result is delivered, applies the same reset.
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                arrlistsForCheckBOSTItem.clear();
                arrlistsForCheckBOSTCatagory.clear();
                arrlistsForCheckBoxsingTextItem.clear();
                arrlistsForCheckBOSTCatagory1.clear();
                arrlistsForStickerItem.clear();
                arrlistsForStickerCatagory.clear();
                gridviewForItem.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                gridviewForCategory.setVisibility(View.GONE);
            }
        }

        else if(requestCode == 10)
        {
            if(resultCode  == RESULT_OK)
            {
                // FilterActivity returns a URI string under ImageUri; only its path part is used,
                // as the source file to copy.
                filePath = Uri.parse(intent.getStringExtra("ImageUri")).getPath();

                File src = new File(filePath);
                File dest = new File(savedImagePathsArray[0]);

                try {
                    // Overwrites slot 0's temp file with the edited image. If the copy fails, the
                    // temp file is deleted.
                    FileUtils.copyFile(src, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                    dest.delete();
                }

                // Reloads from the unchanged temp path so the edited copy is shown.
                mainImage1.setImage(ImageSource.uri(savedImagePathsArray[0]));
            }
        }

        else if(requestCode == 11)
        {
            if (resultCode  == RESULT_OK)
            {
                filePath =  Uri.parse(intent.getStringExtra("ImageUri")).getPath();

                File src = new File(filePath);
                File dest = new File(savedImagePathsArray[1]);

                try {
                    // Same copy for slot 1 into IMG2.jpeg, then the view is reloaded from that
                    // path.
                    FileUtils.copyFile(src, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                    dest.delete();
                }
                mainImage2.setImage(ImageSource.uri(savedImagePathsArray[1]));
            }
        }
    }

    /**
     * Copies the Path images into the two temp files on a background thread. Then, on the main
     * thread, it shows each filled slot and hides its placeholder, with the gear animation
     * covering the wait.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void>
    {
        public SubsamplingScaleImageView[] views;
        public ImageView[] mainSelectImages;

        public LoadImagesTask()
        {
            // Captured in the constructor, so the task must be created after bindViews. Index i of
            // views, mainSelectImages and savedImagePathsArray always refers to the same slot.
            views = new SubsamplingScaleImageView[]{mainImage1, mainImage2};
            mainSelectImages = new ImageView[]{getMainSelect1(), getMainSelect2()};
        }

        @Override
        public Void doInBackground(Void...params){
            // imagePaths may hold at most two entries, the length of savedImagePathsArray; entry i
            // goes to slot i. Commons IO copyFile creates the destination's parent folder when it
            // is missing.
            for(int i = 0; i < imagePaths.length; i++) {
                String path = imagePaths[i];
                File src = new File(path);
                File dest = new File(savedImagePathsArray[i]);

                try {
                    FileUtils.copyFile(src, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy removes whatever file was at that slot's temp path.
                    dest.delete();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute(){
            super.onPreExecute();

            // show process dialog
            processLayout.setVisibility(View.VISIBLE);
            // The two gears turn in opposite directions until onImageLoaded or onImageLoadError
            // hides processLayout.
            Animation rotateClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation rotateAntiClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGearImage.startAnimation(rotateClock);
            smallGearImage.startAnimation(rotateAntiClock);
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            for(int i = 0; i < mainSelectImages.length; i++) {
                // Slots beyond the number of given paths keep their placeholders; with one path
                // only slot 0 is shown.
                if (i < imagePaths.length) {
                    views[i].setImage(ImageSource.uri(savedImagePathsArray[i]));
                    views[i].setVisibility(View.VISIBLE);
                    mainSelectImages[i].setVisibility(View.GONE);

                    // Only the last filled slot gets the listener that hides the progress overlay:
                    // slot 1 for two paths, slot 0 for one. With no paths, no listener is attached
                    // and the overlay stays visible.
                    if(i == imagePaths.length - 1)
                        views[i].setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                            @Override
                            public void onReady() {
                            }

                            @Override
                            public void onImageLoaded() {
                                bigGearImage.clearAnimation();
                                smallGearImage.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {
                            }

                            // A load error also hides the overlay, so the screen does not stay
                            // covered.
                            @Override
                            public void onImageLoadError(Exception e) {
                                bigGearImage.clearAnimation();
                                smallGearImage.clearAnimation();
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

    /**
     * While isSaved is false, back opens a dialog offering Save or Exit instead of closing.
     * super.onBackPressed is not called, so the screen closes only through finish() in this dialog
     * or the one that follows it.
     */
    @Override
    public void onBackPressed() {
        if(!isSaved) {
            // custom dialog
            final Dialog dialog = new Dialog(TwoCollageFrame.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.mydialog_warring_save);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            String message = "Are you sure?";
            TextView titleText = (TextView) dialog.getWindow().findViewById(R.id.titleText);
            titleText.setText(message);

            // Message
            String message1 = "Won't be able to recover this file!";
            TextView messageText = (TextView) dialog.getWindow().findViewById(R.id.contentText);
            messageText.setText(message1);

            TextView saveText = (TextView) dialog.getWindow().findViewById(R.id.button_save);
            saveText.setText("Save");

            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Repeats saveCollage's capture and write inline, but then shows a Share or
                    // Not now dialog instead of going straight to the share screen.
                    for (int i = 0; i < stickerImages.size(); i++) {
                        StickerImageView stickerImageView = stickerImages.get(i);
                        if (stickerImageView != null) {
                            stickerImageView.setControlItemsHidden(true);
                        }
                    }

                    for (int i = 0; i < stickerTexts.size(); i++) {
                        StickerTextView stickerTextView = stickerTexts.get(i);
                        if (stickerTextView != null) {
                            stickerTextView.setControlItemsHidden(true);
                        }
                    }

                    Bitmap screenshot = captureView(captureLayout);

                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

                    // Final so the Share handler of the second dialog can pass the path on.
                    final String pathAndName = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + dateFormat.format(now) + ".jpeg";
                    new File(pathAndName).getParentFile().mkdirs();

                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(pathAndName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        // If the file cannot be opened, the first dialog is already dismissed and
                        // the editor stays open.
                        return;
                    }

                    screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File f = new File(pathAndName);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(f));

                    // The broadcast and the toast happen before the second dialog, so the image is
                    // saved and indexed whichever button is pressed next.
                    sendBroadcast(intent);

                    Toast.makeText(getApplicationContext(), "Image Saved in " + f.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // This dialog shadows the outer one, which is already dismissed. The Share and
                    // Not now handlers below dismiss this second dialog.
                    final Dialog dialog = new Dialog(TwoCollageFrame.this, R.style.CustomDialog);
                    dialog.setContentView(R.layout.mydialog_warring_save);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    String message = "Image Saved";
                    TextView titleText = (TextView) dialog.getWindow().findViewById(R.id.titleText);
                    titleText.setText(message);

                    // Message
                    String message1 = "Share Image?";
                    TextView messageText = (TextView) dialog.getWindow().findViewById(R.id.contentText);
                    messageText.setText(message1);


                    TextView saveText = (TextView) dialog.getWindow().findViewById(R.id.button_save);
                    saveText.setText("Share");

                    saveText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                            // Share hands the saved path to ShareActivitySingle under ImagePath
                            // and closes the editor.
                            final Intent shareImage = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            shareImage.putExtra("ImagePath", pathAndName);
                            startActivity(shareImage);
                            finish();
                        }
                    });

                    TextView notNow = (TextView) dialog.getWindow().findViewById(R.id.button_no);
                    notNow.setText("Not now");

                    notNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            finish();
                        }
                    });

                    dialog.show();

                }
            });

            // Exit closes the editor without saving.
            TextView cancel = (TextView) dialog.getWindow().findViewById(R.id.button_no);
            cancel.setText("Exit");

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save, menu);
        return true;
    }

    /**
     * The save item runs saveCollage and returns false; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:

                saveCollage();

                return false;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes any open tool and clears all six grid lists each time the screen leaves the
     * foreground, for example while a gallery, FilterActivity or the text editor is on top.
     * onResume repeats the same reset.
     */
    @Override
    public void onPause() {
        Log.i("ON_PAUSE","CALLED-------------------------");
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        arrlistsForCheckBOSTItem.clear();
        arrlistsForCheckBOSTCatagory.clear();
        arrlistsForCheckBoxsingTextItem.clear();
        arrlistsForCheckBOSTCatagory1.clear();
        arrlistsForStickerItem.clear();
        arrlistsForStickerCatagory.clear();
        gridviewForItem.setVisibility(View.GONE);
        getBackButton().setVisibility(View.GONE);
        gridviewForCategory.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onResume() {
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        arrlistsForCheckBOSTItem.clear();
        arrlistsForCheckBOSTCatagory.clear();
        arrlistsForCheckBoxsingTextItem.clear();
        arrlistsForCheckBOSTCatagory1.clear();
        arrlistsForStickerItem.clear();
        arrlistsForStickerCatagory.clear();
        gridviewForItem.setVisibility(View.GONE);
        getBackButton().setVisibility(View.GONE);
        gridviewForCategory.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * Builds the full long-press menu for slot i (0 or 1). The order of the add calls fixes the
     * which values in the switch, so adding or reordering entries means renumbering the cases.
     */
    public void showImageMenu(final int i) {
        List<String> str = new ArrayList<>();
        str.add("Edit");
        str.add("Change");
        str.add("Set as blur background");
        str.add("Delete");
        str.add("Rotate");

        // convert to char array
        final CharSequence[] items = str.toArray(new String[str.size()]);

        // main builder class
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TwoCollageFrame.this);
        alertDialogBuilder.setTitle("Choose Option");
        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            // Action happens on click
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    // Edit sends the slot's temp path to FilterActivity; the result returns to
                    // onActivityResult under 10 or 11.
                    case 0:

                        // photoEditor
                        if(i == 0)
                        {
                            final Intent filter = new Intent(getApplicationContext(), FilterActivity.class);
                            filter.putExtra("image", savedImagePathsArray[0]);
                            startActivityForResult(filter, 10);
                        }
                        else
                        {
                            final Intent filter = new Intent(getApplicationContext(), FilterActivity.class);
                            filter.putExtra("image", savedImagePathsArray[1]);
                            startActivityForResult(filter, 11);
                        }
                        break;

                    // Change reopens the gallery with the slot's request code and reuses
                    // imageTaken_callback.
                    case 1:
                        if(i == 0)
                        {
                            GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                            builder.setFunctionConfig(functionConfig);
                            builder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(firstRequestCode, functionConfig, imageTaken_callback);
                        }
                        else
                        {
                            GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                            builder.setFunctionConfig(functionConfig);
                            builder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(scndRequestCode, functionConfig, imageTaken_callback);
                        }
                        break;

                    // Blurs the slot's temp file into blurImage with BlurTransformation, radius 5
                    // and sampling 5. The drawable is cleared first, and NO_CACHE keeps the result
                    // out of the memory cache.
                    case 2:
                        getBlurImage().setImageDrawable(null);
                        final Picasso picassoRequest = Picasso.get();
                        final RequestCreator requestCreator = picassoRequest.load(new File(savedImagePathsArray[i]));
                        requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                        requestCreator.into(getBlurImage());
                        break;

                    // Delete only hides the slot's view and shows its placeholder. The temp file
                    // and the view's image stay. Tapping the placeholder or choosing Change fills
                    // the slot again.
                    case 3:
                        if(i == 0)
                        {
                            mainImage1.setVisibility(View.GONE);
                            getMainSelect1().setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mainImage2.setVisibility(View.GONE);
                            getMainSelect2().setVisibility(View.VISIBLE);
                        }
                        break;

                    // Rotate turns only the displayed image; the temp file on disk is not
                    // rewritten.
                    case 4:
                        rotateImage(i);
                }
            }
        });

        // show the alertDialog
        alertDialogBuilder.create().show();
    }

    /**
     * The short menu of layouts 0 to 2 has no blur entry. Delete shifts to which 2 and Rotate to
     * which 3, so its cases differ from showImageMenu's.
     */
    public void showSimpleImageMenu(final int i) {
        List<String> str = new ArrayList<String>();
        str.add("Edit");
        str.add("Change");
        str.add("Delete");
        str.add("Rotate");

        // convert to char array
        final CharSequence[] items = str.toArray(new String[str.size()]);

        // main builder class
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TwoCollageFrame.this);
        alertDialogBuilder.setTitle("Choose Option");
        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {

            // Action happens on click
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case 0:

                        // photoEditor
                        if(i == 0)
                        {
                            final Intent filter = new Intent(getApplicationContext(), FilterActivity.class);
                            filter.putExtra("image", savedImagePathsArray[0]);
                            startActivityForResult(filter, 10);
                        }
                        else
                        {
                            final Intent filter = new Intent(getApplicationContext(), FilterActivity.class);
                            filter.putExtra("image", savedImagePathsArray[1]);
                            startActivityForResult(filter, 11);
                        }
                        break;

                    case 1:
                        if(i == 0)
                        {
                            GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                            builder.setFunctionConfig(functionConfig);
                            builder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(firstRequestCode, functionConfig, imageTaken_callback);
                        }
                        else
                        {
                            GalleryConfig.Builder builder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, theme);
                            builder.setFunctionConfig(functionConfig);
                            builder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = builder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(scndRequestCode, functionConfig, imageTaken_callback);
                        }
                        break;

                    // Index 2 here is Delete, whereas in the full menu it is the blur option.
                    case 2:
                        if(i == 0)
                        {
                            mainImage1.setVisibility(View.GONE);
                            getMainSelect1().setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mainImage2.setVisibility(View.GONE);
                            getMainSelect2().setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        rotateImage(i);
                    break;
                }
            }
        });

        // show the alertDialog
        alertDialogBuilder.create().show();
    }

    // to rotate image
    public final void rotateImage(final int i)
    {
        // Adds 90 to the slot view's display orientation and wraps at 360: 0, 90, 180, 270, then
        // (270 + 90) % 360 = 0. The change is visual, but a later capture draws the rotated view.
        final SubsamplingScaleImageView[] imageViews = new SubsamplingScaleImageView[]{mainImage1, mainImage2};
        imageViews[i].setOrientation((imageViews[i].getOrientation() + 90) % 360);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size at four bytes per pixel: a
     * 1080 by 1080 layout takes 1080 × 1080 × 4 = 4,665,600 bytes. A view not yet laid out has
     * width or height 0, and Bitmap.createBitmap throws IllegalArgumentException for that.
     */
    public Bitmap captureView(View view)
    {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children, stickers and text included, as they
        // currently appear.
        view.draw(canvas);
        // getBitmap returns the same bitmap that was just drawn into.
        final BitmapDrawable drawableBitmap = new BitmapDrawable(getResources(), bitmap);
        return drawableBitmap.getBitmap();
    }

    /**
     * Clearing the drawable lets the solid color fill blurImage. A later asset or photo background
     * draws over this color rather than removing it. The dialog id is not used.
     */
    @Override
    public void onColorSelected(final int id, final int color)
    {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
    }

    /**
     * Dismissing the color picker without a choice leaves the background as it was.
     */
    @Override
    public void onDialogDismissed(final int id) {
    }

}
