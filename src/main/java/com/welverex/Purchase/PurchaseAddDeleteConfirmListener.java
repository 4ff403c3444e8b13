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
        // Deletes only for BUTTON_POSITIVE (-1). Other buttons do nothing.
        if (paramInt == -1)
            PurchaseAdd.deleteRecord(activity);
    }
}
