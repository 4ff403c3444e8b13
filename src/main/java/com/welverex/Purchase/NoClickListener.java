package com.welverex.Purchase;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves the activity open.
 */
class NoClickListener implements DialogInterface.OnClickListener {
    final AccountAdd activity;

    NoClickListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
