/*
 * Adds no code to FileProvider; the manifest names this class, and CONTENT_URI gives the fixed
 * address of the one temp file.
 */
package com.welverex.ImagesLoad;

import android.net.Uri;
import android.support.v4.content.FileProvider;

/**
 * Serves temp_photo.jpg in the app's internal files folder to the camera when external storage
 * is not mounted. Declared in the manifest with its own authority and a files-path named
 * "internal".
 */
public class InternalStorageContentProvider extends FileProvider {

	/**
	 * The "internal" path segment must match the files-path name in the provider's XML, or
	 * FileProvider cannot map the URI to a file.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.welverex.invoicing.internal/internal/temp_photo.jpg");
}
