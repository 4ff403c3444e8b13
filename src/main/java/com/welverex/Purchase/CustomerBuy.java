/*
 * Loads products from getList.ashx in pages of up to 50 rows. It asks for page 1 in onCreate and,
 * unless loadFinished is set, for the next page whenever a scroll stops at the end of the list.
 * Every request goes through postRequest, which checks the network and hands the reply to
 * CustomerBuyResponseHandler. Rows are separated by '|'; showProducts replaces listData with such
 * a reply and appendProducts adds to it. checkedStates maps a row position to its checkbox state,
 * and requestType names the last request sent, "getdatalist" or "search".
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product list for customers, paged and searchable by name, with a checkbox on each row.
 */
public class CustomerBuy extends Activity implements AbsListView.OnScrollListener {

	ArrayList listData;
	String serverUrl;
	String userId;
	HashMap checkedStates;
	ProgressDialog progressDialog;
	String requestType;
	private EditText searchEdit;
	private ListView listView;
	private CustomerBuyListAdapter adapter;
	private int pageSize;
	private int page;
	private boolean loadFinished;
	private int lastVisibleIndex;

	void setItemChecked(int position, boolean checked) {
		checkedStates.put(position, checked);
	}

	// Adds the rows of the next page ('|' separated) to the list
	void appendProducts(String data) {
		String[] rows = data.split("\\|");
		// Fewer rows than pageSize marks the last page: with pageSize 50, a reply of 30 rows sets
		// loadFinished, and scrolling to the end then only shows a toast.
		if (rows.length < pageSize) {
			loadFinished = true;
		}
		for (int i = 0; i < rows.length; i++) {
			// Rows without a comma are skipped but still counted above, and split drops trailing
			// empty pieces, so "a,b|c,d|" gives two rows.
			if (rows[i].indexOf(",") >= 0) {
				listData.add(rows[i]);
			}
		}
		adapter.notifyDataSetChanged();
	}

	// Replaces the list with the rows of the reply
	void showProducts(String data) {
		listData.clear();
		// Cleared together with the rows so marks from the old list are not applied to new rows at
		// the same positions.
		checkedStates.clear();
		appendProducts(data);
		listView.setItemsCanFocus(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CustomerBuyItemClickListener(this));
		listView.setOnScrollListener(this);
	}

	private void loadPage(int pageId) {
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("pageid", String.valueOf(pageId));
		params.put("flag", "1");
		params.put("table", "product");
		params.put("role", "1");
		requestType = "getdatalist";
		postRequest(params);
	}

	// 按商品名称搜索
	public void search(View view) {
		// An empty search box sends nothing; a search always asks for page 1 with the product name
		// added.
		if (!searchEdit.getText().toString().equals("")) {
			RequestParams params = new RequestParams();
			params.put("userid", userId);
			params.put("pageid", "1");
			params.put("flag", "1");
			params.put("table", "product");
			params.put("role", "1");
			params.put("productname", searchEdit.getText().toString());
			requestType = "search";
			postRequest(params);
		}
	}

	private void postRequest(RequestParams params) {
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			ApiClient.get(serverUrl + "httpbusiness/jxc/getList.ashx", params, new CustomerBuyResponseHandler(this));
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		userId = prefs.getString("userid", "0");
		serverUrl = prefs.getString("server", getString(R.string.weburl));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_buy);
		searchEdit = (EditText) findViewById(R.id.SearchEditText);
		listView = (ListView) findViewById(R.id.listView);
		((Button) findViewById(R.id.returnButton)).setOnClickListener(new CustomerBuyCloseListener(this));
		// Set before loadPage(1) so the first reply is measured against it.
		pageSize = 50;
		page = 1;
		listData = new ArrayList();
		checkedStates = new HashMap();
		adapter = new CustomerBuyListAdapter(this);
		loadPage(1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row; it equals the adapter count when the final row is
		// on screen.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once scrolling stops, so a fling through the end triggers a single request.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
			Log.i("LOADMORE", "loading...");
			if (!loadFinished) {
				page++;
				loadPage(page);
			} else {
				Toast.makeText(getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
			}
		}
	}
}
