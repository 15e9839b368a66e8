/*
 * Grid adapter for a list of ArrayListForCheckBOSTCatagory entries. Each getView call inflates
 * item_bost anew, ignoring convertView, and clears the image background. Only when an entry's
 * getType() is true does it load getDrawableThumb() as a drawable resource through Picasso. The
 * label view is looked up but never given text, and getItem and getItemId return null and 0 for
 * every position.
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

import java.util.ArrayList;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import pip.camera.photo.bost.ArrayListForCheckBOSTCatagory;

/**
 * The type CategoryAdapter.
 **/
public class CategoryAdapter extends BaseAdapter {

    /**
     * The Context.
     */
    public Context context;

    /**
     * The Categories.
     */
    public ArrayList<ArrayListForCheckBOSTCatagory> categories;

    /**
     * The Holder.
     */
    public CategoryHolder    holder;

    /**
     * Instantiates a new CategoryAdapter.
     *
     * @param context    the Context
     * @param categories the Categories
     */
    public CategoryAdapter(Context context, ArrayList<ArrayListForCheckBOSTCatagory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Reads the list's current size on each call, so changes to the list show after the grid
        // is told to refresh.
        return categories.size();
    }

    @Override
    public Object getItem(int item) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView = new View(context);

        // The shared holder field is replaced on every call and only refers to the latest cell.
        holder = new CategoryHolder();

        gridView = inflater.inflate(R.layout.item_bost, null);

        holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        holder.label = (TextView) gridView.findViewById(R.id.IDText);
        gridView.setTag(holder);


        // Colour 0x00000000 has zero alpha, so the cell's image background becomes fully
        // transparent.
        holder.image.setBackgroundColor(0x00000000);
        // Cells are never reused, so an entry whose getType() is false shows no image rather than
        // a stale one from another entry.
        if (categories.get(position).getType()) {
            Picasso picasso = Picasso.get();
            // intValue() unboxes the thumb, so it must not be null here, or a NullPointerException
            // is thrown.
            picasso.load(categories.get(position).getDrawableThumb().intValue()).into(holder.image);
        }

        return gridView;
    }

    /**
     * The type CategoryHolder.
     */
    public static class CategoryHolder {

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
