package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddDateTouchListener implements View.OnTouchListener
{
    final PurchaseAdd activity;

    PurchaseAddDateTouchListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

        public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // pendingValue is set before showDialog so the date callback knows which field to fill.
        // Returning true consumes every event.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            activity.pendingValue="purchseDate";
            activity.showDialog(999);


        }
        return true;
    }

}
