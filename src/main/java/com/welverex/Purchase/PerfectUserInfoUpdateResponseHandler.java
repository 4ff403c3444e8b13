/*
 * Handles HTTP callbacks for PerfectUserInfo update requests, with a spinner ProgressDialog
 * created in onStart and dismissed on success, failure and finish; failures log their message when
 * present. On success, after the token check, a nopass_buy reply opens the purchase page. An
 * updatesuccess reply shows a localized confirmation toast and finishes the activity.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class PerfectUserInfoUpdateResponseHandler extends ResponseHandler

{

	public PerfectUserInfoUpdateResponseHandler(PerfectUserInfo page) {
		this.info = page;

	}

	private final PerfectUserInfo info;

	@Override
	public final void onFailure(Throwable error) {

		info.progressDialog.dismiss();
		
		if(error.getMessage()!=null)
		{
			Log.i("OnFailure1!", error.getMessage());
		}
	
	}

	@Override
	public final void onFinish() {
		info.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {

		// A fresh dialog replaces any earlier one on the activity, so the dismiss calls act on
		// whichever dialog the most recent onStart created.
		info.progressDialog = new ProgressDialog(info);
		info.progressDialog.setCancelable(true);
		info.progressDialog.setMessage("Loading...");
		info.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		info.progressDialog.setProgress(0);
		// reset the bar to the default value of 0
		info.progressDialog.show();

		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String arg0) {

		info.progressDialog.dismiss();

		if(AppUtils.handleTokenError(arg0)==false)
		{
		return;
		}
		
		
		Log.i("postonSuccess response", "response=" + arg0);
		System.out.println("success");

		
		if("nopass_buy".equals(arg0))
		{
			info.openPurchasePage();
			
			return;
		}
		
		
		// Any other reply is ignored, leaving the activity open with its form as entered.
		if ("updatesuccess".equals(arg0)) {
			
			Toast.makeText(info.getApplicationContext(), info.getString(R.string.Submit)+" "+info.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
			
			info.finish();
			
		} 
	}

}
