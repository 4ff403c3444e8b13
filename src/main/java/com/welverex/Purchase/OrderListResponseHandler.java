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
        this.invoicePage = page;
 
    }

  private final OrderList invoicePage;

@Override
public final void onFailure(Throwable arg0) {
	
	LoadingDialog.hideLoading();

	if(arg0.getMessage()!=null)
	{
		Toast.makeText(invoicePage.getApplicationContext(), arg0.getMessage(),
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
	LoadingDialog.showLoading(invoicePage, "loading");
	Log.i("EOH", "onStart()");
}

@Override
public final  void onSuccess(String arg0) {
	
	LoadingDialog.hideLoading();
	
	if(AppUtils.handleTokenError(arg0)==false)
	{
	return;
	}
 
	
	Log.i("postonSuccess response", arg0);
	 
	if("editsuccess".equals(arg0))
	{
		Toast.makeText(invoicePage.getApplicationContext(), invoicePage.getString(R.string.Edit)+" "+invoicePage.getString(R.string.Success),
				Toast.LENGTH_LONG).show();
		invoicePage.finish();
	}
	
	if("deletesuccess".equals(arg0))
	{
		
		Toast.makeText(invoicePage.getApplicationContext(), invoicePage.getString(R.string.Delete)+" "+invoicePage.getString(R.string.Success),
				Toast.LENGTH_LONG).show();
		invoicePage.finish();
	}
	
	invoicePage.action = "";
		
}	


}
