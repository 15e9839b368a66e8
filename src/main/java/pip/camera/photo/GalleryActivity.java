/*
 * Shows the images in a folder on external storage as a grid and opens ShareActivity when one is
 * tapped. onCreate checks that storage is mounted, creates the folder named by
 * StickerAssets.trailingSlashRoot if needed, and lists it into matching path and name arrays. Both
 * arrays are sorted, then given to ArtGridAdapter. If storage is missing or the folder is empty, a
 * toast is shown and the screen finishes. The banner ad is created only when files exist, and the
 * lifecycle methods pause, resume or destroy it only when it is present.
 */
package pip.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
import app.gallery.ArtGridAdapter;
import app.resources2.StickerAssets;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class GalleryActivity extends AppCompatActivity {
    public ArtGridAdapter adapter;
    public File folder;
    public GridView gridView;
    public String[] filePaths;
    public String[] fileNames;
    public File[] files;
    public ImageView blurLayer;
    public AdsManager adManager;
    public Activity activity = GalleryActivity.this;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because they
        // must come before content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_one);

       toolbar = (Toolbar)findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gallery");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button

        initViews();
        blurLayer= (ImageView) findViewById(R.id.BackgroundBlurLayer);
        blurLayer.setImageResource(StickerAssets.backgroundImage);

        // When storage is not mounted, folder stays null and filePaths stays null, so the last
        // else branch below shows the toast and finishes.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            // Locate the image folder in your SD Card

            folder = new File(Environment.getExternalStorageDirectory(), StickerAssets.trailingSlashRoot);
            // Returns false if the folder already exists; that result is not checked, and the
            // isDirectory test below decides instead.
            folder.mkdirs();
        }

        if (folder != null && folder.isDirectory()) {
            files = folder.listFiles();
            // A folder that cannot be read lists null, which counts as empty.
            if (files == null) {
                files = new File[0];
            }
            filePaths = new String[files.length];
            fileNames = new String[files.length];
            // Index i of both arrays describes the same file, for example the full path and its
            // bare name.
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
                fileNames[i] = files[i].getName();
                Log.i("path", "" + filePaths[i]);
                Log.i("path", "" + fileNames[i]);
            }
        }
        // Null here means no readable folder was found.
        if (filePaths != null) {
            if (filePaths.length > 0) {
                loadAds();



                // Both arrays are put in descending string order, newest first, so each name stays
                // beside its path.
                Arrays.sort(filePaths, Collections.reverseOrder());
                Arrays.sort(fileNames, Collections.reverseOrder());
                // Order is by character, so "IMG_2.jpg" comes before "IMG_10.jpg" in descending
                // order; a grid position indexes both arrays.
                adapter = new ArtGridAdapter(getApplicationContext(), filePaths, fileNames);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        // Passes the whole list plus the tapped position, so ShareActivity can
                        // page through every image starting at the tapped one.
                        Intent iPreview = new Intent(getApplicationContext(), ShareActivity.class);
                        iPreview.putExtra("FilePathStrings", getFilePaths(GalleryActivity.this));
                        iPreview.putExtra("FileNameStrings", getFileNames(GalleryActivity.this));
                        iPreview.putExtra("current", position);
                        startActivity(iPreview);
                    }
                });
            } else {
                Toast.makeText(activity, "Not fount Item!", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            Toast.makeText(activity, "Not fount Item!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen, and the item still goes on to super.
        if (id == android.R.id.home) { //toolbar back button

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initViews() {
        gridView = (GridView) findViewById(R.id.art_grid_view);
        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
    }

    /**
     * Static accessors that the anonymous click listener uses to read the arrays.
     */
    public static String[] getFilePaths(GalleryActivity galleryActivity) {
        return galleryActivity.filePaths;
    }

    public static String[] getFileNames(GalleryActivity galleryActivity) {
        return galleryActivity.fileNames;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the grid each time the screen comes back, so the cells are drawn again from the
        // current files.
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
        if (adManager != null) {
            adManager.resumeBanner();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }

    }


    /**
     * Puts the banner into the rootAdsView container; it runs only once files are known to exist.
     */
    public final void loadAds() {
        adManager = new AdsManager(activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adManager.showBanner(linearLayout);
    }

}
