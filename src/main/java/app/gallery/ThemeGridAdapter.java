/*
 * Fills a grid with thumbnails of images bundled in the app's assets, one cell per entry in
 * assetPaths, loaded through Picasso. Each getView inflates a new cell, stores its holder as the
 * cell's tag and starts an asynchronous load. A placeholder shows until the image arrives.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ThemeGridAdapter extends BaseAdapter {
	public Context context;

	public final String[] assetPaths;

	/**
	 * Replaced on each getView call; each cell's own holder lives in its tag.
	 */
	public ThemeGridViewHolder holder;

	public ThemeGridAdapter(Context context, String[] themePaths) {
		this.context = context;
		this.assetPaths = themePaths;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = new View(this.context);

		holder = new ThemeGridViewHolder();

		gridView = mInflater.inflate(R.layout.item_grid_img, null);
		holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
		gridView.setTag(holder);
		RequestCreator requestBuilder = Picasso.get().load(
				"file:///android_asset/" + assetPaths[position]);
		requestBuilder.placeholder(R.drawable.round_placeholder);
		requestBuilder.into(holder.image);
		gridView.setLayoutParams(new AbsListView.LayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)));

		return gridView;
	}

	public int getCount() {
		return this.assetPaths.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public static class ThemeGridViewHolder {

		public ImageView image;
	}
}
