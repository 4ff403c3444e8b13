/*
 * Handles HTTP responses for SellAdd's save, edit, delete and select-list requests. After the
 * token check and the "nopass_buy" check, exact replies are matched first. "deletesuccess" and
 * "editsuccess" show a toast and close the screen, and "exists" reports a duplicate name. Any
 * other body without "0:" is treated as a select list or as a message to toast. A body with "0:"
 * either finishes an "addsell" save or, for the entity type request, reloads the select data.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SellAddPostCallback extends ResponseHandler {

	SellAddPostCallback(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	@Override
	public void onStart() {
		LoadingDialog.showLoading(sellAdd, "loading");
		Log.i("EOH", "onStart()");
		
	}

	@Override
	public void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public void onSuccess(String content) {
		LoadingDialog.hideLoading();
		boolean isTrue = AppUtils.handleTokenError(content);
		if (!isTrue) {
			return;
		}
		
		Log.i("postonSuccess response", "" + content + "  requestType= " + sellAdd.requestAction);
		System.out.println("success");

		if ("nopass_buy".equals(content)) {
				sellAdd.showBuyDialog();
				return;
		}

		if ("deletesuccess".equals(content)) {
			Toast.makeText(sellAdd.getApplicationContext(),
					"delete success",
						Toast.LENGTH_LONG)
					.show();
			sellAdd.finish();			
		}
		else {			

			if ("exists".equals(content)) {
				Toast.makeText(sellAdd.getApplicationContext(),
						sellAdd.getString(R.string.Name) + sellAdd.getString(R.string.space) + sellAdd.getString(R.string.exists),
							Toast.LENGTH_LONG)
						.show();				
			} 
			else if("editsuccess".equals(content)){
				Toast.makeText(sellAdd.getApplicationContext(),
						sellAdd.getString(R.string.Edit) + " " + sellAdd.getString(R.string.Success),
							Toast.LENGTH_LONG)
						.show();
				
				sellAdd.finish();
				
			}
			else if (content.indexOf("0:") < 0) {
				
				if ("getselect".equals(sellAdd.requestAction) || content.indexOf("|") > 0 ) {
					
					String[] typearr = content.split("\\:");
					
					// As in the load callback, a body over 20 characters is cached and bound, and
					// a shorter one is replaced by eight placeholder lists.
					if(content.length() > 20){
						
						SellAdd.saveSelectList(sellAdd, content);
						sellAdd.bindSpinners(typearr);
					}
					else{
						String defaultOptions = "0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:";
						typearr = defaultOptions.split("\\:");
						sellAdd.bindSpinners(typearr);
					}
				} else if("gettype2".equals(sellAdd.requestAction)){
					// With the "gettype2" action, the reply text is only shown as a toast.
					SellAdd.doNothing();
					Toast.makeText(sellAdd.getApplicationContext(),
							content,
								Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(sellAdd.getApplicationContext(),
							content,
								Toast.LENGTH_LONG).show();
				}
			} 
			else {			
				
				if ("addsell".equals(sellAdd.requestAction)) {
					// returnAfterSave chooses between leaving after a successful add and staying
					// with the name cleared for another entry.
					if (sellAdd.returnAfterSave) {
						sellAdd.finish();
					} 
					else {
						sellAdd.nameEdit.setText("");
					}
					Toast.makeText(sellAdd.getApplicationContext(),
							sellAdd.getString(R.string.AddOrderSuccess),
								Toast.LENGTH_LONG).show();
				} else {
					// Only a reply whose pending action equals SellAdd's entityType triggers
					// reloadSelectData. Any other action that reaches this branch is dropped.
					if (sellAdd.entityType.equals(sellAdd.requestAction)) {
						SellAdd.reloadSelectData(sellAdd);
					}
				}
			}
		}

		// Clearing the action after a handled reply means a later response is never matched
		// against an old request.
		sellAdd.requestAction = "";
	}

	// 请求错误处理
	@Override
	public void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		// A failure with no message shows no toast.
		if (error.getMessage() != null) {
			Toast.makeText(sellAdd.getApplicationContext(),
					error.getMessage(),
						Toast.LENGTH_LONG).show();
		}
	}

	final SellAdd sellAdd;
}
