/*
 * Handles server replies for the BuyProduct screen's list and search requests, showing a loading
 * spinner from onStart until a result or a failure arrives. A successful reply is routed by
 * owner.requestType, which must be set before the request is sent, to the screen's static list
 * builders.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

//实现网络请求处理相应事件
final class BuyProductResponseHandler extends com.welverex.http.ResponseHandler {
	
	final BuyProduct owner;
	
	BuyProductResponseHandler(BuyProduct owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(Throwable throwable) {
		LoadingDialog.hideLoading();
		
		// The failure text is shown to the user only when the error carries a message.
		if (throwable.getMessage() != null) {
			Toast.makeText(owner.getApplicationContext(),
					throwable.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
			
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(owner,"loading");
		
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String paramString) {
		LoadingDialog.hideLoading();
		if (!AppUtils.handleTokenError(paramString)) {
			return;
		}

		// The purchase-required reply shows a notice and opens the purchase page in a browser
		// instead of updating the list.
		if ("nopass_buy".equals(paramString)) {

			Toast.makeText(owner.getApplicationContext(),
					owner.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.store.example/invoicing/buy.aspx"));
			owner.startActivity(intent);

			return;
		}

		Log.i("get response", paramString);

		// If products are already loaded, the reply goes to appendProducts; otherwise it fills the
		// list. A search reply always refills the list.
		if ("getdatalist".equals(owner.requestType)) {

			if (owner.products.size() > 0) {
				BuyProduct.appendProducts(owner, paramString);
			} else {
				BuyProduct.showProducts(owner, paramString);
			}
		} else if ("search".equals(owner.requestType)) {
			// Replies for any requestType other than these two are logged but not shown.
			BuyProduct.showProducts(owner, paramString);
		}
	}
}
