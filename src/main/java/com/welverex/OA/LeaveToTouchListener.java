/*
 * When a finger lifts, sets dateDirection to "to" and requests dialog 1, the same dialog the
 * from-field uses. Returning true consumes every touch.
 */
package com.welverex.OA;

import android.view.MotionEvent;
import android.view.View;

final class LeaveToTouchListener implements View.OnTouchListener {
    final AddAskForLeave leave;

    LeaveToTouchListener(AddAskForLeave leave) {
        this.leave = leave;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            leave.dateDirection = "to";
            leave.showDialog(1);
        }
        return true;
    }

}
