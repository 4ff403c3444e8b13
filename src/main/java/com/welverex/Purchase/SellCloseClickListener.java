package com.welverex.Purchase;

import android.view.View;

final class SellCloseClickListener implements View.OnClickListener {
    final Sell activity;

    SellCloseClickListener(Sell paramSell)
    {
        activity = paramSell;
    }

    public void onClick(View paramView)
    {
        // Closes Sell without setting a result.
        activity.finish();
    }
}
