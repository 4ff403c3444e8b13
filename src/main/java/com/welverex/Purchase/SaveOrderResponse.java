/*
 * Handles replies to AddOrder save and delete requests and branches on the activity's lastAction.
 * onStart shows a loading dialog, and the other callbacks hide it. After the token check and the
 * purchase prompt, "exists" shows a name-exists toast and "editsuccess" confirms and closes. A
 * reply with "0:" after an addpurchase save either finishes or clears the order number, and
 * deletesuccess after a delete closes the screen. Unlike the other handlers, onFailure shows the
 * error message in a toast.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class SaveOrderResponse extends com.welverex.http.ResponseHandler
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
		if (!"exists".equals(response))
		{
			// Replies without "0:" go to the edit and delete checks; replies containing it are
			// handled as an added purchase only when lastAction is addpurchase.
			if (response.indexOf("0:") < 0)
			{
				if ("editsuccess".equals(response))
				{
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.save) +" " +activity.getString(R.string.Success), Toast.LENGTH_LONG).show();
					activity.finish();
				}
				else{
				
					if ("addpurchase".equals(activity.lastAction))
					{
						if ("success".equals(activity.lastAction))
						{
							if (!activity.finishAfterSave)
							{
								activity.orderNumEditText.setText("");
							}
							else
							{
								Toast.makeText(activity.getApplicationContext(), "成功添加,请输入实付或者实收", Toast.LENGTH_LONG).show();;
								activity.finish();
							}
						}
						
					} 
					else if ("delete".equals(activity.lastAction))
					{
						 if ("deletesuccess".equals(response)) {
							 Toast.makeText(activity.getApplicationContext(), "delete success", Toast.LENGTH_LONG).show();
							 activity.finish();
						 }
						 
					}
				
				} 
			}
			else if ("addpurchase".equals(activity.lastAction)){
				 
				// finishAfterSave chooses between closing the screen and clearing the order number
				// field; the success toast shows in both cases.
				if (activity.finishAfterSave)
				{
					activity.finish();
				}
				else
					activity.orderNumEditText.setText("");
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.AddOrderSuccess), Toast.LENGTH_LONG).show();
			
			}
			else {
				activity.itemType.equals(activity.lastAction);
			}
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Name) + activity.getString(R.string.space) + activity.getString(R.string.exists), Toast.LENGTH_LONG).show();
		}
		// A token failure and nopass_buy return before this point, so lastAction is kept.
		activity.lastAction = "";
	}

	@Override
	public final void onFailure(Throwable throwable)
	{
		LoadingDialog.hideLoading();
		if (throwable.getMessage() != null)
		{
			Toast.makeText(activity.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	SaveOrderResponse(AddOrder activity)
	{
		this.activity = activity;
	}

	 
	 final AddOrder activity;
}
