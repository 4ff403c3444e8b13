/*
 * Feeds Registration's registrationList into a list view. Each entry is a comma-separated string,
 * and getView shows three of its fields in a workreport_item row. Recycled rows reuse the
 * TextViews held in a RowViewHolder stored as the row's tag.
 */
package com.welverex.OA;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.invoicing.R;

final class RegistrationListAdapter extends BaseAdapter {
    final Registration registration;

    RegistrationListAdapter(Registration registration) {
        super();
        this.registration = registration;
    }

    @Override
    public final int getCount() {
        return registration.registrationList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position as a boxed Integer, not the row's string.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        // Only a freshly inflated row looks up its TextViews; a recycled convertView gets them
        // back from its tag.
        if (convertView == null) {
            convertView = registration.getLayoutInflater().inflate(R.layout.workreport_item, parent, false);
            holder = new RowViewHolder();
            holder.username = (TextView) convertView.findViewById(R.id.Username);
            holder.dateTime = (TextView) convertView.findViewById(R.id.DateTime);
            holder.content = (TextView) convertView.findViewById(R.id.Content);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        Log.i("listData.get", "listData.get" + position + " size=" + registration.registrationList.size());
        // Rows at a position past the list's current size keep whatever text they already had.
        if (position < registration.registrationList.size()) {
            // The regex "\\," matches a plain comma, and split drops trailing empty strings, so
            // "x,u,,,c," gives 5 parts: username "u" and content "c", with no dateTime.
            String[] contParts = ((String) registration.registrationList.get(position)).split("\\,");
            // Each field is set only if the split reached its index: 1 is username, 4 is content,
            // 5 is dateTime.
            if (contParts.length > 1) {
                holder.username.setText(contParts[1]);
            }
            if (contParts.length > 4) {
                holder.content.setText(contParts[4]);
            }
            if (contParts.length > 5) {
                holder.dateTime.setText(contParts[5]);
            }

        }
        return convertView;
    }
}
