/*
 * On a touch release, sets pendingValue to "purchseDate" and opens PurchaseAdd's dialog 999.
 * PurchaseAddMakeDateTouchListener opens the same dialog id, so pendingValue is the only thing
 * that tells the shared date callback which field to fill.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddDateTouchListener implements View.OnTouchListener
{
    final PurchaseAdd activity;

    PurchaseAddDateTouchListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

        public boolean onTouch(View v, MotionEvent event)
    {
        // pendingValue is set before showDialog so the date callback knows which field to fill.
        // Returning true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.pendingValue="purchseDate";
            activity.showDialog(999);


        }
        return true;
    }

}
