package com.welverex.Purchase;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves the activity open.
 * Only cancels the dialog; the activity field is not used.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final AccountAdd activity;

    CancelListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
