/*
 * Dialog button handler for PurchaseAdd that opens the AboutUs screen, whichever button fired, and
 * starts it for a result with request code 0.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

final class PurchaseAddAboutListener implements DialogInterface.OnClickListener
{
     final PurchaseAdd activity;

     PurchaseAddAboutListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(activity, AboutUs.class);
        this.activity.startActivityForResult(intent, 0);
    }
}
