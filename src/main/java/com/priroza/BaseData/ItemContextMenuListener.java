/*
 * Turns a long press on a product row into a YES/NO confirmation dialog instead of a menu. YES
 * passes the pressed row's position to DeleteConfirmListener; NO goes to a listener that does
 * nothing.
 */
package com.priroza.BaseData;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class ItemContextMenuListener implements View.OnCreateContextMenuListener {
  final ProductListOnline activity;
  
  ItemContextMenuListener(ProductListOnline activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
  {
    // The cast assumes the menu came from an AdapterView row, because the delete step reads this
    // info's position.
    AdapterView.AdapterContextMenuInfo adapterinfo = (AdapterView.AdapterContextMenuInfo)info;
    new AlertDialog.Builder(this.activity).setTitle("").setIcon(android.R.drawable.ic_dialog_info).setMessage(this.activity.getString(R.string.Delete)).setPositiveButton("YES", new DeleteConfirmListener(this, adapterinfo)).setNegativeButton("NO", new CancelClickListener(this)).show();
  }
}
