/*
 * Runs a five-photo collage editor. onCreate picks one of eight layouts from the "Position" extra
 * and binds its views. ImageLoadTask then copies the photos passed in "Path" into fixed working
 * JPEGs and shows each one in a zoomable slot. Long-pressing a slot offers edit, change,
 * blur-background, delete and rotate, and each action writes back to that slot's working file.
 * Four bottom cards open the background, overlay and sticker tabs in one shared pair of grids, or
 * open a text editor. Saving renders fullImageLayout into a timestamped JPEG and hands its path to
 * the share screen.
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
import com.davemorrissey.labs.subscaleview.ImageSource;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import org.apache.commons.io.FileUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.RequestCreator;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import app.resources2.BostCategoryAdapter;
import app.resources2.BostItemAdapter;
import app.resources2.StickerAssets;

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
 * Implements the color picker listener so a color chosen from background category 1 arrives in
 * onColorSelected and fills the blur layer.
 */
public class FiveCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {
    // request code for picking the blur background photo
    public static int blurRequestCode = 150;
    /**
     * These view fields are static yet assigned per instance in bindViews, so the static getters
     * return the views of the most recently created instance of this activity. Each selectViewN is
     * a placeholder shown while slot N has no photo; tapping it opens the gallery for that slot.
     */
    public static ImageView selectView1;
    public static ImageView backButton;
    public static ImageView selectView2;
    /**
     * Top image layer of the collage. The overlay tab fills it with an asset bitmap, and overlay
     * category 0 resets it to R.drawable.none.
     */
    public static ImageView overlayImage;
    public static ImageView selectView3;
    public static ImageView selectView4;
    public static ImageView selectView5;
    /**
     * Bottom image layer. It is set by the blur callback, the background item grid, the color
     * picker, a request-code-10 result and the "Set as blur background" option. Each of these
     * paths clears the previous drawable first.
     */
    public static ImageView blurImage;
    /**
     * Card icons animated with the jump animation when their card is selected or deselected. The
     * "with" and "without" variants sit on the unselected and selected card of the same pair.
     */
    public ImageView withTextOverlay;
    public ImageView withoutTextOverlay;
    public ImageView withTextBackground;
    public ImageView withoutTextBackground;
    public Toolbar toolbar;
    public TextView idText;
    /**
     * Progress overlay holding the two gears. ImageLoadTask shows it before the copy starts, and
     * the image-event listener on the last filled slot hides it again.
     */
    public RelativeLayout processLayout;
    public ImageView smallGear;
    public ImageView bigGear;
    /**
     * Tabs use visibility pairs. For cards 1 to 3, a visible selectCard means that tab is open and
     * its unselectCard is hidden. The back button reads which selectCard is visible to decide
     * which tab to reload.
     */
    public LinearLayout selectCard2;
    public LinearLayout selectCard1;
    public LinearLayout selectCard3;

    public LinearLayout selectCard4;
    public LinearLayout unselectCard1;
    public LinearLayout unselectCard2;
    public LinearLayout unselectCard3;
    public LinearLayout unselectCard4;
    /**
     * Static backdrop set once in onCreate from StickerAssets.backgroundImage. It sits under the
     * user-changeable blurImage.
     */
    public ImageView backgroundBlurLayer;
    /**
     * Slot views, each reading its picture from the matching photoPaths entry. Slot N (0-based)
     * pairs with imageView(N+1), selectView(N+1), request code request(N+1) and edit request code
     * 11+N.
     */
    public SubsamplingScaleImageView imageView1;
    public SubsamplingScaleImageView imageView2;
    public SubsamplingScaleImageView imageView3;
    public SubsamplingScaleImageView imageView4;
    public SubsamplingScaleImageView imageView5;
    /**
     * Root of everything that gets saved. captureView draws this layout, so only views inside it,
     * and not hidden as GONE, appear in the saved JPEG.
     */
    public RelativeLayout fullImageLayout;
    /**
     * Containers for text stickers and image stickers. Each sticker is added here and also kept in
     * textStickers or imageStickers for selection handling.
     */
    public FrameLayout textLayout;
    public FrameLayout stickerLayout;
    public Boolean isLoading;
    /**
     * Sticker card icons. stickerButton1 animates when the sticker tab closes and stickerButton2
     * when it opens.
     */
    public ImageView stickerButton1;
    public ImageView stickerButton2;

    /**
     * Four separate instances of the same anim_jump resource, one per card. unselectCard4 attaches
     * a new listener to textAnimation on every click, replacing the previous one.
     */
    public Animation stickerAnimation;

    public Animation overlayAnimation;
    public Animation backgroundAnimation;
    public Animation textAnimation;
    /**
     * Indexed by the "Position" extra in onCreate. A value outside 0..7 throws
     * ArrayIndexOutOfBoundsException. Every layout listed must contain each id that bindViews
     * looks up, or later calls on the null views fail.
     */
    public Integer[] frameLayouts = {
            R.layout.five_collage_frame1,
            R.layout.five_collage_frame2,
            R.layout.five_collage_frame3,
            R.layout.five_collage_frame4,
            R.layout.five_collage_frame5,
            R.layout.five_collage_frame6,
            R.layout.five_collage_frame7,
            R.layout.five_collage_frame8};
    /**
     * Source photo paths from the "Path" extra. Entry i is copied to photoPaths[i], so more than
     * five entries run past the end of photoPaths.
     */
    public String[] selectedPaths;
    /**
     * Gallery request codes for slots 1 to 5, set to 1000..5000 in onCreate. frameCallback
     * compares the returned requestCode against them to find the slot, so they must be assigned
     * before any gallery result arrives.
     */
    public Integer request1, request2, request3, request4, request5;
    /**
     * Scratch buffer shared by blurCallback and frameCallback. Each callback clears it and refills
     * it with the result, then reads the first entry.
     */
    public List<PhotoInfo> photoList;
    /**
     * Checked by onBackPressed. While it is false, pressing back shows the save-or-exit dialog.
     */
    public Boolean isSaved = false;
    /**
     * Gallery settings built once in onCreate. galleryConfig is rebuilt from them and passed to
     * GalleryFinal.init before every openGallery call.
     */
    public ThemeConfig themeConfig;
    public FunctionConfig functionConfig;
    public GalleryConfig galleryConfig;
    public ImageLoader imageLoader;
    /**
     * Text, font and color of the most recent text-editor result. stickerColor 0 means no color
     * was returned, and the sticker keeps its default color.
     */
    public String stickerText=null;
    public String stickerFont=null;
    public int stickerColor=0;

    // BOST loading
    public TwoWayGridView categoryGrid;
    /**
     * Second grid, showing the items of the chosen category. Each load method replaces the click
     * listeners of both grids, so item clicks are read against whichever tab was loaded last.
     */
    public TwoWayGridView itemGrid;
    /**
     * Holders for the last category or item built. The loops overwrite them on every iteration,
     * and the lists below keep the actual entries.
     */
    public ArrayListForCheckBOSTCatagory backgroundCategory;
    public ArrayListForCheckBOSTCatagory overlayCategory;
    public ArrayListForCheckBOSTCatagory stickerCategory;
    public ArrayListForCheckBOSTItem backgroundItem;
    public ArrayListForCheckBOSTItem overlayItem;
    public ArrayListForCheckBOSTItem stickerItem;
    /**
     * Category and item lists, one pair per tab. The grid adapters are built on these lists, so
     * clearing them in onPause, onResume or after the text editor also empties what an adapter
     * would show.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> backgroundCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> backgroundItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> overlayCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> overlayItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> stickerCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> stickerItems = new ArrayList<>();

    /**
     * Fixed working files under .collagetemp, one per slot (index 0 to 4). Every pick, copy or
     * edit overwrites the slot's file, and the slot is reloaded from that path.
     */
    public String photoPaths[]= new String[]{
            Environment.getExternalStorageDirectory()+ File.separator+".collagetemp"+File.separator+"IMG1"+".jpeg",
            Environment.getExternalStorageDirectory()+ File.separator+".collagetemp"+File.separator+"IMG2"+".jpeg",
            Environment.getExternalStorageDirectory()+ File.separator+".collagetemp"+File.separator+"IMG3"+".jpeg",
            Environment.getExternalStorageDirectory()+ File.separator+".collagetemp"+File.separator+"IMG4"+".jpeg",
            Environment.getExternalStorageDirectory()+ File.separator+".collagetemp"+File.separator+"IMG5"+".jpeg",
    };
    /**
     * Static accessors taking the activity as an argument, used by the anonymous listeners to
     * reach instance fields.
     */
    public static  List getPhotoList(FiveCollageFrame frame) {
        return frame.photoList;
    }

    /**
     * Returns the static field, so it gives the placeholder of the most recently bound instance.
     */
    public static ImageView getSelectView1() {
        return selectView1;
    }

    public static ImageView getBackButton() {
        return backButton;
    }

    /**
     * The background, overlay and sticker tabs all share this one category grid.
     */
    public static  TwoWayGridView getCategoryGrid(FiveCollageFrame frame) {
        return frame.categoryGrid;
    }
    /**
     * Opens the background tab. It builds one category per StickerAssets.categoryIcons entry with
     * ID "0", "1", ..., binds them to categoryGrid and installs background-specific listeners on
     * both grids. categoryGrid and itemGrid must already be bound by bindViews.
     */
    public final void loadBackgroundCategories() {
        this.backgroundCategories.clear();
        this.backgroundItems.clear();
        int j = 0;
        int len = StickerAssets.categoryIcons.length;

        // Category index j doubles as the grid position tested in the click handler below. With
        // four icons the positions run 0..3.
        while (j < len) {
            this.backgroundCategory = new ArrayListForCheckBOSTCatagory();
            this.backgroundCategory.setDrawableThumb(StickerAssets.categoryIcons[j]);
            this.backgroundCategory.setType(true);
            this.backgroundCategory.setID("" + j);
            this.backgroundCategories.add(this.backgroundCategory);
            ++j;
        }

        categoryGrid.setAdapter(new BostCategoryAdapter(this.getApplicationContext(), this.backgroundCategories));
        // Positions are fixed. 0 passes blurRequestCode and blurCallback on for a photo, 1 opens the
        // color picker, and 2 and 3 list the two background asset sets. These positions must stay
        // in step with the order of categoryIcons.
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            // Runs on every category tap in the background tab. It first clears backgroundItems,
            // so the item grid never mixes entries from two asset sets.
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped cell's IDText view. The cell layout comes from
                // BostCategoryAdapter.
                FiveCollageFrame.this.idText = (TextView) view.findViewById(R.id.IDText);
                getBackgroundItems(FiveCollageFrame.this).clear();
                // Every item built here is typed as an asset, which is the type the item-grid
                // handler checks before decoding.
                Boolean isAsset =true;
                // GalleryFinal is initialised with a fresh config right before each open, so the
                // picker uses the current imageLoader, theme and function settings. The result
                // comes back to blurCallback with blurRequestCode.
                if (position == 0) {
                    GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), imageLoader, themeConfig);
                    galleryBuilder.setFunctionConfig(functionConfig);
                    galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                    galleryConfig = galleryBuilder.build();
                    GalleryFinal.init(galleryConfig);
                    GalleryFinal.openGallery(blurRequestCode,functionConfig, getBlurCallback(FiveCollageFrame.this));
                }
                else if (position == 1) {
                    // Opens the color picker with black as the starting color. The chosen color
                    // arrives in onColorSelected, which paints the blur layer.
                    int colorIndex = 0;
                    int currentColor = Color.BLACK;
                    boolean showOnlyIndex = true;
                    DialogFragment colorPicker = ColorPickerDialogFragment.newInstance(colorIndex, null, null, currentColor, showOnlyIndex);
                    int theme = R.style.Theme_AppCompat_Light_Dialog;
                    colorPicker.setStyle(DialogFragment.STYLE_NORMAL, theme);
                    // The tag "d" names the fragment in the FragmentManager.
                    colorPicker.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Background set one. Thumb and full image point to the same asset, and after
                    // the list is filled the category grid is swapped for the item grid with the
                    // back button.
                    int i = 0;
                    for (int count = StickerAssets.backgroundOneFiles.length; i < count; ++i) {
                        FiveCollageFrame.this.backgroundItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.backgroundItem.setID("0");
                        FiveCollageFrame.this.backgroundItem.setType(isAsset);
                        FiveCollageFrame.this.backgroundItem.setDrawableThumb(StickerAssets.backgroundOneFiles[i]);
                        FiveCollageFrame.this.backgroundItem.setDrawableOrignal(StickerAssets.backgroundOneFiles[i]);
                        getBackgroundItems(FiveCollageFrame.this).add(FiveCollageFrame.this.backgroundItem);
                    }
                    getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                    getItemGrid(FiveCollageFrame.this).setAdapter(new BostItemAdapter(FiveCollageFrame.this.getApplicationContext(), getBackgroundItems(FiveCollageFrame.this)));
                    getItemGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                    getBackButton().setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Background set two, tagged ID "1". The grid switch sits inside the loop, so
                    // the adapter is rebuilt for each item, and the final state matches set one.
                    // If backgroundTwoFiles is empty the grids are not switched.
                    for (int i = 0; i < StickerAssets.backgroundTwoFiles.length; i++) {
                        FiveCollageFrame.this.backgroundItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.backgroundItem.setID("1");
                        FiveCollageFrame.this.backgroundItem.setType(isAsset);
                        FiveCollageFrame.this.backgroundItem.setDrawableThumb(StickerAssets.backgroundTwoFiles[i]);
                        FiveCollageFrame.this.backgroundItem.setDrawableOrignal(StickerAssets.backgroundTwoFiles[i]);
                        getBackgroundItems(FiveCollageFrame.this).add(FiveCollageFrame.this.backgroundItem);

                        getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                        getItemGrid(FiveCollageFrame.this).setAdapter(new BostItemAdapter(FiveCollageFrame.this.getApplicationContext(), getBackgroundItems(FiveCollageFrame.this)));
                        getItemGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // position indexes backgroundItems, which the category handler rebuilt for the chosen set. The
        // previous drawable is cleared before the asset bitmap is set.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            // Position indexes the current backgroundItems list. That list must not have been
            // cleared since the grid was shown, or get(position) throws.
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (((ArrayListForCheckBOSTItem) (getBackgroundItems(FiveCollageFrame.this).get(position))).getType()) {
                    // Clearing the drawable first drops any earlier picture, and the asset bitmap
                    // then becomes the layer's image.
                    getBlurImage().setImageDrawable(null);
                    getBlurImage().setImageBitmap(((ArrayListForCheckBOSTItem) (FiveCollageFrame.getBackgroundItems(FiveCollageFrame.this).get(position))).getBitmapFromAsset(FiveCollageFrame.this.getApplicationContext()));
                }
            }
        });
    }
    /**
     * Returns the raw list, so callers cast each element to ArrayListForCheckBOSTItem.
     */
    public static  ArrayList getBackgroundItems(FiveCollageFrame frame) {
        return frame.backgroundItems;
    }
    /**
     * Handles the photo pick started from background category 0 with blurRequestCode. The picked original
     * file is shown on the blur layer as it is, without the extra transformation that the slot
     * option applies.
     */
    public GalleryFinal.GalleryCallback blurCallback = new GalleryFinal.GalleryCallback() {
        // Result of the category-0 background pick. Results carrying any other request code are
        // ignored here.
        @Override
        public void onSuccess(int requestCode, List<PhotoInfo> resultList) {

            if (requestCode == blurRequestCode && resultList != null) {
                photoList.clear();
                photoList.addAll(resultList);
                // Only the first picked photo is used, and the code relies on the gallery
                // returning at least one.
                String path = photoList.get(0).getPhotoPath();
                RequestCreator picassoRequest = Picasso.get().load(new File(path));
                // With NO_CACHE Picasso skips its memory cache, so a file rewritten at the same
                // path is decoded again instead of shown from an older cached bitmap.
                picassoRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
                picassoRequest.into(getBlurImage());
                isLoading = false;
            }

        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            // Failure text from the gallery is shown as a short toast, and the blur layer stays
            // unchanged.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    public static GalleryFinal.GalleryCallback getBlurCallback(FiveCollageFrame frame) {
        return frame.blurCallback;
    }


    public static  ArrayList getOverlayItems(FiveCollageFrame frame) {
        return frame.overlayItems;
    }

    public static  ArrayList getStickerItems(FiveCollageFrame frame) {
        return frame.stickerItems;
    }

    public static ImageView getOverlayImage() {
        return overlayImage;
    }

    /**
     * Opens the overlay tab. It mirrors loadBackgroundCategories with
     * StickerAssets.textOverlayIcons and replaces both grid listeners with overlay handlers.
     */
    public final void loadOverlayCategories() {
        this.overlayCategories.clear();
        this.overlayItems.clear();
        int j = 0;
        int len = StickerAssets.textOverlayIcons.length;

        while (j < len) {
            this.overlayCategory = new ArrayListForCheckBOSTCatagory();
            this.overlayCategory.setDrawableThumb(StickerAssets.textOverlayIcons[j]);
            this.overlayCategory.setType(true);
            this.overlayCategory.setID("" + j);
            this.overlayCategories.add(this.overlayCategory);
            ++j;
        }

        categoryGrid.setAdapter(new BostCategoryAdapter(this.getApplicationContext(), this.overlayCategories));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                FiveCollageFrame.this.idText = (TextView) view.findViewById(R.id.IDText);
                FiveCollageFrame.getOverlayItems(FiveCollageFrame.this).clear();
                // Category 0 removes the overlay by showing R.drawable.none and leaves the
                // category grid open. The following if is a separate test, but position 0 matches
                // neither set.
                if (position == 0) {
                    getOverlayImage().setImageResource(R.drawable.none);
                }

                if (position == 1) {
                    int i2 = 0;

                    // Overlay set one, tagged ID "0". The grid switch repeats for each item, and
                    // the final state shows the full list with the back button.
                    for (int len2 = StickerAssets.overlayOneFiles.length; i2 < len2; ++i2) {
                        FiveCollageFrame.this.overlayItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.overlayItem.setID("0");
                        FiveCollageFrame.this.overlayItem.setType(true);
                        FiveCollageFrame.this.overlayItem.setDrawableThumb(StickerAssets.overlayOneFiles[i2]);
                        FiveCollageFrame.this.overlayItem.setDrawableOrignal(StickerAssets.overlayOneFiles[i2]);
                        getOverlayItems(FiveCollageFrame.this).add(FiveCollageFrame.this.overlayItem);
                        getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                        getItemGrid(FiveCollageFrame.this).setAdapter(new BostItemAdapter(FiveCollageFrame.this.getApplicationContext(), getOverlayItems(FiveCollageFrame.this)));
                        getItemGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    int i = 0;

                    for (int len1 = StickerAssets.overlayTwoFiles.length; i < len1; ++i) {
                        FiveCollageFrame.this.overlayItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.overlayItem.setID("1");
                        FiveCollageFrame.this.overlayItem.setType(true);
                        FiveCollageFrame.this.overlayItem.setDrawableThumb(StickerAssets.overlayTwoFiles[i]);
                        FiveCollageFrame.this.overlayItem.setDrawableOrignal(StickerAssets.overlayTwoFiles[i]);
                        getOverlayItems(FiveCollageFrame.this).add(FiveCollageFrame.this.overlayItem);
                        getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                        getItemGrid(FiveCollageFrame.this).setAdapter(new BostItemAdapter(FiveCollageFrame.this.getApplicationContext(), getOverlayItems(FiveCollageFrame.this)));
                        getItemGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // The overlay bitmap replaces the current image directly, without first clearing the
        // drawable as the background handler does.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (((ArrayListForCheckBOSTItem) (FiveCollageFrame.getOverlayItems(FiveCollageFrame.this).get(position))).getType()) {
                    getOverlayImage().setImageBitmap(((ArrayListForCheckBOSTItem) (FiveCollageFrame.getOverlayItems(FiveCollageFrame.this).get(position))).getBitmapFromAsset(FiveCollageFrame.this.getApplicationContext()));
                }
            }
        });
    }

    /**
     * Used by the card and back-button handlers to reload the overlay tab.
     */
    public static void showOverlayTab(FiveCollageFrame frame) {
        frame.loadOverlayCategories();
    }
    public static ImageView getSelectView2() {
        return selectView2;
    }
    public static ImageView getSelectView3() {
        return selectView3;
    }

    public static ImageView getSelectView4() {
        return selectView4;
    }

    public static ImageView getSelectView5() {
        return selectView5;
    }
    /**
     * Lists used by the sticker click handlers to toggle selection across all stickers.
     */
    public static  ArrayList getImageStickers(FiveCollageFrame frame) {
        return frame.imageStickers;
    }
    public static  ArrayList getTextStickers(FiveCollageFrame frame) {
        return frame.textStickers;
    }


    /**
     * Counters for sticker view ids. stickerCounter is incremented before each image sticker is
     * made, and textCounter is pre-incremented, so both sequences start at 1. Ids only need to be
     * distinct within one list, because each click handler compares ids within its own list.
     */
    public int stickerCounter = 0;
    public int textCounter = 0;
    /**
     * Every sticker added stays in these lists in creation order. saveCollage and the back dialog
     * walk them to hide handles before capturing.
     */
    public ArrayList<StickerImageView> imageStickers = new ArrayList<>();
    public ArrayList<StickerTextView> textStickers = new ArrayList<>();

    /**
     * Used by the card and back-button handlers to reload the sticker tab.
     */
    public static void showStickerTab(FiveCollageFrame frame) {
        frame.loadStickerCategories();
    }

    /**
     * Opens the sticker tab with one category per StickerAssets.stickerIcons entry and installs
     * sticker handlers on both grids. Unlike the other tabs, a tap on any category switches to the
     * item grid.
     */
    public final void loadStickerCategories() {
        this.stickerCategories.clear();
        this.stickerItems.clear();
        int j = 0;
        int len = StickerAssets.stickerIcons.length;

        while (j < len) {
            this.stickerCategory = new ArrayListForCheckBOSTCatagory();
            this.stickerCategory.setDrawableThumb(StickerAssets.stickerIcons[j]);
            this.stickerCategory.setType(true);
            this.stickerCategory.setID("" + j);
            this.stickerCategories.add(this.stickerCategory);
            ++j;
        }

        categoryGrid.setAdapter(new BostCategoryAdapter(this.getApplicationContext(), this.stickerCategories));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                FiveCollageFrame.this.idText = (TextView) view.findViewById(R.id.IDText);
                getStickerItems(FiveCollageFrame.this).clear();
                Boolean isAsset = true;
                // Positions 0 to 3 pick the four sticker sets. Set one is tagged ID "0" and the
                // other three "1". A position above 3 leaves stickerItems empty, and the item grid
                // then shows nothing.
                if (position == 0) {
                    for (int i = 0; i < StickerAssets.stickerOneFiles.length; i++) {
                        FiveCollageFrame.this.stickerItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.stickerItem.setID("0");
                        FiveCollageFrame.this.stickerItem.setType(isAsset);
                        FiveCollageFrame.this.stickerItem.setDrawableThumb(StickerAssets.stickerOneFiles[i]);
                        FiveCollageFrame.this.stickerItem.setDrawableOrignal(StickerAssets.stickerOneFiles[i]);
                        getStickerItems(FiveCollageFrame.this).add(FiveCollageFrame.this.stickerItem);
                    }
                } else if (position == 1) {
                    for (int i = 0; i < StickerAssets.stickerTwoFiles.length; i++) {
                        FiveCollageFrame.this.stickerItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.stickerItem.setID("1");
                        FiveCollageFrame.this.stickerItem.setType(isAsset);
                        FiveCollageFrame.this.stickerItem.setDrawableThumb(StickerAssets.stickerTwoFiles[i]);
                        FiveCollageFrame.this.stickerItem.setDrawableOrignal(StickerAssets.stickerTwoFiles[i]);
                        getStickerItems(FiveCollageFrame.this).add(FiveCollageFrame.this.stickerItem);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < StickerAssets.stickerThreeFiles.length; i++) {
                        FiveCollageFrame.this.stickerItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.stickerItem.setID("1");
                        FiveCollageFrame.this.stickerItem.setType(isAsset);
                        FiveCollageFrame.this.stickerItem.setDrawableThumb(StickerAssets.stickerThreeFiles[i]);
                        FiveCollageFrame.this.stickerItem.setDrawableOrignal(StickerAssets.stickerThreeFiles[i]);
                        getStickerItems(FiveCollageFrame.this).add(FiveCollageFrame.this.stickerItem);
                    }
                } else if (position == 3) {
                    for (int i = 0; i < StickerAssets.stickerFourFiles.length; i++) {
                        FiveCollageFrame.this.stickerItem = new ArrayListForCheckBOSTItem();
                        FiveCollageFrame.this.stickerItem.setID("1");
                        FiveCollageFrame.this.stickerItem.setType(isAsset);
                        FiveCollageFrame.this.stickerItem.setDrawableThumb(StickerAssets.stickerFourFiles[i]);
                        FiveCollageFrame.this.stickerItem.setDrawableOrignal(StickerAssets.stickerFourFiles[i]);
                        getStickerItems(FiveCollageFrame.this).add(FiveCollageFrame.this.stickerItem);
                    }
                }
                // Placed after the chain, so the switch runs once for whichever category was
                // tapped.
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getItemGrid(FiveCollageFrame.this).setAdapter(new BostItemAdapter(FiveCollageFrame.this.getApplicationContext(), getStickerItems(FiveCollageFrame.this)));
                getItemGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                getBackButton().setVisibility(View.VISIBLE);
            }
        });
        // Each item tap adds a new sticker to the collage. It does not replace one, so tapping the
        // same item twice stacks two copies.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Incremented even when the item is not an asset, so skipped numbers are possible
                // and ids stay unique.
                FiveCollageFrame.this.stickerCounter++;
                if (((ArrayListForCheckBOSTItem) (getStickerItems(FiveCollageFrame.this).get(position))).getType()) {
                    // The sticker starts with its handles hidden and is made with the application
                    // context.
                    final StickerImageView isticker = new StickerImageView(FiveCollageFrame.this.getApplicationContext());
                    isticker.setId(FiveCollageFrame.this.stickerCounter);
                    isticker.setControlItemsHidden(true);
                    isticker.setImageBitmap(((ArrayListForCheckBOSTItem) (getStickerItems(FiveCollageFrame.this).get(position))).getBitmapFromAsset(FiveCollageFrame.this.getApplicationContext()));
                    // Tapping a sticker whose handles are shown hides them. Otherwise the tapped
                    // sticker gets handles and is raised, and every other image and text sticker
                    // has its handles hidden, so at most one sticker shows handles.
                    isticker.setOnStickerClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isticker.isControlItemsShown()) {
                                isticker.setControlItemsHidden(true);
                                return;
                            }
                            for (int i = 0; i < getImageStickers(FiveCollageFrame.this).size(); i++) {
                                StickerImageView sticker = (StickerImageView) getImageStickers(FiveCollageFrame.this).get(i);
                                if (sticker.getId() == v.getId()) {
                                    sticker.setControlItemsHidden(false);
                                    // bringToFront reorders the sticker within stickerLayout, so
                                    // it draws above the other image stickers. Text stickers are
                                    // in a separate layout.
                                    sticker.bringToFront();
                                } else {
                                    sticker.setControlItemsHidden(true);
                                }
                            }
                            // Text stickers lose their handles as well, so both sticker kinds
                            // never show handles at once.
                            for (int i = 0; i < getTextStickers(FiveCollageFrame.this).size(); i++) {
                                StickerTextView textSticker = (StickerTextView) getTextStickers(FiveCollageFrame.this).get(i);
                                if (textSticker != null) {
                                    textSticker.setControlItemsHidden(true);
                                }
                            }
                        }
                    });
                    // Added to the list before the view is attached, so the click handler can find
                    // it as soon as it is tapped.
                    getImageStickers(FiveCollageFrame.this).add(isticker);
                    FiveCollageFrame.this.stickerLayout.addView(isticker);
                }
            }
        });
    }

    /**
     * These return the static blurImage and blurRequestCode, shared across instances.
     */
    public static ImageView getBlurImage() {
        return blurImage;
    }
    public static int getBlurRequestCode() {
        return blurRequestCode;
    }
    public static  TwoWayGridView getItemGrid(FiveCollageFrame frame) {
        return frame.itemGrid;
    }
    /**
     * Handles every slot photo pick. It matches requestCode against request1..request5, decodes
     * the picked file and re-encodes it as a quality-100 JPEG into that slot's working file. It
     * then shows the slot and reloads it from photoPaths.
     */
    public GalleryFinal.GalleryCallback frameCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int requestCode, List<PhotoInfo> resultList) {
            // After this early return, the inner resultList checks in each branch are always true.
            if (resultList == null) return;
            photoList.clear();
            photoList.addAll(resultList);
            // Only the first returned photo is used. An empty result would make get(0) throw.
            String imagepath = photoList.get(0).getPhotoPath();
            File file;
            // request1..5 are Integer and are unboxed for the comparison, so they must have been
            // set in onCreate before any result arrives.
            if (requestCode == request1) {
                if (resultList != null) {
                    // A file that cannot be decoded shows a toast with its path and stops, leaving
                    // the slot and its working file unchanged.
                    Bitmap bitemap = BitmapFactory.decodeFile(imagepath);
                    if (bitemap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + imagepath, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The working folder is created here if missing. If the folder cannot be
                    // created, opening the output stream fails with FileNotFoundException and the
                    // branch stops with a toast.
                    String dirPath = Environment.getExternalStorageDirectory() + "/.collagetemp";
                    file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    // Builds the same path as photoPaths[0], which is why the slot can reload from
                    // photoPaths[0] afterwards.
                    File file2 = new File(dirPath + "/" + "IMG1" + ".jpeg");
                    FileOutputStream ostream = null;
                    try {
                        ostream = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The decoded bitmap is written back as JPEG at quality 100, so the slot
                    // always reads a JPEG at its fixed path whatever format was picked.
                    bitemap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);


                    try {
                        // A failed close is only logged, and the slot is still reloaded from
                        // whatever was written.
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The placeholder is hidden and the slot shown, which also restores a slot
                    // removed with the Delete option.
                    getSelectView1().setVisibility(View.GONE);
                    imageView1.setVisibility(View.VISIBLE);
                    // recycle releases the image the view already holds, so setImage decodes the
                    // rewritten file instead of keeping the old tiles.
                    imageView1.recycle();
                    imageView1.setImage(ImageSource.uri(photoPaths[0]));
                }
            }
            else if (requestCode == request2) {
                // Slot two follows the same steps with IMG2. The visibility and reload lines sit
                // outside this block but are reached only after a successful write, because each
                // failure path returns.
                if (resultList != null) {
                    Bitmap bitemap = BitmapFactory.decodeFile(imagepath);
                    if (bitemap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + imagepath, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String dirPath = Environment.getExternalStorageDirectory() + "/.collagetemp";
                    file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    File file2 = new File(dirPath + "/" + "IMG2" + ".jpeg");
                    FileOutputStream ostream = null;
                    try {
                        ostream = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }

                    bitemap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);


                    try {
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // These run only after the write succeeded, because the decode and open failures
                // returned above.
                getSelectView2().setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                imageView2.recycle();
                imageView2.setImage(ImageSource.uri(photoPaths[1]));
            }
            else if (requestCode == request3) {
                // Slot three follows the same decode-and-rewrite steps into IMG3.
                if (resultList != null) {
                    Bitmap bitemap = BitmapFactory.decodeFile(imagepath);
                    if (bitemap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + imagepath, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String dirPath = Environment.getExternalStorageDirectory() + "/.collagetemp";
                    file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    File file2 = new File(dirPath + "/" + "IMG3" + ".jpeg");
                    FileOutputStream ostream = null;
                    try {
                        ostream = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }


                    bitemap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);


                    try {
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Slot three is reloaded from photoPaths[2].
                getSelectView3().setVisibility(View.GONE);
                imageView3.setVisibility(View.VISIBLE);
                imageView3.recycle();
                imageView3.setImage(ImageSource.uri(photoPaths[2]));
            }
            else if (requestCode == request4) {
                // Slot four follows the same decode-and-rewrite steps into IMG4.
                if (resultList != null) {
                    Bitmap bitemap = BitmapFactory.decodeFile(imagepath);
                    if (bitemap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + imagepath, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String dirPath = Environment.getExternalStorageDirectory() + "/.collagetemp";
                    file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    File file2 = new File(dirPath + "/" + "IMG4" + ".jpeg");
                    FileOutputStream ostream = null;
                    try {
                        ostream = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }

                    bitemap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);


                    try {
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Slot four is reloaded from photoPaths[3].
                getSelectView4().setVisibility(View.GONE);
                imageView4.setVisibility(View.VISIBLE);
                imageView4.recycle();
                imageView4.setImage(ImageSource.uri(photoPaths[3]));
            }
            else if (requestCode == request5) {
                // Slot five follows the same decode-and-rewrite steps into IMG5.
                if (resultList != null) {
                    Bitmap bitemap = BitmapFactory.decodeFile(imagepath);
                    if (bitemap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + imagepath, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String dirPath = Environment.getExternalStorageDirectory() + "/.collagetemp";
                    file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    File file2 = new File(dirPath + "/" + "IMG5" + ".jpeg");
                    FileOutputStream ostream = null;
                    try {
                        ostream = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }

                    bitemap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);


                    try {
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Slot five is reloaded from photoPaths[4].
                getSelectView5().setVisibility(View.GONE);
                imageView5.setVisibility(View.VISIBLE);
                imageView5.recycle();
                imageView5.setImage(ImageSource.uri(photoPaths[4]));
            }

        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The placeholders and the Change option pass this callback to openGallery.
     */
    public static GalleryFinal.GalleryCallback getFrameCallback(FiveCollageFrame frame) {
        return frame.frameCallback;
    }


    /**
     * Used by the card and back-button handlers to reload the background tab.
     */
    public static void showBackgroundTab(FiveCollageFrame frame) {
        frame.loadBackgroundCategories();
    }

    /**
     * Saves from the toolbar. It hides all sticker handles so they are not drawn, renders
     * fullImageLayout, writes it as a timestamped JPEG, asks the media scanner to index it, opens
     * the share screen with the path and finishes this activity.
     */
    public final void saveCollage() {
        int index = 0;
        int count = this.imageStickers.size();

        // Handles must be hidden before captureView, since the capture draws whatever is currently
        // visible.
        while (index < count) {
            StickerImageView imageSticker = this.imageStickers.get(index);
            if (imageSticker != null) {
                imageSticker.setControlItemsHidden(true);
            }

            ++index;
        }

        index = 0;
        count = this.textStickers.size();

        while (index < count) {
            StickerTextView textSticker = this.textStickers.get(index);
            if (textSticker != null) {
                textSticker.setControlItemsHidden(true);
            }

            ++index;
        }

        try {
            // captureView needs fullImageLayout to be laid out with non-zero size, because a zero
            // width or height makes Bitmap.createBitmap throw.
            Bitmap bitmap = captureView(fullImageLayout);
            Date mdY = new Date();
            // The file name is the time down to the second (year-month-day_hour-minute-second).
            // Two saves within the same second get the same name, and the second write replaces
            // the first.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

            // The folder is the external storage root plus StickerAssets.leadingSlashRoot. The
            // parent folders are created on the next line before the stream opens.
            String dirPath = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + sdf.format(mdY) + ".jpeg";
            new File(dirPath).getParentFile().mkdirs();
            FileOutputStream ostream = new FileOutputStream(dirPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.close();
            File file = new File(dirPath);
            // The scan broadcast asks the media scanner to index the new file so other apps can
            // see it.
            Intent inScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contnetUri = Uri.fromFile(file);
            inScan.setData(contnetUri);
            sendBroadcast(inScan);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            // ShareActivitySingle receives the file path under the "ImagePath" extra.
            intent.putExtra("ImagePath", dirPath);
            startActivity(intent);
            // Finishing here means back from the share screen does not return to this editor.
            FiveCollageFrame.this.finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the incoming photos into the working files off the UI thread and then loads the
     * slots. It reads selectedPaths and photoPaths from the enclosing activity.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        public SubsamplingScaleImageView[] imageViews;
        public ImageView[] selectViews;

        public ImageLoadTask() {
            // The views are captured when the task is made, so bindViews must have run first. The
            // two arrays are indexed by slot number 0 to 4.
            imageViews = new SubsamplingScaleImageView[]{imageView1, imageView2, imageView3, imageView4, imageView5};
            selectViews = new ImageView[]{getSelectView1(), getSelectView2(), getSelectView3(), getSelectView4(), getSelectView5()};
        }

        /**
         * Runs on a worker thread and touches only files, while all view changes happen in
         * onPreExecute and onPostExecute on the UI thread.
         */
        @Override
        public Void doInBackground(Void... voids) {

            // Copies each incoming photo to its slot's working file. Index i indexes both arrays,
            // so selectedPaths must hold at most five entries. A failed copy is logged and the
            // slot's working file deleted, so its later load fails rather than show an older one.
            for (int i = 0; i < selectedPaths.length; i++) {

                String OriginalPath = selectedPaths[i];
                File file = new File(OriginalPath);
                String savedPath = photoPaths[i];
                File file2 = new File(savedPath);

                try {

                    // FileUtils.copyFile replaces an existing working file, so each start of the
                    // editor overwrites earlier slot files.
                    FileUtils.copyFile(file, file2);

                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                }
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FiveCollageFrame.this.processLayout.setVisibility(View.VISIBLE);
            Animation clock = AnimationUtils.loadAnimation(FiveCollageFrame.this.getApplicationContext(), R.anim.rotate_clockwise);
            Animation anticlock = AnimationUtils.loadAnimation(FiveCollageFrame.this.getApplicationContext(), R.anim.rotate_anticlockwise);
            FiveCollageFrame.this.bigGear.startAnimation(clock);
            FiveCollageFrame.this.smallGear.startAnimation(anticlock);

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Loops over all five slots, but loads only the first selectedPaths.length of them.
            // With three paths, slots 0 to 2 get images and slots 3 and 4 keep their placeholders.
            for (int i = 0; i < selectViews.length; i++) {
                if (i < selectedPaths.length) {
                    // Each filled slot loads from its working file, not from the original path, so
                    // later edits and rotations all act on the copy.
                    imageViews[i].setImage(ImageSource.uri(photoPaths[i]));
                    imageViews[i].setVisibility(View.VISIBLE);
                    selectViews[i].setVisibility(View.GONE);

                    // Only the last filled slot gets this listener, and its onImageLoaded() and
                    // onImageLoadError() stop both gears and hide the overlay. With an empty
                    // selectedPaths no listener is set, and nothing here hides the overlay.
                    if (i==selectedPaths.length-1){
                        imageViews[i].setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                            @Override
                            public void onImageLoaded() {
                                FiveCollageFrame.this.bigGear.clearAnimation();
                                FiveCollageFrame.this.smallGear.clearAnimation();
                                FiveCollageFrame.this.processLayout.setVisibility(View.GONE);
                            }

                            // The remaining listener callbacks are empty, so preview and tile
                            // errors leave the overlay as it is.
                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                FiveCollageFrame.this.bigGear.clearAnimation();
                                FiveCollageFrame.this.smallGear.clearAnimation();
                                FiveCollageFrame.this.processLayout.setVisibility(View.GONE);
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


    /**
     * Routes child results by request code: 50 is the text editor, 10 sets the blur layer from a
     * URI, and 11 to 15 are edited photos for slots 0 to 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child activity leaves the collage
        // untouched, which makes every inner resultCode check below true whenever it is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Builds a new text sticker from the editor's extras, adds it to textLayout, and then
        // closes any open tab.
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {
                 // Missing extras come back as null for text and font and 0 for color, and each
                 // case is handled below.
                 stickerText = data.getStringExtra("Text");
                 stickerColor = data.getIntExtra("Color", 0);
                 stickerFont = data.getStringExtra("Font");
                // The pre-increment gives text stickers ids 1, 2, 3 and so on.
                StickerTextView tsticker = new StickerTextView(getApplicationContext());
                tsticker.setId(++textCounter);
                tsticker.setText(stickerText);
                // A color of 0 is treated as none chosen, so the sticker keeps its default text
                // color.
                if (stickerColor != 0) {
                    tsticker.setTextColor(stickerColor);
                }
                if(stickerFont!=null)
                {
                    tsticker.setTextFamily(stickerFont);
                }
                // Kept in textStickers so the selection toggle and the save step can find it.
                textStickers.add(tsticker);
                tsticker.setControlItemsHidden(true);
                // Same toggle as image stickers. Tapping a sticker with handles hides them,
                // otherwise only the tapped text sticker gets handles and is raised, and every
                // image sticker's handles are hidden.
                tsticker.setOnStickerClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (tsticker.isControlItemsShown()) {
                            tsticker.setControlItemsHidden(true);
                            return;
                        }
                        int i = 0;
                        int count = FiveCollageFrame.getTextStickers(FiveCollageFrame.this).size();

                        while (i < count) {
                            if (((StickerTextView) FiveCollageFrame.getTextStickers(FiveCollageFrame.this).get(i)).getId() == v.getId()) {
                                ((StickerTextView) FiveCollageFrame.getTextStickers(FiveCollageFrame.this).get(i)).setControlItemsHidden(false);
                                ((StickerTextView) FiveCollageFrame.getTextStickers(FiveCollageFrame.this).get(i)).bringToFront();
                            } else {
                                ((StickerTextView) FiveCollageFrame.getTextStickers(FiveCollageFrame.this).get(i)).setControlItemsHidden(true);
                            }

                            ++i;
                        }

                        i = 0;

                        for (int imageCount = FiveCollageFrame.getImageStickers(FiveCollageFrame.this).size(); i < imageCount; ++i) {
                            StickerImageView imageSticker = ((StickerImageView) FiveCollageFrame.getImageStickers(FiveCollageFrame.this).get(i));
                            if (imageSticker != null) {
                                imageSticker.setControlItemsHidden(true);
                            }
                        }

                    }
                });
                // The new sticker goes into textLayout, which is part of fullImageLayout, so it is
                // included when saving.
                textLayout.addView(tsticker);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                // Clearing the lists and hiding both grids leaves no tab open after a text sticker
                // is added, matching the reset in onPause and onResume.
                this.backgroundItems.clear();
                this.backgroundCategories.clear();
                this.overlayItems.clear();
                this.overlayCategories.clear();
                this.stickerItems.clear();
                this.stickerCategories.clear();
                this.itemGrid.setVisibility(View.GONE);
                this.backButton.setVisibility(View.GONE);
                this.categoryGrid.setVisibility(View.GONE);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // The "ImageUri" extra is parsed as a URI and shown directly on the blur layer.
                // The old drawable is cleared first so the new image replaces it.
                String imageUri = data.getStringExtra("ImageUri");
                Uri uri = Uri.parse(imageUri);
                getBlurImage().setImageDrawable(null);
                getBlurImage().setImageURI(uri);
            }

            return;
        } else if (requestCode == 11) {
            // Edited photo for slot 0. The edited file is copied over photoPaths[0] and the slot
            // reloads from it. Codes 12 to 15 do the same for slots 1 to 4, for example code 13
            // writes photoPaths[2] and reloads imageView3.
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("ImageUri");
                Uri uri = Uri.parse(path);
                // The URI's path component is used as a file path, so the editor's result has to
                // be a file URI for the copy to find the file.
                String sourcePath = uri.getPath();
                File file = new File(sourcePath);
                String filepath = photoPaths[0];
                File file2 = new File(filepath);

                // A failed copy deletes the working file, so the reload below fails rather than
                // showing the unedited picture as if it had been edited.
                try {

                    FileUtils.copyFile(file, file2);

                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                }
                imageView1.setImage(ImageSource.uri(photoPaths[0]));
            }
        } else if (requestCode == 12) {
            // Slot 1 edit result, copied over photoPaths[1].
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("ImageUri");
                Uri uri = Uri.parse(path);
                String sourcePath = uri.getPath();
                File file = new File(sourcePath);
                String filepath = photoPaths[1];
                File file2 = new File(filepath);

                try {

                    FileUtils.copyFile(file, file2);

                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                }
                // Reloads slot 1 from its updated working file.
                imageView2.setImage(ImageSource.uri(photoPaths[1]));
            }
        } else if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("ImageUri");
                Uri uri = Uri.parse(path);
                String sourcePath = uri.getPath();
                File file = new File(sourcePath);
                String filepath = photoPaths[2];
                File file2 = new File(filepath);

                try {

                    FileUtils.copyFile(file, file2);

                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                }
                imageView3.setImage(ImageSource.uri(photoPaths[2]));
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("ImageUri");
                Uri uri = Uri.parse(path);
                String sourcePath = uri.getPath();
                File file = new File(sourcePath);
                String filepath = photoPaths[3];
                File file2 = new File(filepath);

                try {

                    FileUtils.copyFile(file, file2);

                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                }
                imageView4.setImage(ImageSource.uri(photoPaths[3]));
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("ImageUri");
                Uri uri = Uri.parse(path);
                String sourcePath = uri.getPath();
                File file = new File(sourcePath);
                String filepath = photoPaths[4];
                File file2 = new File(filepath);

                try {

                    FileUtils.copyFile(file, file2);

                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                }
                imageView5.setImage(ImageSource.uri(photoPaths[4]));
            }
        }
    }



    @Override
    public void onBackPressed() {
        // While the collage is unsaved, back opens a confirm dialog instead of leaving at once.
        if(!isSaved) {
            // Both this dialog and the follow-up share dialog use the mydialog_warring_save
            // layout. The button ids button_save and button_no are relabelled for each use.
            final Dialog warningDialog = new Dialog(this, R.style.CustomDialog);
            warningDialog.setContentView(R.layout.mydialog_warring_save);
            warningDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView title = (TextView) warningDialog.getWindow().findViewById(R.id.titleText);
            title.setText("Are you sure?");
            TextView text = (TextView) warningDialog.getWindow().findViewById(R.id.contentText);
            text.setText("Won't be able to recover this file!");
            TextView buttonSave = (TextView) warningDialog.getWindow().findViewById(R.id.button_save);
            buttonSave.setText("Save");
            // Save from the back dialog. It repeats the saveCollage capture and write, then asks
            // whether to share instead of opening the share screen directly.
            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warningDialog.dismiss();
                    // Handles are hidden before the capture so they do not appear in the image.
                    for (int i = 0; i < imageStickers.size(); i++) {
                        StickerImageView iv_sticker = imageStickers.get(i);
                        if (iv_sticker != null) {
                            iv_sticker.setControlItemsHidden(true);

                        }
                    }

                    for (int i = 0; i < textStickers.size(); i++) {
                        StickerTextView iv_sticker = textStickers.get(i);
                        if (iv_sticker != null) {
                            iv_sticker.setControlItemsHidden(true);

                        }
                    }

                    // Capture happens after warningDialog.dismiss(), and the dialog is a separate
                    // window, so it is not part of fullImageLayout's drawing.
                    Bitmap bitmap = captureView(fullImageLayout);
                    Date mdY = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String now = sdf.format(mdY);
                    // Made final so the Share button's listener can pass the same path to
                    // ShareActivitySingle.
                    final String path = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + now + ".jpeg";
                    new File(path).getParentFile().mkdirs();
                    // On an open failure the method returns after a toast. The warning dialog is
                    // already dismissed and the activity stays open.
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File file = new File(path);
                    // Same media-scan broadcast as saveCollage, so the file is indexed before the
                    // share prompt appears.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    intent.setData(contentUri);
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // Follow-up prompt. Both of its buttons finish the activity, and only Share
                    // opens ShareActivitySingle first.
                    final Dialog subDialog = new Dialog(FiveCollageFrame.this, R.style.CustomDialog);
                    subDialog.setContentView(R.layout.mydialog_warring_save);
                    subDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    TextView title = (TextView) subDialog.getWindow().findViewById(R.id.titleText);
                    title.setText("Image Saved");
                    TextView text = (TextView) subDialog.getWindow().findViewById(R.id.contentText);
                    text.setText("Share Image?");
                    TextView buttonOk = (TextView) subDialog.getWindow().findViewById(R.id.button_save);
                    buttonOk.setText("Share");
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            intent.putExtra("ImagePath", path);
                            startActivity(intent);
                            FiveCollageFrame.this.finish();

                        }
                    });
                    // "Not now" closes the editor without sharing, and the saved file stays on
                    // disk.
                    TextView buttonCancel = (TextView) subDialog.getWindow().findViewById(R.id.button_no);
                    buttonCancel.setText("Not now");
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subDialog.dismiss();
                            FiveCollageFrame.this.finish();
                        }
                    });
                    subDialog.show();

                }
            });
            // Exit closes the editor without writing anything.
            TextView buttonExit = (TextView) warningDialog.getWindow().findViewById(R.id.button_no);
            buttonExit.setText("Exit");
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warningDialog.dismiss();
                    FiveCollageFrame.this.finish();
                }
            });
            warningDialog.show();
        }
    }


    /**
     * Order matters here. The layout must be set before bindViews, bindViews before
     * setupClickListeners and before ImageLoadTask is constructed, since both read the bound
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content is set, so these two calls must
        // stay ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // With no "Position" extra the default 0 selects five_collage_frame1. For example,
        // Position 2 selects five_collage_frame3.
        int position = getIntent().getIntExtra("Position", 0);
        setContentView(frameLayouts[position]);
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        bindViews();
        setupClickListeners();
        // Must be a non-null array, since ImageLoadTask reads its length on both threads.
        selectedPaths = getIntent().getStringArrayExtra("Path");
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);
        // The task starts before the request codes and photoList are assigned below. It does not
        // read them, and gallery callbacks only follow user taps after onCreate returns.
        new ImageLoadTask().execute();

        // These codes must differ from each other and from blurRequestCode so that frameCallback
        // and blurCallback can tell results apart.
        request1 = 1000;
        request2 = 2000;
        request3 = 3000;
        request4 = 4000;
        request5 = 5000;
        // Both gallery callbacks clear and refill this list.
        photoList = new ArrayList<>();
        photoList.clear();
        // The editor starts with no tab open, and onResume applies the same reset.
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        // Picker theme with background_image behind the picker and preview screens, passed to
        // every GalleryConfig built later.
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
        // Jump animations for the card icons, one instance per card.
        stickerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        textAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        // Glide-backed image loader passed to every GalleryConfig.Builder.
        imageLoader = new GlideImageLoader();
        new CoreConfig(false, true);
        // Shared picker options: camera, edit, crop and rotate are enabled, crops are square, and
        // preview and forced crop are off. Every openGallery call in this class uses this one
        // config.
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
        // Each placeholder opens the gallery with its own slot's request code, and frameCallback
        // uses that code to decide which working file and slot to update.
        selectView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                GalleryFinal.openGallery(request1, functionConfig, getFrameCallback(FiveCollageFrame.this));
            }
        });
        selectView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                GalleryFinal.openGallery(request2, functionConfig, getFrameCallback(FiveCollageFrame.this));
            }
        });
        selectView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                GalleryFinal.openGallery(request3, functionConfig, getFrameCallback(FiveCollageFrame.this));
            }
        });
        selectView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                GalleryFinal.openGallery(request4, functionConfig, getFrameCallback(FiveCollageFrame.this));
            }
        });
        selectView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                GalleryFinal.openGallery(request5, functionConfig, getFrameCallback(FiveCollageFrame.this));
            }
        });
        // One detector per slot, each bound to a fixed index, so a long press opens the options
        // dialog for the slot that was pressed.
        final GestureDetector detector0 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            public void onLongPress(MotionEvent e) {
                showPhotoOptions(0);
            }
        });
        final GestureDetector detector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            public void onLongPress(MotionEvent e) {
                showPhotoOptions(1);
            }
        });
        final GestureDetector detector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            public void onLongPress(MotionEvent e) {
                showPhotoOptions(2);
            }
        });
        final GestureDetector detector3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            public void onLongPress(MotionEvent e) {
                showPhotoOptions(3);
            }
        });
        final GestureDetector detector4 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            public void onLongPress(MotionEvent e) {
                showPhotoOptions(4);
            }
        });
        // Each slot forwards touches to its detector. The returned value decides whether the slot
        // view's own touch handling also runs.
        imageView1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector0.onTouchEvent(event);
            }
        });
        imageView2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector1.onTouchEvent(event);
            }
        });
        imageView3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector2.onTouchEvent(event);
            }
        });
        imageView4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector3.onTouchEvent(event);
            }
        });
        imageView5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector4.onTouchEvent(event);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            saveCollage();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        this.unselectCard1.setVisibility(View.VISIBLE);
        this.unselectCard2.setVisibility(View.VISIBLE);
        this.unselectCard3.setVisibility(View.VISIBLE);
        this.unselectCard4.setVisibility(View.VISIBLE);
        this.selectCard1.setVisibility(View.GONE);
        this.selectCard2.setVisibility(View.GONE);
        this.selectCard3.setVisibility(View.GONE);
        this.selectCard4.setVisibility(View.GONE);
        this.backgroundItems.clear();
        this.backgroundCategories.clear();
        this.overlayItems.clear();
        this.overlayCategories.clear();
        this.stickerItems.clear();
        this.stickerCategories.clear();
        this.itemGrid.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.categoryGrid.setVisibility(View.GONE);

        // The reset runs before super.onPause.
        super.onPause();
    }

    @Override
    public void onResume() {
        // onResume applies the same reset, so the editor comes back with no tab open whatever
        // state it was left in.
        this.unselectCard1.setVisibility(View.VISIBLE);
        this.unselectCard2.setVisibility(View.VISIBLE);
        this.unselectCard3.setVisibility(View.VISIBLE);
        this.unselectCard4.setVisibility(View.VISIBLE);
        this.selectCard1.setVisibility(View.GONE);
        this.selectCard2.setVisibility(View.GONE);
        this.selectCard3.setVisibility(View.GONE);
        this.selectCard4.setVisibility(View.GONE);
        this.backgroundItems.clear();
        this.backgroundCategories.clear();
        this.overlayItems.clear();
        this.overlayCategories.clear();
        this.stickerItems.clear();
        this.stickerCategories.clear();
        this.itemGrid.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.categoryGrid.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * Must run after bindViews, since it attaches listeners to the bound cards and back button.
     */
    public final void setupClickListeners() {
        // Back from an item grid returns to the category grid of the tab whose selectCard is
        // visible. It reloads that tab, which also reinstalls its grid listeners. When no
        // selectCard is visible nothing happens.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FiveCollageFrame.this.selectCard1.getVisibility() == View.VISIBLE) {
                    getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);

                    showBackgroundTab(FiveCollageFrame.this);
                } else if (FiveCollageFrame.this.selectCard2.getVisibility() == View.VISIBLE) {
                    getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                    showOverlayTab(FiveCollageFrame.this);
                } else if (FiveCollageFrame.this.selectCard3.getVisibility() == View.VISIBLE) {
                    getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                    showStickerTab(FiveCollageFrame.this);
                }
            }
        });
        // Tapping an open tab's card closes it: the unselected cards show and both grids and the
        // back button hide.
        selectCard1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                withoutTextBackground.startAnimation(backgroundAnimation);
                FiveCollageFrame.this.selectCard1.setVisibility(View.GONE);
                FiveCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);

                getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);


            }
        });

        // Closes the overlay tab in the same way.
        selectCard2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                withoutTextOverlay.startAnimation(overlayAnimation);
                FiveCollageFrame.this.selectCard2.setVisibility(View.GONE);
                FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);

                getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);

            }
        });

        // Closes the sticker tab in the same way.
        selectCard3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stickerButton1.startAnimation(stickerAnimation);
                FiveCollageFrame.this.selectCard3.setVisibility(View.GONE);
                FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);

                getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.GONE);

            }
        });

        // Opens the background tab. Icons of a tab that was open before are animated, and every
        // other tab is closed.
        unselectCard1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    withoutTextOverlay.startAnimation(overlayAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerButton1.startAnimation(stickerAnimation);
                }
                // Runs before the visibility changes, so the animation plays on the card being
                // selected.
                withTextBackground.startAnimation(backgroundAnimation);
                FiveCollageFrame.this.unselectCard1.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard1.setVisibility(View.VISIBLE);

                getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                // Loading the background tab replaces the listeners on both grids with background
                // handlers.
                showBackgroundTab(FiveCollageFrame.this);

                FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.selectCard2.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard3.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard4.setVisibility(View.GONE);

            }
        });
        // Opens the overlay tab and closes the background and sticker tabs.
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                withoutTextOverlay.startAnimation(overlayAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    withoutTextBackground.startAnimation(backgroundAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerButton1.startAnimation(stickerAnimation);
                }
                withTextOverlay.startAnimation(overlayAnimation);
                FiveCollageFrame.this.unselectCard2.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard2.setVisibility(View.VISIBLE);

                getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                showOverlayTab(FiveCollageFrame.this);
                FiveCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.selectCard1.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard3.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard4.setVisibility(View.GONE);
            }
        });
        // Opens the sticker tab and closes the background and overlay tabs.
        unselectCard3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stickerButton2.startAnimation(stickerAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    withoutTextBackground.startAnimation(backgroundAnimation);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    withoutTextOverlay.startAnimation(overlayAnimation);
                }

                FiveCollageFrame.this.unselectCard3.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard3.setVisibility(View.VISIBLE);

                getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                showStickerTab(FiveCollageFrame.this);
                FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.selectCard2.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard1.setVisibility(View.GONE);
                FiveCollageFrame.this.selectCard4.setVisibility(View.GONE);
            }
        });
        // The text card plays its jump animation first, and the listener opens the text editor
        // only when the animation ends.
        unselectCard4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                unselectCard4.startAnimation(textAnimation);
                // A new listener replaces the earlier one on each click, so one editor opens per
                // completed animation.
                textAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation arg0) {
                        // The item grid and back button are hidden only when both grids are
                        // visible at once. The category grid's visibility does not change.
                        if (getItemGrid(FiveCollageFrame.this).getVisibility() == View.VISIBLE && getCategoryGrid(FiveCollageFrame.this).getVisibility() == View.VISIBLE) {
                            getItemGrid(FiveCollageFrame.this).setVisibility(View.GONE);
                            getBackButton().setVisibility(View.GONE);
                            getCategoryGrid(FiveCollageFrame.this).setVisibility(View.VISIBLE);
                        }
                        FiveCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                        FiveCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                        FiveCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                        FiveCollageFrame.this.selectCard2.setVisibility(View.GONE);
                        FiveCollageFrame.this.selectCard3.setVisibility(View.GONE);
                        FiveCollageFrame.this.selectCard1.setVisibility(View.GONE);
                        // The editor's result comes back in onActivityResult with request code 50.
                        openTextEditor();
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationStart(Animation arg0) {
                    }
                });
            }
        });
    }
    /**
     * Request code 50 is the value onActivityResult checks to build a text sticker.
     */
    public void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 50);
    }
    /**
     * Looks up every view used in this class in the current layout. Assigning the static fields
     * through this makes them point at this instance's views.
     */
    public final void bindViews() {
        this.imageView1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        this.imageView2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        this.imageView3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        this.imageView4 = (SubsamplingScaleImageView) findViewById(R.id.img_main4);
        this.imageView5 = (SubsamplingScaleImageView) findViewById(R.id.img_main5);
        this.blurImage = (ImageView) findViewById(R.id.img_blur);
        this.selectView1 = (ImageView) findViewById(R.id.img_main_select1);
        this.selectView2 = (ImageView) findViewById(R.id.img_main_select2);
        this.selectView3 = (ImageView) findViewById(R.id.img_main_select3);
        this.selectView4 = (ImageView) findViewById(R.id.img_main_select4);
        this.selectView5 = (ImageView) findViewById(R.id.img_main_select5);
        this.overlayImage = (ImageView) findViewById(R.id.Overlay);
        this.categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        this.itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        this.selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        this.selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        this.selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        this.selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        this.unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        this.unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        this.unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        this.unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        this.backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        this.textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        this.stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        this.processLayout = (RelativeLayout) findViewById(R.id.processLout);
        this.bigGear = (ImageView) findViewById(R.id.bigGear);
        this.smallGear = (ImageView) findViewById(R.id.smallGear);
        this.stickerButton1 = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        this.stickerButton2 = (ImageView) findViewById(R.id.ImageWithTextSticker);
        this.withoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        this.withTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        this.withoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        this.withTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Static bridge used by the options dialog to rotate a slot.
     */
    public static void rotateImageAt(FiveCollageFrame frame, int index) {
        frame.rotateImage(index);

    }
    /**
     * imgNo is the slot index 0 to 4. The switch below depends on the item order built here: Edit
     * 0, Change 1, Set as blur background 2, Delete 3, Rotate 4.
     */
    public void showPhotoOptions(final int imgNo) {
        List<String> options = new ArrayList<>();
        options.add("Edit");
        options.add("Change");
        options.add("Set as blur background");
        options.add("Delete");
        options.add("Rotate");
        // Converted to an array because AlertDialog.Builder.setItems takes a CharSequence array.
        final String[] items = options.toArray(new String[options.size()]);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FiveCollageFrame.this);
        dialogBuilder.setTitle("Choose Option");
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // item is the index of the tapped entry in the items array.
                switch (item) {
                    case 0:
                        // Edit
                        if (imgNo == 0) {
                            // Edit sends the slot's working file to FilterActivity with request
                            // code 11 plus the slot index. The edited result is copied back in
                            // onActivityResult.
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", photoPaths[0]);
                            startActivityForResult(intent, 11);

                        } else if (imgNo == 1) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", photoPaths[1]);
                            startActivityForResult(intent, 12);
                        } else if (imgNo == 2) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", photoPaths[2]);
                            startActivityForResult(intent, 13);
                        } else if (imgNo == 3) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", photoPaths[3]);
                            startActivityForResult(intent, 14);
                        } else if (imgNo == 4) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", photoPaths[4]);
                            startActivityForResult(intent, 15);
                        } else if (imgNo == 5) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", photoPaths[5]);
                            startActivityForResult(intent, 16);
                        }
                        break;
                    // Change reopens the gallery with the slot's own request code, so
                    // frameCallback rewrites the same slot.
                    case 1:
                        if (imgNo == 0) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                            galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                            GalleryFinal.openGallery(request1, functionConfig, getFrameCallback(FiveCollageFrame.this));

                        } else if (imgNo == 1) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                            galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                            GalleryFinal.openGallery(request2, functionConfig, getFrameCallback(FiveCollageFrame.this));
                        } else if (imgNo == 2) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                            galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                            GalleryFinal.openGallery(request3, functionConfig, getFrameCallback(FiveCollageFrame.this));
                        } else if (imgNo == 3) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                            galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                            GalleryFinal.openGallery(request4, functionConfig, getFrameCallback(FiveCollageFrame.this));
                        } else if (imgNo == 4) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageLoader, FiveCollageFrame.this.themeConfig);
                            galleryBuilder.setFunctionConfig(FiveCollageFrame.this.functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            FiveCollageFrame.this.galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(FiveCollageFrame.this.galleryConfig);
                            GalleryFinal.openGallery(request5, functionConfig, getFrameCallback(FiveCollageFrame.this));
                        }
                        break;
                    case 2:
                        // Image as blurred background

                        getBlurImage().setImageDrawable(null);
                        // Blurs the slot's working file into the background layer. The file holds
                        // any edits already made, but not the view-only rotation.
                        RequestCreator picassoRequest = Picasso.get().load(new File(photoPaths[imgNo]));
                         picassoRequest.transform(new BlurTransformation(getApplicationContext(),5, 5));
                        // NO_CACHE makes Picasso read the working file again, since the same path
                        // is rewritten by later picks and edits.
                        picassoRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
                        picassoRequest.into(getBlurImage());
                        break;
                    case 3:
                        // Delete hides the slot and shows its placeholder. The working file stays
                        // on disk, and the hidden slot is left out of the saved image.
                        if (imgNo == 0) {
                            imageView1.setVisibility(View.GONE);
                            getSelectView1().setVisibility(View.VISIBLE);
                        } else if (imgNo == 1) {
                            imageView2.setVisibility(View.GONE);
                            getSelectView2().setVisibility(View.VISIBLE);
                        } else if (imgNo == 2) {
                            imageView3.setVisibility(View.GONE);
                            getSelectView3().setVisibility(View.VISIBLE);
                        } else if (imgNo == 3) {
                            imageView4.setVisibility(View.GONE);
                            getSelectView4().setVisibility(View.VISIBLE);
                        } else if (imgNo == 4) {
                            imageView5.setVisibility(View.GONE);
                            getSelectView5().setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // Rotate current Image
                        rotateImageAt(FiveCollageFrame.this, imgNo);
                        break;


                }
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();


    }
    /**
     * Turns a slot 90 degrees clockwise per call and wraps at 360: 0, 90, 180, 270, then 270 + 90
     * = 360 % 360 = 0. index must be 0 to 4.
     */
    public final void rotateImage(int index) {
        SubsamplingScaleImageView[] views = new SubsamplingScaleImageView[]{this.imageView1, this.imageView2, this.imageView3, this.imageView4, this.imageView5};
        // The modulo keeps the orientation within 0, 90, 180 and 270.
        views[index].setOrientation((views[index].getOrientation() + 90) % 360);
    }


    /**
     * Renders a view and its children into a new bitmap the size of the view. ARGB_8888 uses 4
     * bytes per pixel, so a 1080 by 1080 layout takes 1080 × 1080 × 4 = 4,665,600 bytes.
     */
    public Bitmap captureView(View view) {
        // The view must have been measured and laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view at its current state, which is why callers hide sticker handles
        // first.
        view.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        getBlurImage().setImageDrawable(null);
        blurImage.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
