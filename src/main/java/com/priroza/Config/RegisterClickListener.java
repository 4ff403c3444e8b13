/*
 * Validates the register dialog and, when every field passes, closes it and posts a register
 * request through UserSpace.postRequest, so LoginResponseHandler handles the reply as it does for
 * a login. The typed username and email are also saved in "user_info" as soon as the post call
 * returns, whatever the server answers. That lets UserSpace.showRegisterDialog prefill them next
 * time.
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

final class RegisterClickListener implements View.OnClickListener {
	final UserSpace space;

	final EditText usernameField;
	final EditText passwordField;
	final EditText emailField;
	final EditText password2Field;

	final Dialog dialog;
	


	RegisterClickListener(UserSpace space, EditText usernameField,
			EditText passwordField, EditText emailField,
			EditText password2Field, Dialog dialog) {
		
		super();
		this.space = space;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.emailField = emailField;
		this.password2Field = password2Field;
		this.dialog = dialog;
	
	}

	/**
	 * Checks run in the order username, password, email, confirmation, then equality of the two
	 * passwords. Only the first problem is reported, and the dialog stays open until all of them
	 * pass.
	 */
	public final void onClick(View v) {

		if (usernameField.getText().toString().length() == 0)
			Toast.makeText(space.getApplicationContext(),"Please input Username", Toast.LENGTH_LONG).show();
		else if (passwordField.getText().toString().length() == 0)
			Toast.makeText(space.getApplicationContext(),"Please input password", Toast.LENGTH_LONG).show();
		else if (emailField.getText().toString().length() == 0)
			Toast.makeText(space.getApplicationContext(),"Please input email", Toast.LENGTH_LONG).show();
		else if (password2Field.getText().toString().length() == 0)
			Toast.makeText(
					space.getApplicationContext(),
					"please re-enter password",
					Toast.LENGTH_LONG).show();
		else if (!password2Field.getText().toString()
				.equals(passwordField.getText().toString()))
			Toast.makeText(space.getApplicationContext(),
					"password not the same",
					Toast.LENGTH_LONG).show();
		else {
			dialog.dismiss();
			SharedPreferences settings = space.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String lat = settings.getString("lat", "");
			String lng = settings.getString("lng", "");

			RequestParams params = new RequestParams();
			params.put("username", usernameField.getText().toString());
			// The request has the same shape as login but with table "register" and the email, and
			// with blank phone, address and recommendUser fields. The password again goes through
			// AppUtils.md5.
			params.put("password", AppUtils.md5(passwordField.getText().toString()));
			params.put("appname", "InvoicingAndroid");
			params.put("localPassword", "");
			params.put("lat", "0");
			params.put("lng", "0");
			params.put("email", emailField.getText().toString());
			params.put("phone", "");
			params.put("address", "");
			params.put("recommendUser", "");
			params.put("table", "register");

			// Set before posting because LoginResponseHandler stores this field as the username
			// when the reply is a positive id.
			space.username = usernameField.getText().toString();

			String postUrl = settings.getString("server",
					space.getString(R.string.weburl)) + "AjaxFunction/Login.ashx";
			space.postRequest(params, postUrl);

			// Runs even when postRequest found no network and sent nothing, so the name and email
			// are kept whether or not the registration happened.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("username", space.username);
			editor.putString("email", emailField.getText().toString());
			editor.commit();

		}
		Log.i("AlertDialog",
				"TextEntry 1 Entered " + usernameField.getText().toString());

		Log.i("AlertDialog",
				"TextEntry 1 Entered ******");

	}
}
