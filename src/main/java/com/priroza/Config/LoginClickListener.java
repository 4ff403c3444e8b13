/*
 * Validates the login dialog's two fields and, when both are filled, closes the dialog and posts a
 * login request through UserSpace.postRequest, whose reply goes to LoginResponseHandler. The typed
 * username is copied into UserSpace.username before posting, because the response handler later
 * saves that field as the logged-in name.
 */
package com.priroza.Config;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class LoginClickListener implements View.OnClickListener {
	final UserSpace space;
	final EditText usernameField;
	final EditText passwordField;
	final Dialog dialog;

	LoginClickListener(UserSpace space,
			EditText usernameField, EditText passwordField,
			Dialog dialog) {
		super();
		this.space = space;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.dialog = dialog;
	}

	/**
	 * An empty username is reported first, so a dialog with both fields blank shows only the
	 * username toast. The dialog stays open on either failure because only the valid branch
	 * dismisses it.
	 */
	public final void onClick(View v) {

		if (usernameField.getText().toString().length() == 0){
			Toast.makeText(space.getApplicationContext(), "Please input Username", Toast.LENGTH_LONG).show();
		}
		else if (passwordField.getText().toString().length() == 0){
			Toast.makeText(space.getApplicationContext(), "Please input password", Toast.LENGTH_LONG).show();
		}
		else {

			dialog.dismiss();
			SharedPreferences settings = space.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String lat = settings.getString("lat", "");
			String lng = settings.getString("lng", "");
			String role = settings.getString("userrole", "");
			RequestParams params = new RequestParams();
			params.put("username", usernameField.getText().toString());
			// The password is sent not as typed but as the string AppUtils.md5 returns for it. lat
			// and lng are always sent as "0".
			params.put("password", AppUtils.md5(passwordField.getText().toString()));
			params.put("appname", "InvoicingAndroid");
			params.put("localPassword", "");
			params.put("lat", "0");
			params.put("lng", "0");
			params.put("role", role);
			params.put("table", "login");
			
			space.username= usernameField.getText().toString();
			
			// The stored "server" preference wins over the R.string.weburl resource. The login
			// path is appended directly, so the base must end with a slash.
			String postUrl = settings.getString("server", space.getString(R.string.weburl))+"AjaxFunction/Login.ashx";
			Log.i("postUrl", postUrl);
			space.postRequest(params, postUrl);
			

		}
		// These log lines run after every click, whichever branch was taken.
		Log.i("AlertDialog",
				"TextEntry 1 Entered " + usernameField.getText().toString());

		Log.i("AlertDialog",
				"TextEntry 1 Entered ******");

	}
}
