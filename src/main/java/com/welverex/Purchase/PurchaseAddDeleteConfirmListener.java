/*
 * Confirm handler for a delete dialog on PurchaseAdd; the removal is done by the static
 * PurchaseAdd.deleteRecord for the screen stored at construction.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class PurchaseAddDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseAdd activity;

    PurchaseAddDeleteConfirmListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Deletes only for BUTTON_POSITIVE. Other buttons do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE)
            PurchaseAdd.deleteRecord(activity);
    }
}
