/*
 * Reads every reply to a PurchaseAdd request by both its text and activity.action. Option lists,
 * which are text holding |, : and , go to PurchaseAdd.bindSelect. "exists" reports a name that is
 * already taken. "editsuccess", "success" under addpurchase and "deletesuccess" under delete
 * either finish the screen or reset the name. Replies holding "0:" lead to a reload, or under
 * addpurchase to a finish or a cleared name. The loading dialog appears in onStart and is hidden
 * on every outcome.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

/**
 * Handles replies to PurchaseAdd requests. What a reply means depends on activity.action, which
 * onSuccess clears at the end.
 */
final class PurchaseAddPostResponseHandler extends ResponseHandler {
    /**
     * Screen whose action, category, flag, closeAfterSave and nameEdit steer the handling and
     * receive its results.
     */
    final PurchaseAdd activity;

    PurchaseAddPostResponseHandler(PurchaseAdd activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error)
    {
        LoadingDialog.hideLoading();
        // A failure without a message shows no toast.
        if (error.getMessage() != null) {
            Toast.makeText(this.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void onFinish()
    {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }

    public void onStart()
    {
        // Shown with the activity as context; every other callback hides it.
        LoadingDialog.showLoading(this.activity, "loading");
        Log.i("EOH", "onStart()");
    }

    @Override
    public void onSuccess(String paramString)
    {
        LoadingDialog.hideLoading();

        // When handleTokenError returns false, handling stops here and action is left unchanged.
        if (!AppUtils.handleTokenError(paramString)) {
            return;
        }

        // Shows the buy prompt and returns before action is cleared at the end.
        if ("nopass_buy".equals(paramString))
        {
            activity.showBuyPrompt();
            return;
        }
        Log.i("postonSuccess response", "response=" + paramString);
        System.out.println("success");
        Log.i("requestType", activity.action);
        Log.i("addDataType", activity.category);
        // For getselectdata, a reply under 20 characters is replaced by a fixed default option
        // string. Such a reply is parsed again below if it also holds |, : and ,.
        if ((("getselectdata".equals(activity.action)) && (paramString.length() < 20))) {
            // For example, a reply of "none" binds this default; since it has no |, it then enters
            // the else-if below, where under getselectdata nothing more happens.
            PurchaseAdd.bindSelect(activity, "0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:");
        }
        // A reply holding |, : and , is an option list. The else-if takes replies where | or , is
        // missing or at index 0. Replies with both later on but no : only reach the reset.
        if (((paramString.indexOf("|") >= 0) && (paramString.indexOf(":") >= 0) && (paramString.indexOf(",") >= 0)))
        {
            // Any reply holding all three characters, such as "1,a|b:", is bound as options
            // whatever the action, and the else-if below is skipped.
            PurchaseAdd.bindSelect(activity, paramString);
        }
        else if (((paramString.indexOf("|") <= 0) || (paramString.indexOf(",") <= 0)))
        {
            // A taken name is reported and the form stays open.
            if ("exists".equals(paramString)) {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.Name) + this.activity.getString(R.string.space) + this.activity.getString(R.string.exists), Toast.LENGTH_LONG).show();
            }
            else if (paramString.indexOf("0:") < 0) {
                // A reply of exactly "editsuccess" closes the screen whatever the action was.
                if ("editsuccess".equals(paramString))
                {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.Edit) + " " + this.activity.getString(R.string.Success), Toast.LENGTH_LONG).show();
                    this.activity.finish();

                }
                else if ("addpurchase".equals(activity.action))
                {
                    if ("success".equals(paramString)) {
                        // With closeAfterSave false, only the name field is cleared and the screen
                        // stays open.
                        if (!activity.closeAfterSave) {
                            activity.nameEdit.setText("");
                        }
                        else {
                            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.AddOrderSuccess), Toast.LENGTH_LONG).show();
                            this.activity.finish();
                        }
                    }
                }
                else if (("delete".equals(activity.action)) && ("deletesuccess".equals(paramString)))
                {
                    // Only a "deletesuccess" reply under the delete action gets here; under any
                    // other action that reply has no effect.
                    Toast.makeText(this.activity.getApplicationContext(), "delete success", Toast.LENGTH_LONG).show();
                    this.activity.finish();
                }

            }
            else if (!"addpurchase".equals(activity.action)) {
                // Reloads only when category equals the current action.
                if (activity.category.equals(activity.action))
                    activity.loadData();
            }
            else {

                // Reached for an addpurchase reply holding "0:", such as "10:ok". Unlike the
                // "success" path, the toast here depends on flag and not on closeAfterSave.
                if (activity.closeAfterSave) {
                    this.activity.finish();

                } else

                    activity.nameEdit.setText("");
                // flag must be numeric here or parseInt throws. Flags of 5 and above finish
                // without the toast.
                if (Integer.parseInt(activity.flag) < 5)
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.AddOrderSuccess), Toast.LENGTH_LONG).show();
            }
        }

        // Cleared so a later reply is not read against this request's action.
        activity.action = "";
    }

}
