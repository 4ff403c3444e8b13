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
        int i = info.position;
        HashMap localHashMap = (HashMap)parent.activity.rows.get(i);
        Integer.valueOf(localHashMap.get("id").toString()).intValue();
    }
}
