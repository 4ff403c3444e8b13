package com.welverex.Purchase;

import android.view.View;
import android.widget.CheckBox;

import com.welverex.invoicing.R;

final class SellCheckBoxClickListener implements View.OnClickListener
{
    final SellListAdapter adapter;
    final int paramInt;

    SellCheckBoxClickListener(SellListAdapter paramSellListAdapter, int par2)
    {
        adapter = paramSellListAdapter;
        paramInt = par2;
    }

    public void onClick(View paramView)
    {
        // Records the checkbox's new state for the position this listener was bound to.
        Boolean localBoolean=((CheckBox)paramView.findViewById(R.id.checkboxItem)).isChecked();
          adapter.activity.setChecked(paramInt, localBoolean.booleanValue());
    }
}
