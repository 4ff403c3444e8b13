/*
 * When a touch ends with the finger lifting, asks the activity to show its managed dialog 999;
 * returning true consumes every touch event.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class ShowDialogTouchListener implements View.OnTouchListener {
    final AccountAdd activity;

    ShowDialogTouchListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.showDialog(999);
        }
        return true;
    }
}
