/*
 * Dialog button listener that holds the UserSpace it was built with and runs no code when clicked.
 */
package com.priroza.Config;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final UserSpace userSpace;

    CancelDialogListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
