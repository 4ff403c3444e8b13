/*
 * Handles HTTP callbacks for OrderList fetches, showing the shared loading dialog on start and
 * hiding it on success, failure and finish. On success, after the token check, a nopass_buy reply
 * shows a purchase toast and opens the purchase web page in a browser. Otherwise the reply is
 * routed by the list's action: list fetches append when orders exist and bind otherwise, print
 * fetches go to printOrder, and searches always rebind.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.LoadingDialog;
import com.welverex.util.AppUtils;

final class OrderListFetchResponseHandler  extends ResponseHandler

{	
	
	public OrderListFetchResponseHandler(OrderList listpage) {
        this.list = listpage;
 
    }

  private final OrderList list;

@Override
public final void onFailure(Throwable error) {
	

	LoadingDialog.hideLoading();
	
	if(error.getMessage()!=null)
	{
		Log.i("OnFailure1!", error.getMessage());
	}
}

@Override
public final void onFinish() {
	
	LoadingDialog.hideLoading();
	Log.d("onFinish", "postfinish");
}

@Override
public final void onStart() {
	LoadingDialog.showLoading(list, "loading");
	Log.i("EOH", "onStart()");
}

@Override
public final  void onSuccess(String arg0) {
	
	LoadingDialog.hideLoading();
	

	if(AppUtils.handleTokenError(arg0)==false)
	{
	return;
	}
	
	if("nopass_buy".equals(arg0))
	{
		Toast.makeText(list.getApplicationContext(), list.getString(R.string.Please_Purchase_On_iosbuy_com),
				Toast.LENGTH_LONG).show();
		
		
		Intent intent= new Intent("android.intent.action.VIEW", Uri.parse("http://www.shop.example/invoicing/buy.aspx"));
		
		list.startActivity(intent);
		
		return;
	}
	
	
	Log.i("get response", arg0);
	 

	 
	   if("getdatalist".equals(list.action))
	   {
		   Log.i("get response", "1");
		   
		  // With orders already loaded the reply is added to them; an empty list is bound from
		  // scratch.
		  if(list.orders.size()>0)
		  {
			  Log.i("get response", "2");
			  OrderList.appendOrderList(list, arg0);
		  }
		  else
		  {
			  list.bindOrderList(arg0);
		  }
	   }
	   else if("getprintdata".equals(list.action))
	   {
		  OrderList.printOrder(list, arg0);
	   }
	   else if ("search".equals(list.action))
	   {
		  Log.i("get response", "3");
		  
		  list.bindOrderList(arg0);
	   }
	   		
		
}	


}
