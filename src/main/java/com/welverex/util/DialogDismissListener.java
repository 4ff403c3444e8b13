/*
 * OK-button handler for AppUtils.showMessageDialog that dismisses the dialog it was built with,
 * whatever button index arrives.
 */
package com.welverex.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener{
	final AlertDialog dialog;
	DialogDismissListener(AlertDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i){
		dialog.dismiss();			
	}			
}
