package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

final class PurchaseAddAboutListener implements DialogInterface.OnClickListener
{
     final PurchaseAdd activity;

     PurchaseAddAboutListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    /**
     * Opens AboutUs with request code 0, so its result returns to PurchaseAdd.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, AboutUs.class);
        this.activity.startActivityForResult(localIntent, 0);
    }
}
