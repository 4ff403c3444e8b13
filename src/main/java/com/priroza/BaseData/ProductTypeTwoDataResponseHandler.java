package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

/**
 * Handles list loads and searches. The branch taken depends on owner.action when the reply
 * arrives.
 */
final class ProductTypeTwoDataResponseHandler extends ResponseHandler {
	final ProductTypeTwo owner;
	ProductTypeTwoDataResponseHandler(ProductTypeTwo owner) { this.owner = owner; }

	@Override
	public final void onStart() {
		ProductTypeTwo.showLoading(owner);
	}

	@Override
	public final void onFailure(Throwable error) {
		ProductTypeTwo.hideLoading();
		// getMessage may be null, so the message is logged only when present.
		if(error.getMessage()!=null)
			Log.i("OnFailure1!", error.getMessage());
	}

	@Override
	public final void onSuccess(String response) {
		ProductTypeTwo.hideLoading();
		if (!AppUtils.handleTokenError(response))
			return;
		if ("nopass_buy".equals(response)) {
			Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/invoicing/buy.aspx"));
			owner.startActivity(webintent);
			return;
		}
		Log.i("get response", response);
		if ("getdatalist".equals(owner.action)) {
			// With rows already shown, the reply is merged in through appendData. An empty list is
			// filled by initAdapter, which builds a new adapter.
			if (owner.dataList.size() > 0)
			{
				ProductTypeTwo.appendData(owner, response);
			}
			else
			{
				ProductTypeTwo.initAdapter(owner, response);
			} 
			// The parents for the add and edit dialog load after the list, as both share action.
			ProductTypeTwo.loadTypeList(owner);
		} else if ("search".equals(owner.action))
		{
			// Search results replace the list through initAdapter.
			ProductTypeTwo.initAdapter(owner, response);
		}
		else if ("gettypelist".equals(owner.action))
		{
			owner.cachedResponse = response;
			ProductTypeTwo.hideLoading();
		}
	}

	@Override
	public final void onFinish() {
		ProductTypeTwo.hideLoading();
		Log.d("onFinish", "postfinish");
	}
}
