/*
 * Binds Sell rows to the purchaselist_item layout through SimpleAdapter and gives each row a
 * checkbox. The checkbox state is kept in Sell.checkedStates, not in the view.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.welverex.invoicing.R;

import java.util.List;

public final class SellListAdapter extends SimpleAdapter
{
    final Sell activity;

    public SellListAdapter(Sell activity, Context context, List data, String[] from, int[] to)
    {
        super(context, data, R.layout.purchaselist_item, from, to);
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = super.getView(position, convertView, parent);
        CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkboxItem);
        // Row views are reused, so the listener is bound again on every call to carry the current
        // position, not the one the view first showed.
        checkBox.setOnClickListener(new SellCheckBoxClickListener(this, position));
        Boolean storedState = (Boolean)this.activity.checkedStates.get(position);
        // A position with no stored state shows unchecked, which also clears a tick left on a
        // reused view.
        Boolean checked = Boolean.valueOf(false);
        if (storedState != null)
            checked = storedState;
        checkBox.setChecked(checked.booleanValue());
        return row;
    }
}
