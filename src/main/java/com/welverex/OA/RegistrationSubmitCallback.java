/*
 * Handles the reply to a registration submission. onStart shows the loading dialog, and onFailure,
 * onSuccess and onFinish each hide it. A reply goes past AppUtils.handleTokenError only when that
 * call returns true. Then "nopass_buy" raises a non-cancelable purchase prompt and "addsuccess"
 * toasts success and closes the Registration screen. This class handles submit replies, while list
 * and search replies for the same screen go to RegistrationCallback.
 */
package com.welverex.OA;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class RegistrationSubmitCallback extends ResponseHandler {
    final Registration registration;

    RegistrationSubmitCallback(Registration registration) {
        super();
        this.registration = registration;
    }

    @Override
    public final void onStart() {
        LoadingDialog.showLoading(registration, "loading");
        Log.i("EOH", "onStart()");
    }

    @Override
    public final void onFailure(Throwable e) {
        LoadingDialog.hideLoading();
        // The error is toasted only when the throwable has a message. Otherwise a failure closes
        // the loading dialog silently.
        if (e.getMessage() != null)
            Toast.makeText(registration.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        // Nothing below runs, not even logging, when handleTokenError returns false.
        if (!AppUtils.handleTokenError(response)) return;

        Log.i("postonSuccess response", response);
        System.out.println("success");
        if ("nopass_buy".equals(response)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(registration);
            builder.setTitle("");
            builder.setMessage(registration.getString(R.string.Please_Purchase_On_iosbuy_com));
            // setCancelable(false) means only the Buy or NotBuy buttons close the prompt, and both
            // listeners receive this Registration activity.
            builder.setCancelable(false).setPositiveButton(registration.getString(R.string.Buy),
                    new RegistrationBuyClickListener(registration))
                    .setNegativeButton(registration.getString(R.string.NotBuy),
                            new RegistrationNotBuyClickListener(registration));
            builder.show();
        } else if ("addsuccess".equals(response)) {
            // The application context keeps the toast separate from the activity that finish()
            // closes next. Replies other than the two strings are logged only.
            Toast.makeText(registration.getApplicationContext(),
                    registration.getString(R.string.Submit) + " " + registration.getString(R.string.Success),
                    Toast.LENGTH_LONG).show();
            registration.finish();
        }
    }

    @Override
    public final void onFinish() {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }
}
