/*
 * Offers 29 frame overlays from assets/frames as a grid of thumbnails inside ActPreview. The
 * activity owns the chosen frame string, and each bind ticks the checkbox of the cell whose asset
 * path equals activity.getSelectedFrame(). Tapping a frame that is not already chosen stores it in
 * the activity, rebinds the previous and the new cell, and then decodes the asset. The decoded
 * image is scaled to the app's frameWidth by frameHeight and written as a PNG to
 * AppStorage.tempImagePath. selectedPosition starts at 0, so the first tap also rebinds cell 0.
 */
package app.slideshow.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import core.data.storage.AppStorage;
import app.slideshow.util.image.BitmapScaler;
import app.slideshow.util.screen.ScreenInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActPreview;

public class FrameThemeAdapter extends RecyclerView.Adapter<FrameThemeAdapter.FrameThemeHolder> {
    /**
     * Index of the last frame tapped in this adapter; it starts at 0 whatever frame the activity
     * already holds.
     */
    public int selectedPosition = 0;

    /**
     * Must stay declared above frameAssets, because that array's initializer reads it.
     */
    public String framePre = "frames/";
    public LayoutInflater inflater;
    public ActPreview activity;

    public String[] frameAssets = {framePre + "f0.png", framePre + "f1.png", framePre + "f2.png", framePre + "f3.png",
            framePre + "f4.png", framePre + "f5.png", framePre + "f6.png", framePre + "f7.png", framePre + "f8.png", framePre + "f9.png",
            framePre + "f10.png", framePre + "f11.png", framePre + "f12.png", framePre + "f13.png", framePre + "f14.png", framePre + "f15.png",
            framePre + "f16.png", framePre + "f17.png", framePre + "f18.png", framePre + "f19.png", framePre + "f20.png", framePre + "f21.png",
            framePre + "f22.png", framePre + "f23.png", framePre + "f24.png", framePre + "f25.png", framePre + "f26.png", framePre + "f27.png", framePre + "f28.png"};

    public FrameThemeAdapter(ActPreview context) {
        this.activity = context;
        ApplicationVideomaker.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return frameAssets.length;
    }

    public String getFrameAsset(int pos) {
        return frameAssets[pos];
    }

    @Override
    public void onBindViewHolder(FrameThemeHolder holder, int position) {
        final String frameAsset = getFrameAsset(position);

        // FIT_XY stretches each frame thumbnail to fill the square cell, whatever its aspect
        // ratio.
        FrameThemeHolder.getThumbnail(holder).setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso picasso = Picasso.get();
        picasso.load("file:///android_asset/" + frameAsset).into(FrameThemeHolder.getThumbnail(holder));
        // The tick follows the activity's current frame rather than selectedPosition, so both
        // cells rebound on a tap show the correct state.
        holder.checkBox.setChecked(frameAsset.equals(activity.getSelectedFrame()));
        final int pos = position;
        FrameThemeHolder.getClickableView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the frame that is already chosen does nothing, which avoids decoding and
                // writing the file again.
                if (!frameAsset.equals(activity.getSelectedFrame()))
                {
                    activity.setSelectedFrame(frameAsset);
                    if (frameAsset != "") {
                        // The old index is rebound before selectedPosition moves, so its tick
                        // clears; the new cell then shows the tick.
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(pos);
                        selectedPosition = pos;

                        AppStorage.setTempImagePath(AppStorage.tempImagePath);
                        try {
                            // Any exception while decoding, scaling or writing is swallowed, so
                            // the selection still changes even if the file is not rewritten.
                            Bitmap mBitmap = loadAssetBitmap(activity, frameAsset);
                            mBitmap = BitmapScaler.scale(mBitmap, ApplicationVideomaker.frameWidth, ApplicationVideomaker.frameHeight);
                            FileOutputStream out = new FileOutputStream(AppStorage.tempImagePath);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            // The bitmap's pixels are released here and it must not be used
                            // afterwards.
                            mBitmap.recycle();
                            System.gc();
                        } catch (Exception ignored) { }
                    }
                }
            }
        });
    }

    @Override
    public FrameThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_movie_theme, parent, false);
        // On a 1080 px screen, 1080 / 5.2 = 207.7 truncates to 207 px cells with 10 px margins on
        // every side.
        int columnWidth = (int) (ScreenInfo.width / 5.2f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth,
                columnWidth);
        int margin = columnWidth / 20;
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);

        return new FrameThemeHolder(v);
    }

    /**
     * Holds one cell's checkbox, thumbnail, hidden name label and clickable overlay; the static
     * getters return those fields.
     */
    public static class FrameThemeHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView  themeName;
        public View clickableView;

        public FrameThemeHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivThumb);
            themeName = (TextView) itemView.findViewById(R.id.tvThemeName);
            themeName.setVisibility(View.GONE);
            clickableView = itemView.findViewById(R.id.clickableView);
        }

        public static ImageView getThumbnail(FrameThemeHolder holder) {
            return holder.thumbnail;
        }

        public static View getClickableView(FrameThemeHolder holder) {
            return holder.clickableView;
        }
    }

    /**
     * Loads an asset image given a path and a context and returns it as a {@link Bitmap}
     *
     * @param context A valid context
     * @param path    The path to the asset
     * @return The bitmap image or null if an error occured
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        // try-with-resources closes the asset stream on every path. The result is null on
        // IOException, and also when decodeStream cannot decode the data.
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = am.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) { }
        return bitmap;
    }
}
