/*
 * Forwards a tap to the static ImageGridActivity.searchPictures, passing the screen it was built
 * with.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Search button of the picture grid: reloads the grid for the typed text.
 */
final class SearchClickListener implements View.OnClickListener {
	final ImageGridActivity activity;
	SearchClickListener(ImageGridActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		ImageGridActivity.searchPictures(activity);
	}
}
