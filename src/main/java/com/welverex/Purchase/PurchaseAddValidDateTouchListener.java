package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddValidDateTouchListener implements View.OnTouchListener
{
    final PurchaseAdd activity;

    PurchaseAddValidDateTouchListener(PurchaseAdd paramPurchaseAdd)
    {
        activity = paramPurchaseAdd;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // pendingValue is set before showDialog so the date callback fills validDateEdit.
        // Returning true consumes every event.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            activity.pendingValue = "validDate";
            activity.showDialog(999);


        }
        return true;
    }
}
