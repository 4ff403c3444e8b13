/*
 * Confirm button of a Dialog shown on AccountAdd: it passes the stored screen to the static
 * AccountAdd.addItem, then closes that dialog.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

class AccountAddItemListener implements android.view.View.OnClickListener {
    /**
     * Screen passed to addItem; the listener keeps no other state.
     */
    final AccountAdd activity;
    final Dialog dialog;

    AccountAddItemListener(AccountAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The add runs before the dialog passed in at construction is dismissed.
        AccountAdd.addItem(activity);
        dialog.dismiss();
    }
}
