/*
 * Shows AskForLeave's itemList, a list of comma-separated strings, in workreport_item rows. Each
 * row view is inflated once, and its three text views are cached in a RowViewHolder tag so
 * recycled views skip the lookups. A row needs at least six fields: field 1 is the user name,
 * fields 4 and 5 joined by a hyphen form the date text, and fields 2 and 3 run together as the
 * content.
 */
package com.welverex.OA;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.invoicing.R;

final class AskForLeaveAdapter extends BaseAdapter {
final AskForLeave askForLeave;

AskForLeaveAdapter(AskForLeave askForLeave) {
	this.askForLeave = askForLeave;
}

@Override
public final int getCount() {
	return this.askForLeave.itemList.size();
}

@Override
public final Object getItem(int pos) {
	// Returns the position itself rather than the row string.
	return pos;
}

@Override
public final long getItemId(int pos) {
	return pos;
}

@Override
public final View getView(int pos, View view,
		ViewGroup parent) {
	RowViewHolder holder;
	if (view == null) {

		view = this.askForLeave.getLayoutInflater().inflate(R.layout.workreport_item, parent,
				false);
		holder = new RowViewHolder();
		holder.username = (TextView) view.findViewById(R.id.Username);
		holder.dateTime = (TextView) view.findViewById(R.id.DateTime);
		holder.content = (TextView) view.findViewById(R.id.Content);
		view.setTag(holder);
	} else {

		holder = (RowViewHolder) view.getTag();
	}

	// bind the data with the holder
	
	Log.i("listData.get", "listData.get" + pos+" size="+this.askForLeave.itemList.size());
	// A position past the end of itemList leaves the view as it was.
	if (pos < this.askForLeave.itemList.size()) {
		String row = (String) this.askForLeave.itemList.get(pos);

		// String.split drops trailing empty strings, so a row that ends in empty fields can fall
		// below six fields.
		String[] fields = row.split("\\,");

		// For "1,u,a,b,c,d" the row shows "u", "c-d" and "ab"; shorter rows leave a recycled view
		// showing an earlier row's text.
		if (fields.length > 5) {
			holder.username.setText(fields[1]);
			holder.dateTime.setText(fields[4] + "-" + fields[5]);
			holder.content.setText(fields[2] + fields[3]);
		}
	}

	return view;
}
}
