/*
 * "NO" handler for the delete prompt raised by SellContextMenuListener. Its body is empty, so
 * pressing it only closes the dialog.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellContextCancelListener implements DialogInterface.OnClickListener {
    final SellContextMenuListener parent;

    SellContextCancelListener(SellContextMenuListener parent)
    {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
