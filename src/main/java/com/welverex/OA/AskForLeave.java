/*
 * Shows the user's leave requests in a paged, searchable list. onCreate reads userid and server
 * from user_info and requests page 1. loadPage posts to getList.ashx with table askforleave and
 * hands the reply to AskForLeaveResponseHandler. A reply string enters through loadItems, which
 * replaces the rows and builds the adapter, or through appendItems, which adds rows. pageIndex and
 * loadFinished are shared by scrolling and search: search resets both, and each stop at the bottom
 * advances pageIndex until a short page sets loadFinished.
 */
package com.welverex.OA;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;

/**
 * Leave list. Rows Id,Username,title,content,starttime,endtime are kept as raw strings and fetched
 * a page at a time; stopping a scroll at the bottom requests the next page.
 */
public class AskForLeave extends Activity implements OnScrollListener {
	EditText searchEditText;
	ListView listView;
	/**
	 * Raw row strings, one per leave request; loadItems clears it and addRows grows it.
	 */
	ArrayList itemList;
	/**
	 * Null until loadItems first runs, so appendItems depends on a full load having happened
	 * first.
	 */
	AskForLeaveAdapter adapter;
	/**
	 * Written by onScroll and compared with the row count in onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * 1-based number of the last page requested.
	 */
	private int pageIndex;
	/**
	 * Rows in a full page (50); a reply with fewer pieces marks the last page.
	 */
	int pageSize;
	/**
	 * Once TRUE, stopping at the bottom shows Load finish instead of requesting; only search sets
	 * it back to false.
	 */
	Boolean loadFinished;
	/**
	 * Set in loadPage even when the network check fails and nothing is sent.
	 */
	String requestType;
	/**
	 * userId defaults to "0" and serverUrl to the weburl resource; endpoint paths are appended to
	 * serverUrl as is.
	 */
	String userId;
	String serverUrl;

	/**
	 * Requests one page of leave requests, filtered by the search field when it holds text. type
	 * is "getdatalist" for the first and further pages, "search" to replace the list.
	 */
	private void loadPage(int pageid, String type) {
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("pageid", String.valueOf(pageid));
		params.put("flag", "1");
		params.put("table", "askforleave");
		params.put("role", "1");
		// An empty search field sends no content parameter, so that page is unfiltered.
		String content = searchEditText.getText().toString();
		if (content.length() > 0) {
			params.put("content", content);
		}
		requestType = type;

		String postUrl = serverUrl + "httpbusiness/jxc/getList.ashx";
		Log.i("postUrl", postUrl);
		// With no network, only a toast is shown, and a pageIndex already advanced by scrolling
		// stays advanced.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			ApiClient.post(postUrl, params, new AskForLeaveResponseHandler(this));
		}
	}

	// Reloads the first page filtered by the text of the search field
	static void search(AskForLeave askForLeave) {
		askForLeave.pageIndex = 1;
		askForLeave.loadFinished = false;
		askForLeave.loadPage(1, "search");
	}

	// Adds the non-empty rows of a reply to itemList
	private static void addRows(AskForLeave askForLeave, String result) {
		// Splits the reply into rows on |; for example "1,a|2,b|" gives two rows, because split
		// drops trailing empty strings.
		String[] rows = result.split("\\|");
		// Pieces are counted before filtering; an empty reply still gives one empty piece, which
		// is fewer than 50 and ends loading.
		if (rows.length < askForLeave.pageSize) {
			askForLeave.loadFinished = Boolean.TRUE;
		}
		for (int i = 0; i < rows.length; i++) {
			// Pieces without a comma, such as that empty piece, are dropped.
			if (rows[i].indexOf(",") >= 0) {
				askForLeave.itemList.add(rows[i]);
			}
		}
	}

	// Appends the rows of a further page
	static void appendItems(AskForLeave askForLeave, String result) {
		addRows(askForLeave, result);
		// The adapter must already exist, since only loadItems creates it.
		askForLeave.adapter.notifyDataSetChanged();
	}

	// Replaces the list with the rows of the reply and sets up the adapter
	static void loadItems(AskForLeave askForLeave, String result) {
		askForLeave.itemList.clear();
		addRows(askForLeave, result);
		// A full reload builds a new adapter instead of notifying the old one.
		askForLeave.adapter = new AskForLeaveAdapter(askForLeave);
		askForLeave.listView.setAdapter(askForLeave.adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the add screen: reload to show what it added.
		if (requestCode == 2) {
			search(this);
		}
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
		setContentView(R.layout.askforleave);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);

		searchEditText = (EditText) findViewById(R.id.SearchEditText);
		pageSize = 50;
		pageIndex = 1;
		loadFinished = false;
		itemList = new ArrayList();

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		loadPage(1, "getdatalist");

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));
		((Button) findViewById(R.id.addButton)).setOnClickListener(new AddClickListener(this, AddAskForLeave.class));
		((Button) findViewById(R.id.searchButton)).setOnClickListener(new AskForLeaveSearchClickListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row; it equals the row count at the bottom.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling stops with the last row on screen; for example, 50 rows
		// with first visible 42 and 8 visible gives 50, equal to getCount, so page 2 is requested.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == view.getCount()) {
			if (!loadFinished) {
				pageIndex++;
				loadPage(pageIndex, "getdatalist");
			} else {
				// Shown each time the user stops at the bottom after the last page.
				Toast.makeText(getApplicationContext(), "Load finish",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
