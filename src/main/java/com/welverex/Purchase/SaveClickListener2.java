package com.welverex.Purchase;

import android.view.View;

/**
 * Forwards the click to activity.save() and keeps no state.
 */
final class SaveClickListener2 implements View.OnClickListener {
    final AccountAdd activity;

    SaveClickListener2(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
