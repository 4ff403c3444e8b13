/*
 * Button handler that passes any click straight to PurchaseAdd.delete(), whichever view was
 * clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class PurchaseAddDeleteListener implements View.OnClickListener
{
    final PurchaseAdd activity;

    PurchaseAddDeleteListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.delete();
    }
}
