package com.priroza.BaseData;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ItemContextMenuListener parent;

	CancelClickListener(ItemContextMenuListener p1){
	   this.parent = p1;
	  }
    
    @Override
    public final void onClick(DialogInterface p1, int p2){
    }
}
