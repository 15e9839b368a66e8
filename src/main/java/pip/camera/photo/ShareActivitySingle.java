/*
 * Shows one saved photo with share options, sends it to an editor and takes the edited result
 * back. The file path arrives in the "ImagePath" extra and feeds every step: the preview, the
 * SocialShare helper calls, the image chooser, the edit request and the overwrite after editing.
 * The edit menu item starts FilterActivity with request code 0. onActivityResult accepts only that
 * code with RESULT_OK, shows the returned image and copies its bytes over the original file. A
 * banner ad is created in onCreate, and its pause, resume and destroy follow the activity
 * lifecycle.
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
import androidx.cardview.widget.CardView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ads.AdsManager;
import app.resources2.StickerAssets;
import lib.slideshow.video.core.common.helper.SocialShare;

import pip.camera.photo.edit.FilterActivity;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ShareActivitySingle extends AppCompatActivity {
    /**
     * Holds this same instance from construction, so initAds and the static accessor can hand it
     * out as the Activity.
     */
    public Activity activity = this;
    public Toolbar toolbar;
    public ImageView shareImage;
    public ImageView facebookButton;
    public ImageView whatsappButton;
    public ImageView instagramButton;
    public ImageView moreButton;
    public CardView shareCard;
    public ImageView blurLayer;
    /**
     * Set once in onCreate from the "ImagePath" extra and used both as a URI string for the
     * preview and as a plain file path for sharing and overwriting, so both uses rely on it being
     * a local file path.
     */
    public String imagePath;

    public AdsManager adManager;

    /**
     * Static accessor the button listeners use to pass the activity to the SocialShare helpers; it
     * only returns the activity field.
     */
    public static Activity getActivity(ShareActivitySingle single) {
        return single.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_single);
        // initAds runs after setContentView because it looks up rootAdsView in the inflated
        // layout, and before inflation that lookup returns null.
        initAds();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two calls must stay below it.
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);
        shareCard = (CardView) findViewById(R.id.CardViewShare);
        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        blurLayer.setImageResource(StickerAssets.backgroundImage);
        shareImage = (ImageView) findViewById(R.id.img_share_single);
        // A missing extra leaves imagePath null, which Uri.parse rejects, so the starting intent
        // has to carry ImagePath.
        imagePath = getIntent().getStringExtra("ImagePath");  // get the file path
        shareImage.setImageURI(Uri.parse(imagePath));

        // The card shares only text, not the photo: the app name twice and a store link built from
        // the package name, sent through a chooser so the user picks the receiving app.
        shareCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + ShareActivitySingle.this.getResources().getString(R.string.app_name) + ", the free app for edit your photo with " + ShareActivitySingle.this.getResources().getString(R.string.app_name) + ". https://play.google.com/store/apps/details?id=" + ShareActivitySingle.this.getPackageName());
                Intent intent = Intent.createChooser(shareIntent, "Share " + ShareActivitySingle.this.getResources().getString(R.string.app_name));
                ShareActivitySingle.this.startActivity(intent);
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social button passes the activity, a label string and the same file path to
                // its SocialShare helper.
                SocialShare.shareFacebook(ShareActivitySingle.getActivity(ShareActivitySingle.this), "FaceBook", imagePath);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialShare.shareInstagram(ShareActivitySingle.getActivity(ShareActivitySingle.this), "Instagram", imagePath);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialShare.shareWhatsApp(ShareActivitySingle.getActivity(ShareActivitySingle.this), "WhatsApp", imagePath);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri uri = Uri.fromFile(new File(imagePath));
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                startActivity(Intent.createChooser(share, "Share photo"));
            }
        });
    }

    /*---------------------CreateMenu-----------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /*--------------------MenuItemSelected ---------------------*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_edit:
                Intent i = new Intent(getApplicationContext(), FilterActivity.class);
                // The editor gets the photo as a file URI string under "ImageUri", and request
                // code 0 is the one onActivityResult checks.
                Uri imageUri = Uri.fromFile(new File(imagePath));
                i.putExtra("ImageUri", imageUri.toString());
                startActivityForResult(i, 0);

                break;
        }
        // Both handled cases still fall through to the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves both the preview and the file untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                // The editor must return its output as a URI string in "ImageUri". Only that URI's
                // path is opened as a file below.
                Uri editedImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                /*......show the new image in imageview.........*/
                shareImage.setImageDrawable(null);
                shareImage.setImageURI(editedImageUri);

                /*......replace the old image.................*/
                String input = editedImageUri.getPath();

                /*....buffered input and output stream solution..........*/
                try {
                    bis=  new BufferedInputStream(new FileInputStream(input));
                    // Passing false opens the original file for overwrite and truncates it first,
                    // so the edited bytes replace the old image instead of being appended.
                    bos= new BufferedOutputStream(new FileOutputStream(imagePath,false));
                    byte[] buf = new byte[1024];
                    int count;
                    // read returns how many bytes it filled, so only count bytes are written; a
                    // 2500-byte file, for example, is copied as 1024, 1024 and 452 bytes before
                    // read returns -1.
                    while ((count = bis.read(buf)) != -1) {
                        bos.write(buf, 0, count);
                    }

                } catch (IOException e) {
                    // A failed open, read or write shows the exception in a toast, while the
                    // preview already shows the edited image even if the copy stopped part way.
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_LONG).show();
                }finally {
                    try {
                        // Closing the buffered output stream flushes it, so the last partial chunk
                        // reaches the file only here.
                        if (bis != null) bis.close();
                        if (bos != null) bos.close();
                    } catch (IOException e) {
                        // close failures are ignored
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adManager is assigned in onCreate through initAds; the check guards a lifecycle call
        // that finds it unset.
        if (adManager != null) {
            adManager.destroyBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
    }
    /*
     init ad configs
      */
    public final void initAds() {
        // Built with the activity field, which is this instance; the banner goes into the
        // rootAdsView container of the layout.
        adManager = new AdsManager(activity);
        // this is for banner ad
        LinearLayout rootAdsView = (LinearLayout) findViewById(R.id.rootAdsView);
        adManager.showBanner(rootAdsView);
    }
}
