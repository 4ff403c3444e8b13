/*
 * Handles replies to the purchase list and search requests, showing the shared loading dialog
 * while a request runs and hiding it from each completion callback. A successful reply first
 * passes the token check. It then either opens the purchase page in a browser or feeds the list
 * through Purchase's bind and append helpers, chosen by the screen's requestAction.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.LoadingDialog;
import com.welverex.util.AppUtils;

 final class PurchaseListResponseHandler extends ResponseHandler {
	 final Purchase purchase;
	 PurchaseListResponseHandler(Purchase purchase) {
		this.purchase=purchase;
		
	}

	
	@Override
		public final void onStart() {
			LoadingDialog.showLoading(purchase, "loading");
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
				// Failures without a message are not logged, and the user sees no message either
				// way.
				if(error.getMessage()!=null){
					Log.i("OnFailure1!", error.getMessage());
				}
				
			}

	    @Override
		public final void onSuccess(String response) {
			LoadingDialog.hideLoading();
			// A false result stops handling here.
			if(!AppUtils.handleTokenError(response)){
				return;
			}
			if ("nopass_buy".equals(response)) {
				Toast.makeText(purchase.getApplicationContext(), purchase.getString(R.string.Please_Purchase_On_iosbuy_com),	Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri	.parse("http://www.shop.example/invoicing/buy.aspx"));
				purchase.startActivity(intent);
			} else {
				Log.i("get response", response);
				// A list fetch calls appendData when rows already exist, else bindData; search
				// always calls bindData; other actions ignore the reply.
				if ("getdatalist".equals(purchase.requestAction)) {
					// Existing rows are kept and the new reply is added after them.
					if (purchase.rows.size() > 0) {
						Purchase.appendData(purchase, response);
					} else {
						Purchase.bindData(purchase, response);
					}
				} else if ("search".equals(purchase.requestAction)) {
					Purchase.bindData(purchase, response);
				}
			}
		}
	}
