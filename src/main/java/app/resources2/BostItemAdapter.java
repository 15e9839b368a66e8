/*
 * Builds one grid cell per entry in the held item list, loading a thumbnail only for entries whose
 * getType() is true. Unlike the category adapter, it does not clear the image background, and it
 * treats each thumb as a path inside the app's assets. Each call inflates a new cell and stores
 * its holder as the tag.
 */
package app.resources2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pip.camera.photo.bost.ArrayListForCheckBOSTItem;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class BostItemAdapter extends BaseAdapter {

	public Context context;

	public ArrayList<ArrayListForCheckBOSTItem> items;

	public BostItemViewHolder holder;

	public BostItemAdapter(
			Context context,
			final ArrayList<ArrayListForCheckBOSTItem> items)

	{
		this.context = context;
		this.items = items;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = new View(this.context);

		holder = new BostItemViewHolder();

		gridView = mInflater.inflate(R.layout.item_bost, null);
		holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
		holder.label = (TextView) gridView.findViewById(R.id.IDText);
		gridView.setTag(holder);
		if (this.items.get(position).getType()) {

			Picasso.get().load(
					"file:///android_asset/"
							+ this.items.get(position).getDrawableThumb()).
					into(holder.image);
		}
		return gridView;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public static class BostItemViewHolder {
		public TextView label;
		public ImageView image;
	}

}
