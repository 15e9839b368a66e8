package pip.camera.photo.libs.galleryfinal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import pip.camera.photo.libs.galleryfinal.model.PhotoInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * Stand-in for the picker library's photo screen (see {@link GalleryFinal}). It lists the image
 * files on external storage, newest first, with thumbnails drawn by the configured ImageLoader;
 * a tap ticks or unticks a photo (in a single pick it moves the tick), up to the given count, and
 * Done hands the ticked photos to the callback in the order they were ticked. Done with none
 * ticked, or Back, reports a failure.
 */
public class PhotoSelectActivity extends Activity implements AdapterView.OnItemClickListener {

    static final String EXTRA_REQUEST_CODE = "gf_request_code";
    static final String EXTRA_MAX_SIZE = "gf_max_size";

    private final List<PhotoInfo> photos = new ArrayList<>();
    private final List<PhotoInfo> picked = new ArrayList<>();
    private int requestCode;
    private int maxSize;
    private TextView titleView;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_activity_photo_select);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);

        findViewById(R.id.gf_root).setBackground(GalleryFinal.config.themeConfig.pickerBackground);
        titleView = findViewById(R.id.gf_title);
        titleView.setTextColor(GalleryFinal.config.themeConfig.textColor);

        final List<File> files = new ArrayList<>();
        // Walks the storage folders itself, where GalleryFinal reads the photos from the
        // MediaStore and groups them by folder.
        scan(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            photos.add(new PhotoInfo(file.getAbsolutePath()));
        }

        GridView grid = findViewById(R.id.gf_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        grid.setOnScrollListener(GalleryFinal.config.coreConfig);
        findViewById(R.id.gf_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picked.isEmpty()) {
                    fail(getString(R.string.gf_no_photo));
                } else {
                    GalleryFinal.callback.onSuccess(requestCode, new ArrayList<>(picked));
                    finish();
                }
            }
        });
        showCount();
    }

    /** Image files under dir, skipping hidden folders such as the app's temporary ones. */
    private static void scan(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                out.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoInfo photo = photos.get(position);
        if (picked.contains(photo)) {
            picked.remove(photo);
        } else if (maxSize == 1) {
            picked.clear();
            picked.add(photo);
        } else if (picked.size() < maxSize) {
            picked.add(photo);
        } else {
            Toast.makeText(this, getString(R.string.gf_max_reached, maxSize), Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        titleView.setText(getString(R.string.gf_title, picked.size(), maxSize));
    }

    @Override
    public void onBackPressed() {
        fail(getString(R.string.gf_cancelled));
    }

    private void fail(String message) {
        GalleryFinal.callback.onFailure(requestCode, message);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        private final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        private final ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gf_item_photo, parent, false);
                convertView.findViewById(R.id.gf_photo).getLayoutParams().height = cellSize;
            }
            ImageView photoView = convertView.findViewById(R.id.gf_photo);
            String path = photos.get(position).getPhotoPath();
            CoreConfig coreConfig = GalleryFinal.config.coreConfig;
            if (coreConfig != null && coreConfig.paused) {
                photoView.setImageDrawable(placeholder);
            } else {
                GalleryFinal.config.imageLoader.displayImage(PhotoSelectActivity.this, path, photoView,
                        placeholder, cellSize, cellSize);
            }
            TextView check = convertView.findViewById(R.id.gf_check);
            int order = picked.indexOf(photos.get(position));
            check.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            check.setText(String.valueOf(order + 1));
            return convertView;
        }
    }
}
