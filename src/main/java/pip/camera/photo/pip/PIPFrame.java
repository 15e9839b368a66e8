/*
 * Lets the user compose a picture-in-picture photo on one of ten frame layouts. The photo passed
 * in as "Path" is copied to a single working JPEG at tempPath and shown in a zoomable view, and a
 * blurred copy of the same file fills the background. Image and text stickers are added as child
 * views of two overlay layers and tracked in imageStickers and textStickers; at most one sticker
 * at a time shows its control handles. A long press on the photo offers edit, change, blur
 * background and rotate, and the edit and change paths write back into tempPath and reload it.
 * Saving hides every handle, draws fullImageLayout into a bitmap, writes it as a timestamped JPEG,
 * asks the media scanner to index it and hands its path to the share screen.
 */
package pip.camera.photo.pip;

import android.app.Dialog;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources2.BostCategoryAdapter;
import app.resources2.BostItemAdapter;
import app.resources2.StickerAssets;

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

import org.apache.commons.io.FileUtils;

import pip.camera.photo.ShareActivitySingle;
import pip.camera.photo.TextFormatActivity;
import pip.camera.photo.bost.ArrayListForCheckBOSTCatagory;
import pip.camera.photo.bost.ArrayListForCheckBOSTItem;
import pip.camera.photo.edit.FilterActivity;
import pip.camera.photo.gellery_action.GlideImageLoader;
import pip.camera.photo.libs.galleryfinal.CoreConfig;
import pip.camera.photo.libs.galleryfinal.FunctionConfig;
import pip.camera.photo.libs.galleryfinal.GalleryConfig;
import pip.camera.photo.libs.galleryfinal.GalleryFinal;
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
 * All state lives in public fields that the lifecycle methods, the anonymous listeners and the
 * inner copy task share.
 */
public class PIPFrame extends AppCompatActivity {
    public ImageView bigGear, smallGear;
    public RelativeLayout processLayout;
    public TextView idText;
    public Toolbar toolbar;
    public Animation jumpAnimation, jumpAnimation2;
    public SubsamplingScaleImageView mainImage;
    public ImageView blurImage, imageWithoutTextSticker, imageWithTextSticker;
    public RelativeLayout fullImageLayout;
    public LinearLayout unselectLayout1, unselectLayout2, selectLayout1, selectLayout2;
    public FrameLayout textLayer, stickerLayer;
    public ImageView blurLayer;

    /**
     * Indexed by the integer parsed from the "position" extra in onCreate, so that value must lie
     * in 0 to 9. Every layout must define all the ids that bindViews looks up, or later calls on
     * those fields fail.
     */
    public Integer[] frameLayouts = {R.layout.pip_frame1, R.layout.pip_frame2, R.layout.pip_frame3, R.layout.pip_frame4,
            R.layout.pip_frame5, R.layout.pip_frame6, R.layout.pip_frame7, R.layout.pip_frame8, R.layout.pip_frame9, R.layout.pip_frame10};

    public TwoWayGridView categoryGrid;
    public TwoWayGridView itemGrid;
    public ArrayListForCheckBOSTCatagory currentCategory;
    public ArrayListForCheckBOSTItem currentItem;
    public ImageView backButton;
    /**
     * Set only by saveImage. While it is false, the back key shows the save-or-exit dialog instead
     * of closing.
     */
    public Boolean saved = false;
    /**
     * stickerText, fontName and textColor hold the most recent text-editor result. A null font or
     * a color of 0 means the new sticker keeps its default.
     */
    public String imagePath, stickerText = null, fontName = null;
    public int textColor = 0;
    public FunctionConfig functionConfig;
    public ThemeConfig themeConfig;
    public GalleryConfig galleryConfig;
    public ImageLoader imageLoader;
    /**
     * Request code passed to the gallery picker; onSuccess ignores results that carry any other
     * code.
     */
    public Integer requestId;
    /**
     * Refilled from each gallery result; only its first photo is used.
     */
    public List<PhotoInfo> selectedPhotos;
    /**
     * categories and items back the two sticker grids and are rebuilt from StickerAssets each time
     * a grid is shown. Clearing them while the grids are hidden is how the panels get reset.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> categories = new ArrayList<>();
    public ArrayList<ArrayListForCheckBOSTItem> items = new ArrayList<>();

    /**
     * Single working copy of the photo, shared by the copy task, the gallery callback, the filter
     * result and the blur option. Every change overwrites this one file, so all of those views
     * read the same pixels. The gallery callback builds the same path by hand.
     */
    public String tempPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp" +
            File.separator + "IMG" + "1" + ".jpeg";
    /**
     * Running counters used as view ids for new stickers. Image ids and text ids each start at 1
     * and grow by one, so the two kinds can share an id. That causes no clash because each click
     * handler compares ids only within its own list.
     */
    public int imageStickerCount = 0;
    public int textStickerCount = 0;
    public ArrayList<StickerImageView> imageStickers = new ArrayList<>();
    public ArrayList<StickerTextView> textStickers = new ArrayList<>();
    /**
     * Receives the gallery picker's result for the Change option and replaces the working photo
     * with the first picked image.
     */
    public GalleryFinal.GalleryCallback galleryListener = new GalleryFinal.GalleryCallback() {

        @Override
        public void onSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Skips results for other request codes and null lists.
            if (reqeustCode == requestId && resultList != null) {
            selectedPhotos.clear();
            selectedPhotos.addAll(resultList);
            String path = selectedPhotos.get(0).getPhotoPath();

                // Decodes and re-encodes rather than copying, so any format BitmapFactory reads
                // ends up as a JPEG at quality 100 in tempPath. A file that cannot be decoded
                // yields null and produces only a toast; the working copy stays untouched.
                Bitmap bm = BitmapFactory.decodeFile(path);
                if (bm == null) {
                    Toast.makeText(getApplicationContext(), "Error: " + path, Toast.LENGTH_LONG).show();
                    return;
                }

                FileOutputStream out = null;

                String temPath = Environment.getExternalStorageDirectory() + File.separator + ".collagetemp";

                File dir = new File(temPath);

                // Creates the .collagetemp folder on first use so that the stream below can open.
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File mypath = new File(temPath + File.separator + "IMG" + "1" + ".jpeg");

                try {
                    out = new FileOutputStream(mypath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                    return;
                }

                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // recycle releases the previous image before the new source is set. The
                // image-event listener registered in CopyImageTask stays on mainImage, so once the
                // new photo loads, the blurred background is rebuilt from it.
                mainImage.setVisibility(View.VISIBLE);
                mainImage.recycle();
                mainImage.setImage(ImageSource.uri(tempPath));
            }
        }

        // Picker failures only show the message; the working photo is unchanged.
        @Override
        public void onFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

        }

    };

    /**
     * Handles three screens started for a result: 1 is the text editor, 10 supplies a new blur
     * background and 11 is the filter editor. A cancelled result returns at once, so the inner
     * RESULT_OK checks always pass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // Reads the text, color and font extras, which expects a non-null data intent.
                stickerText = data.getStringExtra("Text");
                textColor = data.getIntExtra("Color", 0);
                fontName = data.getStringExtra("Font");
                StickerTextView textSticker = new StickerTextView(getApplicationContext());
                // Pre-increment gives the first text sticker id 1, the second id 2, and so on.
                textSticker.setId(++textStickerCount);
                textSticker.setText(stickerText);

                if (textColor != 0) {
                    textSticker.setTextColor(textColor);
                }
                if (fontName != null) {

                    textSticker.setTextFamily(fontName);
                }
                textStickers.add(textSticker);
                // A new sticker starts with its handles hidden; a tap then shows them.
                textSticker.setControlItemsHidden(true);
                // A tap on a sticker whose handles show hides them. Otherwise it shows handles on
                // the tapped sticker, raises it and hides handles on every other text and image
                // sticker, so at most one sticker is selected.
                textSticker.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (textSticker.isControlItemsShown()) {
                            textSticker.setControlItemsHidden(true);
                        } else {
                            // Show the controls of the tapped sticker only
                            for (int i = 0; i < textStickers.size(); i++) {
                                if (textStickers.get(i).getId() == view.getId()) {
                                    textStickers.get(i).setControlItemsHidden(false);
                                    textStickers.get(i).bringToFront();
                                } else {
                                    textStickers.get(i).setControlItemsHidden(true);
                                }
                            }

                            for (int i = 0; i < imageStickers.size(); i++) {
                                StickerView sticker = imageStickers.get(i);
                                if (sticker != null) {
                                    sticker.setControlItemsHidden(true);
                                }
                            }
                        }
                    }
                });
                // Text stickers go into textLayer and image stickers into stickerLayer, so
                // bringToFront only reorders within one layer.
                textLayer.addView(textSticker);

                // Collapses the sticker panel and empties its lists after returning from the
                // editor.
                unselectLayout1.setVisibility(View.VISIBLE);
                unselectLayout2.setVisibility(View.VISIBLE);

                items.clear();
                categories.clear();
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);

            }

        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // After this, the blur view shows the returned image instead of the blurred
                // working copy.
                Uri blurredImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                blurImage.setImageDrawable(null);
                blurImage.setImageURI(blurredImageUri);
            }

        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Uri editedImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                // Copies the filtered file over tempPath so that later blur, edit and save steps
                // see the edited photo. If the copy throws, the old working copy is reloaded
                // unchanged.
                File outputFile, from = new File(editedImageUri.getPath());
                outputFile = new File(tempPath);
                try {

                    FileUtils.copyFile(from, outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Setting a new source fires onImageLoaded again, which rebuilds the blurred
                // background from the edited file.
                mainImage.setImage(ImageSource.uri(tempPath));

            }

        }

    }

    /**
     * While the image is unsaved, the default back action is replaced with a dialog. Save repeats
     * saveImage's capture-and-write steps and then offers sharing; Exit finishes without writing
     * anything.
     */
    @Override
    public void onBackPressed() {
        if (saved == false) {
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.mydialog_warring_save);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView text = dialog.getWindow().findViewById(R.id.titleText);
            text.setText("Are you sure?");
            TextView contentext = dialog.getWindow().findViewById(R.id.contentText);
            contentext.setText("Won't be able to recover this file!");

            TextView button = dialog.getWindow().findViewById(R.id.button_save);
            button.setText("Save");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Handles are hidden before capture so that no control icons are drawn into
                    // the saved JPEG.
                    for (int i = 0; i < imageStickers.size(); i++) {
                        StickerView sticker = imageStickers.get(i);
                        if (sticker != null) {
                            sticker.setControlItemsHidden(true);
                        }
                    }

                    for (int i = 0; i < textStickers.size(); i++) {
                        StickerView sticker = textStickers.get(i);
                        if (sticker != null) {
                            sticker.setControlItemsHidden(true);
                        }
                    }


                    // Captures fullImageLayout at its current on-screen size.
                    Bitmap updatedBitmap = captureView(fullImageLayout);


                    Date now = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

                    FileOutputStream out = null;
                    // The file name has one-second resolution, so two saves within the same second
                    // write to the same file.
                    String path = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + sdf.format(now) + ".jpeg";
                    // mkdirs creates the output folder on first save. Its result is ignored, so a
                    // folder that cannot be made surfaces as the FileNotFoundException below.
                    new File(path).getParentFile().mkdirs();
                    try {
                        out = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return;
                    }

                    updatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    File sd = new File(path);
                    // The scan broadcast asks the media scanner to index the new file so that
                    // gallery apps list it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(sd);
                    intent.setData(contentUri);
                    sendBroadcast(intent);


                    Toast.makeText(getApplicationContext(), "Image Saved in " + sd.getAbsolutePath(), Toast.LENGTH_LONG).show();


                    // A second dialog, shadowing the first, offers to share; both of its choices
                    // finish the activity. Unlike saveImage, this share intent carries only the
                    // path and no FileName extra.
                    final Dialog dialog = new Dialog(PIPFrame.this, R.style.CustomDialog);
                    dialog.setContentView(R.layout.mydialog_warring_save);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    TextView text = dialog.getWindow().findViewById(R.id.titleText);
                    text.setText("Image Saved");
                    TextView contentext = dialog.getWindow().findViewById(R.id.contentText);
                    contentext.setText("Share Image?");

                    TextView button = dialog.getWindow().findViewById(R.id.button_save);
                    button.setText("Share");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            intent.putExtra("ImagePath", path);

                            startActivity(intent);
                            finish();

                        }
                    });

                    TextView button1 = dialog.getWindow().findViewById(R.id.button_no);
                    button1.setText("Not now");
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();

                        }
                    });

                    dialog.show();
                }
            });

            TextView button1 = dialog.getWindow().findViewById(R.id.button_no);
            button1.setText("Exit");
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, and fullscreen is set before
        // the layout inflates.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The "position" extra is a string holding the frame index. A missing or non-numeric value
        // throws here, and the number must be within 0 to 9 for frameLayouts.
        int position = Integer.parseInt(getIntent().getStringExtra("position"));
        setContentView(frameLayouts[position]);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");

        // bindViews must run before setupListeners, because setupListeners attaches listeners to
        // the bound views.
        bindViews();
        setupListeners();

        imagePath = getIntent().getStringExtra("Path");
        // Fills the backdrop layer with the shared StickerAssets background image.
        blurLayer = findViewById(R.id.BackgroundBlurLayer);
        blurLayer.setImageResource(StickerAssets.backgroundImage);

        selectLayout1.setVisibility(View.GONE);
        selectLayout2.setVisibility(View.GONE);

        // Starts copying the incoming photo into tempPath. onPostExecute is posted to the UI
        // thread, so it runs only after onCreate returns, and the fields set below are ready by
        // then.
        new CopyImageTask().execute();

        selectedPhotos = new ArrayList<>();
        selectedPhotos.clear();
        // Must match the code checked in galleryListener.onSuccess.
        requestId = 1000;
        // The theme, loader and function configs are built here but handed to GalleryFinal only
        // when Change is chosen in showOptionsDialog.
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


        FunctionConfig.FunctionConfigBuilder functionBuilder = new FunctionConfig.FunctionConfigBuilder();
        functionBuilder.setEnableCamera(true);
        functionBuilder.setEnableEdit(true);
        functionBuilder.setEnableCrop(true);
        functionBuilder.setEnableRotate(true);
        functionBuilder.setCropSquare(true);
        functionBuilder.setEnablePreview(false);
        functionBuilder.setForceCrop(false);
        functionBuilder.setForceCropEdit(false);
        functionConfig = functionBuilder.build();


        // A long press on the photo opens the options dialog with id 0, the only id that enables
        // Edit, Change and blur.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                showOptionsDialog(0);

            }
        });

        // Returning the detector's result leaves every event it does not consume to the view's own
        // pan and zoom handling.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });


        // Two instances of the same animation are loaded, so the listener attached to
        // jumpAnimation2 fires only for the text button's jump.
        jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        jumpAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save, menu);
        return true;
    }

    /**
     * Save runs saveImage, which finishes the activity on success; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            saveImage();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pausing and resuming both collapse the sticker panels to the unselected state and empty the
     * grid lists. As a result, returning from the text editor, filter or picker never shows a
     * stale grid.
     */
    @Override
    public void onPause() {
        unselectLayout1.setVisibility(View.VISIBLE);
        unselectLayout2.setVisibility(View.VISIBLE);
        selectLayout1.setVisibility(View.GONE);
        selectLayout2.setVisibility(View.GONE);


        items.clear();
        categories.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);

        super.onPause();
    }

    @Override
    public void onResume() {
        unselectLayout1.setVisibility(View.VISIBLE);
        unselectLayout2.setVisibility(View.VISIBLE);
        selectLayout1.setVisibility(View.GONE);
        selectLayout2.setVisibility(View.GONE);


        items.clear();
        categories.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * Wires the bottom controls. unselectLayout1 opens the sticker category grid and selectLayout1
     * closes it. unselectLayout2 plays a jump and then opens the text editor, and backButton
     * returns from items to categories.
     */
    public final void setupListeners() {


        // Returns from a category's item grid to the category list, rebuilding that list.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadCategories();
            }
        });

        // Tapping the selected sticker button closes the panel and restores both unselected
        // buttons.
        selectLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextSticker.startAnimation(jumpAnimation);

                selectLayout1.setVisibility(View.GONE);
                unselectLayout1.setVisibility(View.VISIBLE);
                unselectLayout2.setVisibility(View.VISIBLE);


                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);

            }
        });

        // Opens the sticker panel at the category level and resets the text button to its
        // unselected state.
        unselectLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithTextSticker.startAnimation(jumpAnimation);
                unselectLayout1.setVisibility(View.GONE);
                selectLayout1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadCategories();

                unselectLayout2.setVisibility(View.VISIBLE);
                selectLayout2.setVisibility(View.GONE);
            }
        });

        unselectLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor opens only when the jump ends. setAnimationListener replaces any
                // earlier listener, so repeated taps do not stack handlers. The listener is set
                // after startAnimation but still in time, because the animation advances only on
                // later frames.
                unselectLayout2.startAnimation(jumpAnimation2);

                jumpAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        openTextEditor();
                        itemGrid.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        categoryGrid.setVisibility(View.GONE);
                        selectLayout1.setVisibility(View.GONE);


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
    }

    /**
     * Rebuilds the category list with one entry per StickerAssets.stickerIcons element, with ids
     * "0", "1" and so on, and installs both grid click listeners. Each call replaces the previous
     * adapters and listeners.
     */
    public final void loadCategories() {
        categories.clear();
        items.clear();

        for (int i = 0; i < StickerAssets.stickerIcons.length; i++) {
            currentCategory = new ArrayListForCheckBOSTCatagory();
            currentCategory.setDrawableThumb(StickerAssets.stickerIcons[i]);
            currentCategory.setType(true);
            currentCategory.setID("" + i);
            categories.add(currentCategory);
        }
        categoryGrid.setAdapter(new BostCategoryAdapter(getApplicationContext(), categories));

        // Category positions 0 to 3 map to the four sticker file arrays. Any other position leaves
        // items empty and shows an empty item grid.
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = view.findViewById(R.id.IDText);

                items.clear();

                if (position == 0) {
                    for (int i = 0; i < StickerAssets.stickerOneFiles.length; i++) {
                        currentItem = new ArrayListForCheckBOSTItem();
                        // Entries from position 0 get id "0", while positions 1 to 3 all get "1".
                        // The item listener builds a sticker only when the type is true, which
                        // every entry built here has.
                        currentItem.setID("0");
                        currentItem.setType(true);
                        currentItem.setDrawableThumb(StickerAssets.stickerOneFiles[i]);
                        currentItem.setDrawableOrignal(StickerAssets.stickerOneFiles[i]);
                        items.add(currentItem);
                    }
                } else if (position == 1) {
                    for (int i = 0; i < StickerAssets.stickerTwoFiles.length; i++) {
                        currentItem = new ArrayListForCheckBOSTItem();
                        currentItem.setID("1");
                        currentItem.setType(true);
                        currentItem.setDrawableThumb(StickerAssets.stickerTwoFiles[i]);
                        currentItem.setDrawableOrignal(StickerAssets.stickerTwoFiles[i]);
                        items.add(currentItem);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < StickerAssets.stickerThreeFiles.length; i++) {
                        currentItem = new ArrayListForCheckBOSTItem();
                        currentItem.setID("1");
                        currentItem.setType(true);
                        currentItem.setDrawableThumb(StickerAssets.stickerThreeFiles[i]);
                        currentItem.setDrawableOrignal(StickerAssets.stickerThreeFiles[i]);
                        items.add(currentItem);
                    }
                } else if (position == 3) {
                    for (int i = 0; i < StickerAssets.stickerFourFiles.length; i++) {
                        currentItem = new ArrayListForCheckBOSTItem();
                        currentItem.setID("1");
                        currentItem.setType(true);
                        currentItem.setDrawableThumb(StickerAssets.stickerFourFiles[i]);
                        currentItem.setDrawableOrignal(StickerAssets.stickerFourFiles[i]);
                        items.add(currentItem);
                    }
                }

                categoryGrid.setVisibility(View.GONE);
                itemGrid.setAdapter(new BostItemAdapter(getApplicationContext(), items));
                itemGrid.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);

            }
        });

        // Each tap on an item adds a new image sticker to stickerLayer, so tapping the same item
        // twice adds two stickers.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, final int position, long id) {
                // The counter grows before the type check, so the new sticker's id equals the
                // updated count: the third image sticker gets id 3.
                imageStickerCount = imageStickerCount + 1;

                if (items.get(position).getType() == true) {
                    final StickerImageView imageSticker = new StickerImageView(getApplicationContext());
                    imageSticker.setId(imageStickerCount);
                    imageSticker.setControlItemsHidden(true);

                    // The bitmap is read from the app's assets through the item.
                    imageSticker.setImageBitmap(items.get(position).getBitmapFromAsset(getApplicationContext()));

                    // Uses the same selection rule as text stickers: at most one sticker shows
                    // handles, and the tapped one is raised within stickerLayer.
                    imageSticker.setOnStickerClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageSticker.isControlItemsShown()) {
                                imageSticker.setControlItemsHidden(true);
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
                                    StickerTextView sticker = textStickers.get(i);
                                    if (sticker != null) {
                                        sticker.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });
                    // Listed before it is added to the layer, so the click handler can find it by
                    // id.
                    imageStickers.add(imageSticker);
                    stickerLayer.addView(imageSticker);

                }
            }
        });
    }

    /**
     * Starts the text editor with request code 1; its result becomes a new text sticker in
     * onActivityResult.
     */
    public void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 1);

    }

    /**
     * Looks up every view the screen uses in the inflated frame layout. Each chosen layout must
     * contain all of these ids, or the fields stay null.
     */
    public final void bindViews() {
        mainImage = findViewById(R.id.img_main);
        blurImage = findViewById(R.id.img_blur);
        fullImageLayout = findViewById(R.id.rlout_full_img);
        categoryGrid = findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = findViewById(R.id.gridviewForBOSTItem);
        backButton = findViewById(R.id.back);
        selectLayout1 = findViewById(R.id.card_view_select1);
        selectLayout2 = findViewById(R.id.card_view_select2);
        unselectLayout1 = findViewById(R.id.card_view_unselect1);
        unselectLayout2 = findViewById(R.id.card_view_unselect2);
        blurLayer = findViewById(R.id.BackgroundBlurLayer);
        textLayer = findViewById(R.id.TextLayout);
        stickerLayer = findViewById(R.id.StickerLayout);
        processLayout = findViewById(R.id.processLout);
        bigGear = findViewById(R.id.bigGear);
        smallGear = findViewById(R.id.smallGear);
        imageWithoutTextSticker = findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = findViewById(R.id.ImageWithTextSticker);
    }

    /**
     * Hides all handles, renders fullImageLayout and writes it as a quality-100 JPEG named by the
     * current second, under external storage plus StickerAssets.leadingSlashRoot. It then requests
     * a media scan, sets saved, opens the share screen with the path and name, and finishes. An
     * open failure shows a toast and leaves the activity open.
     */
    public final void saveImage() {
        for (int i = 0; i < imageStickers.size(); i++) {
            StickerView sticker = imageStickers.get(i);
            if (sticker != null) {
                sticker.setControlItemsHidden(true);
            }
        }

        for (int i = 0; i < textStickers.size(); i++) {
            StickerView sticker = textStickers.get(i);
            if (sticker != null) {
                sticker.setControlItemsHidden(true);
            }
        }


        try {
            Bitmap updatedBitmap = captureView(fullImageLayout);


            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

            // The pattern separates the date and time fields with dashes and one underscore and
            // has one-second resolution.
            String myName = sdf.format(now) + ".jpeg";
            String myPath = Environment.getExternalStorageDirectory() +

                    StickerAssets.leadingSlashRoot + "/" + myName;

            new File(myPath).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(myPath);
            updatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            File sd = new File(myPath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(sd);
            intent.setData(contentUri);
            sendBroadcast(intent);


            Toast.makeText(getApplicationContext(), "Image Saved in " + sd.getAbsolutePath(), Toast.LENGTH_LONG).show();
            saved = true;

            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", myPath);
            shareIntent.putExtra("FileName", myName);

            startActivity(shareIntent);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since a width or height of 0 makes createBitmap throw. Wrapping the bitmap in a
     * BitmapDrawable and reading it back returns that same bitmap.
     */
    public Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
        return drawable.getBitmap();
    }

    /**
     * Shows four choices whose indices drive the switch: 0 Edit, 1 Change, 2 blur background and 3
     * Rotate. Options 0 to 2 act only when id is 0, which is what the long press passes; Rotate
     * applies for any id.
     */
    public void showOptionsDialog(final int id) {

        List<String> listItems = new ArrayList<>();
        listItems.add("Edit");
        listItems.add("Change");
        listItems.add("Set as blur background");
        listItems.add("Rotate");
        final CharSequence[] myCS = listItems.toArray(new String[listItems.size()]);

        AlertDialog.Builder aBuilder = new AlertDialog.Builder(PIPFrame.this);
        aBuilder.setTitle("Choose Option");
        aBuilder.setItems(myCS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                switch (i) {
                    case 3:
                        // Rotates by a quarter turn and wraps at a full turn: 270 plus 90 gives
                        // 360, and 360 % 360 is 0.
                        mainImage.setOrientation((mainImage.getOrientation() + 90) % 360);
                        break;
                    case 2:
                        if (id == 0) {
                            blurImage.setImageDrawable(null);
                            File file = new File(tempPath);

                            // Reloads the working file blurred with radius 5 and sampling 5.
                            // NO_CACHE skips Picasso's memory cache, which matters because
                            // tempPath keeps its name while its content changes.
                            RequestCreator requestCreator = Picasso.get().load(file);

                            BlurTransformation blurTransformation = new BlurTransformation(getApplicationContext(), 5, 5);

                            requestCreator
                                    .transform(blurTransformation)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .into(blurImage);
                        }
                        break;
                    case 1:
                        if (id == 0) {
                            // GalleryFinal is initialised here with the theme, function and loader
                            // objects built in onCreate. It is then opened with requestId so that
                            // galleryListener accepts the result.
                            galleryConfig = new GalleryConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .setFunctionConfig(functionConfig)
                                    .setCoreConfig(new CoreConfig(false, true)).build();
                            GalleryFinal.init(galleryConfig);


                            GalleryFinal.openGallery(requestId, functionConfig, galleryListener);
                        }
                        break;

                    case 0:
                        if (id == 0) {
                            // Sends the working file to the filter screen; its result returns
                            // under code 11.
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempPath);
                            startActivityForResult(intent, 11);

                        }
                        break;
                }
            }
        });
        aBuilder.create().show();
    }

    // Copies the chosen photo to the temp file while the gear animation runs
    public class CopyImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before the copy. It shows the progress overlay and spins the two
         * gears in opposite directions until the image loads or fails.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            processLayout.setVisibility(View.VISIBLE);
            Animation rotateClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation rotateAntiClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(rotateClockwise);
            smallGear.startAnimation(rotateAntiClockwise);

        }

        /**
         * Runs off the UI thread. A failed copy leaves no file at tempPath, so no earlier photo
         * loads and the load error hides the overlay.
         */
        @Override
        public Void doInBackground(Void... voids) {
            File inputFile, outputFile;
            // imagePath comes from the "Path" extra; a null value makes the File constructor throw
            // before the copy starts.
            inputFile = new File(imagePath);
            outputFile = new File(tempPath);

            try {

                // copyFile overwrites any earlier working copy and creates missing parent
                // directories.
                FileUtils.copyFile(inputFile, outputFile);


            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
            }


            return null;
        }

        /**
         * Runs on the UI thread after the copy. Registering the listener after setImage still
         * catches the callbacks, because loading finishes asynchronously and reports back later.
         * The listener stays on mainImage, so each later image set on it re-runs these callbacks.
         */
        @Override
        public void onPostExecute(Void params) {
            super.onPostExecute(params);
            mainImage.setImage(ImageSource.uri(tempPath));
            mainImage.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    // The progress overlay and gear animations are stopped here and on a load
                    // error.
                    File file = new File(tempPath);

                    // Builds the background from the working file with the same blur settings and
                    // cache policy as the blur option.
                    RequestCreator requestCreator = Picasso.get().load(file);

                    BlurTransformation blurTransformation = new BlurTransformation(getApplicationContext(), 5, 5);

                    requestCreator
                            .transform(blurTransformation)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(blurImage);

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
