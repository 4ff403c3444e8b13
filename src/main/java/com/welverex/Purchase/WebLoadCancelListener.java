/*
 * Cancel listener for the web loading dialog. When the user cancels, it dismisses the dialog and
 * stops the WebView's current page load.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.util.Log;

  final class WebLoadCancelListener implements DialogInterface.OnCancelListener{

	public WebLoadCancelListener(MyWebViewClient client) {
		this.client = client;
	}

	final MyWebViewClient client;

	@Override
	public final void onCancel(DialogInterface dialog) {
		Log.i("cancel loading", "cancel loading");

		dialog.dismiss();

		client.webview.webView.stopLoading();
	}

}
