/*
 * Pages through server images for ImageShowActivity. Each page's URL is the activity's server
 * address joined directly to the image entry at that position, so each entry must carry its own
 * path beneath the server root. The activity's image loader fills each inflated page, and the page
 * is removed when the pager discards it. No pager state is saved.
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

final class ImageShowAdapter extends PagerAdapter {

	final ImageShowActivity activity;
	private String[] imageUrls;
	private LayoutInflater inflater;

	ImageShowAdapter(ImageShowActivity activity, String[] images) {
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
		final String url;
		View hv = inflater.inflate(R.layout.item_pager_image, container, false);
		assert hv != null;
		ImageView imageView = hv.findViewById(R.id.image);
		final View loading = hv.findViewById(R.id.loading);

		// For example, server "S/" and entry "pics/1.jpg" give "S/pics/1.jpg"; no separator is
		// added between them.
		url = activity.serverUrl + imageUrls[position];
		Log.i("picPath", "picPath=" + url);
		activity.imageLoader.displayImage(url, imageView, activity.displayOptions);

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
