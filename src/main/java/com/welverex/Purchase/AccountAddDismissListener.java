/*
 * Closes a custom Dialog from one of its own buttons without submitting anything; each dialog
 * needs its own listener, because the Dialog is fixed at construction.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog given at construction; the activity is not used.
 */
final class AccountAddDismissListener implements View.OnClickListener {
    final AccountAdd activity;
    final Dialog dialog;

    AccountAddDismissListener(AccountAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
