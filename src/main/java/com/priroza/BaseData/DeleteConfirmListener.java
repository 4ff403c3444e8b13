package com.priroza.BaseData;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AdapterView.AdapterContextMenuInfo info;
	final ItemContextMenuListener parent;

	DeleteConfirmListener(ItemContextMenuListener p1, AdapterView.AdapterContextMenuInfo paramAdapterContextMenuInfo)
	  {
	    this.parent = p1;
	    this.info=paramAdapterContextMenuInfo;
	  }
	  @Override
	  public final void onClick(DialogInterface p1, int p2)
	  {
	    int selectId = Integer.valueOf(((HashMap)this.parent.activity.productList.get(info.position)).get("Id").toString()).intValue();
	    this.parent.activity.deleteProduct(info.position, selectId);
	  }
}
