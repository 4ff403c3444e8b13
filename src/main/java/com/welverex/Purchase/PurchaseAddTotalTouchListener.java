package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddTotalTouchListener implements View.OnTouchListener {
    final PurchaseAdd activity;

    PurchaseAddTotalTouchListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Acts only on ACTION_UP. Returning false lets the view still handle the touch.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            PurchaseAdd.calculateTotal(activity);
        }
        return false;
    }
}
