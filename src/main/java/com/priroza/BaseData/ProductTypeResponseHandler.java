/*
 * Handles server replies for the ProductType screen, showing a loading dialog while a request runs
 * and hiding it on failure, success and finish. A successful reply is read as a plain status
 * string. A purchase prompt opens a web page. Delete, edit, name-clash and add outcomes raise
 * toasts, and a delete success also drops the selected row from owner.dataList. Any other reply is
 * taken as list data, but only while owner.action is "getlist", so the owner's action,
 * selectedPosition and belong must be set before a request goes out.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class ProductTypeResponseHandler extends ResponseHandler {
	final ProductType owner;
	ProductTypeResponseHandler(ProductType owner) { this.owner = owner; }
	@Override
	public final void onStart() {
		LoadingDialog.showLoading(owner, "loading");
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
	}

	@Override
	public final void onSuccess(String response) {
		LoadingDialog.hideLoading();
		// Processing stops whenever AppUtils.handleTokenError returns false for the reply.
		if (!AppUtils.handleTokenError(response))
			return;
		// A "nopass_buy" reply shows a purchase toast and opens the purchase page in a browser,
		// then returns before any of the status checks.
		if ("nopass_buy".equals(response)) {
			Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/invoicing/buy.aspx"));
			owner.startActivity(webintent);
			return;
		}
		Log.i("postonSuccess response", response);
		System.out.println("success");
			if ("deletesuccess".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Delete) + owner.getString(R.string.Success), Toast.LENGTH_LONG)
				.show();
				// Removes the row at owner.selectedPosition, so that index must still point at the row
				// picked for deletion.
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
				owner.loadList(owner.belong);
			}   else if ("nopass_buy".equals(response)) {
				Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
				Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/invoicing/buy.aspx"));
			    owner.startActivity(webintent);
			}
			else
			{
				// A reply that matches no status reaches fillList only when the last request was
				// "getlist"; in every other case it is dropped.
				if ("getlist".equals(owner.action))
				{
						owner.fillList(response);
				}
			}
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish","postfinish");
	}
}
