/*
 * Dialog button listener that ends the AccountAdd screen, so pressing it leaves the form;
 * AlertDialog closes itself after a button listener returns.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

/**
 * Finishes the activity; the dialog itself is not touched here.
 */
final class AccountAddFinishListener implements DialogInterface.OnClickListener {
    final AccountAdd activity;

    AccountAddFinishListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
