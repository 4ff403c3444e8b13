/*
 * Once the user confirms, sends a delete request for the rows selected in Sell. It posts the
 * selected ids, the user id and the table name to the server's deleteData endpoint and passes the
 * reply to SellDeleteResponseHandler.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class SellDeleteConfirmListener implements DialogInterface.OnClickListener {


    final Sell activity;

    SellDeleteConfirmListener(Sell activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Nothing is sent when Sell.validateSelection reports no valid selection.
        if (!activity.validateSelection())
            return;
        SharedPreferences userInfo = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Falls back to user id "0" when none is stored.
        String mUserid = userInfo.getString("userid", "0");

        RequestParams params = new RequestParams();
        params.put("userid", mUserid);
        params.put("id", activity.selectedIds);
        params.put("table", "sell");
        //get server url
        String mUrl = userInfo.getString("server", activity.getString(R.string.weburl));
        // The stored server value, or the weburl resource, must end with a slash for this path to
        // join correctly.
        mUrl += "httpbusiness/deleteData.ashx";
        // With no network only a toast is shown, and no request is made.
        if (!AppUtils.isNetworkAvailable(activity.getApplicationContext()))
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
        else
            ApiClient.post(mUrl, params, new SellDeleteResponseHandler(activity));
    }
}
