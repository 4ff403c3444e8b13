package com.a.a;

import android.widget.ImageView;

import com.image.loader.ImageLoader;

/**
 * Stand-in for an image helper known only by this name: shows the picture at url in view, as
 * com.image.loader.ImageLoader does.
 */
public final class r {

	public static void a(ImageView view, String url) {
		ImageLoader.displayImage(view, url);
	}
}
