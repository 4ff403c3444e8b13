/*
 * Handles replies to ProductTypeTwo requests, showing the owner's loading indicator while a
 * request runs. A reply that arrives while owner.action is "gettypelist" is stored in
 * owner.cachedResponse. Every successful reply is then checked against the status strings. A
 * delete success drops the row at owner.selectedPosition and refreshes the adapter. An add success
 * resets the input fields and reloads the current page. The remaining outcomes only raise toasts,
 * and a purchase prompt opens a web page.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class ProductTypeTwoResponseHandler extends ResponseHandler 
{
	final ProductTypeTwo owner;
	ProductTypeTwoResponseHandler(ProductTypeTwo owner) { this.owner = owner; }
	@Override
	public final void onStart() {
		ProductTypeTwo.showLoading(owner);
	}

	@Override
	public final void onFailure(Throwable error) {
		ProductTypeTwo.hideLoading();
	}

	@Override
	public final void onSuccess(String response) {
		ProductTypeTwo.hideLoading();
		// Processing stops whenever AppUtils.handleTokenError returns false for the reply.
		if (!AppUtils.handleTokenError(response))
			return;
		// A "nopass_buy" reply shows a purchase toast and opens the purchase page, then returns
		// before the type-list and status checks.
		if ("nopass_buy".equals(response)) {
			Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/invoicing/buy.aspx"));
			owner.startActivity(webintent);
			return;
		}
		Log.i("postonSuccess response", response);
		System.out.println("success");
			// This check is a separate if, so a cached type-list reply still runs through the
			// status checks below it.
			if ("gettypelist".equals(owner.action))
			{
				owner.cachedResponse = response;
				ProductTypeTwo.hideLoading();
			}
			if ("deletesuccess".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Delete) + owner.getString(R.string.Success), Toast.LENGTH_LONG)
				.show();
				// Removes the list row at owner.selectedPosition, the position saved when the row was
				// tapped.
				owner.dataList.remove(owner.selectedPosition);
				owner.adapter.notifyDataSetChanged();				
			} else if ("deletefail".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Delete) + owner.getString(R.string.Fail), Toast.LENGTH_LONG)
				.show();
			} else if ("editsuccess".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.edit) + owner.getString(R.string.Success), Toast.LENGTH_LONG)
				.show();
			} else if ("exists".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Name) + owner.getString(R.string.exists), Toast.LENGTH_LONG)
				.show();
			} else if (response.indexOf(":") > 0 && response.indexOf("html") < 0){
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.add) + owner.getString(R.string.Success), Toast.LENGTH_LONG)
				.show();
				// The input fields are reset before the page at owner.pageIndex is fetched again.
				ProductTypeTwo.resetFields(owner);
				owner.loadPage(owner.pageIndex);
			}   else if ("nopass_buy".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
				Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/invoicing/buy.aspx"));
			    owner.startActivity(webintent);
			}
	}

	@Override
	public final void onFinish() {
		ProductTypeTwo.hideLoading();
		Log.d("onFinish","postfinish");
	}
}
