/*
 * Asks Environment for the path on every call instead of caching it, so callers add a slash before
 * folder names.
 */
package com.welverex.common;

import android.os.Environment;

/** The external storage root, without a trailing slash; photos live in its "pictures" folder. */
public final class StoragePaths {

	public static String getRootDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
