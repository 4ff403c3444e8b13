/*
 * Handles the server reply to a Sell delete request, showing a loading dialog from start to
 * finish. A "deletesuccess" reply clears the row's checked state, removes the row from Sell.rows
 * and refreshes the adapter. Token errors and purchase-required replies stop processing with at
 * most a toast, and "deletefail" only shows a toast.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SellDeleteResponseHandler extends ResponseHandler {
    final Sell activity;

    SellDeleteResponseHandler(Sell activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        LoadingDialog.hideLoading();
        // An error without a message closes the loading dialog and shows nothing.
        if (error.getMessage() != null) {
            Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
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
        Log.i("postonSuccess response", paramString);
        System.out.println("success");
        if ("deletesuccess".equals(paramString)) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Delete) + activity.getString(R.string.Success), Toast.LENGTH_LONG).show();
            Log.i("deletesuccess", "" + Integer.valueOf(activity.selectedPositions));
            // selectedPositions holds one row index as text, and parsing throws
            // NumberFormatException if it is anything else. The checked state is cleared while
            // that index still names the deleted row.
            activity.setChecked(Integer.valueOf(activity.selectedPositions), false);
            Log.i("listData count", "" + activity.rows.size());
            // Removing by int index moves later rows up by one; for example, deleting index 2 of 5
            // rows leaves 4 rows, and the old index 3 becomes 2.
            activity.rows.remove(Integer.parseInt(activity.selectedPositions));
            Log.i("listData count2", "" + activity.rows.size());
            activity.adapter.notifyDataSetChanged();
        } else if ("deletefail".equals(paramString))
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Delete) + activity.getString(R.string.Fail), Toast.LENGTH_LONG).show();
        else if ("nopass_buy".equals(paramString)) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
        }
    }
}
