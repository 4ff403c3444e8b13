package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddProductTouchListener implements View.OnTouchListener
{
     final PurchaseAdd activity;

     PurchaseAddProductTouchListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Acts only on ACTION_UP. Returning false leaves the view's own touch handling in
        // place.
        if (event.getAction() == MotionEvent.ACTION_UP)
            activity.ChoseProduct(v);
        return false;
    }
}
