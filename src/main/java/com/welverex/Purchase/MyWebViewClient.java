/*
 * WebViewClient for MyWebview that shows a cancelable loading dialog while pages load.
 * onPageStarted marks the started state and creates the dialog on the activity unless one is
 * already showing. onPageFinished dismisses and clears it only while still in that state.
 * Intercepted links set the redirect state and are reloaded in the same WebView, so the next
 * onPageStarted resets the state.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

  final class MyWebViewClient extends WebViewClient {
	
	MyWebViewClient(MyWebview webview){
		this.webview=webview;
		
		this.stateStarted = 1;
	    this.stateRedirect = 2;
	}

	// variables
	private final int stateStarted;
	private final int stateRedirect;
	private int state;
	final MyWebview webview;

	@Override
	public final void onPageFinished(WebView view, String url) {

		if(state==stateStarted)
		{
			// close the loading dialog once the started page is done
			
		if (webview.loadingDialog != null) {

				webview.loadingDialog.dismiss();
				// Clearing the field lets the next onPageStarted create a fresh dialog.
				webview.loadingDialog = null;
			}
			
		}
		
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);

		state = stateStarted;

		// show a cancelable loading dialog unless one is already showing
		if (webview.loadingDialog != null && webview.loadingDialog.isShowing()) {
			;
		} else {
			webview.loadingDialog = ProgressDialog.show(webview, "", "", true, true,
					new WebLoadCancelListener(this));
		}

	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		state = stateRedirect;
		
		webview.webView.loadUrl(url);

		return true;
	}

}
