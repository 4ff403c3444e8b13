/*
 * Connects a button on the AccountAdd screen to that screen's delete method, so all deletion logic
 * stays in the activity.
 */
package com.welverex.Purchase;

import android.view.View;

/**
 * Forwards the click to activity.delete() and keeps no state.
 */
final class AccountAddDeleteListener implements View.OnClickListener {
    final AccountAdd activity;

    AccountAddDeleteListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.delete();
    }
}
