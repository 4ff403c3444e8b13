/*
 * Click handler that dismisses the Dialog passed in at construction and leaves the SellAdd
 * activity itself open.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class SellAddDismissListener implements View.OnClickListener {
    final SellAdd activity;
    final Dialog dialog;

    SellAddDismissListener(SellAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
