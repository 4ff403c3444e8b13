/*
 * Handles replies for the WorkReport list screen. The loading dialog is shown in onStart and
 * hidden in each of the other callbacks. A reply that passes AppUtils.handleTokenError either
 * triggers a purchase toast that opens a browser page, or is sent to WorkReport.appendItems or
 * loadItems depending on report.requestType and on whether reportList is empty.
 */
package com.welverex.OA;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class WorkReportCallback extends ResponseHandler {
    final WorkReport report;

    WorkReportCallback(WorkReport report) {
        super();
        this.report = report;
    }

    @Override
    public final void onStart() {
        LoadingDialog.showLoading(report, "loading");
        Log.i("EOH", "onStart()");
    }

    @Override
    public final void onFailure(Throwable e) {
        LoadingDialog.hideLoading();

        // The error is toasted only when it has a message, so a message-less failure just closes
        // the loading dialog.
        if (e.getMessage() != null) {
            Toast.makeText(report.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.hideLoading();
        // A false result from handleTokenError leaves the list unchanged.
        if (!AppUtils.handleTokenError(response)) return;

        if ("nopass_buy".equals(response)) {
            Toast.makeText(report.getApplicationContext(),
                    report.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
            // An ACTION_VIEW intent with a web Uri hands the purchase page to whichever app
            // handles it, usually a browser.
            report.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://www.shop.example/invoicing/buy.aspx")));
        } else {
            Log.i("get response", response);
            if ("getdatalist".equals(report.requestType)) {
                // A non-empty list means the reply is a further page, so it is appended. An empty
                // list goes to loadItems.
                if (report.reportList.size() > 0) {
                    WorkReport.appendItems(report, response);
                } else {
                    WorkReport.loadItems(report, response);
                }
            } else if ("search".equals(report.requestType)) {
                // A search reply goes to loadItems even when reportList already has rows. Replies
                // with any other requestType are only logged.
                WorkReport.loadItems(report, response);
            }
        }
    }

    @Override
    public final void onFinish() {
        LoadingDialog.hideLoading();
        Log.d("onFinish", "postfinish");
    }
}
