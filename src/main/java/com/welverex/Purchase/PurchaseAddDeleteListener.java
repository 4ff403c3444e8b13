package com.welverex.Purchase;

import android.view.View;

final class PurchaseAddDeleteListener implements View.OnClickListener
{
    final PurchaseAdd activity;

    PurchaseAddDeleteListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    /**
     * Delegates to PurchaseAdd.delete on every click of the view.
     */
    public void onClick(View paramView)
    {
        activity.delete();
    }
}
