/*
 * Handles the YES button of the delete confirmation: it reads the "Id" of the long-pressed row
 * from the activity's product list and asks the activity to delete that position and id.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AdapterView.AdapterContextMenuInfo info;
	final ItemContextMenuListener parent;

	DeleteConfirmListener(ItemContextMenuListener parent, AdapterView.AdapterContextMenuInfo info)
	  {
	    this.parent = parent;
	    this.info=info;
	  }
	  @Override
	  public final void onClick(DialogInterface dialog, int which)
	  {
	    // A non-numeric "Id" makes Integer.valueOf throw here.
	    int selectId = Integer.valueOf(((HashMap)this.parent.activity.productList.get(info.position)).get("Id").toString()).intValue();
	    this.parent.activity.deleteProduct(info.position, selectId);
	  }
}
