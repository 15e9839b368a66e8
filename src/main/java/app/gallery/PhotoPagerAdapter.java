/*
 * Supplies ViewPager pages, one per string in imagePaths; each string is parsed as a URI and
 * decoded straight into the page's ImageView when the page is created. The list is stored, not
 * copied, so the count tracks its current size. Page roots must be RelativeLayouts, because
 * isViewFromObject and destroyItem cast the page object to that type.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class PhotoPagerAdapter extends PagerAdapter {
	
	public Context context;
	public List<String> imagePaths;

	public LayoutInflater inflater;

	public PhotoPagerAdapter(Context c, List<String> imagePaths) {

		this.context = c;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return this.imagePaths.size();
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView = inflater.inflate(
				R.layout.pager_item, container, false);

		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        imageView.setImageURI(Uri.parse(this.imagePaths.get(position)));
		
		// The page must be added to the container here; destroyItem later removes this same view.
		container.addView(itemView);
		return itemView;
	}
	
	/**
	 * Rebuilds every page, so an image file overwritten in place is decoded again.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting no kept position makes each notifyDataSetChanged drop and recreate all live
		// pages.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((RelativeLayout) object);

	}
}
