/*
 * Shows a list of drawable resource IDs, inflating one row per entry and loading its image with
 * Picasso. The count comes from the thumbnails array, not from ArrayAdapter's own item list, which
 * this constructor leaves empty.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class ImageListAdapter extends ArrayAdapter<String> {
	public Activity activity;
	public Integer[] thumbnails;

	public ImageListAdapter(Activity activity, Integer[] thumbnails) {
		super(activity, R.layout.list_item);
		this.activity = activity;
		this.thumbnails = thumbnails;
	}

	public int getCount() {
		return this.thumbnails.length;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_item, null, true);
		ImageView imgView = (ImageView) rowView.findViewById(R.id.text_item);
		// Loads by resource ID; position must stay below thumbnails.length.
		Picasso.get().load(thumbnails[position]).into(
				imgView);
		return rowView;
	}

}
