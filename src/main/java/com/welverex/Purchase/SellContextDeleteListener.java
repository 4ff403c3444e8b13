package com.welverex.Purchase;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class SellContextDeleteListener implements DialogInterface.OnClickListener
{
    final AdapterView.AdapterContextMenuInfo info;
    final SellContextMenuListener parent;

    SellContextDeleteListener(SellContextMenuListener paramSellContextMenuListener, AdapterView.AdapterContextMenuInfo paramAdapterContextMenuInfo)
    {
        parent = paramSellContextMenuListener;
        info = paramAdapterContextMenuInfo;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // The row's "id" must be present and numeric, or toString or valueOf throws.
        int position = info.position;
        HashMap row = (HashMap)parent.activity.rows.get(position);
        Integer.valueOf(row.get("id").toString()).intValue();
    }
}
