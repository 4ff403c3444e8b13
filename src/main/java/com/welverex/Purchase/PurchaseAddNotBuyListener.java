package com.welverex.Purchase;

import android.content.DialogInterface;

final class PurchaseAddNotBuyListener implements DialogInterface.OnClickListener {
    final PurchaseAdd activity;

    PurchaseAddNotBuyListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    /**
     * Cancelling also fires any cancel listener set on the dialog.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.cancel();
    }
}
