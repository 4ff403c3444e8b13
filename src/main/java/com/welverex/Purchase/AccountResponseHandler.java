/*
 * Handles the HTTP callbacks for an Account screen request. It shows the shared loading dialog on
 * start and hides it on success, failure and finish. On success it routes the response by the
 * Account's requestAction: a list fetch appends when rows already exist and binds otherwise, while
 * a search always binds fresh.
 */
package com.welverex.Purchase;

import android.util.Log;

import com.welverex.http.ResponseHandler;
import com.welverex.util.LoadingDialog;
import com.welverex.util.AppUtils;

final class AccountResponseHandler extends ResponseHandler {

	public AccountResponseHandler(Account account) {
        this.account = account;
 
    }

  private final Account account;
	
	@Override
	public final void onStart() {
		LoadingDialog.showLoading(account, "loading");
		
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String response) {

		LoadingDialog.hideLoading();

		Log.i("get response", response);
		
		// A false result from handleTokenError ends processing here, before any data is bound.
		if(AppUtils.handleTokenError(response)==false)
		{
		return;
		}

		

		Log.i("get response", response);

		if ("getdatalist".equals(account.requestAction)) {
			
			if(account.dataList.size()>0)
			{
				Account.appendData(account, response);
			}
			else
			{
				Account.bindData(account, response);
			}
				
		
		} else if ("search".equals(account.requestAction)) {

				Account.bindData(account, response);
	
		}

	}

	@Override
	public final void onFailure(Throwable error) {

		LoadingDialog.hideLoading();

		
		
	}
	
	@Override
	public final void onFinish() {

		LoadingDialog.hideLoading();
		
		Log.d("onFinish", "postfinish");
	}
	
	
	
}
