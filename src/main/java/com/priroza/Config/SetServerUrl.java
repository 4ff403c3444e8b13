/*
 * Screen for choosing the server host. It shows the saved address reduced to a bare host. On save
 * it rebuilds a full address on port 8081 and tests it with a "checkconnect" post before keeping
 * it. The rebuilt address waits in the serverUrl field, which SetServerUrlCallback saves only when
 * the reply reports success. Reset saves a fixed default address at once without testing it, and
 * help opens an instructions page in MyWebview.
 */
package com.priroza.Config;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.Purchase.MyWebview;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

public class SetServerUrl extends Activity {

	private static ApiClient httpClient = ApiClient.getInstance();
	
	private EditText urlField;
	String serverUrl;

	public void buttonClick(View view) {
		int id = view.getId();
		
		switch(id)
		{
		case R.id.resetButton:
			Log.i("ss", "3 click");
			AppUtils.saveServerAddress(this,"http://www.appvendor.example/");
			SetServerUrl.this.finish();
			
			break;
		case R.id.saveUrlButton:
			Log.i("ss", "2 click");
			save();
			break;
		case R.id.helpButton:
			Log.i("ss", "1 click");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.appvendor.example/app/invoiceServer.htm");
			intent.putExtras(bundle);
			intent.setClass(this, MyWebview.class);
			startActivityForResult(intent, 0); 
			break;
			
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa", "load supplier");
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.set_serverurl);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_done);

		urlField = ((EditText) findViewById(R.id.EditTextServerURL));
		String serverAddress = AppUtils.getServerAddress(this).toString().replace("http://", "").replace("/", "").replace(":8081", "");
		urlField.setText(serverAddress);
		
		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new SetServerUrlFinishListener(this));
	}

	private void save()
	{
		serverUrl = urlField.getText().toString();
		serverUrl = serverUrl.replace("http://", "").replace("/", "").replace(":8081", "").replace(":", "");
		// only a plain IPv4 address is accepted
		if (serverUrl.split("\\.").length == 4) {

			serverUrl = "http://" + serverUrl + ":8081/";

			SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
			// The check sends the stored user id, or "0" when none was ever saved.
			String userid = settings.getString("userid", "0");

			String tablename = "checkconnect";
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("table", tablename);
			params.put("system", "android");

			String postUrl = serverUrl + "httpbusiness/jxc/getList.ashx";

			Log.i("postUrl", "postUrl=" + postUrl);

			boolean isNetAvailable = AppUtils
					.isNetworkAvailable(getApplicationContext());
			if (!isNetAvailable) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.NetworkIsUnavailable),
						Toast.LENGTH_LONG).show();
			} else {

				try 
				{
					// The address is saved only after this post succeeds, so a host that does not
					// answer leaves the old address in place.
					httpClient.post(postUrl, params,
							
							new SetServerUrlCallback(this));
					

				} catch (Exception el) {
					Log.d("onFinish", el.getMessage());
				}

			}

		}
		else
			AppUtils.showMessageDialog(this, "Wrong url");
	}
	
	public void save(View view) {
		int id = view.getId();

		switch (id) {
		// Only the save button is handled here; any other view id does nothing.
		case R.id.saveButton:
			save();
			break;
		
		}
	}


}
