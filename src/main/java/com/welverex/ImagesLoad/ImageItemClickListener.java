/*
 * Turns a grid item click into ImageGridActivity.openImagePlayer with the tapped adapter position;
 * the row view and id are ignored.
 */
package com.welverex.ImagesLoad;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a thumbnail opens the full-screen pager at that picture.
 */
final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity activity;
	ImageItemClickListener(ImageGridActivity activity) { this.activity = activity; }
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageGridActivity.openImagePlayer(activity, position);
	}
}
