/*
 * Reports a row checkbox click to Sell.setChecked, using the row position captured when
 * SellListAdapter bound the view.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class SellCheckBoxClickListener implements View.OnClickListener
{
    final SellListAdapter adapter;
    final int position;

    SellCheckBoxClickListener(SellListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
        // The listener is attached to the checkbox itself, so findViewById returns that same view,
        // and isChecked gives its state after the click.
        Boolean checked=((CheckBox)v.findViewById(R.id.checkboxItem)).isChecked();
          adapter.activity.setChecked(position, checked.booleanValue());
    }
}
