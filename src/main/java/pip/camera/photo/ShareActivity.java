/*
 * Pages through image files in a ViewPager and shares or edits the one on screen. The paths come
 * from the "FilePathStrings" extra, and an "ImagePath" extra, when present, is added as the last
 * page. Each share button reads the pager's current page at tap time: three hand the file to
 * SocialShare, and the fourth opens the system chooser with an image stream. The edit menu starts
 * FilterActivity with request code 0, and a RESULT_OK reply copies the edited file over the
 * current image; onResume then refreshes the adapter and returns to currentIndex.
 */
package pip.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdsManager;
import app.gallery.PhotoPagerAdapter;
import app.resources2.StickerAssets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.slideshow.video.core.common.helper.SocialShare;

import pip.camera.photo.edit.FilterActivity;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ShareActivity extends AppCompatActivity {

    public AdsManager adManager;
    public ImageView facebookButton, instagramButton, whatsappButton, moreButton, blurLayer;
    /**
     * Page to restore in onResume; it is recorded before leaving the screen so that the pager
     * returns there.
     */
    public Integer currentIndex;
    /**
     * Static, so a new instance replaces the list for every ShareActivity.
     */
    public static List<String> imagePaths;

    public ViewPager pager;
    public PhotoPagerAdapter pagerAdapter;
    public Activity activity = ShareActivity.this;
    public Toolbar toolbar;

    public static Activity getActivity(ShareActivity shareActivity) {
        return shareActivity.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Runs after setContentView because it looks up rootAdsView in the inflated layout.
        initAds();

        //toolbar
          toolbar = (Toolbar)findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button

        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);

        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        blurLayer.setImageResource(StickerAssets.backgroundImage);

        // Starts at page 0 when no "current" extra is given.
        currentIndex = getIntent().getIntExtra("current", 0);
        if (getIntent().hasExtra("ImagePath")) {
            String filePath = getIntent().getStringExtra("ImagePath");
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // add would throw; with 3 paths, the extra image becomes index 3.
            imagePaths = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
            imagePaths.add(filePath);
        } else {
            // A fixed-size list backed by the array; it is only read from later.
            imagePaths = Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings"));
        }

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button stores the page before sharing, so returning from the share target
                // restores the same page.
                currentIndex = pager.getCurrentItem();
                File file = new File(imagePaths.get(pager.getCurrentItem()));
                SocialShare.shareFacebook(activity, "Facebook", file.getAbsolutePath());
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = pager.getCurrentItem();
                File file = new File(imagePaths.get(pager.getCurrentItem()));
                SocialShare.shareInstagram(activity, "Instagram", file.getAbsolutePath());

            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = pager.getCurrentItem();
                File file = new File(imagePaths.get(pager.getCurrentItem()));
                SocialShare.shareWhatsApp(activity, "WhatsApp", file.getAbsolutePath());
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = pager.getCurrentItem();
                // The stream extra carries the file URI of the current page, and the text names
                // the app from its string resource.
                final Uri path = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, path);
                intent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
                startActivity(Intent.createChooser(intent, "Share photo"));
            }
        });

        pagerAdapter = new PhotoPagerAdapter(this, imagePaths);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) { //toolbar back button
            finish();
        } else if (id == R.id.action_edit) {
            // The current image is sent as a URI string under "ImageUri", and the reply is read
            // back under the same key.
            Intent intent = new Intent(ShareActivity.this, FilterActivity.class);
            Uri imageUri = Uri.fromFile(new File((imagePaths.get(pager.getCurrentItem()))));
            intent.putExtra("ImageUri", imageUri.toString());
            startActivityForResult(intent, 0);
            currentIndex = pager.getCurrentItem();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, leaves the image unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK) {
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    String imagePath = data.getStringExtra("ImageUri");
                    Uri imgUri = Uri.parse(imagePath);
                    // The returned URI is turned back into a file path to read the edited image
                    // from.
                    String fileName = imgUri.getPath();
                    try {
                        bis = new BufferedInputStream(new FileInputStream(fileName));
                        // Passing false truncates the target, so the edited bytes replace the
                        // current page's file in place. The result arrives before onResume, so the
                        // pager still shows the page that was being edited.
                        bos = new BufferedOutputStream(new FileOutputStream(imagePaths.get(pager.getCurrentItem()), false));
                        // Copies in 1024-byte chunks; a 2500-byte file reads 1024, 1024 and 452
                        // bytes, then -1 ends the loop.
                        byte[] buf = new byte[1024];
                        int read;
                        while ((read = bis.read(buf)) != -1) {
                            bos.write(buf, 0, read);
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        // A failed read or write is reported in a toast, and the copy stops there.
                        Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                    } finally {
                        // Closes again in case an exception skipped the closes above.
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (IOException e) {
                        }
                    }

                }
                break;
            }
        }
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
        if (adManager != null) {
            adManager.resumeBanner();
        }

        // Refreshes and rebinds the adapter so an overwritten image is drawn again, then scrolls
        // back to currentIndex.
        pagerAdapter.refresh();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex, true);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }


    }
    public final void initAds() {
        adManager = new AdsManager(activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adManager.showBanner(linearLayout);
    }

}
