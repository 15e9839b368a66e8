/*
 * Builds one grid cell per category entry from the held list, which is stored rather than copied,
 * so the count follows its current size. A thumbnail is loaded only when the entry's getType() is
 * true. Otherwise the cell keeps its inflated layout with a cleared image background. Each call
 * inflates a new cell and records its holder as the cell's tag.
 */
package app.resources2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pip.camera.photo.bost.ArrayListForCheckBOSTCatagory;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class BostCategoryAdapter extends BaseAdapter {

	public Context context;

	public ArrayList<ArrayListForCheckBOSTCatagory> categories;

	public BostCategoryViewHolder holder;

	public BostCategoryAdapter(
			Context context,
			final ArrayList<ArrayListForCheckBOSTCatagory> categories)

	{
		this.context = context;
		this.categories = categories;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = new View(this.context);

		holder = new BostCategoryViewHolder();

		gridView = mInflater.inflate(R.layout.item_bost, null);
		holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
		holder.label = (TextView) gridView.findViewById(R.id.IDText);
		gridView.setTag(holder);
		// Cleared before any load, so cells whose getType() is false show no background colour
		// behind the empty image.
		holder.image.setBackgroundColor(Color.TRANSPARENT);
		if (this.categories.get(position).getType()) {

			// The thumb value goes to Picasso as is, with no asset prefix, unlike the item
			// adapter.
			Picasso.get().load(
					this.categories.get(position).getDrawableThumb()).
					into(holder.image);
		}
		return gridView;
	}

	@Override
	public int getCount() {
		return this.categories.size();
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

	public static class BostCategoryViewHolder {
		public TextView label;
		public ImageView image;
	}

}
