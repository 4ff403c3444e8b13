/*
 * Handles replies to AddOrderDetail requests and branches on the activity's requestTag. onStart
 * shows a saving dialog, and the other callbacks hide it. A getdata reply caches a select list and
 * shows its line data, a getDataByBarcode reply is shown whole, and a deletesuccess reply to a
 * delete closes the screen. requestTag is reset once a reply is handled.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class OrderDetailResponse extends com.welverex.http.ResponseHandler
{

	public final void onFinish()
	{
		LoadingDialog.hideLoading();
		Log.d("onFinish", "postfinish");
	}

	public final void onStart()
	{
		LoadingDialog.showLoading(activity, "saving");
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
			activity.showBuyDialog();
			return;
		}
		Log.i("response success", response + " requestType=" + activity.requestTag);
		 if ("getdata".equals(activity.requestTag))
		{
			// A '$' at index 0 does not count. The line data is the part after the first '$$'; a
			// reply with no part after a '$$' shows no line.
			if (response.indexOf("$") > 0)
			{
				String arr[] = response.split("\\$\\$"); 
				String arr1[] = null; 
				arr1 = response.split("\\$$"); 
				Log.i("length=", arr.length + "  arr2length=" + arr1.length);
				String tempselects = "";
				// The part before the first '$$' is used as the select list only when the whole
				// reply has '|', ':' and ',' past index 0. Otherwise a default of eight
				// "0,|select,:" entries is cached.
				if (response.indexOf("|") > 0 && response.indexOf(":") > 0 && response.indexOf(",") > 0)
				{
					tempselects = response.split("\\$\\$")[0];
				}
				else
					tempselects = "0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:0,|select,:";
				// cacheSelectList is called before showData, and it is called even when no line
				// data follows.
				activity.cacheSelectList(tempselects); 
				if (arr.length > 1)
				{
					String temps = response.split("\\$\\$")[1];
					AddOrderDetail.showData(activity, temps);
				}
			}
			
		} else if ("getDataByBarcode".equals(activity.requestTag))
		{
			if(response.length() > 0){
				AddOrderDetail.showData(activity, response);
			 
			}
		} else  if ("delete".equals(activity.requestTag))
		{
			 if ("deletesuccess".equals(response)) {
				 Toast.makeText(activity.getApplicationContext(), "delete success", Toast.LENGTH_LONG).show();
				 activity.finish();
			 }
			 
		} 
		// A token failure and nopass_buy return earlier and leave requestTag set.
		activity.requestTag = "";
		
		
		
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

	OrderDetailResponse(AddOrderDetail activity)
	{
		this.activity = activity;
	}

	 
	 final AddOrderDetail activity;
}
