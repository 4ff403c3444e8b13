/*
 * Collects a leave request with start and end date and time and posts it as a form to the server's
 * AddData handler. onCreate loads the user id and server base URL from user_info and gives the
 * from and to fields their own touch listeners. onCreateDialog builds the date picker and the
 * 24-hour time picker; their listeners get this screen and work on its fields and dateDirection.
 * save refuses empty content, sends the row as JSON in tableData and hands the reply to
 * LeaveCallback.
 */
package com.welverex.OA;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
 * Adds a leave request: title, content and a from and a to date and time, submitted to the
 * server.
 */
public class AddAskForLeave extends Activity {
	EditText titleEditText;
	EditText contentEditText;
	EditText fromField;
	EditText toField;
	String dateDirection;
	String userId;
	String serverUrl;

	// "5" becomes "05"
	static String completeDate(String value) {
		// Only length is tested: "7" becomes "07", while "" becomes "0" and "30" stays as is.
		return value.length() == 1 ? "0" + value : value;
	}

	// Dialog 1 picks the date, then dialog 2 the time, for the field dateDirection names
	@Override
	protected Dialog onCreateDialog(int id) {
		// Both pickers start from now: today's date, or the current hour and minute.
		Calendar c = Calendar.getInstance();
		// Any id other than 2, including 1, gets the date picker.
		if (id == 2) {
			// The final true selects 24-hour mode, so two in the afternoon shows as 14.
			return new TimePickerDialog(this, new LeaveTimeSetListener(this),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		}
		return new DatePickerDialog(this, new LeaveDateSetListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	// Submit button (android:onClick)
	public void save(View v) {
		String content = contentEditText.getText().toString();
		// Only empty content is refused; an empty title or empty times are sent as empty strings.
		if ("".equals(content)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Content), Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("table", "askforleave");
		params.put("userid", userId);
		params.put("role", "1");
		params.put("mode", "add");
		// JSONObject.quote escapes quotes and backslashes, so typed text keeps the JSON valid; the
		// from and to text go in starttime and endtime as shown, and a | follows the closing
		// brace.
		params.put("tableData", "{\"title\":" + JSONObject.quote(titleEditText.getText().toString())
				+ ",\"content\":" + JSONObject.quote(content)
				+ ",\"starttime\":" + JSONObject.quote(fromField.getText().toString())
				+ ",\"endtime\":" + JSONObject.quote(toField.getText().toString()) + "}|");
		String postUrl = serverUrl + "httpBusiness/AddData.ashx";
		Log.i("postUrl", postUrl);
		// Offline, only a toast shows and nothing is sent or kept.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			// LeaveCallback gets this screen so it can act on the server's reply.
			ApiClient.post(postUrl, params, new LeaveCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		// Falls back to "0" when no user is stored, and requests still go out with that id.
		userId = mySharedPreferences.getString("userid", "0");
		// A server saved in the preferences takes precedence over the built-in weburl string.
		serverUrl = mySharedPreferences.getString("server",
				getString(R.string.weburl));

		// The custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_askforleave);
		// Must follow setContentView; it swaps the window title for the titlebar layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		titleEditText = (EditText) findViewById(R.id.TitleEditText);
		contentEditText = (EditText) findViewById(R.id.ContentEditText);
		fromField = (EditText) findViewById(R.id.FromEditText);
		toField = (EditText) findViewById(R.id.ToEditText);
		fromField.setOnTouchListener(new LeaveFromTouchListener(this));
		toField.setOnTouchListener(new LeaveToTouchListener(this));

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));
	}
}
