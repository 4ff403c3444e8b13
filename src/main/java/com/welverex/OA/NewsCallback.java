/*
 * Handles the reply to a news submission from AddNewsList. onStart shows the loading dialog and
 * the other three callbacks hide it. Once AppUtils.handleTokenError lets the reply through,
 * "nopass_buy" raises a purchase prompt and "addsuccess" toasts a submit-success message and
 * finishes the screen.
 */
package com.welverex.OA;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class NewsCallback extends ResponseHandler {
    final AddNewsList newsList;

    NewsCallback(AddNewsList newsList) {
        super();
        this.newsList = newsList;
    }

    @Override
    public final void onStart() {
        LoadingDialog.showLoading(newsList, "loading");
        Log.i("EOH", "onStart()");
    }

    @Override
    public final void onFailure(Throwable e) {
        LoadingDialog.hideLoading();
        // Unlike the approval and leave callbacks, a failure is shown to the user as a long toast
        // of the throwable's message.
        Toast.makeText(newsList.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        // A false result from handleTokenError ends handling here.
        if (!AppUtils.handleTokenError(response)) return;

        Log.i("postonSuccess response", response);
        System.out.println("success");
        if ("nopass_buy".equals(response)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(newsList);
            builder.setTitle("");
            builder.setMessage(newsList.getString(R.string.Please_Purchase_On_iosbuy_com));
            // Cancelable is off, so the user has to answer Buy or NotBuy; each listener is given
            // the AddNewsList activity.
            builder.setCancelable(false).setPositiveButton(newsList.getString(R.string.Buy),
                    new NewsBuyClickListener(newsList))
                    .setNegativeButton(newsList.getString(R.string.NotBuy), new NewsNotBuyClickListener(newsList));
            builder.show();
        } else if ("addsuccess".equals(response)) {
            Toast.makeText(newsList.getApplicationContext(),
                    newsList.getString(R.string.Submit) + " " + newsList.getString(R.string.Success), Toast.LENGTH_LONG).show();
            newsList.finish();
        }

    }

    @Override
    public final void onFinish() {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }
}
