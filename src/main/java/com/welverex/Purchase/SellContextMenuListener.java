/*
 * On a long press in the Sell list, shows a delete confirmation dialog instead of filling the
 * context menu. YES goes to SellContextDeleteListener with the pressed row's menu info, and NO
 * goes to SellContextCancelListener.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class SellContextMenuListener implements View.OnCreateContextMenuListener {
    final Sell activity;
    SellContextMenuListener(Sell activity)
    {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // For an AdapterView the menu info is an AdapterContextMenuInfo, and the YES handler uses
        // its position to find the row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        new AlertDialog.Builder(this.activity)
                .setTitle("")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(activity.getString(R.string.Delete))
                .setPositiveButton("YES",
                        new SellContextDeleteListener(this, info))
                .setNegativeButton("NO", new SellContextCancelListener(this))
                .show();
    }
}
