/*
 * Dialog button handler for Sell whose empty body does nothing beyond the dialog closing itself.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellEmptyClickListener implements DialogInterface.OnClickListener
{
    final Sell activity;

    SellEmptyClickListener(Sell activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
