package com.welverex.OA;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

/**
 * Handles replies to Registration list and search requests. A loading dialog is shown while the
 * request runs, and the reply goes to the registration parsers.
 */
final class RegistrationCallback extends ResponseHandler {
    final Registration registration;

    RegistrationCallback(Registration registration) {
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
        Toast.makeText(registration.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        // When handleTokenError returns false, the reply is neither shown nor parsed.
        if (!AppUtils.handleTokenError(response)) return;

        if ("nopass_buy".equals(response)) {
            Toast.makeText(registration.getApplicationContext(),
                    registration.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
        } else {
            Log.i("get response", response);
            if ("getdatalist".equals(registration.requestType)) {
                // A non-empty list means this reply is a further page, so it goes to appendItems.
                // An empty list goes to loadItems.
                if (registration.registrationList.size() > 0) {
                    registration.appendItems(response);
                } else {
                    registration.loadItems(response);
                }
            } else if ("search".equals(registration.requestType)) {
                // Search replies always go to loadItems, whatever the list already holds. Replies
                // for any other requestType are ignored.
                registration.loadItems(response);
            }
        }
    }

    @Override
    public final void onFinish() {
        // The dialog is hidden here as well as in onSuccess and onError, so every path that ends a
        // request dismisses it.
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }
}
