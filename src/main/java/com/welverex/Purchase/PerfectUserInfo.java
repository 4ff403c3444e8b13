/*
 * onCreate reads the server base and user id from the "user_info" preferences, builds the form and
 * requests the user's record from GetUserList.ashx, and PerfectUserInfoResponseHandler receives
 * that reply. save posts the four editable fields with action "update" to the same endpoint, and
 * PerfectUserInfoUpdateResponseHandler receives that reply. openPurchasePage shows a two-button
 * buy prompt. server is set in onCreate and is then used by both requests and by
 * PerfectUserInfoBuyListener.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

/**
 * Shows the signed-in user's profile and saves the edited phone, address, contact and email.
 */
public class PerfectUserInfo extends Activity {
	ProgressDialog progressDialog;
	String requestType;
	String dateTarget;
	String server;
	private TextView userNameText;
	/**
	 * Editable fields whose text save posts; userNameText is for display only.
	 */
	private EditText phoneEdit, addressEdit, contactEdit, emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		server = settings.getString("server", getString(R.string.weburl));
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.perfect_user_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_done);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.PerfectUserInfo));
		userNameText = (TextView) findViewById(R.id.UserNameText);
		phoneEdit = (EditText) findViewById(R.id.PhoneEditText);
		addressEdit = (EditText) findViewById(R.id.AddressEditText);
		contactEdit = (EditText) findViewById(R.id.ContactEditText);
		emailEdit = (EditText) findViewById(R.id.EmailEditText);
		((Button) findViewById(R.id.returnButton)).setOnClickListener(new PerfectUserInfoCloseListener(this));
		((Button) findViewById(R.id.saveButton)).setOnClickListener(new PerfectUserInfoSaveListener(this));

		RequestParams params = new RequestParams();
		// Falls back to "0" when no user id is stored, and that value is still sent.
		params.put("userid", settings.getString("userid", "0"));
		requestType = "getuserdata";
		// Offline, the form stays empty and the request is not retried.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		// The reply fills the form through bindUserData.
		ApiClient.get(server + "AjaxFunction/GetUserList.ashx", params, new PerfectUserInfoResponseHandler(this));
	}

	// Fills the form from the record userid,username,phone,address,contact,email,role,regdate
	void bindUserData(String userData) {
		String[] fields = userData.split("\\,");
		// At least eight fields are needed even though only indexes 1 to 5 are shown, and a
		// shorter reply leaves the form unchanged. For "7,u,p,a,c,e,1,d" the phone field gets "p".
		// A value that contains a comma shifts every later field.
		if (fields.length > 7) {
			userNameText.setText(fields[1]);
			phoneEdit.setText(fields[2]);
			addressEdit.setText(fields[3]);
			contactEdit.setText(fields[4]);
			emailEdit.setText(fields[5]);
		}
	}

	// Posts the edited fields; an "updatesuccess" reply closes the screen.
	void save() {
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("action", "update");
		// The user id comes from preferences again rather than from a field, so the value stored
		// at save time is sent.
		params.put("userid", settings.getString("userid", "0"));
		params.put("phone", phoneEdit.getText().toString());
		params.put("address", addressEdit.getText().toString());
		params.put("contact", contactEdit.getText().toString());
		params.put("email", emailEdit.getText().toString());
		// The network check comes after the params are built; offline, nothing is posted and the
		// screen stays open.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		ApiClient.post(server + "AjaxFunction/GetUserList.ashx", params, new PerfectUserInfoUpdateResponseHandler(this));
	}

	// Not cancelable, so the dialog closes only through one of its two buttons.
	void openPurchasePage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(getString(R.string.Please_Purchase_On_iosbuy_com));
		builder.setCancelable(false)
				.setPositiveButton(getString(R.string.Buy), new PerfectUserInfoBuyListener(this))
				.setNegativeButton(getString(R.string.NotBuy), new PerfectUserInfoCancelListener(this));
		builder.show();
	}
}
