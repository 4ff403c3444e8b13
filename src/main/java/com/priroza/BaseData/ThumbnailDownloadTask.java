/*
 * Fetches an image from a URL on a background thread, then, on the UI thread, shows it on a button
 * and hands it to AddProduct for saving.
 */
package com.priroza.BaseData;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a product thumbnail, shows it on the image button and keeps it in the pictures folder
 * with its Images row, under the last path segment of the URL.
 */
final class ThumbnailDownloadTask extends AsyncTask<String, Void, Bitmap> {
	final AddProduct product;
	final ImageButton imageButton;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask always runs after it.
	 */
	String fileName;

	ThumbnailDownloadTask(AddProduct product, ImageButton imageButton) {
		this.product = product;
		this.imageButton = imageButton;
	}

	@Override
	protected final Bitmap doInBackground(String... urls) {
		fileName = urls[0].substring(urls[0].lastIndexOf("/") + 1);
		Bitmap bitmap = null;
		try {
			InputStream stream = new URL(urls[0]).openStream();
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
			// Any failure, such as a malformed URL or a read error, is only logged and leaves
			// bitmap null.
			Log.e("Error", String.valueOf(e.getMessage()));
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		// A null bitmap, from a failed download or an undecodable stream, leaves the button's
		// current image and saves nothing.
		if (bitmap != null) {
			imageButton.setImageBitmap(bitmap);
			product.saveBitmapToSdCard(bitmap, fileName);
		}
	}
}
