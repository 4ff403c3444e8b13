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

    SellDeleteConfirmListener(Sell paramSell) {
        activity = paramSell;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Does nothing when validateSelection returns false.
        if (!activity.validateSelection())
            return;
        SharedPreferences localSharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // userid is sent as "0" when none is stored.
        String mUserid = localSharedPreferences.getString("userid", "0");

        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("userid", mUserid);
        localRequestParams.put("id", activity.selectedIds);
        localRequestParams.put("table", "sell");
        //get server url
        String mUrl = localSharedPreferences.getString("server", activity.getString(R.string.weburl));
        // The path is appended directly, so the stored or default server URL must end with a
        // slash.
        mUrl += "httpbusiness/deleteData.ashx";
        new AppUtils();
        // Without a network only a toast is shown and no request is sent.
        if (!AppUtils.isNetworkAvailable(activity.getApplicationContext()))
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
        else
            ApiClient.post(mUrl, localRequestParams, new SellDeleteResponseHandler(activity));
    }
}
