/*
 * Handles server replies to AccountAdd requests by matching the reply text against fixed keywords,
 * then showing a toast, showing a dialog or closing the activity. Exact keywords are tested first.
 * Any other reply containing "0:" counts as a successful save, and anything left over is shown
 * as-is in a toast. A loading dialog is shown in onStart and hidden on success, failure and
 * finish.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SaveCallback extends ResponseHandler {
    final AccountAdd activity;

    SaveCallback(AccountAdd activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        if(!AppUtils.handleTokenError(response)) return;
        Log.i("postonSuccess response", response);
        System.out.println("success");
        if ("nopass_buy".equals(response)) {
            activity.showPurchaseDialog();
        } else if ("exists".equals(response)) {
            Toast.makeText(activity
                    .getApplicationContext(), activity.getString(R.string.Name)+activity.getString(R.string.space)+activity.getString(R.string.exists),
                    Toast.LENGTH_LONG).show();
        }else if("editsuccess".equals(response)){
            Toast.makeText(activity
                    .getApplicationContext(), activity.getString(R.string.Edit) + " " + activity.getString(R.string.Success),
                    Toast.LENGTH_LONG).show();
            // editsuccess and deletesuccess close the activity after their toast; exists and
            // deletefail leave it open.
            activity.finish();
        }else if("deletesuccess".equals(response)){
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Delete)+activity.getString(R.string.Success), Toast.LENGTH_LONG).show();
            activity.finish();
        }else if("deletefail".equals(response)){
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Delete)+activity.getString(R.string.Fail), Toast.LENGTH_LONG).show();
        }
        else if (response.indexOf("0:") >= 0) {

            // Order matters: this substring test runs only after the exact keywords, and it
            // matches any reply holding "0:". For example, "10:abc" matches at index 1.
            if ("addcost".equals(activity.action)) {

                // The dialog cannot be dismissed with Back; NO only cancels the dialog, while YES
                // goes to AccountAddFinishListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("");
                builder.setMessage(activity.getString(R.string.save) + activity.getString(R.string.space)+ activity.getString(R.string.Success)+","+activity.getString(R.string.back)+"?")
                        .setCancelable(false).setPositiveButton("YES", new AccountAddFinishListener(activity)).setNegativeButton("NO", new CancelListener(activity));
                builder.show();
            } else {
                // Actions other than addcost stay on the screen without asking the user anything.
                AccountAdd.reloadSelectLists(activity);
            }


        } else {
            if ("gettype2".equals(activity.action)) {
                AccountAdd.onLoadDone();
            }
            Toast.makeText(activity.getApplicationContext(), response, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        LoadingDialog.hideLoading();
        if(throwable.getMessage()!=null)
            Log.i("OnFailure1!", throwable.getMessage());
    }

    @Override
    public final void onFinish() {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }

    @Override
    public final void onStart() {
        LoadingDialog.showLoading(activity,"loading");
        Log.i("EOH", "onStart()");
    }

}
