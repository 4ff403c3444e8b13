/*
 * Handles the server's reply to supplier add, edit and delete requests, driving a spinner dialog
 * and the Supplier activity's list. onStart creates a new ProgressDialog and stores it in
 * supplier.progressDialog, which onFailure, onFinish and onSuccess then dismiss, so onStart must
 * run before them. onSuccess first lets AppUtils.handleTokenError veto the reply and opens a
 * purchase page for "nopass_buy". Otherwise it maps fixed reply strings to toasts and to updates
 * of the shared rows, adapter, selectedPosition and pageIndex fields.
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

final class SupplierAddResponseHandler extends ResponseHandler {
    final Supplier supplier;

    SupplierAddResponseHandler(Supplier supplier) {
        super();
        this.supplier = supplier;
    }

		@Override
		public final void onFailure(Throwable error) {
			supplier.progressDialog.dismiss();
		};

		@Override
		public final void onStart() {
			// Each start replaces the shared field with a fresh dialog, so the callbacks below
			// dismiss the dialog for the latest request.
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
			// A false return from the token check ends handling with no toast and no list change.
			if (!AppUtils.handleTokenError(response)) {
				return;
			}
			// Opens the purchase page through an ACTION_VIEW intent and returns, so none of the
			// status strings below are checked.
			if ( "nopass_buy".equals(response)){
			     Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			    		Intent intent = new Intent();
			    		
			    		intent.setAction("android.intent.action.VIEW");

			    		Uri content_url = Uri.parse("http://www.store.example/invoicing/buy.aspx");

			    		intent.setData(content_url);

			    		supplier.startActivity(intent);
			    		return;
			}			
			Log.i("postonSuccess response", response);
			System.out.println("success");
			// Replies are matched as exact strings; "deletesuccess" removes the row at
			// supplier.selectedPosition, the position stored by the last item click.
			if ("deletesuccess".equals(response)) {
				Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.Delete)+supplier.getString(R.string.Success), Toast.LENGTH_LONG).show();
				supplier.rows.remove(supplier.selectedPosition);
				supplier.adapter.notifyDataSetChanged();
			}else if ("deletefail".equals(response)) {
				Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.Delete)+supplier.getString(R.string.Fail), Toast.LENGTH_LONG).show();
			}else if ("editsuccess".equals(response)) {
				Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.edit)+supplier.getString(R.string.Success), Toast.LENGTH_LONG).show();
			} else if ("exists".equals(response)) {
				Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.Name)+supplier.getString(R.string.exists), Toast.LENGTH_LONG).show();
			}else if (response.indexOf(":")>0 && response.indexOf("html")<0) {
				Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.add)+supplier.getString(R.string.Success), Toast.LENGTH_LONG).show();
				// Clearing rows before reloading the current page makes the list handler see an
				// empty list, so it rebuilds the adapter instead of appending onto stale rows.
				supplier.clearRows();
				supplier.loadPage(supplier.pageIndex);
			}else if ("nopass_buy".equals(response)){
			     Toast.makeText(supplier.getApplicationContext(), supplier.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			    		Intent intent = new Intent();
			    		
			    		intent.setAction("android.intent.action.VIEW");

			    		Uri content_url = Uri.parse("http://www.store.example/invoicing/buy.aspx");

			    		intent.setData(content_url);

			    		supplier.startActivity(intent);
			}
		};
};
