/*
 * Handles the server's reply to both login and register posts sent by UserSpace.postRequest, and
 * stores account details in the "user_info" preferences. onStart creates and shows UserSpace's
 * loadingDialog, and onSuccess, onFailure and onFinish dismiss it. onSuccess first reduces the
 * reply to a bare user id, taken from a JSON object with a token, from a colon-separated line or
 * from a plain number. It then either reports a positive id as success or maps a text reply to an
 * error toast.
 */
package com.priroza.Config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.net.JsonParser;
import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.Map;

final class LoginResponseHandler extends ResponseHandler {
	final UserSpace space;

	LoginResponseHandler(UserSpace space) {
		super();
		this.space = space;
	}

	@Override
	public final void onSuccess(String content) {

		space.loadingDialog.dismiss();

		Log.i("postonSuccess response", content);
		System.out.println("success");
		// A reply counts as JSON only if it holds both a brace and the word token. After the
		// fields are stored, content is replaced by the userid value, so the numeric check below
		// treats it as a successful login.
		if (content.indexOf("{") >= 0 && content.indexOf("token") >= 0) {
			SharedPreferences settings = space.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			Map result = JsonParser.parse(content);

			if (result != null) {
				SharedPreferences.Editor ed = settings.edit();
				ed.putString("userrole", result.get("role").toString());
				ed.putString("userpower", result.get("power").toString());
				ed.putString("staffid", result.get("staffid").toString());
				ed.putString("token", result.get("token").toString());
				ed.putString("userid", result.get("userid").toString());
				ed.putString("AllSellSelectList", "");
				ed.putString("AllSelectList", "");

				ed.commit();

			}
			content = result.get("userid").toString();
		} else if (content.indexOf(":") > 0
				&& content.indexOf("token") < 0) {
			// plain reply: userid:role[:power[:staffid]]
			SharedPreferences settings = space.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            
            // Example: a reply of "12:3:5:7" stores role 3, power 5 and staff id 7, and content
            // becomes "12". With "12:3" only the role is written, and the earlier power and staff
            // id stay.
            String[] parts = content.split("\\:");
            
            editor.putString("userrole", parts[1]);
            if (parts.length> 2)
            	editor.putString("userpower", parts[2]);
            if (parts.length> 3)
            	editor.putString("staffid", parts[3]);
            editor.putString("AllSellSelectList", "");
            editor.putString("AllSelectList", "");
            
            editor.commit();
            
            content = content.split("\\:")[0];
            
		} else {
			Log.i("postonSuccess response", "1111");
			// A bare numeric reply carries no role, so the role is set to "1".
			if (AppUtils.isNumeric(content) == true){
				SharedPreferences settings = space.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	            SharedPreferences.Editor editor = settings.edit();
	            
	            editor.putString("userrole", "1");
	           
	            editor.commit();
			}
			
		}
		
		if (!AppUtils.isNumeric(content)) {
			// Each test asks whether the reply is a tail of the literal. A reply of "exists" picks
			// the username message, "emailexists" the email message, "login fail" the login
			// failure, and any other text the register-failure toast.
			if ("exists".endsWith(content) == true)
				Toast.makeText(
						space.getApplicationContext(),
						space.getString(R.string.UsernameExists),
						Toast.LENGTH_LONG).show();
			else if ("emailexists".endsWith(content) == true)
				Toast.makeText(space.getApplicationContext(),
						space.getString(R.string.EmailExists),
						Toast.LENGTH_LONG).show();
			else if ("login fail".endsWith(content) == true)
				Toast.makeText(space.getApplicationContext(),
						space.getString(R.string.Fail),
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(space.getApplicationContext(),
						space.getString(R.string.RegisterFail),
						Toast.LENGTH_LONG).show();

		} else {
			Log.i("postonSuccess response", "1111222");
			// An id of zero or less shows no message and changes nothing.
			if (Integer.parseInt(content) > 0) {
				Toast.makeText(space.getApplicationContext(),
						R.string.Success,
						Toast.LENGTH_LONG).show();
				SharedPreferences settings = space.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// UserSpace.username was set by the click listener before the post, so the name
				// committed here is the one typed in that dialog.
				editor.putString("userid", String.valueOf(content));
				editor.putString("username", space.username);
				editor.commit();

				String username = settings.getString("username", "");
				if (username.length() > 0){
					Log.i("postonSuccess response", "111133");
					editor.putString("AllSellSelectList", "");
		            editor.putString("AllSelectList", "");
		            
					TextView welcome = (TextView) space.findViewById(R.id.weicomeTextView);
					if (welcome != null)
						welcome.setText("欢迎:" + username);
				}
				
			}

		}


	}

	/**
	 * Null-checked because onFinish can follow a callback that already dismissed the dialog.
	 */
	public final void onFinish() {
		if (space.loadingDialog != null)
			space.loadingDialog.dismiss();
		
	}

	@Override
	public final void onFailure(Throwable error) {

		if (space.loadingDialog != null)
			space.loadingDialog.dismiss();

		String content = error.getMessage();
		if (content != null) {
			Log.i("OnFailure1!", error.getMessage());
			// A failure whose message is null closes the spinner silently.
			Toast.makeText(space.getApplicationContext(), error.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	public final void onStart() {
		space.loadingDialog = new ProgressDialog(space);
		space.loadingDialog.setCancelable(true);
		space.loadingDialog.setMessage("Loading...");
		space.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		space.loadingDialog.setProgress(0);
		space.loadingDialog.show();
		Log.i("EOH", "onStart()");
	}
}
