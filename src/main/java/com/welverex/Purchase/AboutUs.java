/*
 * Shows an about screen whose buttons either open a web address in an outside viewer or pass an
 * address to MyWebview inside the app, chosen by the id of the clicked view. onCreate reads the
 * stored user name and id, sets up the custom title bar and wires the return button, while
 * onButtonClick is reached from the layout through the id of each button.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welverex.invoicing.R;

public class AboutUs extends Activity
{
	private String userId;
	private String userName;
    
	/**
	 * Builds an ACTION_VIEW intent around the parsed address so the system picks an app, such as a
	 * browser, to show it.
	 */
	private void openUrl(String url)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW); 
		Uri content_url = Uri.parse(url);
		intent.setData(content_url); 
		startActivity(intent);  
	}
	public void onButtonClick(View v)  
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) 
		{
			case R.id.buyButton:
				Log.i("ss","1 click");
				getResources().getConfiguration().locale.getCountry();
				openUrl("http://shop.example/item.htm?id=1001");
				break;
			case R.id.macButton:
				Log.i("ss","2 click");
				// The address travels under the key "url" in the extras given to MyWebview, and
				// both web view buttons start it with request code 0.
				bundle.putString("url", "http://www.vendor.example/app/macinvoice.htm");
			  	intent.putExtras(bundle);
				intent.setClass(AboutUs.this, MyWebview.class);  //这里Intent传值   
		    	this.startActivityForResult(intent, 0); 
				break;
			case R.id.paypalButton:
				Log.i("ss","2 click");
				break;
			case R.id.intranetButton:
				Log.i("ss","2 click");
				bundle.putString("url", "http://www.vendor.example/app/invoiceServer.htm");
			  	intent.putExtras(bundle);
				intent.setClass(AboutUs.this, MyWebview.class);
		    	this.startActivityForResult(intent, 0);
				break;
			case R.id.buyWebButton:
				Log.i("ss","2 click");
				getResources().getConfiguration().locale.getCountry();
				openUrl("https://shop.example/item.htm?id=1002");
				break;
			default:
				break;
		}
	}
	public void save(View v)
	{
		int id = v.getId();
		switch(id)
		{
			default:
				break;
		}
	}
	public void onBuyPressed(View view) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.i("aa","load supplier");
		// Missing keys fall back to "0".
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		userName = settings.getString("username", "0");
		userId = settings.getString("userid", "0");
			
	    // The stored values are read before super.onCreate; requestWindowFeature must come before
	    // setContentView, which Android enforces, and setFeatureInt after it so the titlebar
	    // layout fills the requested custom title.
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.about);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_done);
        
        Button returnButton = (Button )findViewById(R.id.returnButton);
        returnButton.setOnClickListener(new ReturnButtonListener(this));
        
	}
}
