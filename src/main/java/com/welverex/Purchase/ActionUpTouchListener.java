/*
 * Calls AccountAdd's static onSaveDone when a touch ends with the finger lifting, and returns true
 * so every touch event is consumed here.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class ActionUpTouchListener implements View.OnTouchListener {
    final AccountAdd activity;

    ActionUpTouchListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            AccountAdd.onSaveDone();
        }
        return true;
    }
}
