/*
 * Click handler that closes the Sell list screen by finishing the activity.
 */
package com.welverex.Purchase;

import android.view.View;

final class SellCloseClickListener implements View.OnClickListener {
    final Sell activity;

    SellCloseClickListener(Sell activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
