/*
 * "YES" handler for the long-press delete prompt. It holds the menu info whose position identifies
 * the pressed row in Sell.rows.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class SellContextDeleteListener implements DialogInterface.OnClickListener
{
    final AdapterView.AdapterContextMenuInfo info;
    final SellContextMenuListener parent;

    SellContextDeleteListener(SellContextMenuListener parent, AdapterView.AdapterContextMenuInfo info)
    {
        this.parent = parent;
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        int position = info.position;
        HashMap row = (HashMap)parent.activity.rows.get(position);
        // The row's "id" must be an integer string, because any other value makes Integer.valueOf
        // throw NumberFormatException.
        Integer.valueOf(row.get("id").toString()).intValue();
    }
}
