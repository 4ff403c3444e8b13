package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddProductTouchListener implements View.OnTouchListener
{
     final PurchaseAdd activity;

     PurchaseAddProductTouchListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Acts only on ACTION_UP. Returning false leaves the view's own touch handling in
        // place.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
            activity.ChoseProduct(paramView);
        return false;
    }
}
