/*
 * Every subclass gets the same loader through the library's singleton accessor.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the image screens: holds the shared universal-image-loader instance.
 */
public abstract class BaseActivity extends Activity {

	public ImageLoader imageLoader = ImageLoader.getInstance();
}
