package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellContextCancelListener implements DialogInterface.OnClickListener {
    final SellContextMenuListener parent;

    SellContextCancelListener(SellContextMenuListener paramSellContextMenuListener)
    {
        parent = paramSellContextMenuListener;
    }

    /**
     * Intentionally empty. The dialog dismisses itself after the click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
