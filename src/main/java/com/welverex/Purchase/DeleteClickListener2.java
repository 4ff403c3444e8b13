package com.welverex.Purchase;

import android.view.View;

/**
 * Forwards the click to activity.delete() and keeps no state.
 */
final class DeleteClickListener2 implements View.OnClickListener {
    final AccountAdd activity;

    DeleteClickListener2(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.delete();
    }
}
