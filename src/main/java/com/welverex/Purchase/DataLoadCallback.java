/*
 * Handles server replies to AccountAdd's data requests, choosing how to parse each reply from the
 * activity's action field as it stands when the reply arrives. A loading dialog is shown in
 * onStart and hidden in each of onSuccess, onFailure and onFinish. The parsed text goes to
 * AccountAdd's static setSpinnerAdapter and fillData helpers, which receive the user spinner, the
 * cost-type spinner and the remaining form data.
 */
package com.welverex.Purchase;

import android.util.Log;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class DataLoadCallback extends ResponseHandler {
    final AccountAdd activity;

    DataLoadCallback(AccountAdd activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        // The reply is processed further only when AppUtils.handleTokenError returns true.
        if(!AppUtils.handleTokenError(response)) return;
        System.out.println("success   "+response +"  requestType= "+activity.action);
        if ("nopass_buy".equals(response)) {
            activity.showPurchaseDialog();
            return;
        }
        if("getdata".equals(activity.action)) {
            Log.i("length=", "" + response.split("\\$\\$").length);
            // A getdata reply has spinner lists, then "$$", then form data. For example,
            // "a,b:c,d$$x" gives "a,b" to userSpinner and "c,d" to costTypeSpinner, and passes "x"
            // to fillData.
            if (response.indexOf(":") > 0 && response.indexOf(",") > 0) {
                String[] oneColStr = response.split("\\$\\$")[0].split("\\:");
                AccountAdd.setSpinnerAdapter(activity, activity.userSpinner, oneColStr[0]);
                if (oneColStr.length > 1)
                    AccountAdd.setSpinnerAdapter(activity, activity.costTypeSpinner, oneColStr[1]);
            }

            AccountAdd.fillData(activity, response.split("\\$\\$")[1]);
        }else if("getselect".equals(activity.action)){
            // Replies of three characters or fewer leave both spinners unchanged.
            if(response.length()>3){
                String [] oneColStr = response.split("\\:");
                AccountAdd.setSpinnerAdapter(activity, activity.userSpinner,oneColStr[0]);
                if (oneColStr.length > 1)
                    AccountAdd.setSpinnerAdapter(activity, activity.costTypeSpinner, oneColStr[1]);
            }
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
