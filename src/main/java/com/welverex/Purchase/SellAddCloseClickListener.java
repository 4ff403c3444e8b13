package com.welverex.Purchase;

import android.view.View;

final class SellAddCloseClickListener implements View.OnClickListener {

    final SellAdd activity;

    SellAddCloseClickListener(SellAdd paramSellAdd) {
        activity = paramSellAdd;
    }

    /**
     * Closes SellAdd without setting a result.
     */
    public void onClick(View paramView) {
        activity.finish();
    }
}
