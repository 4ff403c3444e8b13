/*
 * Pages through full-size server images for ImagePlayActivity. Each page inflates a pager item and
 * builds the picture URL from the activity's server address, its user id and the image name at
 * that position. The URL goes to the activity's image loader. The pager adds and removes the
 * pages, and no pager state is kept across restore.
 */
package com.welverex.ImagesLoad;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welverex.invoicing.R;

final class ImagePlayAdapter extends PagerAdapter {

	final ImagePlayActivity activity;

	private String[] imageUrls;
	private LayoutInflater inflater;

	ImagePlayAdapter(ImagePlayActivity activity, String[] images) {
		this.activity = activity;
		imageUrls = images;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return imageUrls.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View hv = inflater.inflate(R.layout.item_pager_image, container, false);
		assert hv != null;
		ImageView imageView = hv.findViewById(R.id.image);
		final View loading = hv.findViewById(R.id.loading);

		// This path has no Thumbnail segment, unlike the grid cells, so it requests the full
		// image.
		String picPath = activity.serverUrl + "picture/invoicing/" + activity.userId + "/" + imageUrls[position];
		Log.i("picPath", "picPath=" + picPath);
		activity.imageLoader.displayImage(picPath, imageView, activity.displayOptions);

		// Inserting at index 0 is harmless because ViewPager matches pages to positions through
		// isViewFromObject, not through child order.
		container.addView(hv, 0);
		return hv;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}
}
