/*
 * Connects the AccountAdd save button to that screen's save method, so all saving logic stays in
 * the activity.
 */
package com.welverex.Purchase;

import android.view.View;

/**
 * Forwards the click to activity.save() and keeps no state.
 */
final class AccountAddSaveListener implements View.OnClickListener {
    final AccountAdd activity;

    AccountAddSaveListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
