package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class SellCheckBoxClickListener implements View.OnClickListener
{
    final SellListAdapter adapter;
    final int position;

    SellCheckBoxClickListener(SellListAdapter paramSellListAdapter, int position)
    {
        adapter = paramSellListAdapter;
        this.position = position;
    }

    public void onClick(View paramView)
    {
        // Records the checkbox's new state for the position this listener was bound to.
        Boolean checked=((CheckBox)paramView.findViewById(R.id.checkboxItem)).isChecked();
          adapter.activity.setChecked(position, checked.booleanValue());
    }
}
