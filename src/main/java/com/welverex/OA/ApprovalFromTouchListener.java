/*
 * When a finger lifts from the view, sets AddApproval's dateDirection to "from" and requests
 * dialog 1.
 */
package com.welverex.OA;

import android.view.MotionEvent;
import android.view.View;

final class ApprovalFromTouchListener implements View.OnTouchListener {
    final AddApproval approval;

    ApprovalFromTouchListener(AddApproval approval) {
        this.approval = approval;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            approval.dateDirection = "from";
            approval.showDialog(1);
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
