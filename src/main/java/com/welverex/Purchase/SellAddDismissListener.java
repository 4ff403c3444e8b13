package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class SellAddDismissListener implements View.OnClickListener {
    final SellAdd activity;
    final Dialog dialog;

    SellAddDismissListener(SellAdd paramSellAdd, Dialog paramDialog) {
        activity = paramSellAdd;
        dialog = paramDialog;
    }

    /**
     * Dismisses only the dialog. The activity stays open.
     */
    public void onClick(View paramView) {
        dialog.dismiss();
    }
}
