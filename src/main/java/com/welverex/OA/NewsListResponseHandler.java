/*
 * Handles replies to NewsList's list requests and keeps a loading dialog up during the request.
 * After AppUtils.handleTokenError accepts a reply, "nopass_buy" shows a purchase notice and starts
 * a view intent for a purchase web address. Other replies are logged. For "getdatalist" they are
 * appended when reportList already has rows and loaded otherwise, while "search" replies go to
 * loadItems.
 */
package com.welverex.OA;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class NewsListResponseHandler extends ResponseHandler {
	final NewsList newsList;

	NewsListResponseHandler(NewsList newsList) {
		this.newsList = newsList;
	}

	@Override
	public final void onSuccess(String strResult) {
		LoadingDialog.hideLoading();
		if (!AppUtils.handleTokenError(strResult)) {
			return;
		}

		if ("nopass_buy".equals(strResult)) { // 没购买

			Toast.makeText(this.newsList.getApplicationContext(),
					this.newsList
							.getString(R.string.Please_Purchase_On_iosbuy_com),
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent(
					"android.intent.action.VIEW",
					Uri.parse("http://www.store.example/invoicing/buy.aspx"));

			// The qualified NewsListResponseHandler.this is the same object as plain this here.
			NewsListResponseHandler.this.newsList.startActivity(intent);

		} else {

			Log.i("get response", strResult);
			if ("getdatalist".equals(this.newsList.requestType)) {
				if (this.newsList.reportList.size() > 0) {
					NewsList.appendItems(this.newsList, strResult);
				} else {
					NewsList.loadItems(this.newsList, strResult);
				}
			} else if ("search".equals(this.newsList.requestType)) {
				NewsList.loadItems(this.newsList, strResult);
			}
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		// Only failures that carry a message show a toast; others just close the loading dialog.
		if (error.getMessage() != null) {
			Toast.makeText(this.newsList.getApplicationContext(),
					error.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(this.newsList, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}
}
