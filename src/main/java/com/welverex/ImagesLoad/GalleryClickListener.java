/*
 * Forwards a tap to pickImage on the CropImageActivity it was built with.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Gallery button of the photo screen: picks a picture to crop.
 */
final class GalleryClickListener implements View.OnClickListener {
	final CropImageActivity activity;
	GalleryClickListener(CropImageActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.pickImage();
	}
}
