/*
 * Forwards a tap to captureImage on the CropImageActivity it was built with.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Camera button of the photo screen: takes a picture to crop.
 */
final class TakePictureClickListener implements View.OnClickListener {
	final CropImageActivity activity;
	TakePictureClickListener(CropImageActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.captureImage();
	}
}
