/*
 * Grid adapter for ArrayListForCheckBOSTItem entries; it follows the same pattern as
 * CategoryAdapter. Each getView call inflates item_bost fresh and ignores convertView. Only when
 * an entry's getType() is true does it load getDrawableThumb() through Picasso, with
 * progress_animation shown as a placeholder until the load completes. The label is looked up but
 * never set, and getItem and getItemId return null and 0 for every position.
 */
package app.slideshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import pip.camera.photo.bost.ArrayListForCheckBOSTItem;

/**
 * The type ItemAdapter.
 **/
public class ItemAdapter extends BaseAdapter {

    /**
     * The Context.
     */
    public Context                       context;

    /**
     * The Items.
     */
    public ArrayList<ArrayListForCheckBOSTItem> items;

    /**
     * The Holder.
     */
    public ItemHolder                    holder;

    /**
     * Instantiates a new ItemAdapter.
     *
     * @param context the Context
     * @param items   the Items
     */
    public ItemAdapter(Context context, ArrayList<ArrayListForCheckBOSTItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This View is discarded when the inflated layout is assigned two steps later.
        View gridView = new View(context);

        // The shared holder field is replaced on every call, so it only refers to the last cell
        // built.
        holder = new ItemHolder();

        gridView = inflater.inflate(R.layout.item_bost, null);

        holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        holder.label = (TextView) gridView.findViewById(R.id.IDText);
        gridView.setTag(holder);

        // Cells are never reused, so an entry whose getType() is false leaves an empty image and
        // never inherits another entry's picture.
        if (items.get(position).getType()) {
            {
                RequestCreator request = Picasso.get().load(items.get(position).getDrawableThumb());
                request.placeholder(R.drawable.progress_animation);
                request.into(holder.image);
            }
        }

        return gridView;
    }

    @Override
    public int getCount() {
        // Reads the list size live, so the grid follows changes to the list once it is told to
        // refresh.
        return items.size();
    }

    @Override
    public Object getItem(int item) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    /**
     * The type ItemHolder.
     */
    public static class ItemHolder {

        /**
         * The Image.
         */
        public ImageView image;

        /**
         * The Label.
         */
        public TextView  label;
    }
}
