/*
 * Shows the app's shared photo list as a grid of thumbnails that can be reordered, edited or
 * shortened. Adapter positions map straight onto app.getPhotoList(), which is read again on every
 * count and lookup. swapItems reorders that list in place and reports the move. Tapping a cell's
 * remove icon opens an options dialog: one button starts ActImageFilter with the photo's path and
 * position, the other removes the photo from the shared list and rebinds the grid. While two or
 * fewer photos remain, the remove icon is hidden, so neither dialog action can be reached from the
 * grid.
 */
package app.slideshow.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;

import app.slideshow.model.PhotoItem;
import app.slideshow.util.screen.ScreenInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActImageFilter;

public class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.ArrangeHolder> {

    public ApplicationVideomaker app = ApplicationVideomaker.getInstance();
    public LayoutInflater inflater;
    public RequestManager requestManager;
    /**
     * Optional listener that is told after a photo is deleted through the dialog; nothing in this
     * class assigns it.
     */
    public ItemClickListener<Object> itemClickListener;
    public Context context;

    public ArrangeAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    /**
     * A position past the end gives a fresh empty PhotoItem instead of throwing; for example, with
     * 3 photos, position 3 returns new PhotoItem().
     */
    public PhotoItem getPhoto(int position) {
        ArrayList<PhotoItem> photos = app.getPhotoList();
        if (photos.size() <= position) {
            return new PhotoItem();
        } else {
            return photos.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it follows removals and swaps without
        // any copy held here.
        return app.getPhotoList().size();
    }

    @Override
    public void onBindViewHolder(final ArrangeHolder holder, final int position) {
        // Binding always makes the cell visible, undoing the INVISIBLE state that
        // onCreateViewHolder may have set.
        holder.itemView.setVisibility(View.VISIBLE);
        final PhotoItem photo = getPhoto(position);
        requestManager.load(photo.path).into(ArrangeHolder.getThumbnail(holder));

        // With 2 photos the icon is hidden; with 3 or more it shows on every cell.
        if (getItemCount() <= 2) {
            ArrangeHolder.getRemoveButton(holder).setVisibility(View.GONE);
        } else {
            ArrangeHolder.getRemoveButton(holder).setVisibility(View.VISIBLE);
        }
        // The label is 1-based, so position 0 reads "1". The holder constructor made this label
        // invisible, and binding leaves it that way.
        ArrangeHolder.getNumberText(holder).setText(String.valueOf(position + 1));
        ArrangeHolder.getRemoveButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drag moves cells without binding them again, so the holder's current place is
                // read at the tap.
                showOptionsDialog(getPhoto(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public ArrangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_grid_arrange, parent, false);

        // For a 1080 px screen: column 360, margin 18, side 360 - (int) 23.4 = 337, left margin
        // (int) 12.0 = 12, top and bottom 9.
        int columnWidth = ScreenInfo.width / 3;
        int margin = columnWidth / 20;

        int side = columnWidth - (int) (margin * 1.3f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(side, side);


        params.setMargins((int) (margin / 1.5f), margin / 2, 0, margin / 2);
        v.setLayoutParams(params);

        ArrangeHolder holder = new ArrangeHolder(v);
        // Cells for which getItemViewType(viewType) is 1 are created invisible; binding sets every
        // cell visible again.
        if (getItemViewType(viewType) == 1) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * The position is fixed when the dialog opens, so both buttons act on the cell that was
     * tapped, even if the list changes meanwhile.
     */
    public void showOptionsDialog(final PhotoItem photo, final int position) {

        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dc_option);

        // The window animation is set before show() so the dialog opens with it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().findViewById(R.id.button_edit_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, ActImageFilter.class);
                // The position is sent as a String extra, for example "3", not as an int.
                intent.putExtra("image", photo.path);
                intent.putExtra("pos", "" + position);
                context.startActivity(intent);
            }
        });
        dialog.getWindow().findViewById(R.id.button_delete_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // selectedIndex is clamped before removal. For example, selectedIndex 5 and
                // position 3 gives min(5, 2) = 2; position 0 always gives 0.
                app.selectedIndex = Math.min(app.selectedIndex, Math.max(0, position - 1));

                // Static flag that other code can read to learn the shared list was edited.
                ApplicationVideomaker.photoListChanged = true;

                // The photo is removed before the listener and the rebind run, so both see the
                // shortened list.
                app.removePhoto(position);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, photo);
                }
                // Rebinds the whole grid, so numbers and remove buttons match the shortened list.
                notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    /**
     * Synchronized on the adapter. Both positions must be inside the list, or Collections.swap
     * throws IndexOutOfBoundsException. The list is swapped before notifyItemMoved runs.
     */
    public synchronized void swapItems(int positionFrom, int positionTo) {
        Collections.swap(app.getPhotoList(), positionFrom, positionTo);
        notifyItemMoved(positionFrom, positionTo);
    }

    /**
     * Holds the thumbnail, remove icon and number label for one grid cell; the static getters
     * return those fields.
     */
    public static class ArrangeHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView  numberText;
        public ImageView thumbnail;
        public ImageView removeButton;

        public ArrangeHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            numberText = (TextView) itemView.findViewById(R.id.textNumber);
            numberText.setVisibility(View.INVISIBLE);

            thumbnail = (ImageView) itemView.findViewById(R.id.ivThumb);

            removeButton = (ImageView) itemView.findViewById(R.id.ivRemove);
        }

        public static ImageView getThumbnail(ArrangeHolder holder) {
            return holder.thumbnail;
        }

        public static ImageView getRemoveButton(ArrangeHolder holder) {
            return holder.removeButton;
        }

        public static TextView getNumberText(ArrangeHolder holder) {
            return holder.numberText;
        }
    }
}
