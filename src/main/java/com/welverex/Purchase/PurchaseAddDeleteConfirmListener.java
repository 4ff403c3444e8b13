package com.welverex.Purchase;

import android.content.DialogInterface;

final class PurchaseAddDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseAdd activity;

    PurchaseAddDeleteConfirmListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Deletes only for BUTTON_POSITIVE. Other buttons do nothing.
        if (paramInt == DialogInterface.BUTTON_POSITIVE)
            PurchaseAdd.deleteRecord(activity);
    }
}
