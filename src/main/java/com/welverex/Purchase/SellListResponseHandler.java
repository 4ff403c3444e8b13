/*
 * Handles replies to the Sell list load and search requests, showing a loading dialog while the
 * request runs. Once the token and purchase checks pass, it fills Sell.rows from the reply.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SellListResponseHandler extends ResponseHandler {
    final Sell activity;

    SellListResponseHandler(Sell sellActivity) {
        this.activity = sellActivity;
    }

    @Override
    public void onFailure(Throwable e) {
        LoadingDialog.hideLoading();
        if (e.getMessage() != null) {
            Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void onFinish() {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }

    public void onStart() {
        LoadingDialog.showLoading(this.activity, "loading");
        Log.i("EOH", "onStart()");
    }

    @Override
    public void onSuccess(String paramString) {
        LoadingDialog.hideLoading();

        // When AppUtils.handleTokenError returns false, the reply is not processed further.
        if (!AppUtils.handleTokenError(paramString)) {
            return;
        }

        if ("nopass_buy".equals(paramString)) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("get response", paramString);
        // requestTag decides how rows are merged. A "getdatalist" reply is appended as a further
        // page when rows already exist and loaded fresh when the list is empty. A "search" reply
        // is always loaded fresh, and any other tag is ignored.
        if ("getdatalist".equals(activity.requestTag)) {
            if (activity.rows.size() > 0) {
                Sell.addPageRows(activity, paramString);
            } else {
                Sell.loadRows(activity, paramString);
            }
        } else if ("search".equals(activity.requestTag))
            Sell.loadRows(activity, paramString);
    }
}
