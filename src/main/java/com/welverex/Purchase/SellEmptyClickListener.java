package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellEmptyClickListener implements DialogInterface.OnClickListener
{
    final Sell activity;

    SellEmptyClickListener(Sell paramSell)
    {
        activity = paramSell;
    }

    /**
     * Intentionally empty. The dialog dismisses itself after the click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
