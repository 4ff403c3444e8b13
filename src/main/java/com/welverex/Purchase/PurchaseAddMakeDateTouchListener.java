/*
 * On a touch release, sets pendingValue to "makeDate" and opens PurchaseAdd's dialog 999, the same
 * id PurchaseAddDateTouchListener uses. Because the touch is consumed, the field's own touch
 * handling never runs.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddMakeDateTouchListener implements View.OnTouchListener
{
    final PurchaseAdd activity;

    PurchaseAddMakeDateTouchListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // pendingValue is set before showDialog so the date callback fills makeDateEdit. Returning
        // true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.pendingValue = "makeDate";
            activity.showDialog(999);


        }
        return true;
    }
}
