/*
 * Click handler that closes the SellAdd screen by finishing the activity, whatever view was
 * clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class SellAddCloseClickListener implements View.OnClickListener {

    final SellAdd activity;

    SellAddCloseClickListener(SellAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
