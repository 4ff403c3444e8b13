/*
 * Feeds a grid of server thumbnails. The cell count and each cell's image name come from the
 * owning ImageGridActivity's imageUrls array. Each cell's URL is built from that activity's server
 * address and user id, and the activity's image loader and display options fill the cell.
 */
package com.welverex.ImagesLoad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welverex.invoicing.R;

public final class ImageGridAdapter extends BaseAdapter {

	final ImageGridActivity activity;

	public ImageGridAdapter(ImageGridActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.imageUrls.length;
	}

	@Override
	public final Object getItem(int position) {
		// No item object is exposed, and getItemId returns the position itself as the row id.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // A fresh cell is inflated only when the grid offers no recycled view. The holder is
        // stored as the view's tag so later reuse skips the view lookups, and the progress bar
        // starts hidden.
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            viewHolder = new GridViewHolder(this);
            assert convertView != null;
            viewHolder.imageView = convertView.findViewById(R.id.image);
            viewHolder.progressBar = convertView.findViewById(R.id.progress);
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        // The Thumbnail path segment sits between the user id and the image name, so cells load
        // the small version.
        String s = activity.serverUrl + "picture/invoicing/" + activity.userId + "/Thumbnail/" + activity.imageUrls[position];
        Log.i("picpath", s);
        activity.imageLoader.displayImage(s, viewHolder.imageView, activity.displayOptions);

        return convertView;
	}

}
