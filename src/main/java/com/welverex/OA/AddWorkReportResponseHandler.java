/*
 * Handles the server's reply to the request sent from an AddWorkReport screen, showing the loading
 * dialog on start and hiding it on finish, success and failure. A reply that
 * AppUtils.handleTokenError rejects stops here. "nopass_buy" opens a dialog offering to buy or
 * not, and "addsuccess" shows a submit-success toast and closes the screen. Any other reply is
 * only logged.
 */
package com.welverex.OA;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class AddWorkReportResponseHandler extends ResponseHandler {

	final AddWorkReport report;

	AddWorkReportResponseHandler(AddWorkReport report) {
		this.report = report;
	}

	@Override
	public final void onSuccess(String strResult) {
		LoadingDialog.hideLoading();
		// A false result ends handling before either reply case is checked.
		if (!AppUtils.handleTokenError(strResult)) {
			return;
		}
		Log.i("postonSuccess response", strResult);
		System.out.println("success");
		if ("nopass_buy".equals(strResult)) { // 没购买

			AlertDialog.Builder builder = new AlertDialog.Builder(this.report);
			builder.setTitle("");
			builder.setMessage(this.report
					.getString(R.string.Please_Purchase_On_iosbuy_com));
			// Not cancelable, so back or an outside tap cannot close it; only the Buy or NotBuy
			// button does.
			builder.setCancelable(false)
					.setPositiveButton(
							this.report.getString(R.string.Buy),
							new AddWorkReportBuyClickListener(this.report))
					.setNegativeButton(
							this.report.getString(R.string.NotBuy),
							new AddWorkReportNotBuyClickListener(this.report));
			builder.show();

		} else if ("addsuccess".equals(strResult)) { // 添加成功
			Toast.makeText(
					this.report.getApplicationContext(),
					this.report.getString(R.string.Submit) + " "
									+ this.report.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
			this.report.finish();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		Toast.makeText(this.report.getApplicationContext(),
				error.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(this.report, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}
}
