/*
 * Handles HTTP responses for SubmitOrder's requests. After the token check, a "nopass_buy" body
 * opens the purchase dialog and ends handling. A reply to "submitorder" whose body has ":" past
 * its first character counts as a placed order. In that case the stored "ids" preference is
 * emptied, the ShoppingCart table is wiped and the screen closes.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.welverex.db.Database;
import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SubmitOrderPostCallback extends ResponseHandler {

	SubmitOrderPostCallback(SubmitOrder order) {
		this.order = order;
	}

	@Override
	public void onStart() {
		LoadingDialog.showLoading(order, "loading");
		Log.i("EOH", "onStart()");
		
	}

	@Override
	public void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public void onSuccess(String content) {
		LoadingDialog.hideLoading();
		
		// A failed token check ends handling before any toast or cart change.
		boolean isTrue = AppUtils.handleTokenError(content);
		if (!isTrue) {
			return;
		}
		
		Log.i("postonSuccess response", "response=" + content);
		System.out.println("success");		
		
		if ("nopass_buy".equals(content)) {
			order.showPurchaseDialog();
			return;
		}

		// An exact "success" shows a toast but keeps the screen open.
		if ("success".equals(content)) {
			Toast.makeText(
					order.getApplicationContext(),
					order.getString(R.string.Submit)
							+ " "
							+ order.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
		
			// No payType starts a payment flow here: the app has none for "alipay" or "wu", and
			// "paypal" or any other payType does nothing.
			if (!"paypal".equals(order.payType)) {			
				if("alipay".equals(order.payType)){
				}
				else if("wu".equals(order.payType)){
				}				
			}
		}
		
		Log.i("requestType", "requestType=" + order.requestAction);	
		// A plain "success" body has no ":", so it gets only the toast above and the cart is kept.
		if ("submitorder".equals(order.requestAction) && content.indexOf(":") > 0) {
			SharedPreferences sharedPrefences = order.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPrefences.edit();
			editor.putString("ids", "");
			// commit writes synchronously, so the emptied value is stored before the cart table is
			// cleared.
			editor.commit();

			Toast.makeText(
					order.getApplicationContext(),
					order.getString(R.string.Submit)
							+ " "
							+ order.getString(R.string.Success),
					Toast.LENGTH_LONG).show();

			// 清空shoppingcart
			Database.executeSql("delete from  ShoppingCart ");

			// finish only schedules the close, so the payType checks below still run.
			order.finish();

			
			if (!"paypal".equals(order.payType)) {
				
				if("alipay".equals(order.payType)){
				
				}
				else if("wu".equals(order.payType)){
				}
				
			}
		}
	}

	// 请求错误处理
	@Override
	public void onFailure(Throwable error) {
		LoadingDialog.hideLoading();
		// Every failure is reported with its message as a toast after the loading dialog is
		// hidden.
		Toast.makeText(order.getApplicationContext(),
				error.getMessage(), Toast.LENGTH_LONG).show();
	}

	final SubmitOrder order;
}
