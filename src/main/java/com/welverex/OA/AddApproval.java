/*
 * Collects an approval request and posts it as a form to the server's AddData handler. onCreate
 * reads the user id and server base URL from the user_info preferences and gives each date field
 * its own touch listener. The date picker's listener and onPrepareDialog share dateField, which is
 * pointed at the from or to field before each showing. save checks the content, builds the form
 * with the row as JSON in tableData and hands the reply to ApprovalCallback.
 */
package com.welverex.OA;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * Adds an approval request: title, content and a from and a to date, submitted to the server.
 */
public class AddApproval extends Activity {
	EditText titleEditText;
	EditText contentEditText;
	EditText fromField;
	EditText toField;
	// The field the date picker writes to: fromField for dialog 1, toField for dialog 2
	EditText dateField;
	String dateDirection;
	String userId;
	/**
	 * Paths are appended with no separator, so the stored value must end with a slash.
	 */
	String serverUrl;

	// "5" becomes "05"
	static String completeDate(String value) {
		// Only length is tested: "" becomes "0", and "12" comes back unchanged.
		return value.length() == 1 ? "0" + value : value;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens at today; Calendar.MONTH is zero-based, as DatePickerDialog expects.
		Calendar c = Calendar.getInstance();
		// Every id gets the same kind of picker; the shared listener tells the from and to fields
		// apart only through dateField.
		return new DatePickerDialog(this, new ApprovalDateSetListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every showing, not only the first, so dateField follows the id even when the
		// cached dialog is reused; any id other than 1 selects the to field.
		dateField = id == 1 ? fromField : toField;
	}

	// Submit button (android:onClick)
	public void save(View v) {
		String content = contentEditText.getText().toString();
		// Only empty content is refused; an empty title or empty dates are sent as empty strings.
		if ("".equals(content)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Content), Toast.LENGTH_LONG).show();
			return;
		}
		// Form fields: table name, user id, role "1" and mode "add", then the row itself.
		RequestParams params = new RequestParams();
		params.put("table", "approval");
		params.put("userid", userId);
		params.put("role", "1");
		params.put("mode", "add");
		// JSONObject.quote escapes quotes and backslashes, so typed text keeps the JSON valid:
		// content say "hi" is sent as "say \"hi\"". A | follows the closing brace.
		params.put("tableData", "{\"title\":" + JSONObject.quote(titleEditText.getText().toString())
				+ ",\"content\":" + JSONObject.quote(content)
				+ ",\"starttime\":" + JSONObject.quote(fromField.getText().toString())
				+ ",\"endtime\":" + JSONObject.quote(toField.getText().toString()) + "}|");
		String postUrl = serverUrl + "httpBusiness/AddData.ashx";
		Log.i("postUrl", postUrl);
		// The check comes after the form is built; offline, only a toast shows and nothing is sent
		// or kept.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			// ApprovalCallback gets this screen so it can act on the server's reply.
			ApiClient.post(postUrl, params, new ApprovalCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		// Falls back to "0" when no user is stored, and the request is still sent with that id.
		userId = mySharedPreferences.getString("userid", "0");
		// A server saved in the preferences takes precedence over the built-in weburl string.
		serverUrl = mySharedPreferences.getString("server",
				getString(R.string.weburl));

		// The custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_approval);
		// Must follow setContentView; it swaps the window title for the titlebar layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		titleEditText = (EditText) findViewById(R.id.TitleEditText);
		contentEditText = (EditText) findViewById(R.id.ContentEditText);
		fromField = (EditText) findViewById(R.id.FromEditText);
		toField = (EditText) findViewById(R.id.ToEditText);
		fromField.setOnTouchListener(new ApprovalFromTouchListener(this));
		toField.setOnTouchListener(new ApprovalToTouchListener(this));

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));
	}
}
