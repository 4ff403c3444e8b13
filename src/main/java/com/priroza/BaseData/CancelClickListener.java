/*
 * Serves as the NO button of the product delete confirmation; its click does nothing, so the
 * dialog just closes and no row is deleted.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ItemContextMenuListener parent;

	CancelClickListener(ItemContextMenuListener parent){
	   this.parent = parent;
	  }
    
    @Override
    public final void onClick(DialogInterface dialog, int which){
    }
}
