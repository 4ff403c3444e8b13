/*
 * Binds NewsList's reportList maps to newslist_item rows through SimpleAdapter and adds each row's
 * thumbnail. The thumbnail URL joins the list's serverUrl, the path "picture/invoicing/approval/",
 * its userId, "/thumbnail/" and the row's "image" value. Rows without an image have their image
 * view cleared.
 */
package com.welverex.OA;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.image.loader.ImageLoader;
import com.welverex.invoicing.R;

import java.util.HashMap;
import java.util.List;

public final class NewsListAdapter extends
SimpleAdapter {
final NewsList newsList;

public NewsListAdapter(NewsList newsList, Context context,
		List data, String[] from, int[] to) {
	super(context, data, R.layout.newslist_item, from, to);
	this.newsList = newsList;
}

@Override
public final View getView(int position, View convertView,
		ViewGroup parent) {
	// SimpleAdapter binds the mapped fields first; only the image is set by hand below.
	View view = super.getView(position, convertView, parent);

	// The row comes from newsList.reportList, not from the constructor's data, so both must hold
	// the same rows in the same order.
	HashMap itemData = (HashMap) this.newsList.reportList
			.get(position);

	if (itemData.get("image") != null) {
		String urlString = this.newsList.serverUrl + "picture/invoicing/approval/"
				+ this.newsList.userId + "/thumbnail/"
				+ itemData.get("image");
		Log.i("imageurl urlString", urlString);
		ImageView itemOnePic = (ImageView) view
				.findViewById(R.id.image);
		ImageLoader.displayImage(itemOnePic, urlString);
	} else {
		Log.i("imageurl", "image url is null");
		// A recycled row is cleared, and a thumbnail still loading into it is dropped.
		ImageLoader.displayImage((ImageView) view.findViewById(R.id.image), null);
	}

	return view;
}

}
