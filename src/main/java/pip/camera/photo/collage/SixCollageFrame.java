/*
 * Builds a six-photo collage on screen and saves it as a JPEG. onCreate picks a frame layout,
 * binds the views and starts CollageImageLoadTask, which copies the paths from the "Path" extra
 * into six temp files under .collagetemp and loads each file into its SubsamplingScaleImageView
 * slot. A slot can be refilled from the GalleryFinal picker (photoSlotListener) or from
 * FilterActivity (request codes 11 to 16 in onActivityResult). A long press on a slot opens an
 * options menu that can also blur it into the background, hide it or rotate it. The bottom cards
 * share one category grid and one item grid across the background, overlay and sticker pickers,
 * and the fourth card opens the text editor, whose result becomes a text sticker. Saving hides
 * every sticker handle, draws fullImageLayout into a bitmap with captureView, writes a timestamped
 * JPEG, asks the media scanner to index it and opens ShareActivitySingle.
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

import app.resources2.BostCategoryAdapter;
import app.resources2.BostItemAdapter;
import app.resources2.StickerAssets;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
import org.apache.commons.io.FileUtils;
import jp.wasabeef.picasso.transformations.BlurTransformation;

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
import pip.camera.photo.sticker_view.StickerView;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * Implements the color picker listener so that the background color chosen in the dialog opened by
 * the background picker comes back through onColorSelected.
 */
public class SixCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    public Toolbar toolbar;//variable for toolbar

    /**
     * Placeholder icons for the six slots. A placeholder is visible while its slot has no photo
     * and is hidden once a photo loads. These fields are static and are reassigned in bindViews on
     * every onCreate, so the static getters return the views of the most recently created instance
     * and return null before bindViews has run.
     */
    public static ImageView selectView1;
    public static ImageView selectView2;
    public static ImageView selectView3;
    public static ImageView selectView4;
    public static ImageView selectView5;
    public static ImageView selectView6;
    /**
     * Gallery request code for picking a background photo. blurListener acts only on this code,
     * and it must differ from the slot codes 1000 to 6000 that photoSlotListener compares against.
     */
    public static int blurRequestCode = 150;
    /**
     * Image layered over the collage. The overlay picker fills it from asset bitmaps, and overlay
     * category 0 resets it to the none drawable.
     */
    public static ImageView overlayImage;
    public static ImageView backButton;
    /**
     * Background image view. It is written by a gallery pick, a blurred slot photo, a background
     * asset, a picked color (as background color) and request code 10.
     */
    public static ImageView blurImage;

    /**
     * The six photo slots. Slot n always reads its picture from tempPaths[n-1], so edits and
     * re-picks overwrite that file and then reload the view from the same path.
     */
    public SubsamplingScaleImageView photoView1;
    public SubsamplingScaleImageView photoView2;
    public SubsamplingScaleImageView photoView3;
    public SubsamplingScaleImageView photoView4;
    public SubsamplingScaleImageView photoView5;
    public SubsamplingScaleImageView photoView6;

    public RelativeLayout fullImageLayout;

    /**
     * Paths taken from the "Path" intent extra. The loader task pairs entry i with tempPaths[i]
     * and slot i+1, so the array's length decides how many slots start filled.
     */
    public String[] selectedPaths;

    /**
     * Overlay with two rotating gears. It is shown in onPreExecute and hidden when the last loaded
     * slot reports ready or fails to load.
     */
    public RelativeLayout processLayout;
    public ImageView bigGearImage;
    public ImageView smallGearImage;

    public Boolean imageLoaded;

    /**
     * Expanded state of the four bottom cards: background, overlay, sticker and text. Each select
     * card has an unselect twin, and the listeners keep one of each pair visible.
     */
    public LinearLayout selectCard1;
    public LinearLayout selectCard2;
    public LinearLayout selectCard3;
    public LinearLayout selectCard4;

    /**
     * Collapsed state of the same four cards. Tapping one of them expands its option and opens the
     * matching picker or the text editor.
     */
    public LinearLayout unselectCard1;
    public LinearLayout unselectCard2;
    public LinearLayout unselectCard3;
    public LinearLayout unselectCard4;

    /**
     * Icons with and without a text label on the cards. The card listeners play the jump
     * animations on them when a card changes state.
     */
    public ImageView noTextOverlayIcon;
    public ImageView textOverlayIcon;
    public ImageView noTextBackgroundIcon;
    public ImageView textBackgroundIcon;
    public ImageView noTextStickerIcon;
    public ImageView textStickerIcon;

    /**
     * textLayer holds StickerTextView children and stickerLayer holds StickerImageView children.
     * Each new sticker is added to its layer and also tracked in stickerTexts or stickerImages for
     * selection and save handling.
     */
    public FrameLayout textLayer;
    public FrameLayout stickerLayer;
    /**
     * Base background layer, set from StickerAssets.backgroundImage in onCreate. It is separate
     * from blurImage, which the background picker changes.
     */
    public ImageView backgroundBlurLayer;
    /**
     * The IDText view inside the last clicked category cell. All three pickers assign it on a
     * category click.
     */
    public TextView selectedIdText;

    /**
     * All four animations load the same anim_jump resource, but each is its own instance so it can
     * run on a different view. Only jumpAnimation carries a listener, and that listener opens the
     * text editor when the animation ends.
     */
    public Animation stickerAnimation;
    public Animation jumpAnimation;
    public Animation backgroundAnimation;
    public Animation overlayAnimation;

    //flag for when the save or share option is selected
    public Boolean isSaved = false;

    /**
     * Gallery request codes for the six slots, assigned in onCreate. Comparing them with the int
     * code in photoSlotListener unboxes them, so they must be set before any gallery result can
     * arrive.
     */
    public Integer slot1Id;
    public Integer slot2Id;
    public Integer slot3Id;
    public Integer slot4Id;
    public Integer slot5Id;
    public Integer slot6Id;

    /**
     * Scratch list shared by both gallery callbacks. Each result clears it and refills it, and
     * only entry 0 is read afterwards.
     */
    public List<PhotoInfo> selectedPhotos;
    /**
     * Both grids are shared by the three pickers. Each setup method replaces the adapter and the
     * click listeners, so whichever picker ran setup most recently decides what a grid click does.
     */
    public TwoWayGridView categoryGrid;
    public TwoWayGridView itemGrid;
    /**
     * Picker configuration built once in onCreate. galleryConfig is rebuilt from these on every
     * gallery open and passed to GalleryFinal.init before openGallery.
     */
    public ImageLoader imageLoader;
    public ThemeConfig themeConfig;
    public GalleryConfig galleryConfig;
    public FunctionConfig functionConfig;


    //Frame Layouts
    public Integer[] frameLayouts = {
            R.layout.six_collage_frame1,
            R.layout.six_collage_frame2,
            R.layout.six_collage_frame3,
            R.layout.six_collage_frame4,
            R.layout.six_collage_frame5,
            R.layout.six_collage_frame6,
            R.layout.six_collage_frame7,
            R.layout.six_collage_frame8
    };



    //TEXT AND STICKERS
    public String stickerText = null;
    /**
     * Font from the last text-editor result. null leaves the sticker's default font in place.
     * stickerColor works the same way with 0: a missing "Color" extra reads as 0, and then no text
     * color is set.
     */
    public String stickerFont = null;
    public int stickerColor = 0;

    /**
     * Each picker keeps a single scratch entry, reused while its loop builds items, and two lists
     * used as adapter data. The lists are cleared in onPause, onResume, after a text result and at
     * the start of each setup.
     */
    public ArrayListForCheckBOSTCatagory backgroundCategory;
    public ArrayList<ArrayListForCheckBOSTCatagory> backgroundCategories = new ArrayList<ArrayListForCheckBOSTCatagory>();
    public ArrayListForCheckBOSTItem backgroundItem;
    public ArrayList<ArrayListForCheckBOSTItem> backgroundItems = new ArrayList<ArrayListForCheckBOSTItem>();

    public ArrayListForCheckBOSTCatagory overlayCategory;
    public ArrayList<ArrayListForCheckBOSTCatagory> overlayCategories = new ArrayList<ArrayListForCheckBOSTCatagory>();
    public ArrayListForCheckBOSTItem overlayItem;
    public ArrayList<ArrayListForCheckBOSTItem> overlayItems = new ArrayList<ArrayListForCheckBOSTItem>();

    public ArrayListForCheckBOSTCatagory stickerCategory;
    public ArrayList<ArrayListForCheckBOSTCatagory> stickerCategories = new ArrayList<ArrayListForCheckBOSTCatagory>();
    public ArrayListForCheckBOSTItem stickerItem;
    public ArrayList<ArrayListForCheckBOSTItem> stickerItems = new ArrayList<ArrayListForCheckBOSTItem>();

    //Path where selected images copied to temporary location
    public String[] tempPaths = new String[]{Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG2.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG3.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG4.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG5.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG6.jpeg"};

    /** Id to be identifying texts and images on canvas */
    public int stickerCounter = 0;
    /**
     * Text sticker ids come from pre-increment, so the first text gets id 1. stickerCounter rises
     * on every item-grid click. Text and image ids can share numbers, and this causes no clash
     * because each click listener searches only its own list.
     */
    public int textCounter = 0;

    /** Maintaining list of stickers in canvas */
    public ArrayList<StickerImageView> stickerImages = new ArrayList<>();

    /** Maintaining list of texts in canvas */
    public ArrayList<StickerTextView> stickerTexts = new ArrayList<>();

    /**
     * Gallery callback for photo slot selection
     */
    public GalleryFinal.GalleryCallback photoSlotListener = new GalleryFinal.GalleryCallback() {

        // The request code i picks the slot. The first picked photo is decoded, re-encoded as a
        // JPEG into that slot's temp file, and the slot is reloaded from the temp path. Entry 0 is
        // read, so the callback relies on the list holding at least one photo.
        @Override
        public void onSuccess(int i, List<PhotoInfo> list) {

            if (list == null) return;
            // This clears the shared list before the copy, so a null list has already returned
            // without disturbing it.
            selectedPhotos.clear();
            selectedPhotos.addAll(list);
            String pathOfImage = selectedPhotos.get(0).getPhotoPath();

            //Selected image saved to corresponding location
            if (i == slot1Id) {
                if (list != null) {
                    // decodeFile returns null for a file it cannot read. In that case the toast
                    // shows the path and the method returns, leaving the slot's old photo and temp
                    // file untouched.
                    Bitmap bm = BitmapFactory.decodeFile(pathOfImage);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + pathOfImage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    FileOutputStream fOut = null;
                    File dirs = new File(path);
                    // mkdir creates only the last directory, which is enough here because the
                    // external storage root already exists. If the call fails, the
                    // FileOutputStream below throws and the error toast is shown.
                    if (!dirs.exists()) {
                        dirs.mkdir();
                    }
                    File f = new File(path + File.separator + "IMG1.jpeg");
                    try {
                        // Opening the stream truncates any earlier IMG1.jpeg, so the previous
                        // picture is replaced rather than appended.
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Re-encoding at quality 100 means that any format BitmapFactory can decode
                    // ends up as a JPEG under the fixed .jpeg name, unlike the byte copy in the
                    // loader task.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Image now visible in imageview
                    getSelectView1().setVisibility(View.GONE);
                    photoView1.setVisibility(View.VISIBLE);
                    // recycle resets the view before the reload. Without it, the new call would
                    // point at the same path string the view already shows.
                    photoView1.recycle();
                    photoView1.setImage(ImageSource.uri(tempPaths[0]));
                }
            } else if (i == slot2Id) {
                if (list != null) {
                    Bitmap bm = BitmapFactory.decodeFile(pathOfImage);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + pathOfImage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    FileOutputStream fOut = null;
                    File dirs = new File(path);
                    if (!dirs.exists()) {
                        dirs.mkdir();
                    }
                    File f = new File(path + File.separator + "IMG2.jpeg");
                    try {
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Image now visible in imageview
                    getSelectView2().setVisibility(View.GONE);
                    photoView2.setVisibility(View.VISIBLE);
                    photoView2.recycle();
                    photoView2.setImage(ImageSource.uri(tempPaths[1]));
                }
            } else if (i == slot3Id) {
                if (list != null) {
                    Bitmap bm = BitmapFactory.decodeFile(pathOfImage);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + pathOfImage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    FileOutputStream fOut = null;
                    File dirs = new File(path);
                    if (!dirs.exists()) {
                        dirs.mkdir();
                    }
                    File f = new File(path + File.separator + "IMG3.jpeg");
                    try {
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Image now visible in imageview
                    getSelectView3().setVisibility(View.GONE);
                    photoView3.setVisibility(View.VISIBLE);
                    photoView3.recycle();
                    photoView3.setImage(ImageSource.uri(tempPaths[2]));
                }
            } else if (i == slot4Id) {
                if (list != null) {
                    Bitmap bm = BitmapFactory.decodeFile(pathOfImage);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + pathOfImage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    FileOutputStream fOut = null;
                    File dirs = new File(path);
                    if (!dirs.exists()) {
                        dirs.mkdir();
                    }
                    File f = new File(path + File.separator + "IMG4.jpeg");
                    try {
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Image now visible in imageview
                    getSelectView4().setVisibility(View.GONE);
                    photoView4.setVisibility(View.VISIBLE);
                    photoView4.recycle();
                    photoView4.setImage(ImageSource.uri(tempPaths[3]));

                }
            } else if (i == slot5Id) {
                if (list != null) {
                    Bitmap bm = BitmapFactory.decodeFile(pathOfImage);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + pathOfImage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    FileOutputStream fOut = null;
                    File dirs = new File(path);
                    if (!dirs.exists()) {
                        dirs.mkdir();
                    }
                    File f = new File(path + File.separator + "IMG5.jpeg");
                    try {
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Image now visible in imageview
                    getSelectView5().setVisibility(View.GONE);
                    photoView5.setVisibility(View.VISIBLE);
                    photoView5.recycle();
                    photoView5.setImage(ImageSource.uri(tempPaths[4]));

                }
            } else if (i == slot6Id) {
                if (list != null) {
                    Bitmap bm = BitmapFactory.decodeFile(pathOfImage);
                    if (bm == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + pathOfImage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    FileOutputStream fOut = null;
                    File dirs = new File(path);
                    if (!dirs.exists()) {
                        dirs.mkdir();
                    }
                    File f = new File(path + File.separator + "IMG6.jpeg");
                    try {
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Image now visible in imageview
                    getSelectView6().setVisibility(View.GONE);
                    photoView6.setVisibility(View.VISIBLE);
                    photoView6.recycle();
                    photoView6.setImage(ImageSource.uri(tempPaths[5]));

                }
            }
        }

        @Override
        public void onFailure(int i, String s) {
            // Shows the gallery's failure message as a short toast. No slot, temp file or view
            // changes.
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    public GalleryFinal.GalleryCallback blurListener = new GalleryFinal.GalleryCallback() {

        // Loads the picked photo into the blur image only for blurRequestCode. The first photo in
        // the list is used.
        @Override
        public void onSuccess(int i, List<PhotoInfo> list) {

            if (i == getBlurRequestCode()) {
                if (list != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(list);
                    String pathOfImage = selectedPhotos.get(0).getPhotoPath();
                    // MemoryPolicy.NO_CACHE skips Picasso's memory-cache lookup, so the file is
                    // decoded again from disk even when its path matches an earlier load.
                    RequestCreator creator = Picasso.get().load(new File(pathOfImage));
                    creator.memoryPolicy(MemoryPolicy.NO_CACHE);
                    creator.into(getBlurImage());
                    // Sets imageLoaded to false after a background pick.
                    imageLoaded = false;
                }
            }
        }

        @Override
        public void onFailure(int i, String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Static accessors for the static view fields and the blur request code. The listeners and the
     * loader task use them in place of the fields, and each returns null until bindViews has
     * assigned it.
     */
    public static ImageView getSelectView1() {
        return selectView1;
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

    public static ImageView getSelectView6() {
        return selectView6;
    }

    public static int getBlurRequestCode() {
        return blurRequestCode;
    }

    public static ImageView getBackButton() {
        return backButton;
    }

    public static ImageView getOverlayImage() {
        return overlayImage;
    }

    public static ImageView getBlurImage() {
        return blurImage;
    }

    /**
     * Saves the collage and opens the share screen
     */
    public final void saveImage() {
        // Every sticker's control handles are hidden before the capture so that handles and
        // borders do not end up in the saved bitmap. This has to happen before captureView is
        // called.
        for (int i = 0; i < stickerImages.size(); i++) {
            StickerView img = stickerImages.get(i);
            if (img != null) {
                img.setControlItemsHidden(true);
            }
        }
        for (int i = 0; i < stickerTexts.size(); i++) {
            StickerView img = stickerTexts.get(i);
            if (img != null) {
                img.setControlItemsHidden(true);
            }
        }
        try {
            //capture the layout
            Bitmap bitmap = captureView(fullImageLayout);
            Date now = new Date();
            // The file name has one-second resolution, so a second save within the same second
            // writes to the same path.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The folder comes from external storage plus StickerAssets.leadingSlashRoot. mkdirs
            // on the parent creates any missing folders, so the stream below only fails for other
            // reasons.
            String filepath = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + formatter.format(now) + ".jpeg";
            new File(filepath).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(filepath);
            // The capture is written at JPEG quality 100. The stream is closed inside the try, so
            // a failed write skips the scan, the toast and the share step.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File file = new File(filepath);

            //update the scanned database to include the new image
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanFileIntent);

            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // Opens the share screen with the saved file's path in the "ImagePath" extra, then
            // finishes so that Back from the share screen does not return to this editor.
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", filepath);
            startActivity(intent);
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
        // Any result that is not RESULT_OK returns here for every request code, so the inner
        // resultCode checks below always pass.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 50 comes from openTextEditor. The "Text", "Color" and "Font" extras describe the
        // new text sticker.
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {
                //Text sticker returned from the text editor
                stickerText = data.getStringExtra("Text");
                stickerColor = data.getIntExtra("Color", 0);
                stickerFont = data.getStringExtra("Font");
                final StickerTextView textSticker = new StickerTextView(getApplicationContext());
                // The sticker gets the next text id before it is added, and its click listener
                // uses that id to find the sticker in stickerTexts.
                textSticker.setId(++textCounter);
                textSticker.setText(stickerText);
                if (stickerColor != 0) {
                    textSticker.setTextColor(stickerColor);
                }
                if (stickerFont != null) {
                    textSticker.setTextFamily(stickerFont);
                }
                stickerTexts.add(textSticker);
                // New text stickers start with their handles hidden until the user taps them.
                textSticker.setControlItemsHidden(true);
                // Tapping a sticker whose handles are showing hides them. Otherwise that sticker
                // is selected and brought to the front, every other text sticker is deselected by
                // id, and every image sticker is deselected too, so at most one sticker shows
                // handles.
                textSticker.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textSticker.isControlItemsShown()) {
                            textSticker.setControlItemsHidden(true);
                        } else {
                            for (int i = 0; i < stickerTexts.size(); i++) {
                                if (stickerTexts.get(i).getId() == v.getId()) {
                                    stickerTexts.get(i).setControlItemsHidden(false);
                                    stickerTexts.get(i).bringToFront();
                                } else {
                                    stickerTexts.get(i).setControlItemsHidden(true);
                                }
                            }
                            for (int i = 0; i < stickerImages.size(); i++) {
                                StickerView img = stickerImages.get(i);
                                if (img != null) {
                                    img.setControlItemsHidden(true);
                                }
                            }
                        }
                    }
                });
                // After the sticker is added, the cards are collapsed, the picker lists are
                // cleared and both grids are closed, so the screen returns to its idle state.
                textLayer.addView(textSticker);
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
                // Request 10 returns a URI string in "ImageUri". The drawable is cleared first,
                // and then that URI becomes the background image.
                Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                blurImage.setImageDrawable(null);
                blurImage.setImageURI(imageUri);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // The edited file is copied over this slot's temp file, and the view then reloads
                // from that path. If the copy fails, the temp file is deleted, so the reload fails
                // instead of showing the old content.
                String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File sourceLocation = new File(path);
                File targetLocation = new File(tempPaths[0]);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }
                photoView1.setImage(ImageSource.uri(tempPaths[0]));
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                // Requests 12 to 16 repeat the request 11 steps for the other slots. Code 11+n
                // targets tempPaths[n] and slot n+1; for example, 13 writes tempPaths[2] and
                // reloads photoView3, matching the codes showPhotoOptions sends.
                String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File sourceLocation = new File(path);
                File targetLocation = new File(tempPaths[1]);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }
                photoView2.setImage(ImageSource.uri(tempPaths[1]));
            }
        } else if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File sourceLocation = new File(path);
                File targetLocation = new File(tempPaths[2]);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }
                photoView3.setImage(ImageSource.uri(tempPaths[2]));
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File sourceLocation = new File(path);
                File targetLocation = new File(tempPaths[3]);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }
                photoView4.setImage(ImageSource.uri(tempPaths[3]));
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File sourceLocation = new File(path);
                File targetLocation = new File(tempPaths[4]);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }
                photoView5.setImage(ImageSource.uri(tempPaths[4]));
            }
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
            File sourceLocation = new File(path);
            File targetLocation = new File(tempPaths[5]);
            try {
                FileUtils.copyFile(sourceLocation, targetLocation);
            } catch (IOException e) {
                e.printStackTrace();
                targetLocation.delete();
            }
            photoView6.setImage(ImageSource.uri(tempPaths[5]));
        }
    }

    /**
     * Listeners for the bottom option cards and the back button
     */
    public final void setupSelectListeners() {
        // Back leaves the item grid for the category grid of whichever picker is expanded,
        // checking background, then overlay, then sticker. Running that picker's setup again
        // rebuilds its categories and puts its grid click listeners back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupBackgroundPicker();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupOverlayPicker();
                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupStickerPicker();
                }
            }
        });
        // Tapping the expanded background card collapses it and closes both grids, leaving every
        // option collapsed.
        selectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTextBackgroundIcon.startAnimation(backgroundAnimation);
                selectCard1.setVisibility(View.GONE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Tapping the expanded overlay card collapses it and closes both grids, the same as the
        // background card.
        selectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTextOverlayIcon.startAnimation(overlayAnimation);
                selectCard2.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Tapping the expanded sticker card collapses it and closes both grids.
        selectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTextStickerIcon.startAnimation(stickerAnimation);
                selectCard3.setVisibility(View.GONE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Expands the background option. It animates any card that was expanded before, shows the
        // category grid filled by setupBackgroundPicker, and collapses the other three cards so
        // only one option is expanded.
        unselectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    noTextOverlayIcon.startAnimation(overlayAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    noTextStickerIcon.startAnimation(stickerAnimation);
                }
                textBackgroundIcon.startAnimation(backgroundAnimation);
                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupBackgroundPicker();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });
        // Expands the overlay option, with the same card swapping and grid reset as the background
        // card but using setupOverlayPicker.
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noTextOverlayIcon.startAnimation(overlayAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    noTextBackgroundIcon.startAnimation(backgroundAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    noTextStickerIcon.startAnimation(stickerAnimation);
                }
                textOverlayIcon.startAnimation(overlayAnimation);
                unselectCard2.setVisibility(View.GONE);
                selectCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupOverlayPicker();
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });
        // Expands the sticker option with setupStickerPicker. The category grid is shown before
        // setup replaces its adapter, so it appears with sticker categories.
        unselectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textStickerIcon.startAnimation(stickerAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    noTextBackgroundIcon.startAnimation(backgroundAnimation);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    noTextOverlayIcon.startAnimation(overlayAnimation);
                }
                unselectCard3.setVisibility(View.GONE);
                selectCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupStickerPicker();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard1.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
            }
        });
        // The text card plays its jump animation and opens the editor only when the animation
        // ends. Each tap installs a new listener on the shared jumpAnimation, replacing the
        // previous one.
        unselectCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectCard4.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This collapses the item grid only when both grids are visible at the
                        // same time. The other three cards are then collapsed before the editor
                        // launches.
                        if (itemGrid.getVisibility() == View.VISIBLE
                                && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            getBackButton().setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);
                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);
                        openTextEditor();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Set Background Picker
     */
    public final void setupBackgroundPicker() {
        // One category is built per entry in StickerAssets.categoryIcons, with its index as a
        // string id. The grid's click position then lines up with the branches below.
        backgroundCategories.clear();
        backgroundItems.clear();

        for (int t = 0; t < StickerAssets.categoryIcons.length; t++) {
            backgroundCategory = new ArrayListForCheckBOSTCatagory();
            backgroundCategory.setDrawableThumb(StickerAssets.categoryIcons[t]);
            backgroundCategory.setType(true);
            backgroundCategory.setID("" + t);
            backgroundCategories.add(backgroundCategory);
        }

        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), backgroundCategories));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> arg0, View view, int position, long arg3) {
                selectedIdText = ((TextView) view.findViewById(R.id.IDText));

                    backgroundItems.clear();

                    // Background positions: 0 picks a gallery photo under blurRequestCode and
                    // handles it in blurListener. 1 opens the color picker, whose result arrives
                    // in onColorSelected. 2 and 3 list the two background asset sets in the item
                    // grid.
                    if (position == 0) {
                        // GalleryFinal keeps its configuration globally, so it is initialized
                        // again before each open to make sure the picker runs with this screen's
                        // theme, loader and function settings.
                        GalleryConfig.Builder configBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                        configBuilder.setFunctionConfig(functionConfig);
                        configBuilder.setCoreConfig(new CoreConfig(false, true));
                        galleryConfig = configBuilder.build();
                        GalleryFinal.init(galleryConfig);
                        GalleryFinal.openGallery(getBlurRequestCode(), functionConfig, blurListener);
                    } else if (position == 1) {
                        // Opens the color picker dialog with id 0 and black as the starting color.
                        // The chosen color is delivered to onColorSelected through the listener
                        // this activity implements.
                        DialogFragment colorDialog = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                        colorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                        colorDialog.show(getFragmentManager(), "d");
                    } else if (position == 2) {

                        // Asset set one gets id "0" and set two gets id "1". The thumbnail and the
                        // full image use the same asset entry, and every item is typed true so the
                        // item click below accepts it.
                        for (int i = 0; i < StickerAssets.backgroundOneFiles.length; i++) {
                            backgroundItem = new ArrayListForCheckBOSTItem();
                            backgroundItem.setID("0");
                            backgroundItem.setType(true);
                            backgroundItem.setDrawableThumb(StickerAssets.backgroundOneFiles[i]);
                            backgroundItem.setDrawableOrignal(StickerAssets.backgroundOneFiles[i]);
                            backgroundItems.add(backgroundItem);
                        }
                        // Swaps the category grid for the item grid and shows the back button,
                        // which returns to the categories.
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), backgroundItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    } else if (position == 3) {
                        // The grid switch happens inside this loop, so the item grid ends up
                        // showing the whole backgroundTwoFiles list. If that list is empty, the
                        // category grid stays on screen.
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

        // Clicking an item loads its asset bitmap into blurImage, clearing the previous drawable
        // first. The position indexes backgroundItems, the same list that backs the adapter.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> arg0, View arg1, int position, long arg3) {
                if (backgroundItems.get(position).getType()) {

                    getBlurImage().setImageDrawable(null);
                    getBlurImage().setImageBitmap(backgroundItems.get(position).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });

    }

    /**
     * Set Overlay Picker
     */
    public final void setupOverlayPicker() {
        // Overlay categories are built from StickerAssets.textOverlayIcons, one per icon, each
        // with its index as its id.
        overlayCategories.clear();
        overlayItems.clear();

        for (int t = 0; t < StickerAssets.textOverlayIcons.length; t++) {
            overlayCategory = new ArrayListForCheckBOSTCatagory();
            overlayCategory.setDrawableThumb(StickerAssets.textOverlayIcons[t]);
            overlayCategory.setType(true);
            overlayCategory.setID("" + t);
            overlayCategories.add(overlayCategory);
        }

        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), overlayCategories));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> arg0, View view, int position, long arg3) {
                selectedIdText = ((TextView) view.findViewById(R.id.IDText));

                    overlayItems.clear();

                     // Overlay category 0 clears the overlay to the none drawable, and 1 and 2
                     // list asset sets one and two. Any other position only clears the item list.
                     if (position == 0) {
                        getOverlayImage().setImageResource(R.drawable.none);
                    } else if (position == 1) {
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
                     for (int i = 0; i < StickerAssets.overlayTwoFiles.length; i++) {
                         overlayItem = new ArrayListForCheckBOSTItem();
                         overlayItem.setID("1");
                         overlayItem.setType(true);
                         overlayItem.setType(true);
                         overlayItem.setDrawableThumb(StickerAssets.overlayTwoFiles[i]);
                         overlayItem.setDrawableOrignal(StickerAssets.overlayTwoFiles[i]);
                         overlayItems.add(overlayItem);
                         categoryGrid.setVisibility(View.GONE);
                         itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), overlayItems));
                         itemGrid.setVisibility(View.VISIBLE);
                         backButton.setVisibility(View.VISIBLE);
                     }}
            }
        });

        // Clicking an overlay item draws its asset bitmap into the overlay image. The overlay
        // replaces what was shown before rather than stacking on it.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> arg0, View arg1, int position, long arg3) {
                if (overlayItems.get(position).getType()) {
                    getOverlayImage().setImageBitmap(overlayItems.get(position).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });

    }

    /**
     * Set Sticker Asset
     */
    public final void setupStickerPicker() {
        // Sticker categories come from StickerAssets.stickerIcons. Unlike the other pickers, every
        // category position here leads to the item grid.
        stickerCategories.clear();
        stickerItems.clear();
        for (int t = 0; t < StickerAssets.stickerIcons.length; t++) {
            stickerCategory = new ArrayListForCheckBOSTCatagory();
            stickerCategory.setDrawableThumb(StickerAssets.stickerIcons[t]);
            stickerCategory.setType(true);
            stickerCategory.setID("" + t);
            stickerCategories.add(stickerCategory);
        }

        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), stickerCategories));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> arg0, View view, int position, long arg3) {
                selectedIdText = ((TextView) view.findViewById(R.id.IDText));
                stickerItems.clear();
                 // Category 0 gets id "0" and categories 1 to 3 get id "1". A position outside 0
                 // to 3 leaves the list empty, yet the grid still switches to an empty item grid
                 // below.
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

        // Each item click increments stickerCounter and adds a new StickerImageView with that id
        // to stickerImages and stickerLayer. Tapping the same item twice adds two separate
        // stickers.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> arg0, View arg1, int position, long arg3) {

                stickerCounter++;

                if (stickerItems.get(position).getType()) {
                    final StickerImageView sticker = new StickerImageView(getApplicationContext());
                    sticker.setId(stickerCounter);
                    sticker.setControlItemsHidden(true);
                    sticker.setImageBitmap(stickerItems.get(position).getBitmapFromAsset(getApplicationContext()));

                    // Uses the same selection rule as text stickers: tapping a selected sticker
                    // hides its handles, and tapping any other one selects it alone, brings it to
                    // the front and clears the handles on all text stickers.
                    sticker.setOnStickerClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (sticker.isControlItemsShown()) {
                                sticker.setControlItemsHidden(true);
                            } else {
                                for (int i = 0; i < stickerImages.size(); i++) {
                                    if (stickerImages.get(i).getId() == v.getId()) {
                                        stickerImages.get(i).setControlItemsHidden(false);
                                        stickerImages.get(i).bringToFront();
                                    } else {
                                        stickerImages.get(i).setControlItemsHidden(true);
                                    }
                                }
                                for (int i = 0; i < stickerTexts.size(); i++) {
                                    StickerView img = stickerTexts.get(i);
                                    if (img != null) {
                                        img.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });

                    stickerImages.add(sticker);
                    stickerLayer.addView(sticker);
                }

            }
        });

    }

    /**
     * Image loader task for setting the selected image to image view and initiating processing
     */
    public class CollageImageLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * These arrays are filled when the task is constructed in onCreate, after bindViews. They
         * therefore hold the bound views and the placeholders of this instance.
         */
        public SubsamplingScaleImageView[] photoViews = {photoView1, photoView2, photoView3, photoView4, photoView5, photoView6};
        public ImageView[] iconViews = {getSelectView1(), getSelectView2(), getSelectView3(), getSelectView4(), getSelectView5(), getSelectView6()};


        @Override
        public Void doInBackground(Void... voids) {

            // Runs off the UI thread. Each selected file is copied byte for byte to its temp path,
            // and FileUtils.copyFile creates .collagetemp if it is missing. A failed copy deletes
            // the target so the slot fails to load instead of showing an older file.
            for (int i = 0; i < selectedPaths.length; i++) {
                String path = selectedPaths[i];
                File sourceLocation = new File(path);
                File targetLocation = new File(tempPaths[i]);
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    targetLocation.delete();
                }
            }

            return null;

        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the copy starts. It shows the processing overlay and
            // spins the two gears in opposite directions.
            super.onPreExecute();

            //Processing layout visible
            processLayout.setVisibility(View.VISIBLE);

            //gear animation
            Animation bigAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation smallAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGearImage.startAnimation(bigAnimation);
            smallGearImage.startAnimation(smallAnimation);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread after all copies have finished, so every temp file the slots
            // read is already written or already deleted.
            super.onPostExecute(aVoid);

            // Only the first selectedPaths.length slots are loaded. With four paths, slots 1 to 4
            // load tempPaths[0] to [3] and lose their placeholders, slots 5 and 6 keep theirs, and
            // slot 4 gets the ready listener.
            for (int i = 0; i < iconViews.length; i++) {
                if (i < selectedPaths.length) {
                    photoViews[i].setImage(ImageSource.uri(tempPaths[i]));
                    photoViews[i].setVisibility(View.VISIBLE);
                    iconViews[i].setVisibility(View.GONE);

                    // Only the view for the last selected path gets the ready listener, and the
                    // processing overlay is hidden only when that view reports ready or a load
                    // error. With an empty selectedPaths no listener is attached, so the gear
                    // overlay stays visible.
                    if (i == selectedPaths.length - 1) {
                        photoViews[i].setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                            @Override
                            public void onReady() {
                                //Processing gear removed
                                bigGearImage.clearAnimation();
                                smallGearImage.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onImageLoaded() {

                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                //Processing gear removed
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
    }


    /**
     * To edit text
     */
    public void openTextEditor() {
        // Request 50 is handled in onActivityResult, which turns the returned text, color and font
        // into a new text sticker.
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 50);
    }

    /**
     * To bind views from layout
     */
    public final void bindViews() {

        // Must run after setContentView. Every layout in frameLayouts needs these ids, because
        // findViewById returns null for a missing id and the calls that follow would then throw.
        photoView1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        photoView2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        photoView3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        photoView4 = (SubsamplingScaleImageView) findViewById(R.id.img_main4);
        photoView5 = (SubsamplingScaleImageView) findViewById(R.id.img_main5);
        photoView6 = (SubsamplingScaleImageView) findViewById(R.id.img_main6);

        blurImage = (ImageView) findViewById(R.id.img_blur);

        selectView1 = (ImageView) findViewById(R.id.img_main_select1);
        selectView2 = (ImageView) findViewById(R.id.img_main_select2);
        selectView3 = (ImageView) findViewById(R.id.img_main_select3);
        selectView4 = (ImageView) findViewById(R.id.img_main_select4);
        selectView5 = (ImageView) findViewById(R.id.img_main_select5);
        selectView6 = (ImageView) findViewById(R.id.img_main_select6);
        overlayImage = (ImageView) findViewById(R.id.Overlay);

        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);

        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);

        selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);

        unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        textLayer = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayer = (FrameLayout) findViewById(R.id.StickerLayout);

        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGearImage = (ImageView) findViewById(R.id.bigGear);
        smallGearImage = (ImageView) findViewById(R.id.smallGear);

        noTextStickerIcon = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        textStickerIcon = (ImageView) findViewById(R.id.ImageWithTextSticker);
        noTextBackgroundIcon = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        textBackgroundIcon = (ImageView) findViewById(R.id.ImageWithTextBackground);
        noTextOverlayIcon = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        textOverlayIcon = (ImageView) findViewById(R.id.ImageWithTextOverlay);

    }

    @Override
    public void onBackPressed() {
        // The warning dialog appears only while isSaved is false. Otherwise the press is consumed
        // with no action, because super.onBackPressed is not called.
        if(!isSaved){
            final Dialog diag = new Dialog(SixCollageFrame.this, R.style.CustomDialog);

            diag.setContentView(R.layout.mydialog_warring_save);
            diag.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView tvTitle = (TextView) diag.getWindow().findViewById(R.id.titleText);
            tvTitle.setText("Are you sure?");

            TextView tvContent = (TextView) diag.getWindow().findViewById(R.id.contentText);
            tvContent.setText("Won't be able to recover this file!");

            // Save captures and writes the collage the same way saveImage does, but instead of
            // going straight to sharing it asks in a second dialog.
            TextView btnSave = (TextView) diag.getWindow().findViewById(R.id.button_save);
            btnSave.setText("Save");
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diag.dismiss();

                        // The handles are hidden first so they do not appear in the capture taken
                        // just below.
                        for (int i = 0; i < stickerImages.size(); i++) {
                            StickerImageView img = stickerImages.get(i);
                            if (img != null) {
                                img.setControlItemsHidden(true);
                            }
                        }
                        for (int i = 0; i < stickerTexts.size(); i++) {
                            StickerTextView img = stickerTexts.get(i);
                            if (img != null) {
                                img.setControlItemsHidden(true);
                            }
                        }
                        //capture the layout
                        Bitmap bitmap = captureView(fullImageLayout);
                        Date now = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                        FileOutputStream out = null;
                        String filepath = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + formatter.format(now) + ".jpeg";
                        new File(filepath).getParentFile().mkdirs();
                        try {
                            out = new FileOutputStream(filepath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                            // If the file cannot be opened, the dialog is already dismissed and
                            // the activity stays open without a saved file.
                            return;
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        //file in which final image stored
                        File file = new File(filepath);

                        //update the scanned database to include the new image
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanFileIntent.setData(Uri.fromFile(file));
                        sendBroadcast(scanFileIntent);

                        Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                        // The path is copied into a final local so the share button's listener can
                        // read it.
                        final String savedPath = filepath;

                        //Show Alert for share option
                    final Dialog diag = new Dialog(SixCollageFrame.this, R.style.CustomDialog);

                    diag.setContentView(R.layout.mydialog_warring_save);
                    diag.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    TextView tvTitle = (TextView) diag.getWindow().findViewById(R.id.titleText);
                    tvTitle.setText("Image Saved");

                    TextView tvContent = (TextView) diag.getWindow().findViewById(R.id.contentText);
                    tvContent.setText("Share Image?");

                    TextView btnSave = (TextView) diag.getWindow().findViewById(R.id.button_save);
                    btnSave.setText("Share");
                    // Share opens ShareActivitySingle with the saved path and finishes this
                    // screen. "Not now" finishes without sharing, so both buttons leave the
                    // editor.
                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diag.dismiss();
                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            intent.putExtra("ImagePath", savedPath);
                            startActivity(intent);
                            SixCollageFrame.this.finish();
                        }
                    });
                    TextView btnNO = (TextView) diag.getWindow().findViewById(R.id.button_no);
                    btnNO.setText("Not now");
                    btnNO.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diag.dismiss();
                            finish();
                        }
                    });
                    diag.show();
                }
            });
            // Exit finishes the activity without saving. The temp copies under .collagetemp are
            // left on disk.
            TextView btnClose = (TextView) diag.getWindow().findViewById(R.id.button_no);
            btnClose.setText("Exit");
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diag.dismiss();
                    finish();
                }
            });
            diag.show();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // The window features and flags are set before setContentView. requestWindowFeature throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The "Position" extra picks the frame layout, defaulting to 0. For example, Position 3
        // loads six_collage_frame4. Values outside 0 to 7 throw ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("Position", 0);
        setContentView(frameLayouts[position]);

        //Initialise toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Uses the toolbar from the chosen layout as the action bar, with a white title.
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        //Bind views from layout
        bindViews();
        // Card listeners are attached right after binding because they reference the bound card,
        // grid and icon fields.
        setupSelectListeners();
        //Get selected image from Intent
        selectedPaths = getIntent().getStringArrayExtra("Path");

        //Default background image
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);

        //Copy selected files to temporary directory
        new CollageImageLoadTask().execute();
        // The slot ids double as gallery request codes. photoSlotListener compares the callback
        // code against them to find the target slot. They must stay distinct from each other and
        // from blurRequestCode (150), which blurListener checks for. They are set before any click
        // can open the gallery.
        slot1Id=1000;
        slot2Id=2000;
        slot3Id=3000;
        slot4Id=4000;
        slot5Id=5000;
        slot6Id=6000;
        // Both gallery callbacks clear and refill this list, so it must exist before any gallery
        // result arrives.
        selectedPhotos=new ArrayList<>();
        selectedPhotos.clear();

        // Starts with every card collapsed, matching the state that onResume restores again.
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);

        //configuration for image picker
        ThemeConfig.ThemeConfigBuilder builder = new ThemeConfig.ThemeConfigBuilder();
        // Theme for the GalleryFinal picker screens, built once and reused for every gallery open
        // in this activity.
        builder.setPickerBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.setPreviewBackground(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.setTitleBarColor(R.color.transpent);
        builder.setCheckColor(R.color.transpent);
        builder.setBackgroundColor(R.color.transpent);
        builder.setTitleBarColor(R.color.white);
        builder.setButtonColor(R.color.transpent);
        builder.setTextColor(Color.BLACK);
        themeConfig = builder.build();
        // Glide-backed loader used by the picker to show thumbnails.
        imageLoader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig(false, true);
        // Function settings shared by every openGallery call. Camera, edit, crop, rotate and
        // preview are enabled, and cropping is neither square nor forced.
        FunctionConfig.FunctionConfigBuilder configBuilder = new FunctionConfig.FunctionConfigBuilder();
        configBuilder.setEnableCamera(true);
        configBuilder.setEnableEdit(true);
        configBuilder.setEnableCrop(true);
        configBuilder.setEnableRotate(true);
        configBuilder.setEnablePreview(true);
        configBuilder.setCropSquare(false);
        configBuilder.setForceCrop(false);
        configBuilder.setForceCropEdit(false);
        functionConfig = configBuilder.build();

        //loading animations
        stickerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        // jumpAnimation is the instance whose end opens the text editor, and the other three only
        // animate the card icons.
        jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);


        // Tapping an empty slot's placeholder opens the gallery with that slot's request code, so
        // photoSlotListener writes the result into the same slot.
        selectView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = galleryBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(slot1Id, functionConfig, photoSlotListener);
            }
        });
        selectView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = galleryBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(slot2Id, functionConfig, photoSlotListener);
            }
        });
        selectView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = galleryBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(slot3Id, functionConfig, photoSlotListener);
            }
        });
        selectView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = galleryBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(slot4Id, functionConfig, photoSlotListener);
            }
        });
        selectView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = galleryBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(slot5Id, functionConfig, photoSlotListener);
            }
        });
        selectView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                galleryConfig = galleryBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(slot6Id, functionConfig, photoSlotListener);
            }
        });


        // One detector per slot. A long press opens the options menu for that slot's index, 0 to
        // 5, which later selects tempPaths, request codes and views.
        final GestureDetector gestureDetector = new GestureDetector(SixCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(0);

            }
        });

        final GestureDetector gestureDetector1 = new GestureDetector(SixCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(1);

            }
        });

        final GestureDetector gestureDetector2 = new GestureDetector(SixCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(2);

            }
        });

        final GestureDetector gestureDetector3 = new GestureDetector(SixCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(3);

            }
        });

        final GestureDetector gestureDetector4 = new GestureDetector(SixCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(4);

            }
        });

        final GestureDetector gestureDetector5 = new GestureDetector(SixCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(5);

            }
        });

        // Each photo view passes its touch events to its own detector and returns the detector's
        // result from onTouch.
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
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });

        photoView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector3.onTouchEvent(event);
            }
        });

        photoView5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector4.onTouchEvent(event);
            }
        });

        photoView6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector5.onTouchEvent(event);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the save action handled below.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here, and everything else goes to the superclass. After
        // saveImage runs, the method returns false.
        if (item.getItemId() != R.id.save) {
            return super.onOptionsItemSelected(item);
        }
        saveImage();
        return false;
    }

    @Override
    public void onPause() {
        // Before the activity pauses, for example while the gallery, editor or text screen is
        // open, the cards are collapsed, the picker lists are cleared and the grids are closed.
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
        // Resets the bottom bar on every resume so that returning from any child screen shows all
        // four cards collapsed and no grid open.
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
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

    public void showPhotoOptions(final int position) {
        // The option order fixes the values of which in the switch: 0 Edit, 1 Change, 2 blur
        // background, 3 Delete, 4 Rotate.
        final List<String> dialogLst = new ArrayList<String>();
        dialogLst.add("Edit");
        dialogLst.add("Change");
        dialogLst.add("Set as blur background");
        dialogLst.add("Delete");
        dialogLst.add("Rotate");

        CharSequence[] dialogItems = dialogLst.toArray(new String[dialogLst.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(SixCollageFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        // Edit sends the slot's temp file to FilterActivity with request code 11
                        // plus position. For example, position 2 sends tempPaths[2] with code 13,
                        // and onActivityResult copies the result back into that file.
                        if (position == 0) {
                            Intent editIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            editIntent.putExtra("image", tempPaths[0]);
                            startActivityForResult(editIntent, 11);
                        } else if (position == 1) {
                            Intent editIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            editIntent.putExtra("image", tempPaths[1]);
                            startActivityForResult(editIntent, 12);
                        } else if (position == 2) {
                            Intent editIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            editIntent.putExtra("image", tempPaths[2]);
                            startActivityForResult(editIntent, 13);
                        } else if (position == 3) {
                            Intent editIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            editIntent.putExtra("image", tempPaths[3]);
                            startActivityForResult(editIntent, 14);
                        } else if (position == 4) {
                            Intent editIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            editIntent.putExtra("image", tempPaths[4]);
                            startActivityForResult(editIntent, 15);
                        } else if (position == 5) {
                            Intent editIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            editIntent.putExtra("image", tempPaths[5]);
                            startActivityForResult(editIntent, 16);
                        }
                        break;
                    case 1:
                        // Change opens the gallery with the slot's request code, and
                        // photoSlotListener then overwrites that slot's temp file.
                        if (position == 0) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            galleryBuilder.setFunctionConfig(functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(slot1Id, functionConfig, photoSlotListener);

                        } else if (position == 1) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            galleryBuilder.setFunctionConfig(functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(slot2Id, functionConfig, photoSlotListener);

                        } else if (position == 2) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            galleryBuilder.setFunctionConfig(functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(slot3Id, functionConfig, photoSlotListener);

                        } else if (position == 3) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            galleryBuilder.setFunctionConfig(functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(slot4Id, functionConfig, photoSlotListener);

                        } else if (position == 4) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            galleryBuilder.setFunctionConfig(functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(slot5Id, functionConfig, photoSlotListener);

                        } else if (position == 5) {
                            GalleryConfig.Builder galleryBuilder = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                            galleryBuilder.setFunctionConfig(functionConfig);
                            galleryBuilder.setCoreConfig(new CoreConfig(false, true));
                            galleryConfig = galleryBuilder.build();
                            GalleryFinal.init(galleryConfig);
                            GalleryFinal.openGallery(slot6Id, functionConfig, photoSlotListener);

                        }
                        break;
                    case 2:
                        // Loads the slot's temp file into the background with BlurTransformation
                        // at radius 5 and sampling 5. NO_CACHE means an overwritten temp file at
                        // the same path is decoded again.
                        getBlurImage().setImageDrawable(null);
                        RequestCreator creator = Picasso.get().load(new File(tempPaths[position]));
                        creator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
                        creator.into(getBlurImage());
                        break;
                    case 3:
                        // Delete only hides the photo and brings back the placeholder. The temp
                        // file stays on disk until the slot is filled again.
                        if (position == 0) {
                            photoView1.setVisibility(View.GONE);
                            getSelectView1().setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            photoView2.setVisibility(View.GONE);
                            getSelectView2().setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            photoView3.setVisibility(View.GONE);
                            getSelectView3().setVisibility(View.VISIBLE);
                        } else if (position == 3) {
                            photoView4.setVisibility(View.GONE);
                            getSelectView4().setVisibility(View.VISIBLE);
                        } else if (position == 4) {
                            photoView5.setVisibility(View.GONE);
                            getSelectView5().setVisibility(View.VISIBLE);
                        } else if (position == 5) {
                            photoView6.setVisibility(View.GONE);
                            getSelectView6().setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        rotateView(position);
                        break;
                }
            }
        });
        builder.create().show();

    }

    public final void rotateView(int position) {
        // Each call adds 90 degrees and wraps at 360, so orientation goes 0, 90, 180, 270 and then
        // back to 0.
        SubsamplingScaleImageView[] photoViewArray = {photoView1, photoView2, photoView3, photoView4, photoView5, photoView6};
        photoViewArray[position].setOrientation((photoViewArray[position].getOrientation() + 90) % 360);
    }

    /**
     * To capture layout
     *
     * @param view
     * @return
     */
    public Bitmap captureView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out, since
        // createBitmap throws when the width or height is 0. draw then paints the view and all its
        // children onto it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // BitmapDrawable.getBitmap returns the bitmap it wraps, so the caller receives the bitmap
        // that was just drawn.
        return new BitmapDrawable(getResources(), bitmap).getBitmap();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
