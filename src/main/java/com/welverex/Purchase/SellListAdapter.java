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

    public SellListAdapter(Sell paramSell, Context paramContext, List paramList, String[] paramArrayOfString, int[] paramArrayOfInt)
    {
        super(paramContext, paramList, R.layout.purchaselist_item, paramArrayOfString, paramArrayOfInt);
        this.activity = paramSell;
    }

    /**
     * Views are recycled, so the checkbox state is reset from checkedStates on every call. A
     * missing entry reads as unchecked. A new listener binds the current position.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View localView = super.getView(paramInt, paramView, paramViewGroup);
        CheckBox localCheckBox = (CheckBox)localView.findViewById(R.id.checkboxItem);
        localCheckBox.setOnClickListener(new SellCheckBoxClickListener(this, paramInt));
        Boolean storedState = (Boolean)this.activity.checkedStates.get(paramInt);
        Boolean checked = Boolean.valueOf(false);
        if (storedState != null)
            checked = storedState;
        localCheckBox.setChecked(checked.booleanValue());
        return localView;
    }
}
