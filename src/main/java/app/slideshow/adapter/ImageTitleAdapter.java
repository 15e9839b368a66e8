/*
 * ArrayAdapter that shows each GridItem as a cell with its image resource and title, reusing
 * convertView when one is given. On each call the cell height is set to a third of the screen
 * width and the image to a square half that size. For example, on a 1080 px screen the cell is 360
 * px tall and the image is 180 px square.
 */
package app.slideshow.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import app.slideshow.model.GridItem;
import app.slideshow.util.screen.ScreenInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ImageTitleAdapter extends ArrayAdapter<GridItem> {

    public ImageTitleAdapter(Context context, List<GridItem> albumList) {
        super(context, 0, albumList);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // A new layout is inflated only when there is no view to recycle; a recycled view is fully
        // re-sized and refilled below.
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_gird, parent, false);
        int sizeItem = ScreenInfo.width / 3;
        LinearLayout layoutView = (LinearLayout) v.findViewById(R.id.layoutView);
        // Fresh layout params on every call keep the width at match_parent and the height at
        // sizeItem, even for recycled views.
        LinearLayout.LayoutParams layoutViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeItem);
        layoutView.setGravity(Gravity.CENTER);
        layoutView.setLayoutParams(layoutViewParams);
        Random rnd = new Random();
        ImageView img = (ImageView) v.findViewById(R.id.imgThumb);
        int sizeImageView = sizeItem / 2;
        img.setLayoutParams(new LinearLayout.LayoutParams(sizeImageView, sizeImageView));
        img.setImageResource(getItem(pos).imageResId);
        ((TextView) v.findViewById(R.id.tvTitle)).setText((getItem(pos).title));
        return v;
    }
}
