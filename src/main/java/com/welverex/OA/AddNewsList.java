/*
 * Collects a news item and posts it as a form to the server's AddData handler. The date field
 * starts at today in yyyy-MM-dd form, and pickDate opens a picker whose NewsDateSetListener gets
 * this screen. save refuses empty content, sends title, content and date as JSON in tableData and
 * hands the reply to NewsCallback. The user id and server base URL come from the user_info
 * preferences read in onCreate.
 */
package com.welverex.OA;

import android.app.Activity;
import android.app.DatePickerDialog;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds a news item: title, content and date, submitted to the server.
 */
public class AddNewsList extends Activity {
	EditText titleEditText;
	EditText contentEditText;
	EditText dateField;
	String userId;
	String serverUrl;

	// "5" becomes "05"
	static String completeDate(String value) {
		// Only length is tested: "" becomes "0", and "12" is unchanged.
		return value.length() == 1 ? "0" + value : value;
	}

	// Date field (android:onClick): opens the date picker
	public void pickDate(View v) {
		Calendar c = Calendar.getInstance();
		// Built and shown on each tap rather than through onCreateDialog, so the picker always
		// starts at today, not at the date already in the field.
		new DatePickerDialog(this, new NewsDateSetListener(this), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	// Submit button (android:onClick)
	public void save(View v) {
		String content = contentEditText.getText().toString();
		// Only empty content is refused; an empty title or date is sent as an empty string.
		if ("".equals(content)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Content), Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("table", "news");
		params.put("userid", userId);
		params.put("role", "1");
		params.put("mode", "add");
		// The date text goes in addtime exactly as displayed; JSONObject.quote escapes quotes and
		// backslashes, and a | follows the closing brace.
		params.put("tableData", "{\"title\":" + JSONObject.quote(titleEditText.getText().toString())
				+ ",\"content\":" + JSONObject.quote(content)
				+ ",\"addtime\":" + JSONObject.quote(dateField.getText().toString()) + "}|");
		String postUrl = serverUrl + "httpBusiness/AddData.ashx";
		Log.i("postUrl", postUrl);
		// Offline, only a toast shows and nothing is sent or kept.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			// NewsCallback gets this screen so it can act on the server's reply.
			ApiClient.post(postUrl, params, new NewsCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		// Falls back to "0" when no user is stored.
		userId = mySharedPreferences.getString("userid", "0");
		serverUrl = mySharedPreferences.getString("server",
				getString(R.string.weburl));

		// The custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_newslist);
		// Must follow setContentView; it swaps the window title for the titlebar layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		titleEditText = (EditText) findViewById(R.id.TitleEditText);
		contentEditText = (EditText) findViewById(R.id.ContentEditText);
		dateField = (EditText) findViewById(R.id.DateEditText);
		// Today in yyyy-MM-dd form, in the device's default time zone, so the field starts filled.
		dateField.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));
	}
}
