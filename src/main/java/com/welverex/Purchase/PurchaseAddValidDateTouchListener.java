/*
 * Touch handler for a PurchaseAdd field. On each release it stores "validDate" in the activity's
 * shared pendingValue field and then opens the activity's dialog 999, so the dialog's choice is
 * routed by that stored value.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddValidDateTouchListener implements View.OnTouchListener
{
    final PurchaseAdd activity;

    PurchaseAddValidDateTouchListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // pendingValue is set before showDialog so the date callback fills validDateEdit.
        // Returning true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.pendingValue = "validDate";
            activity.showDialog(999);


        }
        return true;
    }
}
