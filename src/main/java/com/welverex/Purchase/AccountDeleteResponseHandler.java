/*
 * Receives the reply to the Account delete post. Every path hides the shared LoadingDialog, so
 * hideLoading can run more than once for one request. Only a "deletesuccess" reply changes any
 * state: the selected row is unchecked and removed from account.dataList, and then the adapter
 * redraws. Failures are only written to the log.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.LoadingDialog;
import com.welverex.util.AppUtils;

/**
 * Reply handler for Account's delete request; shows a loading dialog while the request runs.
 */
final class AccountDeleteResponseHandler extends ResponseHandler {
	final Account account;
	AccountDeleteResponseHandler(Account account) {
		this.account=account;
	}
	@Override
	public final void onStart() {
		LoadingDialog.showLoading(account, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
			LoadingDialog.hideLoading();
				Log.d("onFinish", "postfinish");		
	
	}

	@Override
	public final void onFailure(Throwable  error) {
		LoadingDialog.hideLoading();
		if(error.getMessage()!=null){
			Log.i("OnFailure1!", error.getMessage());
		}		
	}

	@Override
	public final void onSuccess(String response) {
		LoadingDialog.hideLoading();
		Log.i("postonSuccess response", response);	
		// A false result from handleTokenError ends handling here.
		if(!AppUtils.handleTokenError(response)){
			return;
		}
		System.out.println("success");
		// Only these three exact reply strings are acted on; any other reply is ignored.
		if("deletesuccess".equals(response)){
			Toast.makeText(account.getApplicationContext(), account.getString(R.string.Delete)+account.getString(R.string.Success), Toast.LENGTH_LONG).show();
			// Unchecks the row before the removal below shifts later rows up one place.
			Log.i("deletesuccess",""+Integer.valueOf(account.selectedPositions));
			// selectedPositions must hold one row index as digits, or parsing throws.
			account.setChecked(Integer.valueOf(account.selectedPositions), false);
			// For selectedPositions "2", the third element is removed and every later row moves up
			// one index.
			Log.i("listData count",""+account.dataList.size());
			// parseInt yields a primitive int, so this removes by index, not by value.
			account.dataList.remove(Integer.parseInt(account.selectedPositions));
			Log.i("listData count2",""+account.dataList.size());
			// Without this the ListView keeps drawing the removed row.
			account.adapter.notifyDataSetChanged();
		}else if("deletefail".equals(response)){
			// A "deletefail" reply only shows a toast and leaves the list unchanged.
			Toast.makeText(account.getApplicationContext(), account.getString(R.string.Delete)+account.getString(R.string.Fail), Toast.LENGTH_LONG).show();
		}else if("nopass_buy".equals(response)){
			Toast.makeText(account.getApplicationContext(), account.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
		}
	}
}
