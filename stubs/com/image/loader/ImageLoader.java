package com.image.loader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the app's small image helper (its library is not published): shows the picture at
 * url in view through universal-image-loader, which it starts on first use.
 */
public final class ImageLoader {

	public static void displayImage(ImageView view, String url) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		loader.displayImage(url, view);
	}
}
