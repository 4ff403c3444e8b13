/*
 * Handles replies to supplier list and search requests, showing a spinner from onStart until a
 * terminal callback dismisses it. onStart stores a new ProgressDialog in supplier.progressDialog,
 * and the other callbacks dismiss that dialog. onSuccess drops replies rejected by
 * AppUtils.handleTokenError and opens the purchase page on "nopass_buy". Otherwise it hands the
 * raw reply to Supplier.appendRows or Supplier.initAdapter, depending on supplier.action.
 */
package com.priroza.BaseData;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class SupplierListResponseHandler extends ResponseHandler {
    final Supplier supplier;

    SupplierListResponseHandler(Supplier supplier) {
        super();
        this.supplier = supplier;
    }

		@Override
		public final void onFailure(Throwable error) {
			supplier.progressDialog.dismiss();
			// Log.i rejects a null message, so the log call is skipped when the throwable carries
			// none.
			if (error.getMessage()!=null)
				Log.i("OnFailure1!",error.getMessage());
		};

		@Override
		public final void onStart() {
			supplier.progressDialog = new ProgressDialog(supplier);
			supplier.progressDialog.setCancelable(true);
			supplier.progressDialog.setMessage("Loading...");
			supplier.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			supplier.progressDialog.setProgress(0);
			supplier.progressDialog.show();
			Log.i("EOH", "onStart()");
		};

		@Override
		public final void onFinish() {
			supplier.progressDialog.dismiss();
			Log.d("onFinish", "postfinish");
		};

		@Override
		public final void onSuccess(String response) {
			supplier.progressDialog.dismiss();
			if (!AppUtils.handleTokenError(response)) {
				return;
			}
			// Opens the purchase page and returns, leaving the list unchanged.
			if ( "nopass_buy".equals(response)){
			     Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			    		Intent intent = new Intent();
			    		
			    		intent.setAction("android.intent.action.VIEW");

			    		Uri content_url = Uri.parse("http://www.store.example/invoicing/buy.aspx");

			    		intent.setData(content_url);

			    		supplier.startActivity(intent);
			    		return;
			}
			Log.i("get response", response);
			// For "getdatalist", a non-empty list goes to appendRows and an empty one to
			// initAdapter. "search" always goes to initAdapter, and any other action
			// leaves the list untouched.
			if ("getdatalist".equals(supplier.action)){
				// A non-empty rows list means an earlier page is already shown, so the new page is
				// added after it.
				if (supplier.rows.size()>0)
				Supplier.appendRows(supplier, response);
				else
					Supplier.initAdapter(supplier, response);
			}else if ("search".equals(supplier.action)){
				Supplier.initAdapter(supplier, response);
			}


		};
};
