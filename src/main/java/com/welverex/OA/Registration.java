/*
 * Lists check-in records in pages and submits new check-ins. onCreate reads userid and server from
 * user_info and calls loadPage(1), which posts to getList.ashx with table registration and a
 * RegistrationCallback. save posts a new record to AddData.ashx with a RegistrationSubmitCallback.
 * Both requests go through post, which checks the network first. A list reply enters through
 * loadItems or appendItems and reaches registrationList through addRows. Nothing here resets
 * pageIndex or loadFinished after onCreate.
 */
package com.welverex.OA;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Check-in records and a check-in submit. Rows Id,Username,title,address,content,addtime are kept
 * as raw strings and fetched a page at a time; stopping a scroll at the bottom requests the next
 * page.
 */
public class Registration extends Activity implements OnScrollListener {
	EditText contentEditText;
	ListView listView;
	/**
	 * Raw row strings; loadItems clears it and addRows grows it.
	 */
	ArrayList registrationList;
	/**
	 * Null until loadItems runs, so appendItems needs a prior full load.
	 */
	RegistrationListAdapter adapter;
	/**
	 * Written by onScroll and compared with getCount when scrolling stops.
	 */
	private int lastVisibleIndex = 0;
	private int pageIndex;
	int pageSize;
	/**
	 * Once TRUE, no further pages are requested for the life of the screen.
	 */
	Boolean loadFinished;
	/**
	 * Always getdatalist here, since there is no search.
	 */
	String requestType;
	String userId;
	/**
	 * Defaults to the weburl resource; both endpoint paths are appended with no separator.
	 */
	String serverUrl;

	// Requests one page of check-in records
	private void loadPage(int pageid) {
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("pageid", String.valueOf(pageid));
		params.put("flag", "1");
		params.put("table", "registration");
		params.put("role", "1");
		requestType = "getdatalist";
		post(params, serverUrl + "httpbusiness/jxc/getList.ashx",
				new RegistrationCallback(this));
	}

	/**
	 * Shared by list and submit requests: it logs the URL, then either shows the no-network toast
	 * or posts with the given handler.
	 */
	final void post(RequestParams params, String postUrl,
			ResponseHandler handler) {
		Log.i("postUrl", postUrl);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			ApiClient.post(postUrl, params, handler);
		}
	}

	// Adds the non-empty rows of a reply to registrationList
	private void addRows(String result) {
		// Rows are split on |, and trailing empty strings are dropped.
		String[] rows = result.split("\\|");
		// Pieces are counted before filtering; an empty reply still has one piece and ends
		// loading.
		if (rows.length < pageSize) {
			loadFinished = Boolean.TRUE;
		}
		for (int i = 0; i < rows.length; i++) {
			// Only pieces that contain a comma are kept.
			if (rows[i].indexOf(",") >= 0) {
				registrationList.add(rows[i]);
			}
		}
	}

	// Appends the rows of a further page
	final void appendItems(String result) {
		addRows(result);
		adapter.notifyDataSetChanged();
	}

	// Replaces the list with the rows of the reply and sets up the adapter
	final void loadItems(String result) {
		registrationList.clear();
		addRows(result);
		adapter = new RegistrationListAdapter(this);
		listView.setAdapter(adapter);
	}

	// Submit button (android:onClick): sends a check-in with the typed content and the current time
	public void save(View v) {
		String content = contentEditText.getText().toString();
		// Only an exactly empty string is rejected; whitespace-only content is sent.
		if ("".equals(content)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Content), Toast.LENGTH_LONG).show();
			return;
		}
		// Uses the device clock in the default time zone.
		String addtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		RequestParams params = new RequestParams();
		params.put("table", "registration");
		params.put("userid", userId);
		params.put("role", "1");
		params.put("mode", "add");
		// JSONObject.quote escapes quotes and backslashes, so for example typed say "hi" is sent
		// as "say \"hi\"" inside valid JSON.
		params.put("tableData", "{\"content\":" + JSONObject.quote(content)
				+ ",\"addtime\":" + JSONObject.quote(addtime) + "}|");
		post(params, serverUrl + "httpBusiness/AddData.ashx",
				new RegistrationSubmitCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		userId = mySharedPreferences.getString("userid", "0");
		serverUrl = mySharedPreferences.getString("server",
				getString(R.string.weburl));

		// The custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.registration);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		contentEditText = (EditText) findViewById(R.id.RegistrationContent);
		pageSize = 50;
		pageIndex = 1;
		loadFinished = false;
		registrationList = new ArrayList();

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		loadPage(1);

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row; it equals the row count at the bottom.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with 50 rows, first visible 40 and 10 visible, lastVisibleIndex equals
		// getCount, so page pageIndex + 1 is requested.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == view.getCount()) {
			if (!loadFinished) {
				pageIndex++;
				// pageIndex is advanced even if post finds no network, so that page is skipped on
				// the next stop.
				loadPage(pageIndex);
			} else {
				Toast.makeText(getApplicationContext(), "Load finish",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
