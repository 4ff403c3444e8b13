/*
 * Handles server replies for the CustomerBuy screen. onStart opens a cancelable spinner dialog
 * stored in owner.progressDialog, and every other callback dismisses that same dialog, so onStart
 * must run before them. Successful replies go to the owner's appendProducts or showProducts,
 * according to owner.requestType.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class CustomerBuyResponseHandler extends com.welverex.http.ResponseHandler {

	final CustomerBuy owner;
	
	CustomerBuyResponseHandler(CustomerBuy owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(Throwable error) {
		// A failure only closes the dialog; no message is shown.
		owner.progressDialog.dismiss();
	}

	@Override
	public final void onFinish() {
		owner.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		// A new dialog is built for each request, replacing the reference to any earlier one.
		this.owner.progressDialog = new ProgressDialog(owner);
		this.owner.progressDialog.setCancelable(true);
		this.owner.progressDialog.setMessage("Loading...");
		this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.owner.progressDialog.setProgress(0);
		this.owner.progressDialog.show();
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String paramString) {
		owner.progressDialog.dismiss();
		if (!AppUtils.handleTokenError(paramString)) {
			return;
		}

		// The purchase-required reply only shows a notice and leaves the list as it was.
		if ("nopass_buy".equals(paramString)) {

			Toast.makeText(owner.getApplicationContext(),
					owner.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();

			return;
		}

		Log.i("get response", paramString);

		if ("getdatalist".equals(owner.requestType)) {

			// If rows are already loaded, the reply goes to appendProducts; otherwise it fills the
			// list.
			if (owner.listData.size() > 0) {
				owner.appendProducts(paramString);
			} else {
				owner.showProducts(paramString);
			}
		} else if ("search".equals(owner.requestType)) {
			owner.showProducts(paramString);
		}
	}
}
