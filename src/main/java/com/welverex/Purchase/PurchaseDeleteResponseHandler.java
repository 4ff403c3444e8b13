/*
 * Handles the reply to a single-row delete from the purchase list, showing the shared loading
 * dialog while the request runs. After the token check, a purchase-required reply opens the buy
 * page in a browser. deletesuccess removes the row locally and redraws the list, and deletefail
 * only shows a toast.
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

final class PurchaseDeleteResponseHandler extends ResponseHandler {
	final Purchase purchase;
	PurchaseDeleteResponseHandler(Purchase purchase) {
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
	}
	@Override
	public final void onSuccess(String response) {
		LoadingDialog.hideLoading();
		// A false result stops handling here.
		if(!AppUtils.handleTokenError(response)){
			return;
		}
		if("nopass_buy".equals(response)){
			Toast.makeText(purchase.getApplicationContext(), purchase.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			Intent intent = new Intent(  Intent.ACTION_VIEW,  Uri.parse("http://www.shop.example/invoicing/buy.aspx"));
	        purchase.startActivity(intent);
		}else{
			Log.i("postonSuccess response",response);
			System.out.println("success");
			// Replies other than the listed ones are only logged.
			if("deletesuccess".equals(response)){
				Toast.makeText(purchase.getApplicationContext(), purchase.getString(R.string.Delete)+purchase.getString(R.string.Success), Toast.LENGTH_LONG).show();
				Log.i("deletesuccess",""+Integer.valueOf(purchase.selectedRows));
				// The click handler let through one entry only, read here as a row index; for "3"
				// the row's check is cleared, rows[3] removed and the list redrawn.
				purchase.setChecked(Integer.valueOf(purchase.selectedRows), false);
				Log.i("listData count",""+purchase.rows.size());
				// parseInt yields an int, so remove deletes by index rather than by matching an
				// object.
				purchase.rows.remove(Integer.parseInt(purchase.selectedRows));
				Log.i("listData count2",""+purchase.rows.size());
				purchase.adapter.notifyDataSetChanged();
			}else if("deletefail".equals(response)){
				Toast.makeText(purchase.getApplicationContext(), purchase.getString(R.string.Delete)+purchase.getString(R.string.Fail), Toast.LENGTH_LONG).show();
			} else if ("nopass_buy".equals(response)) {
			Toast.makeText(purchase.getApplicationContext(),
					purchase.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.shop.example/invoicing/buy.aspx"));
			purchase.startActivity(intent);
			}
		}
	}	
	}
