/*
 * Crop screen that loads the image file named by the launching intent's "image" extra into a
 * CropImageView, lets the user pick an aspect ratio or rotate, and on Done crops, saves and
 * returns the result. onCreate sets up the views and the progress Handler before it starts the
 * permission-gated load, because the load and the save both use them. Saving is one RxJava chain:
 * crop to a Bitmap, record its size, save it to a new MediaStore entry whose file path goes into
 * the static savedImagePath, then return the path and size through setResult. Worker threads send
 * progress-overlay changes to the Handler as messages.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tbruyelle.rxpermissions2.RxPermissions;

import core.data.storage.AppStorage;

import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.video.maker.core.crop.LoadRequest;
import lib.video.maker.core.crop.SaveRequest;
import lib.video.maker.core.crop.log.Logger;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libcropview.CropImageView;

public class ActCropViewFilter extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. createOutputUri writes it during the save chain
     * and the success callback reads it, so it holds the most recent output path.
     */
    public static String savedImagePath;
    public Activity activity = this;
    public CompositeDisposable disposables = new CompositeDisposable();
    public CropImageView cropImageView;
    public LinearLayout progressLayout;
    /**
     * Sets both the compression and the file name: JPEG gives the extension "jpeg" and the MIME
     * type "image/jpeg".
     */
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Passed as the starting frame when loading; it starts null.
     */
    public RectF cropRect = null;
    /**
     * Set in onCreate and again in requestPermissionAndLoad; cropAndSave crops from it.
     */
    public Uri sourceUri = null;
    /**
     * Filled from the cropped Bitmap inside cropAndSave before the save runs, then sent back by
     * returnResult together with the height.
     */
    public int myImageWight = 0;
    public int myImageHight = 0;
    /**
     * Created once by initHandler on the thread that calls it, which is the main thread when
     * called from onCreate.
     */
    public Handler handler = null;
    public String imagePath;

    public static String getSavedPath() {
        return savedImagePath;
    }

    /**
     * Creates the image directory when it is missing and returns its path only if it is writable.
     * Otherwise it returns "", and createOutputUri then builds a path that begins with "/temp".
     */
    public static String getOutputDirectory() {
        File file = new File(AppStorage.imageDirectory.getAbsolutePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.canWrite() ? file.getPath() : "";
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cropview);
        setupToolbar();
        initViews();
        initHandler();
        // Without the "image" extra there is nothing to crop, so the screen finishes at once.
        if (getIntent().hasExtra("image")) {
            imagePath = getIntent().getStringExtra("image");
            Uri uri = Uri.fromFile(new File(imagePath));
            sourceUri = uri;
            // initViews must have run first, because the load goes through cropImageView.
            disposables.add(requestPermissionAndLoad(uri));
            return;
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Done starts the crop-and-save chain; the screen closes through returnResult only when
        // that chain succeeds.
        if (itemId == R.id.action_done) {
            disposables.add(cropAndSave());
            return true;
        } else if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Up finishes the screen without setting a result.
            finish();
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void initViews() {
        this.progressLayout = (LinearLayout) findViewById(R.id.viewProgressbar);
        // The overlay stays hidden until a save starts.
        this.progressLayout.setVisibility(View.GONE);
        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // Starts at 3:2, the same ratio that the 3:2 button restores.
        this.cropImageView.setCustomRatio(3, 2);
        findViewById(R.id.buttonFitImage).setOnClickListener(this.clickListener);
        findViewById(R.id.button3_2).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this.clickListener);
        findViewById(R.id.button16_9).setOnClickListener(this.clickListener);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each button sets a crop mode or a rotation on the same view: rotate left is minus 90
            // degrees and rotate right is plus 90. Unknown ids reach the default and do nothing.
            switch (view.getId()) {
                case R.id.button16_9:
                    ActCropViewFilter.getCropImageView(ActCropViewFilter.this).setCropMode(CropImageView.CropMode.RATIO_16_9);
                    return;
                case R.id.button3_2:
                    ActCropViewFilter.getCropImageView(ActCropViewFilter.this).setCustomRatio(3, 2);
                    return;
                case R.id.buttonFitImage:
                    ActCropViewFilter.getCropImageView(ActCropViewFilter.this).setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    return;
                case R.id.buttonFree:
                    ActCropViewFilter.getCropImageView(ActCropViewFilter.this).setCropMode(CropImageView.CropMode.FREE);
                    return;
                case R.id.buttonRotateLeft:
                    ActCropViewFilter.getCropImageView(ActCropViewFilter.this).rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    return;
                case R.id.buttonRotateRight:
                    ActCropViewFilter.getCropImageView(ActCropViewFilter.this).rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    return;
                default:
                    return;
            }
        }
    };

    // Shows the progress overlay when saving starts and hides it when saving ends
    public final void initHandler() {
        // The null check keeps a single Handler per activity even if initHandler runs again.
        if (this.handler == null) {
            // The no-argument Handler binds to the calling thread's Looper. Messages sent from any
            // thread are therefore handled on the main thread, where view visibility may be
            // changed.
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    int what = message.what;
                    // 1 shows the overlay and 2 hides it. Other codes are
                    // ignored.
                    if (what == 1) {
                        ActCropViewFilter.getProgressLayout(ActCropViewFilter.this).setVisibility(View.VISIBLE);
                    } else if (what == 2) {
                        ActCropViewFilter.getProgressLayout(ActCropViewFilter.this).setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    public final Disposable cropAndSave() {
        // Crops the view's current frame from sourceUri to a Bitmap. flatMap then records the
        // Bitmap's size and saves it to the URI from createOutputUri, which sets savedImagePath
        // before the save completes.
        return cropImageView.crop(sourceUri).executeAsSingle().flatMap(new Function<Bitmap, SingleSource<Uri>>() {
            @Override
            public SingleSource<Uri> apply(Bitmap bitmap) throws Exception {
                ActCropViewFilter.setImageWight(ActCropViewFilter.this, bitmap.getWidth());
                ActCropViewFilter.setImageHight(ActCropViewFilter.this, bitmap.getHeight());
                SaveRequest saveRequest = ActCropViewFilter.getCropImageView(ActCropViewFilter.this).save(bitmap);
                saveRequest.compressFormat(ActCropViewFilter.getOutputFormat(ActCropViewFilter.this));
                return saveRequest.executeAsSingle(ActCropViewFilter.this.createOutputUri(ActCropViewFilter.getActivity(ActCropViewFilter.this), ActCropViewFilter.getOutputFormat(ActCropViewFilter.this)));
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                ActCropViewFilter.this.notifySaveStart();
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                ActCropViewFilter.this.notifySaveComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Uri>() {
            @Override
            public void accept(Uri uri) throws Exception {
                // Passes the static savedImagePath rather than the returned MediaStore Uri, so the
                // caller receives a file path.
                ActCropViewFilter.this.returnResult(ActCropViewFilter.getSavedPath(), ActCropViewFilter.getImageWight(ActCropViewFilter.this), ActCropViewFilter.getImageHight(ActCropViewFilter.this));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public static int getImageWight(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.myImageWight;
    }

    public static int getImageHight(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.myImageHight;
    }

    /**
     * Returns the value it stores. For example, setImageWight(a, 1200) sets a.myImageWight to 1200
     * and yields 1200.
     */
    public static int setImageWight(ActCropViewFilter actCropViewFilter, int width) {
        actCropViewFilter.myImageWight = width;
        return width;
    }

    public static int setImageHight(ActCropViewFilter actCropViewFilter, int height) {
        actCropViewFilter.myImageHight = height;
        return height;
    }

    public void notifySaveStart() {
        // A short-lived thread only posts message 1; the overlay itself changes on the Handler's
        // thread.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                ActCropViewFilter.getHandler(ActCropViewFilter.this).sendMessage(message);
            }
        }.start();
    }

    public void notifySaveComplete() {
        // Same as notifySaveStart but with code 2, which hides the overlay.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                ActCropViewFilter.getHandler(ActCropViewFilter.this).sendMessage(message);
            }
        }.start();
    }

    public final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Crop Image");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public static LinearLayout getProgressLayout(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.progressLayout;
    }

    public static CropImageView getCropImageView(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.cropImageView;
    }

    public static Activity getActivity(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.activity;
    }

    public static Bitmap.CompressFormat getOutputFormat(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.outputFormat;
    }

    public static Handler getHandler(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.handler;
    }

    /**
     * The sizes travel as strings, so receivers must read them with getStringExtra.
     */
    public void returnResult(String path, int width, int height) {
        Intent intent = new Intent();
        intent.putExtra("image", path);
        // For example, a width of 1200 is sent as "1200".
        intent.putExtra("myImageWight", "" + width);
        intent.putExtra("myImageHight", "" + height);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final Disposable requestPermissionAndLoad(final Uri uri) {
        this.sourceUri = uri;
        // Requests the write-storage permission first. filter passes only a grant, so a denial
        // ends the chain without loading anything.
        return new RxPermissions(this.activity).request("android.permission.WRITE_EXTERNAL_STORAGE").filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean granted) throws Exception {
                return granted;
            }
        }).flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public CompletableSource apply(Boolean granted) throws Exception {
                LoadRequest loadRequest = ActCropViewFilter.getCropImageView(ActCropViewFilter.this).load(uri);
                // Loads a thumbnail-sized version for display and uses cropRect, which starts
                // null, as the starting frame.
                loadRequest.useThumbnail(true);
                loadRequest.initialFrameRect(ActCropViewFilter.getCropRect(ActCropViewFilter.this));
                return loadRequest.executeAsCompletable();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public static RectF getCropRect(ActCropViewFilter actCropViewFilter) {
        return actCropViewFilter.cropRect;
    }

    public static String getFormatExtension(Bitmap.CompressFormat compressFormat) {
        // Any format other than JPEG, WEBP included, is named "png".
        return compressFormat == Bitmap.CompressFormat.JPEG ? "jpeg" : "png";
    }

    public Uri createOutputUri(Context context, Bitmap.CompressFormat compressFormat) {
        // One timestamp feeds the name, the title and both dates, so they all agree.
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // The yyyyMMdd_HHmmss stamp makes names like temp<stamp>.jpeg. Two saves in the same
        // second get the same name.
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
        String path = getOutputDirectory() + "/temp" + format + "." + getFormatExtension(compressFormat);
        File file = new File(path);
        savedImagePath = file.getAbsolutePath();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", format);
        contentValues.put("_display_name", "temp" + format + "." + getFormatExtension(compressFormat));
        contentValues.put("mime_type", "image/" + getFormatExtension(compressFormat));
        contentValues.put("_data", path);
        // MediaStore dates are in seconds, so the milliseconds are divided by 1000; for example,
        // 1500 ms becomes 1.
        contentValues.put("date_added", currentTimeMillis / 1000);
        contentValues.put("date_modified", currentTimeMillis / 1000);
        // _size is set only when a file with this name is already present.
        if (file.exists()) {
            contentValues.put("_size", file.length());
        }
        // Inserting into the external images collection returns the content Uri that the save
        // writes to; the "_data" column carries the intended file path.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Logger.log("SaveUri = " + uri);
        return uri;
    }
}
