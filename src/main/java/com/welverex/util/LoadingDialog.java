/*
 * Keeps one static progress dialog. showLoading dismisses any earlier dialog before showing a
 * cancelable one whose message is a string resource looked up by name, and hideLoading dismisses
 * that dialog and forgets it.
 */
package com.welverex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

public final class LoadingDialog {
	private static ProgressDialog progressDialog = null;
	public static LoadingDialog getInstance(){return LoadingDialogHolder.instance ;}

	public static void showLoading(Context context,String resourceName) {
		if(progressDialog!=null)progressDialog.dismiss();
		String message = getResourceString(context,resourceName);
		progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT); 
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
        progressDialog.show();
	}
	private static String getResourceString(Context context, String resourceString) {
	    if (resourceString == null) resourceString = "add";
	    String packageName = AppUtils.appPackageName;
	    String text;
	    try {
	        Resources res = context.getResources();
	        // getIdentifier returns 0 for an unknown name and getString then throws, so the
	        // message falls back to empty.
	        int resId = res.getIdentifier(resourceString, "string", packageName);
	        text = context.getString(resId);
	    }
	    catch (Exception e) {
	        text = "";
	    }

	    return text;
	}
	public static void hideLoading() {
		// A dialog that is no longer showing is kept here and is dismissed only by the next
		// showLoading.
		if(progressDialog!=null&&progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
	}
}
