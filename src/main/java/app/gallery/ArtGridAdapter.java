/*
 * Supplies grid cells for image files, each showing a thumbnail that Glide loads from a file path,
 * plus a title and the path itself as text. The paths and titles arrays are parallel: position i
 * reads paths[i] and titles[i]. So titles needs at least as many entries as paths, whose length
 * sets the count. Each getView call inflates a new cell rather than reusing convertView.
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
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ArtGridAdapter extends BaseAdapter {
	public Context context;

	public String[] paths;

	public String[] titles;

	/**
	 * Overwritten on every getView call, so it points at the most recently built cell; each cell
	 * keeps its own holder in its tag.
	 */
	public ArtGridViewHolder holder;

	public ArtGridAdapter(Context context, final String[] paths,
			final String[] titles) {
		this.context = context;
		this.paths = paths;
		this.titles = titles;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = new View(this.context);

		holder = new ArtGridViewHolder();

		gridView = mInflater.inflate(R.layout.art_grid_item, null);
		holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        holder.title = gridView.findViewById(R.id.txt_name);
        holder.path = gridView.findViewById(R.id.txt_path);
		gridView.setTag(holder);
		DrawableTypeRequest<String> requestBuilder = Glide.with(context).load("file://"+paths[position]);
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
		requestBuilder.skipMemoryCache(true);
		requestBuilder.into(holder.image);
        holder.title.setText(titles[position]);
        holder.path.setText(paths[position]);
		
		gridView.setLayoutParams(new AbsListView.LayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)));

		return gridView;
	}

	public int getCount() {
		return this.paths.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public static class ArtGridViewHolder {

        public TextView title, path;
		public ImageView image;
	}
}
