/*
 * Handles HTTP responses for SellAdd's load requests, dispatching on the requestAction that
 * SellAdd stored before sending. Each success first passes the body through the token check and
 * stops if it fails, and a "nopass_buy" body opens the buy dialog. Any other body is parsed as
 * select lists, a record, or both. Select lists are cached and bound to SellAdd's spinners,
 * records go to showData, and a "deletesuccess" reply to a delete closes the screen.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SellAddCallback extends ResponseHandler {

	
	SellAddCallback(SellAdd sellAdd) {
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
		
		System.out.println("success   " + content + "  requestType=" + sellAdd.requestAction);
			
		if ("nopass_buy".equals(content)) {
				sellAdd.showBuyDialog();
				return;
		}
			
		// A "getdata" body holds the select lists, then "$$", then the record. The four indexOf
		// checks require "$", "|", ":" and "," each past index 0 before the type section is
		// parsed.
		if ("getdata".equals(sellAdd.requestAction)) {
			
			int i = content.indexOf("$");
			if (i > 0) {
				Log.i("length=", "" + content.split("\\$\\$").length);
				
				i = content.indexOf("|");
				if (i > 0) {
					
					i = content.indexOf(":");
					if (i > 0) {
						
						i = content.indexOf(",");
						if (i > 0) {
			
							String typestr = content.split("\\$\\$")[0];
							
							if (typestr.length() > 5) {
								Log.i("length=", "11");
								String[] typearr = typestr.split("\\:");
								Log.i("length=", "22");
								// A first list longer than 20 characters counts as real data and
								// is cached. A shorter one is replaced by placeholder lists.
								if(typearr[0].length() > 20){
									SellAdd.saveSelectList(sellAdd, typestr);
									sellAdd.bindSpinners(typearr);
								}
								else{
									// Splitting on ":" drops the trailing empty string and yields
									// eight entries, each "0,|select,".
									String defaultOptions = "0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:";
									String[] defaultLists = defaultOptions.split("\\:");
									sellAdd.bindSpinners(defaultLists);
								}
							}
						}
					}
				}
			
				
				// This runs whenever "$" is past index 0 and a record follows "$$", even if the
				// type-section checks above failed.
				if (content.split("\\$\\$").length > 1) {
					SellAdd.showData(sellAdd, content.split("\\$\\$")[1]);
				}
			}
			
		} 
		else {
			// Any reply with "|" past index 0 takes this branch, whatever the action. A
			// getDataByBarcode or delete reply containing "|" is therefore treated as select
			// lists.
			if ("getselect".equals(sellAdd.requestAction) || content.indexOf("|") > 0 ) {

				String[] typearr = content.split("\\:");
				
				// Here the whole body's length, not that of the first list, decides between
				// caching it and using the placeholders.
				if(content.length() > 20){
					
					SellAdd.saveSelectList(sellAdd, content);
					sellAdd.bindSpinners(typearr);
				}
				else{
					String defaultOptions = "0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:";
					typearr = defaultOptions.split("\\:");
					sellAdd.bindSpinners(typearr);
				}
			}
			else if("getDataByBarcode".equals(sellAdd.requestAction)){
				// An empty barcode reply leaves the form unchanged.
				if(content.length() > 0){
					SellAdd.showData(sellAdd, content);
				}
			} 
			else if("delete".equals(sellAdd.requestAction)){
				if("deletesuccess".equals(content)){
					Toast.makeText(sellAdd.getApplicationContext(),
							"delete success",
								Toast.LENGTH_LONG).show();
					sellAdd.finish();		
				}
			}
		}
		sellAdd.requestAction = "";
	}

	// 请求错误处理
	@Override
	public void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		// A failure without a message is not logged.
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}
	}

	final SellAdd sellAdd;
}
