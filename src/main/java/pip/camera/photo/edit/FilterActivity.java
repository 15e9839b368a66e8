/*
 * Shows one image in a GPUImageView and lets the user restyle it with tone-curve filters read from
 * asset files, then either saves the result or hands it back to the caller. onCreate loads the
 * image from the "image" path extra or the "ImageUri" extra, binds the views and wires both grids.
 * A tap in the pack grid puts that pack's curve list in currsAry and fills the filter grid with
 * the matching thumbnails; a tap in the filter grid loads the curve at that position into a new
 * tone-curve filter. The "module" extra picks the toolbar menu and what its save or done item
 * does: module 1 writes the filtered bitmap to a timestamped JPEG and opens the share screen, and
 * module 0 writes it to a fixed temp file whose Uri becomes the activity result. currsAry and the
 * grid visibilities are the state shared by the two grid listeners and the back icon.
 */
package pip.camera.photo.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import app.slideshow.adapter.AssetImageAdapter;
import app.resources2.StickerAssets;
import pip.camera.photo.ShareActivitySingle;
import pip.camera.photo.libs.twowaygrid.TwoWayAdapterView;
import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * Filter screen with two grids: the pack grid (packGrid) lists eight packs, the sub grid
 * (filterGrid) lists one pack's filters, and tapping a filter applies that tone curve to the image
 * in gpuImageView.
 */
public class FilterActivity extends AppCompatActivity {

    /**
     * Reassigned on each filter-grid tap to the opened curve asset, and closed once the curve has
     * been read from it.
     */
    public InputStream inputStream = null;
    /**
     * Draws the loaded image through the filter set last. It is bound in bindViews, so nothing may
     * use it before that call in onCreate.
     */
    public GPUImageView gpuImageView;
    /**
     * packGrid lists the pack covers and filterGrid lists the chosen pack's filters. The listeners
     * switch which of the two is visible, together with back.
     */
    public TwoWayGridView filterGrid,packGrid;
    /**
     * back returns from the filter grid to the pack grid. BackgroundBlurLayer shows
     * StickerAssets.backgroundImage.
     */
    public ImageView back,BackgroundBlurLayer;
    /**
     * A new instance replaces this on every filter-grid tap and is then set on the view, so only
     * the last tapped curve is applied.
     */
    public GPUImageToneCurveFilter toneCurveFilter;

    /**
     * Curve paths of the pack last tapped in the pack grid. It stays null until the first pack
     * tap. The filter-grid listener indexes it by the tapped position, so its length must match
     * the thumbnail list on show.
     */
    public String[] currsAry;
    public Toolbar mToolbar;
    /**
     * Set only when the intent has no "image" extra; the image then comes from the "ImageUri"
     * string extra.
     */
    public Uri imageUri;

    /**
     * Covers for the pack grid. Cover i opens pack i+1 in setupPackGrid, so position 0 opens pack1
     * and position 7 opens pack8. Adding a cover needs a matching branch there.
     */
    public String[] combine_mPresetsAssetPath = {
            "filter/thumbpackacv/pack/thumb_pack_1_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_2_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_3_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_4_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_5_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_6_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_7_1.jpg",
            "filter/thumbpackacv/pack/thumb_pack_8_1.jpg"
    };

    /**
     * Each packThumbsN thumbnail list runs parallel to packN: thumbnail i must sit at the same index
     * as its curve file, or a tap applies a different curve than the one shown.
     */
    public String[] packThumbs1 = {
            "filter/thumbpackacv/pack1/thumb_pack_1_1.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_2.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_3.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_4.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_5.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_6.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_7.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_8.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_9.jpg",
            "filter/thumbpackacv/pack1/thumb_pack_1_10.jpg"
    };

    public String[] packThumbs2 = {
            "filter/thumbpackacv/pack2/thumb_pack_2_1.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_2.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_3.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_4.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_5.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_6.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_7.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_8.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_9.jpg",
            "filter/thumbpackacv/pack2/thumb_pack_2_10.jpg"
    };

    public String[] packThumbs3 = {
            "filter/thumbpackacv/pack3/thumb_pack_3_1.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_2.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_3.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_4.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_5.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_6.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_7.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_8.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_9.jpg",
            "filter/thumbpackacv/pack3/thumb_pack_3_10.jpg"
    };

    public String[] packThumbs4 = {
            "filter/thumbpackacv/pack4/thumb_pack_4_1.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_2.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_3.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_4.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_5.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_6.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_7.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_8.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_9.jpg",
            "filter/thumbpackacv/pack4/thumb_pack_4_10.jpg"
    };

    public String[] packThumbs5 = {
            "filter/thumbpackacv/pack5/thumb_pack_5_1.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_2.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_3.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_4.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_5.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_6.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_7.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_8.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_9.jpg",
            "filter/thumbpackacv/pack5/thumb_pack_5_10.jpg"
    };

    public String[] packThumbs6 = {
            "filter/thumbpackacv/pack6/thumb_pack_6_1.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_2.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_3.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_4.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_5.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_6.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_7.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_8.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_9.jpg",
            "filter/thumbpackacv/pack6/thumb_pack_6_10.jpg"
    };

    public String[] packThumbs7 = {
            "filter/thumbpackacv/pack7/thumb_pack_7_1.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_2.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_3.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_4.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_5.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_6.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_7.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_8.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_9.jpg",
            "filter/thumbpackacv/pack7/thumb_pack_7_10.jpg"
    };

    public String[] packThumbs8 = {
            "filter/thumbpackacv/pack8/thumb_pack_8_1.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_2.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_3.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_4.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_5.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_6.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_7.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_8.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_9.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_10.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_11.jpg",
            "filter/thumbpackacv/pack8/thumb_pack_8_12.jpg"
    };

    /**
     * Curve files loaded by GPUImageToneCurveFilter; index i belongs to thumbnail i of packThumbs1,
     * so position 2 loads "pack1_3.acv".
     */
    public String[] pack1 = {
            "filter/filteracv/pack1_1.acv",
            "filter/filteracv/pack1_2.acv",
            "filter/filteracv/pack1_3.acv",
            "filter/filteracv/pack1_4.acv",
            "filter/filteracv/pack1_5.acv",
            "filter/filteracv/pack1_6.acv",
            "filter/filteracv/pack1_7.acv",
            "filter/filteracv/pack1_8.acv",
            "filter/filteracv/pack1_9.acv",
            "filter/filteracv/pack1_10.acv"
    };

    /**
     * Like pack1, each of these curve lists pairs with the packThumbs list of the same number and
     * is chosen by pack-grid position number minus one.
     */
    public String[] pack2 = {
            "filter/filteracv/pack2_1.acv",
            "filter/filteracv/pack2_2.acv",
            "filter/filteracv/pack2_3.acv",
            "filter/filteracv/pack2_4.acv",
            "filter/filteracv/pack2_5.acv",
            "filter/filteracv/pack2_6.acv",
            "filter/filteracv/pack2_7.acv",
            "filter/filteracv/pack2_8.acv",
            "filter/filteracv/pack2_9.acv",
            "filter/filteracv/pack2_10.acv"};

    public String[] pack3 = {
            "filter/filteracv/pack3_1.acv",
            "filter/filteracv/pack3_2.acv",
            "filter/filteracv/pack3_3.acv",
            "filter/filteracv/pack3_4.acv",
            "filter/filteracv/pack3_5.acv",
            "filter/filteracv/pack3_6.acv",
            "filter/filteracv/pack3_7.acv",
            "filter/filteracv/pack3_8.acv",
            "filter/filteracv/pack3_9.acv",
            "filter/filteracv/pack3_10.acv"
    };

    public String[] pack4 = {
            "filter/filteracv/pack4_1.acv",
            "filter/filteracv/pack4_2.acv",
            "filter/filteracv/pack4_3.acv",
            "filter/filteracv/pack4_4.acv",
            "filter/filteracv/pack4_5.acv",
            "filter/filteracv/pack4_6.acv",
            "filter/filteracv/pack4_7.acv",
            "filter/filteracv/pack4_8.acv",
            "filter/filteracv/pack4_9.acv",
            "filter/filteracv/pack4_10.acv"
    };

    public String[] pack5 = {
            "filter/filteracv/pack5_1.acv",
            "filter/filteracv/pack5_2.acv",
            "filter/filteracv/pack5_3.acv",
            "filter/filteracv/pack5_4.acv",
            "filter/filteracv/pack5_5.acv",
            "filter/filteracv/pack5_6.acv",
            "filter/filteracv/pack5_7.acv",
            "filter/filteracv/pack5_8.acv",
            "filter/filteracv/pack5_9.acv",
            "filter/filteracv/pack5_10.acv"
    };

    public String[] pack6 = {
            "filter/filteracv/pack6_1.acv",
            "filter/filteracv/pack6_2.acv",
            "filter/filteracv/pack6_3.acv",
            "filter/filteracv/pack6_4.acv",
            "filter/filteracv/pack6_5.acv",
            "filter/filteracv/pack6_6.acv",
            "filter/filteracv/pack6_7.acv",
            "filter/filteracv/pack6_8.acv",
            "filter/filteracv/pack6_9.acv",
            "filter/filteracv/pack6_10.acv"
    };
    public String[] pack7 = {
            "filter/filteracv/pack7_1.acv",
            "filter/filteracv/pack7_2.acv",
            "filter/filteracv/pack7_3.acv",
            "filter/filteracv/pack7_4.acv",
            "filter/filteracv/pack7_5.acv",
            "filter/filteracv/pack7_6.acv",
            "filter/filteracv/pack7_7.acv",
            "filter/filteracv/pack7_8.acv",
            "filter/filteracv/pack7_9.acv",
            "filter/filteracv/pack7_10.acv"
    };
    /**
     * Twelve entries to match packThumbs8; a shorter list would make the last sub-grid taps index
     * past the end.
     */
    public String[] pack8 = {
            "filter/filteracv/pack8_1.acv",
            "filter/filteracv/pack8_2.acv",
            "filter/filteracv/pack8_3.acv",
            "filter/filteracv/pack8_4.acv",
            "filter/filteracv/pack8_5.acv",
            "filter/filteracv/pack8_6.acv",
            "filter/filteracv/pack8_7.acv",
            "filter/filteracv/pack8_8.acv",
            "filter/filteracv/pack8_9.acv",
            "filter/filteracv/pack8_10.acv",
            "filter/filteracv/pack8_11.acv",
            "filter/filteracv/pack8_12.acv"
    };
/**
 * Stays 0 unless the intent carries a "module" extra. A value of 1 selects the save menu and the
 * save-to-storage path, and 0 selects the edit menu and the return-to-caller path. Any other value
 * gets the edit menu, but none of its items is handled here beyond the superclass.
 */
public Integer module=0;
    /**
     * Builds the screen in a fixed order. The no-title feature and the fullscreen flags are
     * requested before super.onCreate and setContentView, because Android only accepts window
     * features before content is set. bindViews must run before the image, back and filterGrid are
     * touched, since those fields are null until it does. A path in the "image" extra takes
     * precedence over the "ImageUri" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        mToolbar = findViewById(R.id.tool_bar);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Image Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        bindViews();
        // A plain file path is turned into a file Uri; otherwise the caller's "ImageUri" string is
        // parsed as it stands.
        if(getIntent().hasExtra("image"))
        {
            String s=   getIntent().getStringExtra("image");
            Uri uri = Uri.fromFile(new File(s));

            gpuImageView.setImage(uri);
        }
        else {
        imageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
        gpuImageView.setImage(imageUri);

        }
// The default of 1 passed to getIntExtra is never used, because the extra is only read when
// present. Without the extra, module keeps its initial 0.
if(getIntent().hasExtra("module")){
        module=getIntent().getIntExtra("module",1);}
		BackgroundBlurLayer=(ImageView)findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(StickerAssets.backgroundImage);
        // Returns from the filter list to the pack covers. currsAry keeps the old pack until
        // another cover is tapped, but the filter grid is hidden meanwhile.
        back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                FilterActivity.getPackGrid(FilterActivity.this).setVisibility(View.VISIBLE);
                FilterActivity.getSubGrid(FilterActivity.this).setVisibility(View.GONE);
                back.setVisibility(View.GONE);
            }
        });

        // Applies the tapped curve. position indexes currsAry, which the pack grid set together
        // with the thumbnails now shown, so tapping the third thumbnail after choosing cover 2
        // loads pack2_3.acv.
        filterGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                // Created fresh on each tap and then set on the view, replacing the filter that
                // was applied before.
                toneCurveFilter = new GPUImageToneCurveFilter();

                try
                {
                    inputStream = getApplicationContext().getAssets().open(currsAry[position]);
                    toneCurveFilter.setFromCurveFileInputStream(inputStream);
                    inputStream.close();
                }
                catch (IOException e)
                {}
                // Runs whether or not the curve loaded, because an IOException from opening or
                // reading the asset is dropped above. requestRender redraws the view so the change
                // shows at once.
                gpuImageView.setFilter(toneCurveFilter);
                gpuImageView.requestRender();
            }
        });
        // Wired last, after bindViews, because it uses packGrid, filterGrid and back.
        setupPackGrid();
    }

    /**
     * Module 1 shows the save menu and every other value shows the edit menu.
     * onOptionsItemSelected checks the item ids these menus hold.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(module==1) {
            getMenuInflater().inflate(R.menu.save, menu);
        }else{
            getMenuInflater().inflate(R.menu.edit, menu);
        }
        return true;
    }

    /**
     * Handles the toolbar by module. In module 1, save writes the filtered image to shared storage
     * and opens the share screen; in module 0, done writes it to a temp file and returns it. Home
     * finishes the activity in both. Other items, and other module values, reach the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FileOutputStream out = null;
        int id = item.getItemId();
        if(module==1) {
            if (id == R.id.save) {


                // The bitmap carries the filter applied last, or the plain image if no filter was
                // tapped.
                Bitmap myBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                java.util.Date date= new java.util.Date();
                // Names the file by the current time to the second. Two saves in the same second
                // share a name, and the later one replaces the earlier.
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                String saveimagepath = Environment.getExternalStorageDirectory() + StickerAssets.leadingSlashRoot + "/" + s.format(date) + ".jpeg";
                // mkdirs creates every missing folder along the path, so the first save works even
                // when the app folder does not exist yet.
                new File(saveimagepath).getParentFile().mkdirs();

                // If the file cannot be opened, the error is shown and the item counts as handled.
                // The screen stays open and nothing is saved.
                try {

                    out = new FileOutputStream(saveimagepath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                    return true;
                }

                // Quality 100 is the highest JPEG setting. The boolean result of compress is not
                // checked, and the stream is closed next either way.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                File savedImageFile = new File(saveimagepath);
                // Asks the media scanner to index the new file so gallery apps can list it.
                Intent media_Scaner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(savedImageFile);
                media_Scaner.setData(contentUri);
                sendBroadcast(media_Scaner);


                Toast.makeText(getApplicationContext(), "Image Saved in " + savedImageFile.getAbsolutePath(), Toast.LENGTH_LONG).show();



                // The share screen gets the saved path under "ImagePath". This activity then
                // finishes, which removes it from the back stack.
                Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                intent.putExtra("ImagePath", saveimagepath);
                startActivity(intent);
                finish();


            } else if (id == android.R.id.home) {
                // In module 1, the up arrow leaves without saving.
                finish();
            }
        }else {
            if (module == 0) {
                if (id == R.id.action_done) {

                    Bitmap myBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                    // The folder's name starts with a dot and sits at the storage root. mkdir
                    // creates only one level, which is enough here because its parent is the root
                    // itself.
                    String myDir = Environment.getExternalStorageDirectory() + File.separator + ".tempedit";
                    File f = new File(myDir);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    // Always the same name, so each done overwrites the previous temp image. The
                    // caller must read it before another edit writes it again.
                    File mSaveFile = new File(myDir + File.separator + "temp" + ".jpg");

                    try {

                        out = new FileOutputStream(mSaveFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                        return true;
                    }

                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Uri uri = Uri.fromFile(mSaveFile);


                    // The result uses the same "ImageUri" key that this screen reads on start, so
                    // the returned Uri can be passed straight back in for another round.
                    Intent ret = new Intent();
                    ret.putExtra("ImageUri", uri.toString());
                    setResult(RESULT_OK, ret);
                    finish();
                    return true;
                } else if (id == android.R.id.home) {
                    // In module 0, the up arrow finishes with no result set.
                    finish();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the pack grid with the eight covers and maps a tapped cover to its pack. The matching
     * curve list goes into currsAry and the matching thumbnails into a new adapter on the filter
     * grid. The filter grid then replaces the pack grid and back appears. Tapping the fourth cover
     * (position 3) selects pack4 with packThumbs4.
     */
    public final void setupPackGrid()
    {
        packGrid.setAdapter(new AssetImageAdapter(this, combine_mPresetsAssetPath));
        packGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0)
                {
                    currsAry = pack1;
                    FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs1));
                }
                else
                {
                    if (position == 1)
                    {
                        currsAry = pack2;
                        FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs2));
                    }
                    else
                    {
                        if (position == 2)
                        {
                            currsAry = pack3;
                            FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs3));
                        }
                        else
                        {
                            if (position == 3)
                            {
                                currsAry = pack4;
                                FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs4));
                            }
                            else
                            {
                                if (position == 4)
                                {
                                    currsAry = pack5;
                                    FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs5));
                                }
                                else
                                {
                                    if (position == 5)
                                    {
                                        currsAry = pack6;
                                        FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs6));
                                    }
                                    else if (position == 6){
                                        currsAry = pack7;
                                        FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs7));
                                    }else if (position == 7)
                                        {
                                            currsAry = pack8;
                                            FilterActivity.getSubGrid(FilterActivity.this).setAdapter(new AssetImageAdapter(FilterActivity.this, packThumbs8));
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs for any position. A position outside 0 to 7 matches no branch above, so it
                // would leave currsAry and the filter grid's adapter as they were while the grids
                // still swap.
                FilterActivity.getPackGrid(FilterActivity.this).setVisibility(View.GONE);
                FilterActivity.getSubGrid(FilterActivity.this).setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the image view, the back icon and both grids in the layout set in onCreate, so it
     * must run after setContentView. CENTER_INSIDE fits the whole image inside the view without
     * cropping.
     */
    public final void bindViews()
    {
        gpuImageView = (GPUImageView)findViewById(R.id.img);

        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        back = (ImageView)findViewById(R.id.ic_back_filter);
        filterGrid = (TwoWayGridView)findViewById(R.id.gridview);
        packGrid=(TwoWayGridView)findViewById(R.id.gridview1);
		BackgroundBlurLayer=(ImageView)findViewById(R.id.BackgroundBlurLayer);

    }
    /**
     * The grid of the eight pack covers.
     */
    public static TwoWayGridView getPackGrid(FilterActivity instance){
        return instance.packGrid;
    }

    /**
     * filterGrid is the per-pack filter grid whose clicks apply curves.
     */
    public static TwoWayGridView getSubGrid(FilterActivity instance){
        // The listeners call these accessors with FilterActivity.this instead of reading the
        // fields directly, and get the same views that bindViews bound.
        return instance.filterGrid;
    }
}
