/*
 * Builds a collage of up to four photos in one of eight layouts, lets the user decorate it with a
 * background, an overlay, image stickers and text stickers, and saves the result as a JPEG. At
 * creation the "Position" extra picks the layout and the "Path" extra supplies source photos,
 * which a background task copies into four fixed per-slot temp files; every later load, edit, blur
 * or replacement of a slot goes through that slot's temp file. Photos come from GalleryFinal with
 * per-slot request codes, edits from FilterActivity with codes 11 to 14, and text from
 * TextFormatActivity with code 50. A bottom tab bar shares one category grid and one item grid
 * among the background, overlay and sticker tabs, each setup method swapping in its own adapters
 * and click listeners. Saving hides sticker controls, draws collageLayout into a bitmap, writes
 * it, asks the media scanner to index it and passes the path to ShareActivitySingle.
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

import app.resources2.BostCategoryAdapter;
import app.resources2.BostItemAdapter;
import app.resources2.StickerAssets;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;

import org.apache.commons.io.FileUtils;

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
 * The activity is its own ColorPickerDialogListener, so the colour dialog needs no separate
 * callback object. Most state lives in public fields, and many views are reached through the
 * static accessors below rather than directly.
 */
public class FourCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {
    public Toolbar toolbar;
    public SubsamplingScaleImageView photoView1;
    public SubsamplingScaleImageView photoView2;
    public SubsamplingScaleImageView photoView3;
    public SubsamplingScaleImageView photoView4;
    /**
     * These ImageViews are static, so every instance of the activity shares them; they point at
     * whatever views the most recent findViews call found.
     */
    public static ImageView blurImage;
    public static ImageView selectImage1;
    public static ImageView selectImage2;
    public static ImageView selectImage3;
    public static ImageView selectImage4;
    public static ImageView overlayImage;
    public static ImageView backButton;
    /**
     * GalleryFinal request code for picking a gallery photo as the background; blurCallback
     * ignores any result that carries a different code.
     */
    public static int blurRequestCode = 150;
    public RelativeLayout collageLayout;
    /**
     * Indexed by the "Position" extra in onCreate, so valid positions are 0 to 7 and any other
     * value throws ArrayIndexOutOfBoundsException. Every one of these layouts needs each id that
     * findViews looks up, because later code calls methods on those views without null checks.
     */
    public Integer[] layouts = {R.layout.four_collage_frame1, R.layout.four_collage_frame2,
            R.layout.four_collage_frame3,
            R.layout.four_collage_frame4,
            R.layout.four_collage_frame5,
            R.layout.four_collage_frame6,
            R.layout.four_collage_frame7,
            R.layout.four_collage_frame8
    };
    /**
     * The loading overlay and its two gear images, shown while CopyImagesTask copies the source
     * photos and hidden once the last filled slot reports a load or a load error.
     */
    public RelativeLayout processLayout;
    public ImageView bigGear;
    public ImageView smallGear;
    /**
     * Gets StickerAssets.backgroundImage in onCreate and is not changed again by the code here.
     */
    public ImageView backgroundBlurLayer;

    /**
     * 底部选中状态的四个分类项
     */
    public LinearLayout selectedTab1;
    public LinearLayout selectedTab2;
    public LinearLayout selectedTab3;
    public LinearLayout selectedTab4;

    /**
     * 底部未选中状态的四个分类项
     */
    public LinearLayout unselectedTab1;
    public LinearLayout unselectedTab2;
    public LinearLayout unselectedTab3;
    public LinearLayout unselectedTab4;
    /**
     * Scratch references reused by the grid-building loops; each loop pass assigns a new object
     * before adding it to its list, so the value left behind is just the last one built.
     */
    public ArrayListForCheckBOSTCatagory backgroundCategory;
    public ArrayListForCheckBOSTCatagory overlayCategory;
    public ArrayListForCheckBOSTCatagory stickerCategory;
    public ArrayListForCheckBOSTItem backgroundItem;
    public ArrayListForCheckBOSTItem overlayItem;
    public ArrayListForCheckBOSTItem stickerItem;
    public TextView idText;
    /**
     * onBackPressed shows its save-or-exit dialog only while this is false.
     */
    public Boolean isSaved = false;
    public GalleryConfig galleryConfig;
    public ImageLoader imageLoader;
    public ThemeConfig themeConfig;
    public FunctionConfig functionConfig;
    public TwoWayGridView categoryGrid;
    public TwoWayGridView itemGrid;
    /**
     * Filled by whichever gallery callback ran last; both callbacks clear it first and read only
     * the first entry.
     */
    public List<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Set from the "Path" extra. CopyImagesTask uses index i both here and in tempPaths, so at
     * most four entries fit; a fifth would run past tempPaths.
     */
    public String[] sourcePaths;
    /**
     * These lists back the category and item adapters. They are cleared whenever a grid is rebuilt
     * or a category is tapped, and also in onPause and onResume, so they never carry items across
     * tabs.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> backgroundCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> backgroundItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> overlayCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> overlayItems = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTCatagory> stickerCategories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> stickerItems = new ArrayList<>();
    public ImageView stickerIcon, stickerIconWithText, backgroundIcon, backgroundIconWithText, overlayIcon, overlayIconWithText;
    public Animation backgroundJump, overlayJump, stickerJump, textJump;
    /**
     * Assigned 1000, 2000, 3000 and 4000 in onCreate; photoCallback compares the returned code
     * with each to find the slot, and a code matching none of them changes nothing.
     */
    public Integer photoRequestCode1;
    public Integer photoRequestCode2;
    public Integer photoRequestCode3;
    public Integer photoRequestCode4;

    /**
     * One fixed file per slot (IMG1 to IMG4 in the hidden .collagetemp folder), built once when
     * the activity is constructed. Slot k always loads from tempPaths[k], and copying, editing,
     * re-picking and blurring all rewrite or read that same file.
     */
    public String[] tempPaths = new String[]{Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator +
                    ".collagetemp" + File.separator + "IMG2.jpeg", Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG3.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" + File.separator + "IMG4.jpeg"};
    /**
     * Ids for new stickers. Each counter only grows, so ids stay unique within each sticker list,
     * which the click handlers depend on when they find the tapped sticker by id. The two counters
     * are independent, so an image sticker and a text sticker can share an id; each handler
     * searches only its own list.
     */
    public int stickerIdCounter = 0, textIdCounter = 0;

    /**
     * Every sticker added so far, in order of creation; saving walks both lists to hide control
     * handles before the capture.
     */
    public ArrayList<StickerImageView> imageStickers = new ArrayList<>();
    public ArrayList<StickerTextView> textStickers = new ArrayList<>();
    public FrameLayout stickerLayout;
    public FrameLayout textLayout;
    /**
     * The last values returned by TextFormatActivity. A colour of 0 is treated as "none given" and
     * leaves the new view's default text colour, so fully transparent black can't be chosen.
     */
    public String stickerText = null;
    public String stickerFont = null;
    public int stickerColor = 0;
    /**
     * Receives a gallery pick for one slot: it decodes the chosen file, re-encodes it as a JPEG
     * into that slot's temp file and reloads the slot view from the temp path, so later steps
     * never touch the user's original file.
     */
    public GalleryFinal.GalleryCallback photoCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int i, List<PhotoInfo> list) {
            // A null list ends the callback before selectedPhotos is changed.
            if (list == null) return;
            selectedPhotos.clear();
            selectedPhotos.addAll(list);
            // Only the first picked photo is used, whatever the slot.
            String path = selectedPhotos.get(0).getPhotoPath();

            if (i == photoRequestCode1) {
                if (list != null) {

                    // decodeFile returns null when the file can't be read as an image; the toast
                    // names the path and the slot and its temp file stay as they were.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // mkdir creates only .collagetemp itself. If it can't be created, opening the
                    // output stream below fails and the FileNotFoundException branch reports it.
                    String folderPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    File direct = new File(folderPath);


                    if (!direct.exists()) {
                        direct.mkdir();
                    }


                    // The name must match tempPaths[0], because the view is reloaded from
                    // tempPaths[0] rather than from this File.
                    File outputFile = new File(folderPath + File.separator + "IMG1" + ".jpeg");

                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Re-encoding means the temp file is always JPEG at quality 100, whatever
                    // format the source had.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The placeholder is hidden and the view shown; recycle drops the previously
                    // loaded image so setImage decodes the rewritten file even though its path did
                    // not change.
                    getSelectImage1().setVisibility(View.GONE);
                    photoView1.setVisibility(View.VISIBLE);
                    photoView1.recycle();
                    photoView1.setImage(ImageSource.uri(tempPaths[0]));
                }
            } else if (i == photoRequestCode2) {
                if (list != null) {

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String folderPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    File direct = new File(folderPath);


                    if (!direct.exists()) {
                        direct.mkdir();
                    }


                    File outputFile = new File(folderPath + File.separator + "IMG2" + ".jpeg");

                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    getSelectImage2().setVisibility(View.GONE);
                    photoView2.setVisibility(View.VISIBLE);
                    photoView2.recycle();
                    photoView2.setImage(ImageSource.uri(tempPaths[1]));
                }

            } else if (i == photoRequestCode3) {
                if (list != null) {

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String folderPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    File direct = new File(folderPath);


                    if (!direct.exists()) {
                        direct.mkdir();
                    }


                    File outputFile = new File(folderPath + File.separator + "IMG3" + ".jpeg");

                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    getSelectImage3().setVisibility(View.GONE);
                    photoView3.setVisibility(View.VISIBLE);
                    photoView3.recycle();
                    photoView3.setImage(ImageSource.uri(tempPaths[2]));
                }
            } else if (i == photoRequestCode4) {
                if (list != null) {

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String folderPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";
                    File direct = new File(folderPath);


                    if (!direct.exists()) {
                        direct.mkdir();
                    }


                    File outputFile = new File(folderPath + File.separator + "IMG4" + ".jpeg");

                    FileOutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    getSelectImage4().setVisibility(View.GONE);
                    photoView4.setVisibility(View.VISIBLE);
                    photoView4.recycle();
                    photoView4.setImage(ImageSource.uri(tempPaths[3]));
                }
            }

        }

        @Override
        public void onFailure(int i, String s) {
            // The failure message from GalleryFinal is shown as is; no slot changes.
            Toast.makeText(FourCollageFrame.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    public static ImageView getSelectImage1() {
        return selectImage1;
    }

    public static ImageView getSelectImage2() {
        return selectImage2;
    }

    public static ImageView getOverlayImage() {
        return overlayImage;
    }

    public static ImageView getSelectImage3() {
        return selectImage3;
    }

    public static ImageView getSelectImage4() {
        return selectImage4;
    }

    public static int getBlurRequestCode() {
        return blurRequestCode;
    }

    public static ImageView getBlurImage() {
        return blurImage;
    }

    public static ImageView getBackButton() {
        return backButton;
    }

    /**
     * These static helpers only forward to the given instance's fields and setup methods; the
     * anonymous listeners in this class call them with FourCollageFrame.this.
     */
    public static List getSelectedPhotos(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.selectedPhotos;
    }

    public static TwoWayGridView getCategoryGrid(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.categoryGrid;
    }

    public static void showBackgroundGrid(FourCollageFrame fourCollageFrame) {
        fourCollageFrame.setupBackgroundGrid();
    }

    public static void showOverlayGrid(FourCollageFrame fourCollageFrame) {
        fourCollageFrame.setupOverlayGrid();
    }

    public static void showStickerGrid(FourCollageFrame fourCollageFrame) {
        fourCollageFrame.setupStickerGrid();
    }

    public static ArrayList getTextStickers(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.textStickers;
    }

    public static ArrayList getImageStickers(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.imageStickers;
    }

    public static ArrayList getBackgroundItems(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.backgroundItems;
    }

    /**
     * Puts a gallery photo on blurImage as the collage background. Picasso loads the file
     * unchanged, with no transformation, and NO_CACHE makes it read the file again instead of
     * reusing a memory-cached copy of the same path.
     */
    public GalleryFinal.GalleryCallback blurCallback = new GalleryFinal.GalleryCallback() {
        @Override
        public void onSuccess(int i, List<PhotoInfo> list) {
            // Results with any other request code are ignored here; selectedPhotos is shared with
            // photoCallback and is replaced only when the code matches.
            if (i == getBlurRequestCode()) {
                if (list != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(list);
                    String path = selectedPhotos.get(0).getPhotoPath();
                    RequestCreator request = Picasso.get().load(new File(path));
                    request.memoryPolicy(MemoryPolicy.NO_CACHE);
                    request.into(getBlurImage());
                    isDefaultBlur = false;
                }
            }
        }

        @Override
        public void onFailure(int i, String s) {
            Toast.makeText(FourCollageFrame.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    public static GalleryFinal.GalleryCallback getBlurListener(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.blurCallback;
    }

    public static ArrayList getOverlayItems(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.overlayItems;
    }

    public static ArrayList getStickerItems(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.stickerItems;
    }
    public static GalleryFinal.GalleryCallback getPhotoListener(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.photoCallback;
    }

    public static TwoWayGridView getItemGrid(FourCollageFrame fourCollageFrame) {
        return fourCollageFrame.itemGrid;
    }

    public static void rotatePhotoOf(FourCollageFrame fourCollageFrame, int i) {
        fourCollageFrame.rotatePhoto(i);
    }

    /**
     * Starts null; blurCallback sets it to false once a gallery photo becomes the background.
     */
    public Boolean isDefaultBlur;

    /**
     * 保存功能
     */
    public final void saveCollage() {
        // The control handles are hidden first because captureView draws collageLayout exactly as
        // it is shown, and visible handles would end up in the saved image.
        for (int i = 0; i < imageStickers.size(); i++) {
            StickerImageView stickerImageView = imageStickers.get(i);
            if (stickerImageView != null) {
                stickerImageView.setControlItemsHidden(true);
            }
        }
        for (int i = 0; i < textStickers.size(); i++) {
            StickerTextView textView = textStickers.get(i);
            if (textView != null) {
                textView.setControlItemsHidden(true);
            }
        }
        try {

            Bitmap collage = captureView(collageLayout);

            Date date = new Date();
            // The file name is the local time to the second, so two saves within the same second
            // write the same path and the second overwrites the first.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");


            String path = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + dateFormat.format(date) + ".jpeg";
            // mkdirs creates any missing folders above the target file before the stream is
            // opened.
            new File(path).getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(path);
            collage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            File resultFile = new File(path);

            // The scan broadcast lets gallery apps list the new file without waiting for a full
            // media scan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(resultFile));
            sendBroadcast(mediaScanIntent);
            Toast.makeText(FourCollageFrame.this.getApplicationContext(), "Image Saved in " + resultFile.getAbsolutePath(), Toast.LENGTH_LONG).show();

            // The saved path goes to ShareActivitySingle under "ImagePath", and finish removes
            // this activity so going back from sharing does not return to the editor.
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", path);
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
        // Anything other than RESULT_OK returns here, so every branch below handles only
        // successful results.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 50 is the TextFormatActivity result started by openTextEditor; its "Text", "Color"
        // and "Font" extras become a new StickerTextView.
        if (requestCode == 50) {

            if (resultCode == RESULT_OK) {
                stickerText = data.getStringExtra("Text");
                stickerColor = data.getIntExtra("Color", 0);
                stickerFont = data.getStringExtra("Font");
                final StickerTextView stickerTextView = new StickerTextView(getApplicationContext());

                // Pre-increment, so the first text sticker gets id 1; the click handler matches
                // stickers by this id.
                stickerTextView.setId(++textIdCounter);
                stickerTextView.setText(stickerText);
                if (stickerColor != 0) {
                    stickerTextView.setTextColor(stickerColor);
                }
                if (stickerFont != null) {
                    stickerTextView.setTextFamily(stickerFont);
                }

                textStickers.add(stickerTextView);
                // New text stickers start with their handles hidden; a tap shows them.
                stickerTextView.setControlItemsHidden(true);

                // Tapping a sticker that shows its handles hides them. Otherwise it becomes the
                // only sticker with handles shown: it is raised to the front of its layout, and
                // every other text sticker and every image sticker has its handles hidden.
                stickerTextView.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stickerTextView.isControlItemsShown()) {
                            stickerTextView.setControlItemsHidden(true);
                        } else {

                            for (int a = 0; a < getTextStickers(FourCollageFrame.this).size(); a++) {
                                if (((StickerTextView) getTextStickers(FourCollageFrame.this).get(a)).getId() == view.getId()) {
                                    ((StickerTextView) getTextStickers(FourCollageFrame.this).get(a)).setControlItemsHidden(false);
                                    ((StickerTextView) getTextStickers(FourCollageFrame.this).get(a)).bringToFront();
                                } else {
                                    ((StickerTextView) getTextStickers(FourCollageFrame.this).get(a)).setControlItemsHidden(true);
                                }
                            }

                            for (int i = 0; i < getImageStickers(FourCollageFrame.this).size(); i++) {
                                StickerView stickerImageView = (StickerImageView) getImageStickers(FourCollageFrame.this).get(i);
                                if (stickerImageView != null) {
                                    stickerImageView.setControlItemsHidden(true);
                                }
                            }
                        }
                    }
                });
                textLayout.addView(stickerTextView);

                // After a text sticker is added the bottom panel is closed: all tabs shown
                // unselected, every grid list emptied and both grids and the back button hidden.
                unselectedTab1.setVisibility(View.VISIBLE);
                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);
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
            // Code 10 loads the image named by the "ImageUri" extra into blurImage as the
            // background.
            if (resultCode == RESULT_OK) {
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                blurImage.setImageDrawable(null);
                blurImage.setImageURI(uri);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Codes 11 to 14 are the Edit results for slots 0 to 3, matching the codes
                // showPhotoOptions starts FilterActivity with. Only the path part of ImageUri is
                // used, so it must name a local file.
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                String path = uri.getPath();
                File source = new File(path);
                String filePath = tempPaths[0];
                File outputFile = new File(filePath);
                try {
                    // The edited file is copied over the slot's temp file, so later edits, blur
                    // and save work from the edited version. If the copy fails, it is logged and the
                    // temp file deleted, so the reload below fails instead of showing the old file.
                    FileUtils.copyFile(source, outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                }
                // The slot view reloads from its unchanged temp path, now holding the edited
                // image.
                photoView1.setImage(ImageSource.uri(tempPaths[0]));
            }
        } else if (requestCode == 12) {
            // Same as code 11 for slot 1: the edited file replaces tempPaths[1] and photoView2
            // reloads.
            if (resultCode == RESULT_OK) {
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                String path = uri.getPath();
                File source = new File(path);
                String filePath = tempPaths[1];
                File outputFile = new File(filePath);
                try {
                    FileUtils.copyFile(source, outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                }
                photoView2.setImage(ImageSource.uri(tempPaths[1]));
            }
        } else if (requestCode == 13) {
            // Same as code 11 for slot 2, using tempPaths[2] and photoView3.
            if (resultCode == RESULT_OK) {
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                String path = uri.getPath();
                File source = new File(path);
                String filePath = tempPaths[2];
                File outputFile = new File(filePath);
                try {
                    FileUtils.copyFile(source, outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                }
                photoView3.setImage(ImageSource.uri(tempPaths[2]));
            }
        } else if (requestCode == 14) {
            // Same as code 11 for slot 3, using tempPaths[3] and photoView4.
            if (resultCode == RESULT_OK) {
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                String path = uri.getPath();
                File source = new File(path);
                String filePath = tempPaths[3];
                File outputFile = new File(filePath);
                try {
                    FileUtils.copyFile(source, outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                }
                photoView4.setImage(ImageSource.uri(tempPaths[3]));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone never closes the activity;
        // only the dialog's buttons call finish.
        if (isSaved == false) {
            // The dialog's text and buttons are looked up by id in mydialog_warring_save, so that
            // layout must hold titleText, contentText, button_save and button_no.
            final Dialog msg = new Dialog(this, R.style.CustomDialog);
            msg.setContentView(R.layout.mydialog_warring_save);
            msg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView title = (TextView) msg.getWindow().findViewById(R.id.titleText);
            title.setText("Are you sure?");
            TextView cont = (TextView) msg.getWindow().findViewById(R.id.contentText);
            cont.setText("Won't be able to recover this file!");

            TextView ok = (TextView) msg.getWindow().findViewById(R.id.button_save);
            ok.setText("Save");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes first, then the same capture and write as saveCollage run,
                    // except that a failure to open the file returns after the toast and a close
                    // failure is only logged before the flow continues.
                    msg.dismiss();
                    //Save Code
                    for (int i = 0; i < getImageStickers(FourCollageFrame.this).size(); i++) {
                        StickerView stickerImageView = (StickerImageView) getImageStickers(FourCollageFrame.this).get(i);
                        if (stickerImageView != null) {
                            stickerImageView.setControlItemsHidden(true);
                        }
                    }
                    for (int i = 0; i < getTextStickers(FourCollageFrame.this).size(); i++) {
                        StickerView textView = (StickerTextView) getTextStickers(FourCollageFrame.this).get(i);
                        if (textView != null) {
                            textView.setControlItemsHidden(true);
                        }
                    }
                    Bitmap collage = captureView(collageLayout);

                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");


                    // Declared final so the Share listener of the second dialog can capture it.
                    final String path = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + dateFormat.format(date) + ".jpeg";
                    new File(path).getParentFile().mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }
                    collage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    File resultFile = new File(path);

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(resultFile));
                    sendBroadcast(mediaScanIntent);
                    Toast.makeText(FourCollageFrame.this.getApplicationContext(), "Image Saved in " + resultFile.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    //Share Image
                    final Dialog mgs = new Dialog(FourCollageFrame.this, R.style.CustomDialog);
                    mgs.setContentView(R.layout.mydialog_warring_save);
                    mgs.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    TextView title = (TextView) mgs.getWindow().findViewById(R.id.titleText);
                    title.setText("Image Saved");
                    TextView cont = (TextView) mgs.getWindow().findViewById(R.id.contentText);
                    cont.setText("Share Image?");

                    TextView ok = (TextView) mgs.getWindow().findViewById(R.id.button_save);
                    ok.setText("Share");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mgs.dismiss();
                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            intent.putExtra("ImagePath", path);
                            startActivity(intent);
                            finish();
                        }
                    });

                    TextView no = (TextView) mgs.getWindow().findViewById(R.id.button_no);
                    no.setText("Not now");
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mgs.dismiss();
                            finish();
                        }
                    });

                    mgs.show();
                }
            });
            // Exit closes the activity without saving.
            TextView no = (TextView) msg.getWindow().findViewById(R.id.button_no);
            no.setText("Exit");
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    msg.dismiss();
                    finish();
                }
            });

            msg.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // no title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title feature and full-screen flag are set before super.onCreate and setContentView,
        // since requestWindowFeature must come before any content is added or the window throws.
        super.onCreate(savedInstanceState);
        // A missing "Position" extra falls back to layout 0.
        setContentView(layouts[getIntent().getIntExtra("Position", 0)]);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        // findViews must run before setupClickListeners and everything below, because all of that
        // dereferences the view fields it fills.
        findViews();
        setupClickListeners();


        // sourcePaths must be non-null before the copy task runs, since both its background and
        // post-execute steps read its length.
        sourcePaths = getIntent().getStringArrayExtra("Path");
        backgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);

        // doInBackground copies the files off the main thread; onPreExecute first shows the gear
        // overlay on the main thread.
        new CopyImagesTask().execute();
        photoRequestCode1 = 1000;
        photoRequestCode2 = 2000;
        photoRequestCode3 = 3000;
        photoRequestCode4 = 4000;


        // Cleared so no photos from an earlier pick are held at start.
        selectedPhotos.clear();

        // Every selected tab starts hidden, so the bar opens with no tab chosen and the grids
        // closed.
        selectedTab1.setVisibility(View.GONE);
        selectedTab2.setVisibility(View.GONE);
        selectedTab3.setVisibility(View.GONE);
        selectedTab4.setVisibility(View.GONE);

        // Theme for the GalleryFinal picker and preview screens, built once and reused each time a
        // gallery is opened.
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

        CoreConfig coreConfig = new CoreConfig(false, true);
        FunctionConfig.FunctionConfigBuilder functionConfigBuilder = new FunctionConfig.FunctionConfigBuilder();
        // Picked photos can be edited, rotated, cropped and previewed inside the gallery before
        // they come back to the callbacks.
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setEnablePreview(true);
        // Camera is off; the callbacks read only the first photo of a pick.
        functionConfigBuilder.setEnableCamera(false);
        functionConfig = functionConfigBuilder.build();


        // Each tab icon gets its own Animation instance; textJump also carries the listener set by
        // the text tab.
        stickerJump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        textJump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundJump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayJump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // Each slot's placeholder opens the gallery with that slot's request code. GalleryFinal is
        // initialised again with a fresh config just before every openGallery call.
        selectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setCoreConfig(new CoreConfig(false, true))
                        .build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(photoRequestCode1, functionConfig, getPhotoListener(FourCollageFrame.this));
            }
        });
        selectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setCoreConfig(new CoreConfig(false, true))
                        .build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(photoRequestCode2, functionConfig, getPhotoListener(FourCollageFrame.this));
            }
        });
        selectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setCoreConfig(new CoreConfig(false, true))
                        .build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(photoRequestCode3, functionConfig, getPhotoListener(FourCollageFrame.this));
            }
        });
        selectImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setCoreConfig(new CoreConfig(false, true))
                        .build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.openGallery(photoRequestCode4, functionConfig, getPhotoListener(FourCollageFrame.this));
            }
        });


        // One detector per slot; a long press opens the option menu for slot 0 to 3.
        final GestureDetector gestureDetector0 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(0);
            }
        });
        final GestureDetector gestureDetector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(1);
            }
        });
        final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(2);
            }
        });
        final GestureDetector gestureDetector3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showPhotoOptions(3);
            }
        });
        // Each slot view passes its touches to its own detector, so a long press on photoView1
        // calls showPhotoOptions(0), and so on through photoView4.
        photoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector0.onTouchEvent(motionEvent);
            }
        });
        photoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector1.onTouchEvent(motionEvent);
            }
        });
        photoView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector2.onTouchEvent(motionEvent);
            }
        });
        photoView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector3.onTouchEvent(motionEvent);
            }
        });
        // From the item grid, goes back to the category grid of whichever of the first three tabs
        // is selected and rebuilds it; with none of them selected, the tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab1.getVisibility() == View.VISIBLE) {
                    getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    showBackgroundGrid(FourCollageFrame.this);
                } else if (selectedTab2.getVisibility() == View.VISIBLE) {
                    getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    showOverlayGrid(FourCollageFrame.this);
                } else if (selectedTab3.getVisibility() == View.VISIBLE) {
                    getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    showStickerGrid(FourCollageFrame.this);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu holds the entry whose id is checked in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            saveCollage();
            // After saveCollage the menu event is reported as not handled; other items go to the
            // superclass.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the source photos into the per-slot temp files in the background, then shows each
     * filled slot and hides the loading overlay once the last one loads.
     */
    public class CopyImagesTask extends AsyncTask<Void, Void, Void> {

        public SubsamplingScaleImageView[] photoViews;
        public ImageView[] selectImages;

        public CopyImagesTask() {
            // The views are captured on the main thread when the task is created. Index k ties
            // together photo view k, placeholder k, tempPaths[k] and sourcePaths[k].
            photoViews = new SubsamplingScaleImageView[]{photoView1, photoView2, photoView3, photoView4};
            selectImages = new ImageView[]{getSelectImage1(), getSelectImage2(), getSelectImage3(), getSelectImage4()};

        }

        @Override
        public Void doInBackground(Void... params) {

            // Source i goes to slot i. A failed copy is logged and that slot's temp file deleted,
            // so its load fails instead of showing an older photo.
            for (int i = 0; i < sourcePaths.length; i++) {
                String imagePath = sourcePaths[i];

                File source = new File(imagePath);
                String filePath = tempPaths[i];
                File outputFile = new File(filePath);
                try {
                    // copyFile overwrites a temp file left behind earlier, so a slot never mixes
                    // an old copy with a new one.
                    FileUtils.copyFile(source, outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                }

            }


            return null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The overlay stays up until the listener set below reports onImageLoaded or
            // onImageLoadError.
            processLayout.setVisibility(View.VISIBLE);
            // The two gears turn in opposite directions while the overlay is up.
            Animation animationClock = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.rotate_clockwise);
            Animation animationAntiClock = AnimationUtils
                    .loadAnimation(getApplicationContext(),
                            R.anim.rotate_anticlockwise);
            bigGear.startAnimation(animationClock);
            smallGear.startAnimation(animationAntiClock);

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread. Slots with no source keep their placeholder. Example: with
            // two source paths, slots 0 and 1 load their temp files, slot 1 gets the overlay
            // listener, and slots 2 and 3 keep their placeholders.
            for (int i = 0; i < selectImages.length; i++) {
                if (i < sourcePaths.length) {
                    photoViews[i].setImage(ImageSource.uri(tempPaths[i]));
                    photoViews[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);
                    // Only the last filled slot gets the listener that hides the gear overlay, once
                    // that image loads or fails to. If sourcePaths is empty, no listener is
                    // attached and the overlay stays visible.
                    if (i == sourcePaths.length - 1) {
                        photoViews[i].setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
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

    public final void setupClickListeners() {
        // From the item grid, returns to the category grid of the selected background, overlay or
        // sticker tab and rebuilds that tab's categories; with none of those tabs selected, the
        // tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab1.getVisibility() == View.VISIBLE) {
                    getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    showBackgroundGrid(FourCollageFrame.this);
                } else if (selectedTab2.getVisibility() == View.VISIBLE) {
                    getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    showOverlayGrid(FourCollageFrame.this);
                } else if (selectedTab3.getVisibility() == View.VISIBLE) {
                    getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    getBackButton().setVisibility(View.GONE);
                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    showStickerGrid(FourCollageFrame.this);
                }
            }
        });

        // Tapping the selected background tab closes the panel: the tab turns unselected and both
        // grids and the back button hide. The overlay and sticker selected tabs below do the same
        // for their own tabs.
        selectedTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundIcon.startAnimation(backgroundJump);
                selectedTab1.setVisibility(View.GONE);
                unselectedTab1.setVisibility(View.VISIBLE);
                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);
                getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
            }
        });

        selectedTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayIcon.startAnimation(overlayJump);
                selectedTab2.setVisibility(View.GONE);
                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);
                getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
            }
        });

        selectedTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerIcon.startAnimation(stickerJump);
                selectedTab3.setVisibility(View.GONE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);
                getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
            }
        });

        // Opening the background tab: the icon of any previously selected overlay or sticker tab
        // jumps, the category grid is rebuilt with background categories and shown, and every
        // other tab is put back to unselected.
        unselectedTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab2.getVisibility() == View.VISIBLE) {
                    overlayIcon.startAnimation(overlayJump);
                }

                if (selectedTab3.getVisibility() == View.VISIBLE) {
                    stickerIcon.startAnimation(stickerJump);
                }
                backgroundIconWithText.startAnimation(backgroundJump);
                unselectedTab1.setVisibility(View.GONE);
                selectedTab1.setVisibility(View.VISIBLE);
                getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                showBackgroundGrid(FourCollageFrame.this);

                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);

                selectedTab2.setVisibility(View.GONE);
                selectedTab3.setVisibility(View.GONE);
                selectedTab4.setVisibility(View.GONE);
            }
        });

        // Opening the overlay tab works like the background tab, but rebuilds the grid with
        // overlay categories.
        unselectedTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                overlayIcon.startAnimation(overlayJump);
                if (selectedTab1.getVisibility() == View.VISIBLE) {
                    backgroundIcon.startAnimation(backgroundJump);
                }

                if (selectedTab3.getVisibility() == View.VISIBLE) {
                    stickerIcon.startAnimation(stickerJump);
                }
                overlayIconWithText.startAnimation(overlayJump);
                unselectedTab2.setVisibility(View.GONE);
                selectedTab2.setVisibility(View.VISIBLE);
                getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                showOverlayGrid(FourCollageFrame.this);

                unselectedTab1.setVisibility(View.VISIBLE);
                unselectedTab3.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);
                selectedTab1.setVisibility(View.GONE);
                selectedTab3.setVisibility(View.GONE);
                selectedTab4.setVisibility(View.GONE);
            }
        });

        // Opening the sticker tab works like the background tab, but rebuilds the grid with
        // sticker categories.
        unselectedTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerIconWithText.startAnimation(stickerJump);
                if (selectedTab1.getVisibility() == View.VISIBLE) {
                    backgroundIcon.startAnimation(backgroundJump);
                }

                if (selectedTab2.getVisibility() == View.VISIBLE) {
                    overlayIcon.startAnimation(overlayJump);
                }
                unselectedTab3.setVisibility(View.GONE);
                selectedTab3.setVisibility(View.VISIBLE);
                getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                getBackButton().setVisibility(View.GONE);
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                showStickerGrid(FourCollageFrame.this);

                unselectedTab2.setVisibility(View.VISIBLE);
                unselectedTab1.setVisibility(View.VISIBLE);
                unselectedTab4.setVisibility(View.VISIBLE);

                selectedTab2.setVisibility(View.GONE);
                selectedTab1.setVisibility(View.GONE);
                selectedTab4.setVisibility(View.GONE);
            }
        });

        // The text tab waits for its jump animation to end before acting. Each tap sets a new
        // listener on the shared textJump animation, replacing the previous one, so only one
        // editor launch follows each animation.
        unselectedTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectedTab4.startAnimation(textJump);
                textJump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When both grids are visible, the item grid and back button are hidden.
                        // Then every other tab is shown unselected and the text editor opens.
                        if (getItemGrid(FourCollageFrame.this).getVisibility() == View.VISIBLE && getCategoryGrid(FourCollageFrame.this).getVisibility() == View.VISIBLE) {
                            getItemGrid(FourCollageFrame.this).setVisibility(View.GONE);
                            getBackButton().setVisibility(View.GONE);
                            getCategoryGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                        }


                        unselectedTab2.setVisibility(View.VISIBLE);
                        unselectedTab3.setVisibility(View.VISIBLE);
                        unselectedTab1.setVisibility(View.VISIBLE);

                        selectedTab2.setVisibility(View.GONE);
                        selectedTab3.setVisibility(View.GONE);
                        selectedTab1.setVisibility(View.GONE);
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
     * Rebuilds the background tab. Category position 0 picks a gallery photo through blurCallback,
     * 1 opens the colour picker, and 2 and 3 fill the item grid from asset lists; any tap on an
     * item then sets blurImage from that item's asset.
     */
    public final void setupBackgroundGrid() {
        backgroundCategories.clear();
        backgroundItems.clear();
        for (int a = 0; a < StickerAssets.categoryIcons.length; a++) {

            backgroundCategory = new ArrayListForCheckBOSTCatagory();
            backgroundCategory.setDrawableThumb(StickerAssets.categoryIcons[a]);
            backgroundCategory.setType(true);
            // Each category's id is its position as a string, for example "2" for the third one.
            backgroundCategory.setID("" + a);
            backgroundCategories.add(backgroundCategory);
        }
        BostCategoryAdapter adapter0 = new BostCategoryAdapter(getApplicationContext(), backgroundCategories);
        categoryGrid.setAdapter(adapter0);

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                idText = (TextView) view.findViewById(R.id.IDText);
                // Emptied on every category tap so items from a previously chosen category never
                // remain; for positions 0 and 1 it stays empty.
                backgroundItems.clear();
                if (i == 0) {
                    galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                            .setFunctionConfig(functionConfig)
                            .setCoreConfig(new CoreConfig(false, true))
                            .build();
                    GalleryFinal.init(galleryConfig);
                    GalleryFinal.openGallery(getBlurRequestCode(), functionConfig, getBlurListener(FourCollageFrame.this));

                } else if (i == 1) {
                    // This activity implements ColorPickerDialogListener, and the chosen colour arrives
                    // in onColorSelected.
                    ColorPickerDialogFragment mColorPickerDialog = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    mColorPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    mColorPickerDialog.show(getFragmentManager(), "d");

                } else if (i == 2) {
                    // Category 2 fills the item grid from backgroundOneFiles and category 3 from
                    // backgroundTwoFiles. In both, a tapped item is drawn on blurImage.
                    for (int a = 0; a < StickerAssets.backgroundOneFiles.length; a++) {
                        backgroundItem = new ArrayListForCheckBOSTItem();
                        backgroundItem.setID("" + 0);
                        backgroundItem.setType(true);
                        backgroundItem.setDrawableThumb(StickerAssets.backgroundOneFiles[a]);
                        backgroundItem.setDrawableOrignal(StickerAssets.backgroundOneFiles[a]);
                        getBackgroundItems(FourCollageFrame.this).add(backgroundItem);
                    }

                    getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
                    BostItemAdapter adapter1 = new BostItemAdapter(getApplicationContext(), getBackgroundItems(FourCollageFrame.this));
                    getItemGrid(FourCollageFrame.this).setAdapter(adapter1);
                    getItemGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                    getBackButton().setVisibility(View.VISIBLE);

                } else if (i == 3) {

                    for (int a = 0; a < StickerAssets.backgroundTwoFiles.length; a++) {
                        backgroundItem = new ArrayListForCheckBOSTItem();
                        backgroundItem.setID("" + 1);
                        backgroundItem.setType(true);
                        backgroundItem.setType(true);
                        backgroundItem.setDrawableThumb(StickerAssets.backgroundTwoFiles[a]);
                        backgroundItem.setDrawableOrignal(StickerAssets.backgroundTwoFiles[a]);
                        getBackgroundItems(FourCollageFrame.this).add(backgroundItem);


                        getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
                        BostItemAdapter adapter2 = new BostItemAdapter(getApplicationContext(), getBackgroundItems(FourCollageFrame.this));
                        getItemGrid(FourCollageFrame.this).setAdapter(adapter2);
                        getItemGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // itemGrid holds one listener at a time and each setup method replaces it, so taps act on
        // the list of whichever tab was set up last.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                // Position i indexes backgroundItems, the list the item adapter was built from. The
                // adapter and the list must stay in step.
                if (((ArrayListForCheckBOSTItem) getBackgroundItems(FourCollageFrame.this).get(i)).getType()) {
                    getBlurImage().setImageDrawable(null);
                    getBlurImage().setImageBitmap(((ArrayListForCheckBOSTItem) getBackgroundItems(FourCollageFrame.this).get(i)).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Rebuilds the overlay tab from textOverlayIcons. Position 0 resets overlayImage to the "none"
     * drawable, and positions 1 and 2 fill the item grid from overlayOneFiles or overlayTwoFiles.
     */
    public final void setupOverlayGrid() {
        overlayCategories.clear();
        overlayItems.clear();
        for (int a = 0; a < StickerAssets.textOverlayIcons.length; a++) {

            overlayCategory = new ArrayListForCheckBOSTCatagory();
            overlayCategory.setDrawableThumb(StickerAssets.textOverlayIcons[a]);
            overlayCategory.setType(true);
            overlayCategory.setID("" + a);
            overlayCategories.add(overlayCategory);
        }
        BostCategoryAdapter adapter0 = new BostCategoryAdapter(getApplicationContext(), overlayCategories);
        categoryGrid.setAdapter(adapter0);

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                idText = (TextView) view.findViewById(R.id.IDText);
                overlayItems.clear();
                if (i == 0) {
                    // Category 0 only resets the overlay; the item grid stays closed and
                    // overlayItems stays empty.
                    getOverlayImage().setImageResource(R.drawable.none);

                } else if (i == 1) {

                    for (int a = 0; a < StickerAssets.overlayOneFiles.length; a++) {
                        overlayItem = new ArrayListForCheckBOSTItem();
                        overlayItem.setID("" + 0);
                        overlayItem.setType(true);
                        overlayItem.setDrawableThumb(StickerAssets.overlayOneFiles[a]);
                        overlayItem.setDrawableOrignal(StickerAssets.overlayOneFiles[a]);
                        getOverlayItems(FourCollageFrame.this).add(overlayItem);


                        getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
                        BostItemAdapter adapter1 = new BostItemAdapter(getApplicationContext(), getOverlayItems(FourCollageFrame.this));
                        getItemGrid(FourCollageFrame.this).setAdapter(adapter1);
                        getItemGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                } else if (i == 2) {

                    for (int a = 0; a < StickerAssets.overlayTwoFiles.length; a++) {
                        overlayItem = new ArrayListForCheckBOSTItem();
                        overlayItem.setID("" + 1);
                        overlayItem.setType(true);
                        overlayItem.setType(true);
                        overlayItem.setDrawableThumb(StickerAssets.overlayTwoFiles[a]);
                        overlayItem.setDrawableOrignal(StickerAssets.overlayTwoFiles[a]);
                        getOverlayItems(FourCollageFrame.this).add(overlayItem);


                        getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
                        BostItemAdapter adapter1 = new BostItemAdapter(getApplicationContext(), getOverlayItems(FourCollageFrame.this));
                        getItemGrid(FourCollageFrame.this).setAdapter(adapter1);
                        getItemGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                        getBackButton().setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                // An item whose type is true has its asset bitmap drawn on overlayImage, replacing
                // any earlier overlay.
                if (((ArrayListForCheckBOSTItem) getOverlayItems(FourCollageFrame.this).get(i)).getType()) {
                    getOverlayImage().setImageBitmap(((ArrayListForCheckBOSTItem) getOverlayItems(FourCollageFrame.this).get(i)).getBitmapFromAsset(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Rebuilds the sticker tab. Positions 0 to 3 fill stickerItems from the four sticker asset
     * lists; a tap on an item then adds a new image sticker.
     */
    public final void setupStickerGrid() {
        stickerCategories.clear();
        stickerItems.clear();
        for (int a = 0; a < StickerAssets.stickerIcons.length; a++) {

            stickerCategory = new ArrayListForCheckBOSTCatagory();
            stickerCategory.setDrawableThumb(StickerAssets.stickerIcons[a]);
            stickerCategory.setType(true);
            stickerCategory.setID("" + a);
            stickerCategories.add(stickerCategory);
        }
        BostCategoryAdapter adapter0 = new BostCategoryAdapter(getApplicationContext(), stickerCategories);
        categoryGrid.setAdapter(adapter0);

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                idText = (TextView) view.findViewById(R.id.IDText);
                stickerItems.clear();
                if (i == 0) {

                    for (int a = 0; a < StickerAssets.stickerOneFiles.length; a++) {

                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("" + 0);
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerOneFiles[a]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerOneFiles[a]);
                        getStickerItems(FourCollageFrame.this).add(stickerItem);


                    }
                } else if (i == 1) {
                    for (int a = 0; a < StickerAssets.stickerTwoFiles.length; a++) {

                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("" + 1);
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerTwoFiles[a]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerTwoFiles[a]);
                        getStickerItems(FourCollageFrame.this).add(stickerItem);

                    }

                } else if (i == 2) {
                    for (int a = 0; a < StickerAssets.stickerThreeFiles.length; a++) {

                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("" + 1);
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerThreeFiles[a]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerThreeFiles[a]);
                        getStickerItems(FourCollageFrame.this).add(stickerItem);

                    }
                } else if (i == 3) {

                    for (int a = 0; a < StickerAssets.stickerFourFiles.length; a++) {

                        stickerItem = new ArrayListForCheckBOSTItem();
                        stickerItem.setID("" + 1);
                        stickerItem.setType(true);
                        stickerItem.setDrawableThumb(StickerAssets.stickerFourFiles[a]);
                        stickerItem.setDrawableOrignal(StickerAssets.stickerFourFiles[a]);
                        getStickerItems(FourCollageFrame.this).add(stickerItem);


                    }
                }


                // Unlike the other tabs, the item grid opens after any category tap, so a position
                // with no branch above shows an empty item grid.
                getCategoryGrid(FourCollageFrame.this).setVisibility(View.GONE);
                BostItemAdapter adapter2 = new BostItemAdapter(getApplicationContext(), getStickerItems(FourCollageFrame.this));
                getItemGrid(FourCollageFrame.this).setAdapter(adapter2);
                getItemGrid(FourCollageFrame.this).setVisibility(View.VISIBLE);
                getBackButton().setVisibility(View.VISIBLE);

            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                // The counter grows on every tap before the type check, so ids stay unique even
                // when a tap adds no sticker.
                stickerIdCounter = stickerIdCounter + 1;
                if (((ArrayListForCheckBOSTItem) getStickerItems(FourCollageFrame.this).get(i)).getType()) {


                    // Each tap makes a new sticker with its handles hidden; it is added to
                    // imageStickers and to stickerLayout, so it is drawn and also seen by saving.
                    final StickerImageView stickerImageView = new StickerImageView(getApplicationContext());
                    stickerImageView.setId(stickerIdCounter);
                    stickerImageView.setControlItemsHidden(true);
                    stickerImageView.setImageBitmap(((ArrayListForCheckBOSTItem) getStickerItems(FourCollageFrame.this).get(i)).getBitmapFromAsset(getApplicationContext()));
                    stickerImageView.setOnStickerClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same single-selection rule as text stickers: the tapped sticker
                            // shows its handles and comes to the front, and all other image and
                            // text stickers hide theirs.
                            if (stickerImageView.isControlItemsShown()) {
                                stickerImageView.setControlItemsHidden(true);
                            } else {
                                for (int a = 0; a < getImageStickers(FourCollageFrame.this).size(); a++) {
                                    if (((StickerImageView) getImageStickers(FourCollageFrame.this).get(a)).getId() == view.getId()) {
                                        ((StickerImageView) getImageStickers(FourCollageFrame.this).get(a)).setControlItemsHidden(false);
                                        ((StickerImageView) getImageStickers(FourCollageFrame.this).get(a)).bringToFront();

                                    } else {
                                        ((StickerImageView) getImageStickers(FourCollageFrame.this).get(a)).setControlItemsHidden(true);
                                    }
                                }

                                for (int i = 0; i < getTextStickers(FourCollageFrame.this).size(); i++) {
                                    StickerView textView = (StickerTextView) getTextStickers(FourCollageFrame.this).get(i);
                                    if (textView != null) {
                                        textView.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });

                    getImageStickers(FourCollageFrame.this).add(stickerImageView);
                    stickerLayout.addView(stickerImageView);

                }
            }
        });

    }


    public void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        // Code 50 is the request code handled by the text-sticker branch of onActivityResult.
        startActivityForResult(intent, 50);
    }

    /**
     * Every view looked up here must exist in the chosen layout; findViews does no null checks and
     * the casts assume each id's view type.
     */
    public final void findViews() {


        photoView1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        photoView2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        photoView3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        photoView4 = (SubsamplingScaleImageView) findViewById(R.id.img_main4);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        selectImage1 = (ImageView) findViewById(R.id.img_main_select1);
        selectImage2 = (ImageView) findViewById(R.id.img_main_select2);
        selectImage3 = (ImageView) findViewById(R.id.img_main_select3);
        selectImage4 = (ImageView) findViewById(R.id.img_main_select4);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);

        collageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        selectedTab1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectedTab2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectedTab3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectedTab4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectedTab1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectedTab2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectedTab3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectedTab4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);

        //process
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);

        stickerIcon = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        stickerIconWithText = (ImageView) findViewById(R.id.ImageWithTextSticker);
        backgroundIcon = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        backgroundIconWithText = (ImageView) findViewById(R.id.ImageWithTextBackground);
        overlayIcon = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        overlayIconWithText = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    public final void rotatePhoto(int i) {
        SubsamplingScaleImageView[] views = {photoView1, photoView2, photoView3, photoView4};
        // Adds a quarter turn and wraps at 360, so repeated rotations go 0, 90, 180, 270, then
        // back to 0. i must be 0 to 3.
        views[i].setOrientation((views[i].getOrientation() + 90) % 360);
    }

    /**
     * The option index matches the order of listItems: 0 Edit, 1 Change, 2 Set as blur background,
     * 3 Delete, 4 Rotate. Reordering the list requires reordering the branches below.
     */
    public void showPhotoOptions(final int i) {
        List<String> listItems = new ArrayList<>();
        listItems.add("Edit");
        listItems.add("Change");
        listItems.add("Set as blur background");
        listItems.add("Delete");
        listItems.add("Rotate");
        final CharSequence[] items = listItems.toArray(new String[listItems.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Choose Option");
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Edit sends the slot's temp path to FilterActivity with request code 11 +
                        // i, which onActivityResult uses to find the slot again.
                        if (item == 0) {
                            if (i == 0) {
                                Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                                intent.putExtra("image", tempPaths[0]);
                                startActivityForResult(intent, 11);
                            } else if (i == 1) {
                                Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                                intent.putExtra("image", tempPaths[1]);
                                startActivityForResult(intent, 12);
                            } else if (i == 2) {
                                Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                                intent.putExtra("image", tempPaths[2]);
                                startActivityForResult(intent, 13);
                            } else if (i == 3) {
                                Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                                intent.putExtra("image", tempPaths[3]);
                                startActivityForResult(intent, 14);
                            }
                        } else if (item == 1) {
                            if (i == 0) {
                                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                        .setFunctionConfig(functionConfig)
                                        .setCoreConfig(new CoreConfig(false, true))
                                        .build();
                                GalleryFinal.init(galleryConfig);
                                GalleryFinal.openGallery(photoRequestCode1, functionConfig, getPhotoListener(FourCollageFrame.this));
                            } else if (i == 1) {
                                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                        .setFunctionConfig(functionConfig)
                                        .setCoreConfig(new CoreConfig(false, true))
                                        .build();
                                GalleryFinal.init(galleryConfig);
                                GalleryFinal.openGallery(photoRequestCode2, functionConfig, getPhotoListener(FourCollageFrame.this));
                            } else if (i == 2) {
                                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                        .setFunctionConfig(functionConfig)
                                        .setCoreConfig(new CoreConfig(false, true))
                                        .build();
                                GalleryFinal.init(galleryConfig);
                                GalleryFinal.openGallery(photoRequestCode3, functionConfig, getPhotoListener(FourCollageFrame.this));
                            } else if (i == 3) {
                                galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                        .setFunctionConfig(functionConfig)
                                        .setCoreConfig(new CoreConfig(false, true))
                                        .build();
                                GalleryFinal.init(galleryConfig);
                                GalleryFinal.openGallery(photoRequestCode4, functionConfig, getPhotoListener(FourCollageFrame.this));
                            }
                        } else if (item == 2) {

                            // Blur Image
                            String path;
                            if (i == 0) {
                                path = tempPaths[0];
                            } else if (i == 1) {
                                path = tempPaths[1];
                            } else if (i == 2) {
                                path = tempPaths[2];
                            } else {
                                // The else covers slot 3 and any other index.
                                path = tempPaths[3];
                            }
                            getBlurImage().setImageDrawable(null);
                            // NO_CACHE makes Picasso read the temp file again, so an image edited
                            // at the same path is blurred as it is now rather than from memory.
                            RequestCreator request = Picasso.get().load(new File(path));
                            request.transform(new BlurTransformation(FourCollageFrame.this.getApplicationContext(), 5, 5));
                            request.memoryPolicy(MemoryPolicy.NO_CACHE);
                            request.into(getBlurImage());
                        } else if (item == 3) {
                            // Delete Image
                            if (i == 0) {
                                photoView1.setVisibility(View.GONE);
                                getSelectImage1().setVisibility(View.VISIBLE);
                            } else if (i == 1) {
                                photoView2.setVisibility(View.GONE);
                                getSelectImage2().setVisibility(View.VISIBLE);
                            } else if (i == 2) {
                                photoView3.setVisibility(View.GONE);
                                getSelectImage3().setVisibility(View.VISIBLE);
                            } else if (i == 3) {
                                photoView4.setVisibility(View.GONE);
                                getSelectImage4().setVisibility(View.VISIBLE);
                            }
                        } else if (item == 4) {
                            rotatePhotoOf(FourCollageFrame.this, i);
                        }
                    }
                }

        );
        dialogBuilder.create().show();
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap at 4 bytes per pixel, so a 1080
     * by 1080 collage takes about 4.7 MB. The view must already be laid out, because a width or
     * height of 0 makes createBitmap throw. Wrapping the bitmap in a BitmapDrawable and reading it
     * back returns the same bitmap.
     */
    public Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        BitmapDrawable d = new BitmapDrawable(getResources(), b);
        b = d.getBitmap();
        return b;
    }

    @Override
    public void onColorSelected(int dialogId, int colorId) {
        // The image is cleared so the chosen colour, set as the view's background, fills
        // blurImage.
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(colorId);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onPause() {
        // Leaving the activity closes the bottom panel: every tab shown unselected, all grid lists
        // emptied and both grids and the back button hidden, so the panel is closed when the
        // gallery, filter or text screen returns.
        unselectedTab1.setVisibility(View.VISIBLE);
        unselectedTab2.setVisibility(View.VISIBLE);
        unselectedTab3.setVisibility(View.VISIBLE);
        unselectedTab4.setVisibility(View.VISIBLE);
        selectedTab1.setVisibility(View.GONE);
        selectedTab2.setVisibility(View.GONE);
        selectedTab3.setVisibility(View.GONE);
        selectedTab4.setVisibility(View.GONE);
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
        // onResume applies the same reset again; it runs after onActivityResult, so the panel is
        // also closed after any result has been handled.
        unselectedTab1.setVisibility(View.VISIBLE);
        unselectedTab2.setVisibility(View.VISIBLE);
        unselectedTab3.setVisibility(View.VISIBLE);
        unselectedTab4.setVisibility(View.VISIBLE);
        selectedTab1.setVisibility(View.GONE);
        selectedTab2.setVisibility(View.GONE);
        selectedTab3.setVisibility(View.GONE);
        selectedTab4.setVisibility(View.GONE);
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
}
