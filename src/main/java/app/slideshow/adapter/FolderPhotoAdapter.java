/*
 * Shows the photos of the app's current folder as a grid. Every lookup goes through
 * app.getPhotos(app.getCurrentFolder()), so changing the current folder and rebinding switches the
 * whole grid. Each cell shows the photo and, when photo.count is non-zero, a two-digit count on a
 * translucent dark band. Tapping a cell whose image has loaded passes the photo to
 * app.setSelectedPhoto, rebinds that cell and tells the optional listener. A cell without a
 * drawable only shows a toast.
 */
package app.slideshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.slideshow.model.PhotoItem;
import app.slideshow.util.screen.ScreenInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

public class FolderPhotoAdapter extends RecyclerView.Adapter<FolderPhotoAdapter.FolderPhotoHolder> {

    public ApplicationVideomaker      app = ApplicationVideomaker.getInstance();
    public LayoutInflater             inflater;
    public ItemClickListener<Object> itemClickListener;
    public RequestManager requestManager;

    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FolderPhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    /**
     * Position must be valid for the current folder's list; no bounds check is done here.
     */
    public PhotoItem getPhoto(int position) {
        return app.getPhotos(app.getCurrentFolder()).get(position);
    }

    @Override
    public int getItemCount() {
        // Any exception from the lookup is printed and the grid is treated as empty.
        try {
            return app.getPhotos(app.getCurrentFolder()).size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public FolderPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_by_folder, parent, false);

        // On a 1080 px screen, the cells are 337 px square, with 16 px left and bottom margins.
        int columnWidth = (int) (ScreenInfo.width / 3.2f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth,
                columnWidth);
        int margin = columnWidth / 20;
        params.setMargins(margin, 0, 0, margin);

        v.setLayoutParams(params);
        return new FolderPhotoHolder(v);
    }

    @Override
    public void onBindViewHolder(final FolderPhotoHolder holder, final int position) {

        final PhotoItem photo = getPhoto(position);
        holder.countText.setSelected(true);
        // "%02d" pads the count, so 3 shows "03" and 12 shows "12"; a count of 0 shows no text.
        holder.countText.setText(photo.count == 0 ? "" : String.format("%02d", photo.count));
        requestManager.load(photo.path).into(holder.thumbnail);
        // 0x50000000 is black at alpha 0x50; a count of 0 gives 0, which is fully transparent.
        holder.countText.setBackgroundColor(photo.count != 0 ? 0x50000000 : 0);

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null drawable means Glide has set no image in this cell yet, for example
                // because the load failed or is still running.
                if (holder.thumbnail.getDrawable() == null)
                    Toast.makeText(app,"Image currpted or not support." ,Toast.LENGTH_SHORT).show();
                else
                {
                    app.setSelectedPhoto(photo);
                    // Rebinds only this cell, from the bind-time position, so its count text and
                    // band are redrawn from the photo's current fields.
                    notifyItemChanged(position);
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, photo);
                }
            }
        });
    }

    /**
     * Inner (non-static) holder that caches the thumbnail, count label and clickable overlay of
     * one cell.
     */
    public class FolderPhotoHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView thumbnail;
        public TextView  countText;
        public View      clickableView;

        public FolderPhotoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView1);
            countText = (TextView) itemView.findViewById(R.id.textView1);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }
}
