/*
 * Starts deletion of the one selected purchase row. It refreshes the selected ids and refuses zero
 * or several selected rows with a toast. It then builds the request from stored user settings and
 * posts it to the deleteData endpoint when the network is available. PurchaseDeleteResponseHandler
 * handles the reply.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class PurchaseDeleteClickListener implements
			DialogInterface.OnClickListener {
	final Purchase purchase;
	PurchaseDeleteClickListener(Purchase purchase) {
		this.purchase=purchase;
		
	}
	@Override
		public final void onClick(DialogInterface dialog, int which) {
			purchase.selectedIds=purchase.getSelectedIds();
			Log.i("selectRowList",purchase.selectedRows);
			// A comma after the first character means more than one row, e.g. "2,5"; a single row
			// such as "3" passes both checks.
			if(purchase.selectedRows.indexOf(",")>0 ){
				Toast.makeText(
						purchase.getApplicationContext(), purchase.getString(R.string.PleaseSelectOnlyOneRow),
						Toast.LENGTH_LONG).show();
				return;
			}
			if(purchase.selectedRows.length()==0){
				Toast.makeText(
						purchase.getApplicationContext(), purchase.getString(R.string.PleaseSelectARow),
						Toast.LENGTH_LONG).show();
				return;
			}
			SharedPreferences userInfo =purchase.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			// A missing userid is sent as "0".
			String userId = userInfo.getString("userid", "0");
	        RequestParams params = new RequestParams();
	        params.put("userid", userId);
	        params.put("id", purchase.selectedIds);
	        params.put("table", "invoicing");    
	        
	        // Without a stored server, the app's weburl resource is used as the base address.
	        String server = userInfo.getString("server", purchase.getString(R.string.weburl));
			String weburl;
			weburl = server + "httpbusiness/deleteData.ashx";
	        
	        // The check runs after the request is built, so an offline tap builds params but posts
	        // nothing.
	        if (!AppUtils.isNetworkAvailable(purchase.getApplicationContext())) {
				Toast.makeText(
						purchase.getApplicationContext(),
						purchase.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
						.show();
				return;
			}	        
	        ApiClient.post(weburl, params, new PurchaseDeleteResponseHandler(purchase));
			
			}
		}
