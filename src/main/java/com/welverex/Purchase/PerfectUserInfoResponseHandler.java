/*
 * Handles HTTP callbacks for PerfectUserInfo requests, with a spinner ProgressDialog created in
 * onStart and dismissed on success, failure and finish. On success, after the token check, a
 * nopass_buy reply opens the purchase page. When the activity's requestType is getuserdata, the
 * reply is bound as user data.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.util.Log;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;

final class PerfectUserInfoResponseHandler extends ResponseHandler

{

	public PerfectUserInfoResponseHandler(PerfectUserInfo info) {
		this.info = info;

	}

	private final PerfectUserInfo info;

	@Override
	public final void onFailure(Throwable error) {

	
			// Relies on onStart having created the dialog, since progressDialog is dereferenced
			// here without a null check.
			info.progressDialog.dismiss();

		
	}

	@Override
	public final void onFinish() {
		info.progressDialog.dismiss();

		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {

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
		
		System.out.println("success" +"   " + arg0+"  requestType= "+info.requestType);

		
		if("nopass_buy".equals(arg0))
		{
			info.openPurchasePage();
			
			return;
		}
		
		
		if ("getuserdata".equals(info.requestType)) {
			info.bindUserData(arg0);
			
			 
			
		} 
		
	}

}
