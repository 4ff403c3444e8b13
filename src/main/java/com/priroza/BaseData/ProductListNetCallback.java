/*
 * Response handler for ProductListNet's network requests. It shows a loading dialog on start and
 * hides it on success, failure and finish. A reply that passes the token check either opens a
 * purchase page in the browser, fills or extends the product list according to requestType, or
 * removes the deleted row.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class ProductListNetCallback extends ResponseHandler {

	ProductListNetCallback(ProductListNet net) {
		this.net = net;
	}

	final ProductListNet net;

	@Override
	public final void onSuccess(String t) {
		LoadingDialog.hideLoading();
		// A false result from handleTokenError stops handling here, after the dialog has already
		// been hidden.
		if (!AppUtils.handleTokenError(t))
			return;
		if ("nopass_buy".equals(t)) {
			Toast.makeText(net.getApplicationContext(),
					net.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();
			// 打开浏览器界面
			Intent in = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.store.example/invoicing/buy.aspx"));
			net.startActivity(in);
		} else {
			Log.i("get response", t);

			// requestType is checked before the reply text. A deletesuccess reply is therefore
			// acted on only when requestType is neither getdatalist nor search.
			if ("getdatalist".equals(net.requestType)) {

				// An empty productList goes through showProducts and a non-empty one through
				// appendProducts. Search always uses showProducts.
				if (net.productList.size() <= 0) {
					ProductListNet.showProducts(net, t);
				} else {
					ProductListNet.appendProducts(net, t);
				}
			} else if ("search".equals(net.requestType)) {
				ProductListNet.showProducts(net, t);

			} else if ("deletesuccess".equals(t)) {
				net.productList.remove(net.deletePosition);
				net.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();// 取消进度Dialog
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();// 取消进度Dialog
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(net, "loading");// 显示进度框
		Log.i("EOH", "onStart()");
	}
}
