/*
 * Pages through pictures stored on external storage for ImagePlayLocalActivity. For each position
 * it builds the file path from the pictures folder and the name at that position and turns it into
 * a FileProvider content URI. The activity's image loader then displays it with the activity's
 * display options. The pager adds and removes pages, and no pager state is saved.
 */
package com.welverex.ImagesLoad;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.invoicing.R;

import java.io.File;

final class ImagePlayLocalAdapter extends PagerAdapter {

	final ImagePlayLocalActivity activity;
	private String[] imagePaths;
	private LayoutInflater inflater;

	ImagePlayLocalAdapter(ImagePlayLocalActivity activity, String[] images) {
		this.activity = activity;
		imagePaths = images;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return imagePaths.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		String pathString;

		View hv = inflater.inflate(R.layout.item_pager_image, container, false);
		assert hv != null;
		ImageView imageView = hv.findViewById(R.id.image);
		TextView tv = hv.findViewById(R.id.title);
		final View loading = hv.findViewById(R.id.loading);

		// For example, the name p_1.jpg gives the path external-storage-root/pictures/p_1.jpg.
		pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imagePaths[position];
		Log.i("images[position]", imagePaths[position]);
		Log.i("images[position] url", Uri.fromFile(new File(pathString)).toString().replace("///", "//"));
		// getUriForFile throws IllegalArgumentException when the file lies outside the paths
		// declared for this provider authority.
		Uri imageUri = FileProvider.getUriForFile(activity, "com.welverex.invoicing.provider",
				new File(pathString));
		// Any triple slash in the URI string is collapsed to a double slash before the string is
		// handed to the loader.
		activity.imageLoader.displayImage(imageUri.toString().replace("///", "//"), imageView, activity.displayOptions);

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
