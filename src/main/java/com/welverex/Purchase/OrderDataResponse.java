/*
 * Handles the server reply to AddOrder data requests and picks the action from the activity's
 * lastAction tag. onStart shows a loading dialog, and onSuccess, onFailure and onFinish hide it.
 * After the token check and the "nopass_buy" purchase prompt, getdata and getDataByBarcode replies
 * go to AddOrder.showData, a delete reply closes the screen when it reads deletesuccess, and
 * getprintdata hands the reply to AddOrder.print. lastAction is cleared after handling, so a later
 * reply is not read with a stale tag.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class OrderDataResponse extends com.welverex.http.ResponseHandler
{

	public final void onFinish()
	{
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}

	public final void onStart()
	{
		LoadingDialog.showLoading(activity, "loading");
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String response)
	{
		LoadingDialog.hideLoading();
		 if (!AppUtils.handleTokenError(response))
	        {
	            return;
	        }
		 
		if ("nopass_buy".equals(response))
		{
			activity.showPurchaseRequired();
			return;
		}
		Log.i("response success", response + " requestType=" + activity.lastAction);
		if ("getdata".equals(activity.lastAction))
		{
			// A '$' at index 0 does not count. The part after the first '$$' is the order data; a
			// reply with no part after a '$$' shows nothing.
			if (response.indexOf("$") > 0)
			{
				String arr[] = response.split("\\$\\$"); 
				String arr1[] = null; 
				arr1 = response.split("\\$$"); 
				Log.i("length=", arr.length + "  arr2length=" + arr1.length); 
				if (arr.length > 1)
					AddOrder.showData(activity, response.split("\\$\\$")[1]);
			}
		} else if ("getDataByBarcode".equals(activity.lastAction))
		{
			// An empty barcode reply is skipped, so showData never gets an empty string.
			if(response.length() > 0){
				AddOrder.showData(activity, response);
			}
		} 
		else if ("delete".equals(activity.lastAction))
		{
			 if ("deletesuccess".equals(response)) {
				 Toast.makeText(activity.getApplicationContext(), "delete success", Toast.LENGTH_LONG).show();
				 activity.finish();
			 }
			 
		} 
		else if ("getprintdata".equals(activity.lastAction))
		{
			 
			AddOrder.print(activity,response) ;
		} 
		// Not reached on a token failure or on nopass_buy, which return early and keep the tag.
		activity.lastAction = "";
	}

	@Override
	public final void onFailure(Throwable throwable)
	{
		LoadingDialog.hideLoading();
		if (throwable.getMessage() != null)
		{
			Log.i("OnFailure1!", throwable.getMessage());
		}
	}

	OrderDataResponse(AddOrder activity)
	{
		this.activity = activity;
	}

	 
	 final AddOrder activity;
}
