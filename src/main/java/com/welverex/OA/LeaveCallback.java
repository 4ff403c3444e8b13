/*
 * Handles the server reply to a leave request sent from AddAskForLeave. The loading dialog is
 * shown in onStart and hidden again in onFailure, onSuccess and onFinish. A reply that passes
 * AppUtils.handleTokenError either opens a purchase prompt for "nopass_buy", or toasts and
 * finishes the screen for "addsuccess".
 */
package com.welverex.OA;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class LeaveCallback extends ResponseHandler {
    final AddAskForLeave leave;

    LeaveCallback(AddAskForLeave leave) {
        super();
        this.leave = leave;
    }

    @Override
    public final void onStart() {
        LoadingDialog.showLoading(leave, "loading");
        Log.i("EOH", "onStart()");
    }

    @Override
    public final void onFailure(Throwable e) {
        LoadingDialog.hideLoading();

        // The error is only logged, and only when it has a message, so a failed request shows no
        // message on screen.
        if (e.getMessage() != null) {
            Log.i("OnFailure1!", e.getMessage());
        }
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        // If handleTokenError returns false, the reply is neither logged nor matched.
        if (!AppUtils.handleTokenError(response)) return;

        Log.i("postonSuccess response", response);
        System.out.println("success");
        if ("nopass_buy".equals(response)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(leave);
            builder.setTitle("");
            builder.setMessage(leave.getString(R.string.Please_Purchase_On_iosbuy_com));
            // Because it is not cancelable, only the Buy or NotBuy button closes this prompt.
            builder.setCancelable(false).setPositiveButton(leave.getString(R.string.Buy),
                    new LeaveBuyClickListener(leave))
                    .setNegativeButton(leave.getString(R.string.NotBuy), new LeaveNotBuyClickListener(leave));
            builder.show();
        } else if ("addsuccess".equals(response)) {
            // The toast uses the application context, so it is not tied to the activity that
            // finish() closes next.
            Toast.makeText(leave.getApplicationContext(),
                    leave.getString(R.string.Submit) + " " + leave.getString(R.string.Success), Toast.LENGTH_LONG).show();
            leave.finish();
        }
    }

    @Override
    public final void onFinish() {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }
}
