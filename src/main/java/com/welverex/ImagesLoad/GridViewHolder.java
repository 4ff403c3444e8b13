/*
 * Lets the adapter reuse a recycled cell's image and progress views without looking them up again.
 */
package com.welverex.ImagesLoad;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Holds one grid cell's image and progress views, stored in the cell's tag.
 */
final class GridViewHolder {
	final ImageGridAdapter adapter;
	ImageView imageView;
	ProgressBar progressBar;
	GridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
