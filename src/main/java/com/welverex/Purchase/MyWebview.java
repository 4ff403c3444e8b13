/*
 * Shows one server page in a WebView with JavaScript turned on. The page comes from the "url"
 * intent extra, or the default site when there is none. Before loading, the userid and username
 * cookies for the saved server are rewritten whenever the cookie lookup for "userid" returns
 * nothing or a value other than the stored user id. Without a network connection it only shows a
 * toast and loads nothing.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

public class MyWebview extends Activity {
	 WebView webView;
	 private String targetUrl;
	 ProgressDialog	loadingDialog ;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.webview);
		
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		 Button returnButton=(Button) findViewById(R.id.returnButton);
		 returnButton.setOnClickListener(new MyWebviewCloseListener(this));
		 // targetUrl stays null when the intent carries no extras or no "url" key, which selects
		 // the default site below.
		 Bundle data = this.getIntent().getExtras(); 
		   if(data!= null)
		   {
			   targetUrl = data.getString("url");
		   }
		   boolean connectedNetwork=AppUtils.isNetworkAvailable(getApplicationContext());

			if (!connectedNetwork)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable),
						Toast.LENGTH_LONG).show();				
			}
			else
			{
				webView =(WebView) findViewById(R.id.webview);
				
				
			    // createInstance must run before sync() is called on the returned manager further
			    // down.
			    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
		        CookieManager cookieManager = CookieManager.getInstance();
		        cookieManager.setAcceptCookie(true);
		        String cookieUserID= cookieManager.getCookie("userid");
		        
		        SharedPreferences infoSave = getSharedPreferences("user_info", MODE_PRIVATE);
		        String server = infoSave.getString("server", getString(R.string.weburl));
					String userID = infoSave.getString("userid", "0");
					
			        // The stored user id defaults to "0", so a logged-out user still gets a
			        // "userid=0" cookie whenever the lookup differs. Clearing the session cookies
			        // first keeps the previous user's session values from mixing with the new
			        // ones.
			        if (cookieUserID==null|| userID.equals(cookieUserID)==false) {
			        	 cookieManager .removeSessionCookie();
			        	cookieManager.setCookie(
			        			server, "userid=" + userID);
			        	cookieManager.setCookie(
			        			server, "username=" + infoSave.getString("username", ""));
			                cookieSyncManager.sync();
			        }

			        // Logs only when both ids exist, because Log.i does not accept a null message.
			        if(cookieUserID!=null&&userID!=null)
			        {
			        	Log.i("cookie userid=",cookieUserID);
			        	Log.i("save userid=",userID);
			        }
			        
			        
				    
				WebSettings settings =webView.getSettings();
				settings.setJavaScriptEnabled(true);
				
			    // The client is given this activity and set before loadUrl, so it handles the
			    // first page load too.
			    MyWebViewClient viewClient =new MyWebViewClient(this);
				webView.setWebViewClient(viewClient);
				if(targetUrl!= null) {
     
					webView.loadUrl(targetUrl);
				
				}else{
					String defWeb="http://www.invoicing.example";
					webView.loadUrl(defWeb);
				
				}
			}
	}
}
