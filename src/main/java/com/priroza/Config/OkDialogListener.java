/*
 * Dialog button listener that keeps its UserSpace and does nothing when the button is clicked.
 */
package com.priroza.Config;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {
    final UserSpace userSpace;

    OkDialogListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
