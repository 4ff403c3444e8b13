/*
 * Binds the ApprovalList's reportList maps to approval_item rows through SimpleAdapter, then adds
 * a thumbnail and a checkbox to each row. The thumbnail URL is built from the list's serverUrl,
 * its userId and the row's "image" value, and a row without one has its image view cleared. Each
 * checkbox gets a click listener bound to its position and shows the state stored in the list's
 * checkedStates, or unchecked when none is stored.
 */
package com.welverex.OA;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.image.loader.ImageLoader;
import com.welverex.invoicing.R;

import java.util.HashMap;
import java.util.List;

public final class ApprovalListAdapter extends
SimpleAdapter {
final ApprovalList approvalList;

public ApprovalListAdapter(ApprovalList approvalList, Context context,
		List data, String[] from, int[] to) {
	super(context, data, R.layout.approval_item, from, to);
	this.approvalList = approvalList;
}

@Override
public final View getView(int position, View convertView,
		ViewGroup parent) {
	View view = super.getView(position, convertView, parent);

	// The row is read from approvalList.reportList, not from the data given to the constructor, so
	// both must hold the same rows in the same order.
	HashMap itemData = (HashMap) this.approvalList.reportList
			.get(position);

	if (itemData.get("image") != null) {
		// For serverUrl S, userId U and image "a.jpg" this gives S +
		// "picture/invoicing/approval/U/thumbnail/a.jpg".
		String urlString = this.approvalList.serverUrl + "picture/invoicing/approval/"
				+ this.approvalList.userId + "/thumbnail/"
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

	CheckBox aCheckBox = (CheckBox) view
			.findViewById(R.id.checkboxItem);
	// A fresh listener is set on every bind, so a recycled checkbox reports its current position
	// and not the one it showed before.
	aCheckBox
			.setOnClickListener(new ApprovalListCheckClickListener(
					this, position));

	Boolean isChecked = (Boolean) this.approvalList.checkedStates
			.get(position);
	// Positions never toggled have no entry and count as unchecked; setting the state every time
	// also resets a recycled checkbox.
	if (isChecked == null) {
		aCheckBox.setChecked(false);
	} else {
		aCheckBox.setChecked(isChecked.booleanValue());
	}
	return view;
}
}
