/*
 * Handles the HTTP reply that lists the grid's images. onStart creates and shows a cancelable
 * spinner dialog stored on the activity, and the success, failure and finish callbacks each
 * dismiss it. A successful body is checked by AppUtils.handleTokenError first. A purchase-required
 * body then opens a browser page, and any other body goes to ImageGridActivity.bindData.
 */
package com.welverex.ImagesLoad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class ImageGridResponseHandler extends ResponseHandler {

	final ImageGridActivity gridActivity;

	ImageGridResponseHandler(ImageGridActivity activity) {
		super();
		gridActivity = activity;
	}

	@Override
	public final void onSuccess(String data) {
		gridActivity.progressDialog.dismiss();
		
		// Processing stops when AppUtils.handleTokenError returns false for this body.
		if (!AppUtils.handleTokenError(data)) {
			return;
		}
		
		Log.i("get response", data);
		// For this literal body a purchase message is toasted and a browser page is opened instead
		// of binding data.
		if ("nopass_buy".equals(data)) {
			Toast.makeText(gridActivity.getApplicationContext(), gridActivity.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			Intent toBuyAppIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.store.example/invoicing/buy.aspx"));
			gridActivity.startActivity(toBuyAppIntent);
			return;
		}

		ImageGridActivity.bindData(gridActivity, data);
	}

	@Override
	public final void onFailure(Throwable error) {
		gridActivity.progressDialog.dismiss();
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}

	}

	@Override
	public final void onFinish() {
		gridActivity.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		// A new dialog is created for each request, so the dismiss calls in the other callbacks
		// act on the one shown here.
		gridActivity.progressDialog = new ProgressDialog(gridActivity);
		gridActivity.progressDialog.setCancelable(true);
		gridActivity.progressDialog.setMessage("Loading...");
		gridActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		gridActivity.progressDialog.setProgress(0);
		gridActivity.progressDialog.show();
		Log.i("EOH", "onStart()");
	}
}
