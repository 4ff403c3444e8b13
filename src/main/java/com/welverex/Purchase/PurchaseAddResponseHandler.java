/*
 * Handles replies for the add/edit screen, showing the shared loading dialog during the request
 * and branching on the screen's action field. A getdata reply fills the selection lists and then
 * the record. A barcode reply fills the record, and a delete reply closes the screen on success.
 * After any reply that passes the token and purchase checks, action is cleared, so a later reply
 * is not routed by a stale action.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class PurchaseAddResponseHandler extends ResponseHandler {
	final PurchaseAdd add;
	PurchaseAddResponseHandler(PurchaseAdd add) {
		this.add=add;
		
	}

	@Override 
	public final void onStart() {

		LoadingDialog.showLoading(add, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
			LoadingDialog.hideLoading();
				Log.d("onFinish", "postfinish");
	
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		if(error.getMessage()!=null){
			Log.i("OnFailure1!", error.getMessage());
		}		
	}

	@Override
	public final void onSuccess(String response) {
			LoadingDialog.hideLoading();
			if(!AppUtils.handleTokenError(response)){
				return;
			}
		if("nopass_buy".equals(response)){
			add.showBuyPrompt();					
		}else{
			Log.i("response success", response+" requestType="+add.action);

			if("getdata".equals(add.action)){
				// A getdata reply has two parts split by $$; for example "a|b:c,$$x" gives
				// bindSelect("a|b:c,") and showData("x").
				if(response.indexOf("$")>0){
					  // indexOf greater than 0 requires a "$" somewhere after the first character;
					  // a reply starting with "$" is ignored.
					  String tempStr1 = response;
					  String [] t1 = tempStr1.split("\\$\\$");
					  String [] t2 = tempStr1.split("\\$$"); 
					  // The second split matches a "$" only at the end of the reply and is used
					  // just for this log.
					  Log.i("length=",""+t1.length+"  arr2length="+t2.length);
					// The three separators are tested on the whole reply, not just the part before
					// $$; if any is missing or only at index 0, defaults are bound instead.
					if(tempStr1.indexOf("|")>0&&tempStr1.indexOf(":")>0&&tempStr1.indexOf(",")>0){
						PurchaseAdd.bindSelect(add, tempStr1.split("\\$\\$")[0]);
					}else{
						// Eight identical default groups, each ending in ':'.
						String defaultOptions="0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:";
						PurchaseAdd.bindSelect(add, defaultOptions);
					}
					// The record after $$ is shown only when the reply has one.
					if (t1.length > 1) {
						tempStr1 = tempStr1.split("\\$\\$")[1];
						PurchaseAdd.showData(add, tempStr1);
					}
				}
			}else if("getDataByBarcode".equals(add.action)){
				// An empty barcode reply leaves the form unchanged.
				if(response.length()>0){					
					PurchaseAdd.showData(add, response);
				}				
			}else if("delete".equals(add.action)){
				// Any other delete reply keeps the screen open with no message.
				if("deletesuccess".equals(response)){					
					Toast.makeText(add.getApplicationContext(), "delete success", Toast.LENGTH_LONG).show();
					add.finish();
				}
			}

			add.action="";
			
		}
	}
}
