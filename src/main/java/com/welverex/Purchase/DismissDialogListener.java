/*
 * Click listener that dismisses the Dialog it was constructed with each time the attached view is
 * clicked, leaving the dialog's owner page untouched.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    public DismissDialogListener(IndexPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    // variables
    private final Dialog dialog;
    
    private final IndexPage page;

    @Override
    public final void onClick(final View v) {
    	
    dialog.dismiss();
        
    }

}
