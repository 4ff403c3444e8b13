/*
 * Touch handler for a PurchaseAdd screen that runs the static PurchaseAdd.calculateTotal with that
 * screen each time a finger lifts off the view it is attached to.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseAddTotalTouchListener implements View.OnTouchListener {
    /**
     * The screen is captured at construction, so one instance always works on the same
     * PurchaseAdd.
     */
    final PurchaseAdd activity;

    PurchaseAddTotalTouchListener(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Acts only on ACTION_UP. Returning false lets the view still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            PurchaseAdd.calculateTotal(activity);
        }
        return false;
    }
}
