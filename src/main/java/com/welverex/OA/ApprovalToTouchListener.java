/*
 * When a finger lifts from the view, sets AddApproval's dateDirection to "to" and requests dialog
 * 2.
 */
package com.welverex.OA;

import android.view.MotionEvent;
import android.view.View;

final class ApprovalToTouchListener implements View.OnTouchListener {
    final AddApproval approval;

    ApprovalToTouchListener(AddApproval approval) {
        this.approval = approval;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            approval.dateDirection = "to";
            approval.showDialog(2);
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
