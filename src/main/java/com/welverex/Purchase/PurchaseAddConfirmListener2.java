package com.welverex.Purchase;

import android.content.DialogInterface;

final class PurchaseAddConfirmListener2 implements DialogInterface.OnClickListener {
    final PurchaseAdd activity;

    PurchaseAddConfirmListener2(PurchaseAdd paramPurchaseAdd)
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
