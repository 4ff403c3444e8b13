/*
 * Handles HTTP callbacks for OrderList edit and delete requests, showing the shared loading dialog
 * on start and hiding it on success, failure and finish. A failure that carries a message shows it
 * in a toast. On success, after the token check, an editsuccess or deletesuccess reply shows a
 * localized confirmation and finishes the activity.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.LoadingDialog;
import com.welverex.util.AppUtils;

final class OrderListResponseHandler  extends ResponseHandler

{	
	
	public OrderListResponseHandler(OrderList page) {
        this.orderList = page;
 
    }

  private final OrderList orderList;

@Override
public final void onFailure(Throwable error) {
	
	LoadingDialog.hideLoading();

	if(error.getMessage()!=null)
	{
		Toast.makeText(orderList.getApplicationContext(), error.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}

@Override
public final void onFinish() {
	
	LoadingDialog.hideLoading();
	Log.d("onFinish", "postfinish");
}

@Override
public final void onStart() {
	LoadingDialog.showLoading(orderList, "loading");
	Log.i("EOH", "onStart()");
}

@Override
public final  void onSuccess(String response) {
	
	LoadingDialog.hideLoading();
	
	if(AppUtils.handleTokenError(response)==false)
	{
	return;
	}
 
	
	Log.i("postonSuccess response", response);
	 
	if("editsuccess".equals(response))
	{
		Toast.makeText(orderList.getApplicationContext(), orderList.getString(R.string.Edit)+" "+orderList.getString(R.string.Success),
				Toast.LENGTH_LONG).show();
		orderList.finish();
	}
	
	if("deletesuccess".equals(response))
	{
		
		Toast.makeText(orderList.getApplicationContext(), orderList.getString(R.string.Delete)+" "+orderList.getString(R.string.Success),
				Toast.LENGTH_LONG).show();
		orderList.finish();
	}
	
	// The action is cleared on every success that passes the token check, including replies that
	// match neither string.
	orderList.action = "";
		
}	


}
