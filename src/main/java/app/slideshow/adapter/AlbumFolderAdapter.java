/*
 * Shows one grid cell per photo folder known to the shared ApplicationVideomaker, with the folder
 * keys sorted case-insensitively. The constructor copies the keys of app.getFolderMap(), sorts
 * them and makes the first one the current folder. Binding uses each folder's first photo for the
 * thumbnail and title, and tints the title of the current folder. A tap stores that folder as
 * current, tells the optional listener, rebinds every cell and starts ActImageSelectFromAlbum.
 * When no folder exists, the inflater and Glide request manager are never created and a toast is
 * shown instead.
 */
package app.slideshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.slideshow.model.PhotoItem;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActImageSelectFromAlbum;
import app.slideshow.util.screen.ScreenInfo;

public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.AlbumViewHolder> {

    /**
     * Shared application object; the current folder and each folder's photo list are read from it
     * on every bind and click.
     */
    public ApplicationVideomaker app = ApplicationVideomaker.getInstance();
    public LayoutInflater inflater;
    public Activity activity;

    public ArrayList<String> folderNames;

    public ItemClickListener<Object> itemClickListener;

    public RequestManager requestManager;

    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AlbumFolderAdapter(Context context) {
        // The keys are copied into a new list here, so folders added to the map later do not show
        // until a new adapter is built.
        folderNames = new ArrayList<>(app.getFolderMap().keySet());

        activity = (Activity) context;

        // With an empty list, getItemCount returns 0, so the null inflater and requestManager are
        // not reached by create or bind.
        if (folderNames.size() > 0) {
            requestManager = Glide.with(context);

            // Ignoring case gives, for example, "camera", "DCIM", "Download" rather than putting
            // upper-case names first.
            Collections.sort(folderNames, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return first.compareToIgnoreCase(second);
                }
            });

            // Any earlier current-folder choice is replaced by the first folder in sorted order
            // each time the adapter is built.
            app.setCurrentFolder(folderNames.get(0));
            inflater = LayoutInflater.from(context);
        } else {
            Toast.makeText(app.getApplicationContext(), "Not found Folder!", Toast.LENGTH_SHORT).show();
        }
    }

    public String getFolderName(int position) {
        return folderNames.get(position);
    }

    @Override
    public int getItemCount() {
        return folderNames.size();
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        final String folderName = getFolderName(position);
        // The folder's photo list must hold at least one photo, because its first entry supplies
        // both the title and the thumbnail.
        PhotoItem photo = app.getPhotos(folderName).get(0);
        holder.title.setSelected(true);
        holder.title.setText(photo.title);
        requestManager.load(photo.path).into(holder.thumbnail);
        // The colour test ignores case, while the checkbox state below uses exact equals; the
        // checkbox is hidden in either case.
        if (app.getCurrentFolder().equalsIgnoreCase(folderName))
            holder.title.setTextColor(0xFFff4081);
        else
            holder.title.setTextColor(Color.WHITE);

        holder.checkBox.setVisibility(View.GONE);
        holder.checkBox.setChecked(folderName.equals(app.getCurrentFolder()));

        // The listener captures this bind's folderName and photo, and a later bind of the same
        // holder replaces it.
        AlbumViewHolder.getClickableView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setCurrentFolder(folderName);
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, photo);
                // Rebinding every cell moves the highlight colour from the old current folder to
                // the new one before the next screen opens.
                notifyDataSetChanged();
                activity.startActivity(new Intent(activity,
                        ActImageSelectFromAlbum.class));

            }
        });

    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_album, parent, false);

        // On a 1080 px wide screen, 1080 / 3.2 = 337.5 truncates to 337 px square cells with a 337
        // / 20 = 16 px bottom margin.
        int columnWidth = (int) (ScreenInfo.width / 3.2f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth,
                columnWidth);
        params.setMargins(0, 0, 0, columnWidth / 20);
        v.setLayoutParams(params);

        return new AlbumViewHolder(v);
    }

    /**
     * Caches the cell's views once per inflated layout, so binding does no findViewById calls.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView title;
        public View clickableView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView1);
            title = (TextView) itemView.findViewById(R.id.textView1);
            clickableView = itemView.findViewById(R.id.clickableView);
        }



        public static View getClickableView(AlbumViewHolder holder) {
            return holder.clickableView;
        }
    }

}
