/*
 * When a finger lifts, sets dateDirection to "from" and requests dialog 1. Returning true consumes
 * every touch, so the view's own handling never runs.
 */
package com.welverex.OA;

import android.view.MotionEvent;
import android.view.View;

final class LeaveFromTouchListener implements View.OnTouchListener {
    final AddAskForLeave leave;

    LeaveFromTouchListener(AddAskForLeave leave) {
        this.leave = leave;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            leave.dateDirection = "from";
            leave.showDialog(1);
        }
        return true;
    }
}
