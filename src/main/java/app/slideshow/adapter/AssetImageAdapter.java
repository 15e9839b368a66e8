package app.slideshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * The type AssetImageAdapter.
 **/
public class AssetImageAdapter extends BaseAdapter {
    /**
     * The Context.
     */
    public Context context;

    /**
     * The Holder.
     */
    public AssetImageHolder holder;

    /**
     * The Asset paths.
     */
    public final String[] assetPaths;

    /**
     * Instantiates a new AssetImageAdapter.
     *
     * @param context the context
     * @param paths   the paths
     */
    public AssetImageAdapter(Context context, String[] paths) {
        this.context = context;
        assetPaths = paths;
    }

    @Override
    public int getCount() {
        return assetPaths.length;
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

        // This View is replaced by the inflated layout two steps later.
        View gridView = new View(context);

        // The shared holder field is overwritten on every call, so it only ever refers to the most
        // recently built cell.
        holder = new AssetImageHolder();

        // With a null root, the layout's own root layout parameters are not applied against the
        // parent.
        gridView = inflater.inflate(R.layout.item_edit_art_grid, null);

        holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        gridView.setTag(holder);
        String picPath = "file:///android_asset/" + assetPaths[position];
        RequestCreator request = Picasso.get().load(picPath);
        request.placeholder(R.drawable.myicon_round_placeholder);
        request.into(holder.image);

        return gridView;
    }

    /**
     * The type AssetImageHolder.
     */
    public static class AssetImageHolder {

        /**
         * The Image.
         */
        public ImageView       image;
    }
}
