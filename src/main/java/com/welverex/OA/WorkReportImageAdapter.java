/*
 * Extends SimpleAdapter, which binds the text columns of each workreport_item row. getView then
 * loads a thumbnail into the row's image view using the "image" value of the matching report
 * entry.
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

public final class WorkReportImageAdapter extends SimpleAdapter {
    final WorkReport report;

    public WorkReportImageAdapter(WorkReport report, Context context,
                                  List data, String[] from, int[] to) {
        super(context, data, R.layout.workreport_item, from, to);
        this.report = report;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Rows are read from report.reportList by adapter position, so that list must match the
        // data passed to the constructor row for row.
        HashMap data = (HashMap) report.reportList.get(position);
        if (data.get("image") != null) {
            // serverUrl is joined directly, so it needs a trailing slash. With userId 7 and image
            // "a.jpg", the URL ends in "approval/7/thumbnail/a.jpg".
            String imageUrl = report.serverUrl + "picture/invoicing/approval/" + report.userId + "/thumbnail/"
                    + data.get("image");
            Log.i("imageurl urlString", imageUrl);

            ImageView imageview = (ImageView) view.findViewById(R.id.image);
            ImageLoader.displayImage(imageview, imageUrl);
        } else {
            Log.i("imageurl", "image url is null");
            // A recycled row is cleared, and a thumbnail still loading into it is dropped.
            ImageLoader.displayImage((ImageView) view.findViewById(R.id.image), null);
        }

        return view;
    }
}
