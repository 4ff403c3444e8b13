/*
 * Declining button of a dialog on PurchaseAdd; it cancels the dialog and leaves the screen and its
 * form as they are.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class PurchaseAddNotBuyListener implements DialogInterface.OnClickListener {
    final PurchaseAdd activity;

    PurchaseAddNotBuyListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    /**
     * Cancelling also fires any cancel listener set on the dialog.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
