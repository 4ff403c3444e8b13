/*
 * Handles the server reply to an AddColorSize request: onStart shows a loading dialog tied to the
 * activity, and onSuccess, onFailure and onFinish each hide it. A successful reply must first pass
 * AppUtils.handleTokenError. After that, "nopass_buy" opens a buy prompt, and any reply containing
 * a colon counts as added: it shows a toast and closes the activity.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class AddColorSizeResponse extends com.welverex.http.ResponseHandler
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
		// A false result from the token check drops the reply with no further UI.
		if (!AppUtils.handleTokenError(response))
        {
            return;
        }
		Log.i("response", response);
		if ("nopass_buy".equals(response))
		{
			AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
            builder2.setTitle("");
            builder2.setMessage(activity.getString(R.string.Please_Purchase_On_iosbuy_com));
            // Buy runs BuyDialogListener and Not Buy only cancels the dialog; setCancelable(false)
            // stops the back key from dismissing it.
            builder2.setCancelable(false).setPositiveButton(activity.getString(R.string.Buy), new BuyDialogListener(activity)).setNegativeButton(activity.getString(R.string.NotBuy), new CancelDialogListener(activity));
            builder2.show();
		}
		
		else if (response.indexOf(":") >= 0)
		{
			// Reached for any reply with a colon, even at index 0. Replies with neither
			// "nopass_buy" nor a colon are ignored, and the screen stays open.
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.AddSuccess), Toast.LENGTH_LONG).show();
			activity.finish();
		}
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

	AddColorSizeResponse(AddColorSize activity)
	{
		this.activity = activity;
	}

	 final AddColorSize activity;
}
