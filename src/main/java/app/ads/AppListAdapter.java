/*
 * Builds one grid cell per ad packet in items: a square logo loaded by Picasso above a one-line
 * title, with a tap sent on to the hosting screen. The list comes in through setItems, which also
 * redraws the grid.
 */
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.ellazo.MainAdsFullScreen;

/**
 * The house-ad page's grid cells: each app's logo, one column wide and square, over its title.
 * A tap on a cell goes through MainAdsFullScreen.trackAdEvent.
 */
public class AppListAdapter extends BaseAdapter {

    /**
     * Must be a MainAdsFullScreen, since a tap casts it to that class; with any other context the
     * tap throws.
     */
    public Context context;
    public int columnWidth;
    public ArrayList<AdPacket> items = new ArrayList<>();

    public AppListAdapter(Context context, int columnWidth) {
        this.context = context;
        this.columnWidth = columnWidth;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show at the next redraw.
     */
    public void setItems(ArrayList<AdPacket> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdPacket getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdPacket adPacket = items.get(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setBackgroundColor(0xffFFFFFF);
        ImageView logo = new ImageView(context);
        // Width and height are both columnWidth, so the logo is square; CENTER_CROP fills it and
        // cuts off the longer side of an image that is not square.
        logo.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(logo);
        Picasso.get().load(adPacket.getLogoUrl()).into(logo);
        TextView title = new TextView(context);
        title.setText(adPacket.getTitle());
        title.setTextColor(0xff000000);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        title.setPadding(0, 8, 0, 8);
        cell.addView(title);
        // adPacket is final, so each listener keeps its own cell's packet; the tap reports that
        // packet's id and link through trackAdEvent.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainAdsFullScreen) context).trackAdEvent(context, adPacket.getId(), adPacket.getUrl());
            }
        });
        return cell;
    }
}
