/*
 * Drives the image request for the detail screen. onStart shows a cancelable spinner stored in the
 * detail's progressDialog field, and the finish, failure and success callbacks each dismiss it. A
 * successful reply is first checked for a token error. It then either sends the user to the
 * purchase page or goes to bindData.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

  final class ProductImageLoadHandler extends ResponseHandler {
      final ProductImageDetail detail;
      
      ProductImageLoadHandler(ProductImageDetail detail) {
      	this.detail=detail;
	}
		@Override 
		public final void onStart() {
			// The other callbacks dereference this shared field, so onStart must run before any of
			// them.
			detail.progressDialog = new ProgressDialog(detail);
			detail.progressDialog.setCancelable(true);
			detail.progressDialog.setMessage("Loading...");
			detail.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			detail.progressDialog.setProgress(0);
			detail.progressDialog.show();
			Log.i("EOH", "onStart()");
		}

		@Override
		public final void onFinish() {
				detail.progressDialog.dismiss();
					Log.d("onFinish", "postfinish");
		
		}

		@Override
		public final void onFailure(Throwable error) {				
			detail.progressDialog.dismiss();
			// Errors without a message are dismissed silently, with no toast.
			if(error.getMessage()!=null){				
					Toast.makeText(
							detail.getApplicationContext(), error
							.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public final void onSuccess(String response) {
			detail.progressDialog.dismiss();
			// A false result stops handling here, before the reply is logged or bound.
			if(!AppUtils.handleTokenError(response)){
				return;
			}
			Log.i("get response", response);
			if("nopass_buy".equals(response)){
				Toast.makeText(detail.getApplicationContext(), detail.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();					
				// The buy page is built from the detail's server value, not from serverUrl.
				AppUtils.openUrl(detail.server+"invoicing/buy.aspx",detail);					
			}else{					
					ProductImageDetail.bindData(detail, response);
			}
		}
	}
