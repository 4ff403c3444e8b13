/*
 * Receives the server's text replies for requests sent from an AddOrderDetail screen and turns
 * them into actions on that screen. onStart shows a saving spinner, and onFinish, onSuccess and
 * onFailure each hide it. onSuccess first stops on token errors and on the purchase-required
 * reply. It then reads the reply by its separators or status words, together with
 * owner.requestTag, which the screen must set before sending. Depending on the result it caches
 * select lists, reports a duplicate name, closes the screen or returns a new total to the caller.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

import java.util.Locale;

//操作（增删改查）数据的异步事件类
final class AddOrderDetailResponseHandler extends com.welverex.http.ResponseHandler {
	
	final AddOrderDetail owner;
	
	AddOrderDetailResponseHandler(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public final void onFinish() {
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		LoadingDialog.showLoading(owner, "saving");
		
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String response) {
		LoadingDialog.hideLoading();
		// A false result ends handling here, before requestTag is cleared at the bottom.
		if (!AppUtils.handleTokenError(response)) {
			
			return;
		}

		if ("nopass_buy".equals(response)) {
			owner.showBuyDialog();

			return;
		}

		Log.i("postonSuccess response", "response=" + response);

		System.out.println("success");
		Log.i("requestType", owner.requestTag);
		Log.i("addDataType", owner.categoryType);
		
		// A select-data reply shorter than 20 characters is treated as empty, and a fixed
		// placeholder list is cached in its place. A short reply such as "0,|a,:" still holds all
		// three separators, so the next check caches it over the placeholder.
		if ("getselectdata".equals(owner.requestTag)
				&& response.length() < 20) {
			// 当返回的是空集合时
			owner.cacheSelectList("0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:");
		}

		// A separator at index 0 does not count, because each check needs indexOf to be above 0.
		if (response.indexOf("|") > 0
				&& response.indexOf(":") > 0 && response.indexOf(",") > 0) {
			owner.cacheSelectList(response);
			
		} else if (response.indexOf("|") > 0 && response.indexOf(",") > 0) {
			// 单据类别下拉框
			

		} else if ("exists".equals(response)) {
			// 如果服务端返回Replicate错误时，将replicate信息提示给用户
			Toast.makeText(owner.getApplicationContext(),
					owner.getString(R.string.Name) + owner.getString(R.string.space)
							+ owner.getString(R.string.exists), Toast.LENGTH_LONG)
					.show();
		} else if (response.indexOf("0:") < 0) {

			if ("editsuccess".equals(response)) {
				// 保存成功
				Toast.makeText(owner.getApplicationContext(),
						owner.getString(R.string.Edit) + " " + owner.getString(R.string.Success),
						Toast.LENGTH_LONG).show();
				owner.finish();
			} else if ("addpurchase".equals(owner.requestTag)) {
				// In this branch totalPay is sent back unchanged; only the "0:" branch below adds
				// totalAmount first.
				if ("success".equals(response)) {
					if (owner.returnAfterSave) {
						Toast.makeText(
								owner.getApplicationContext(),
								"成功添加,请返回修改实收或者实付",
								Toast.LENGTH_LONG).show();
						
						// 将实收实付返回到订单中
						Intent intent = owner.getIntent();
						// The launching intent is reused as the result, so any extras it already
						// carried go back along with totalpay.
						Bundle bundle = new Bundle();
						// Locale.US keeps the decimal point a dot so the replace can match it;
						// 12.0 formats as "12.000" and is sent as "12", while 12.5 stays "12.500".
						bundle.putString("totalpay", String.format(Locale.US, "%1.3f",
								owner.totalPay).replace(".000", ""));
						intent.putExtras(bundle);
						owner.setResult(Activity.RESULT_OK, intent);
						owner.finish();
					} else {
						owner.nameEdit.setText("");
					}
				}
			} else if ("delete".equals(owner.requestTag) && "deletesuccess".equals(response)) {

				Toast.makeText(owner.getApplicationContext(),
						"delete success", Toast.LENGTH_LONG).show();
				owner.finish();
			}
		} else {

			if ("addpurchase".equals(owner.requestTag)) {

				// Adds this line's amount to the running total before the total is returned or the
				// name field is cleared for the next entry.
				owner.totalPay = owner.totalPay + owner.totalAmount;

				if (owner.returnAfterSave) {

					// 将实收实付返回到订单中
					Intent intent = owner.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("totalpay", String.format(Locale.US, "%1.3f",
							owner.totalPay).replace(".000", ""));
					intent.putExtras(bundle);
					owner.setResult(Activity.RESULT_OK, intent);
					owner.finish();
				} else {
					owner.nameEdit.setText("");
				}
				// 成功提示,
				Toast.makeText(owner.getApplicationContext(),
						owner.getString(R.string.AddOrderSuccess), Toast.LENGTH_LONG)
						.show();
			} else if (owner.categoryType.equals(owner.requestTag)) {
				// When the tag equals owner.categoryType, the select lists are rebuilt through
				// reloadSelectData.
				AddOrderDetail.reloadSelectData(owner);
			}

			

		}

		// Cleared so that a later reply is not matched against this request's tag; the early
		// returns above skip this step.
		owner.requestTag = "";

	}

	@Override
	public final void onFailure(Throwable error) {
		LoadingDialog.hideLoading();

		// Only non-null messages are logged, because Log.i does not accept a null message.
		if (error.getMessage() != null) {

			Log.i("OnFailure1!", error.getMessage());
		}
		
	}
}
