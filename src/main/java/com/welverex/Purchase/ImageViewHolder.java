/*
 * Caches a grid cell's image and progress views in the cell's tag so recycled cells skip repeated
 * lookups.
 */
package com.welverex.Purchase;

import android.widget.ImageView;
import android.widget.ProgressBar;

  final class ImageViewHolder {
    	final ProductImageAdapter adapter;
        ImageView imageView;
        ProgressBar progressBar;
        ImageViewHolder(ProductImageAdapter adapter) {
			this.adapter=adapter;
			
		}
    }
