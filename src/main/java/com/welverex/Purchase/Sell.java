/*
 * Lists sell or sell-return records fetched page by page from a server, and offers row selection
 * and buttons that open other screens. requestPage and search read the user id, server URL and
 * role from the "user_info" preferences, and both send through postRequest, which hands the
 * request to ApiClient with a SellListResponseHandler. loadRows replaces the list and builds the
 * adapter, and addPageRows appends to it; both parse lines split by '|' with fields split by ','.
 * When scrolling stops at the last row, the next page is requested until allLoaded is set.
 * checkedStates maps row positions to check marks and feeds collectSelectedIds.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Sell extends Activity implements AbsListView.OnScrollListener {

	private static ApiClient requestClient = ApiClient.getInstance();
	/**
	 * One HashMap per row, keyed by the column names; its index equals the list position, which
	 * collectSelectedIds relies on when it pairs checkedStates with rows.
	 */
	ArrayList rows;
	/**
	 * Comma-separated list positions of the checked rows, set by collectSelectedIds; empty when no
	 * row is checked.
	 */
	String selectedPositions;
	String selectedIds;
	ListView listView;
	SellListAdapter adapter;
	/**
	 * Becomes TRUE once a page arrives with fewer lines than pageSize, which stops further page
	 * requests on scroll.
	 */
	Boolean allLoaded;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	int pageSize;
	private int pageNo;
	/**
	 * "1" lists sells and shows the Sell title; comes from the launching intent and is forced to
	 * "1" by requestPage if it is still null.
	 */
	public String flag;
	/**
	 * Either "getdatalist" or "search", depending on which request was sent last.
	 */
	String requestTag;
	private String userRole;
	private String staffId;

	/**
	 * View ids resolved by name for the seven columns, in the same order as the columns array.
	 */
	int[] columnResIds;
	private String orderNum;

	/**
	 * Maps a row position to a Boolean check state; a missing entry counts as unchecked.
	 */
	HashMap checkedStates = null;

	View.OnCreateContextMenuListener contextMenuListener = new SellContextMenuListener(
			this);

	/**
	 * Refreshes selectedIds and selectedPositions, then accepts exactly one checked row. A comma
	 * means more than one, as in "0,3"; positions never start with a comma, so indexOf > 0 is
	 * enough.
	 */
	final Boolean validateSelection() {
		selectedIds = collectSelectedIds();
		
		Log.i("selectRowList", selectedPositions);
	
		if (selectedPositions.indexOf(",") > 0) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseSelectOnlyOneRow),
					Toast.LENGTH_LONG).show();
			return Boolean.FALSE;
		} else {
			if (selectedPositions.length() == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.PleaseSelectARow),
						Toast.LENGTH_LONG).show();
				return Boolean.FALSE;
			} else {
				return Boolean.TRUE;
			}
		}
	}

	/**
	 * Requests one page of the sell table for the stored user, with "0" as the user id default.
	 * When userRole is "2", the staff id and role are sent too.
	 */
	private void requestPage(int pageId) {
		Log.i(" getPageList", " getPageList");
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		String userid = mySharedPreferences.getString("userid", "0");

		RequestParams params = new RequestParams();
		// flag is null when the activity started without extras; it is then fixed to "1" for this
		// request and all later ones.
		if (flag == null)
			flag = "1";

		Log.i("getpage pageId", String.valueOf(pageId));
		params.put("userid", userid);
		params.put("pageid", String.valueOf(pageId));
		params.put("flag", flag);
		params.put("table", "sell");
		if ("2".equals(userRole)) {
			params.put("staffid", staffId);
			params.put("userrole", userRole);
		}

		requestTag = "getdatalist";

		String server = mySharedPreferences.getString("server",
				getString(R.string.weburl));
		final String address = server + "httpbusiness/jxc/getList.ashx";

		try {
			postRequest(params, address);

		} catch (Exception e) {
			Log.i("ex", e.getMessage());
		}
	}

	/**
	 * Shows a toast and sends nothing when there is no network; otherwise issues a GET whose
	 * response goes to SellListResponseHandler. search passes null params because its URL already
	 * carries the query.
	 */
	private void postRequest(RequestParams params, final String address) {
		Log.i("aa", "getdata");

		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Log.i("aa", "not connect");
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			Log.i("aa", "getdata");

			ApiClient.get(address, params, new SellListResponseHandler(this));
			
		}
	}

	// Appends the rows of a further page to the current list
	static void addPageRows(Sell sell, String result) {
		// Text without both '|' and ',' is ignored. adapter must already exist, so loadRows has to
		// run before this.
		if (result.indexOf("|") >= 0 && result.indexOf(",") >= 0) {
			Log.i("addAdapter", "addAdapter");
			String[] lines = result.split("\\|");
			String[] columns = { "Id", "productName", "barcode", "price",
					"Number", "Total", "Date" };
			// A short page, e.g. 12 lines when pageSize is 50, marks the end of the data.
			if (lines.length < sell.pageSize) {
				sell.allLoaded = Boolean.TRUE;
			}
			for (int i = 0; i < lines.length; i++) {
				// Limit -1 keeps trailing empty fields, so "a,b,c,,," still yields six fields.
				String[] fields = lines[i].split("\\,", -1);
				// Only lines with more than two fields are used, yet indexes 3 to 5 are read, so
				// any line that passes this check needs six fields.
				if (fields.length > 2) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					// Total is price times Number as a Float, e.g. "2.5" and "4" give 10.0; all
					// other values stay strings.
					item.put("Total", Float.parseFloat(fields[3])
							* Float.parseFloat(fields[4]));
					item.put("Id", fields[0]);
					item.put("productName", fields[1]);
					item.put("barcode", fields[2]);
					item.put("price", fields[3]);
					item.put("Number", fields[4]);
					item.put("Date", fields[5]);
					sell.rows.add(item);
				}
			}
			sell.adapter.notifyDataSetChanged();
		}
	}

	// Replaces the list with the first page of results and sets up the adapter
	static void loadRows(Sell sell, String result) {
		// A result without any comma leaves the current rows, check states and adapter untouched.
		if (result.indexOf(",") >= 0) {
			sell.rows.clear();
			// Clearing the check states with the rows keeps positions in checkedStates aligned
			// with the new rows.
			sell.checkedStates.clear();
			String[] lines = result.split("\\|");
			if (lines.length != 0 && result.length() != 0) {
				// Reset on every first page, so a new full page turns paging back on.
				sell.allLoaded = lines.length < sell.pageSize ? Boolean.TRUE
						: Boolean.FALSE;
				String[] columns = { "Id", "productName", "barcode", "price",
						"Number", "Total", "Date" };
				for (int i = 0; i < lines.length; i++) {
					String[] fields = lines[i].split("\\,", -1);
					if (fields.length > 2) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("Total", Float.parseFloat(fields[3])
								* Float.parseFloat(fields[4]));
						item.put("Id", fields[0]);
						item.put("productName", fields[1]);
						item.put("barcode", fields[2]);
						item.put("price", fields[3]);
						item.put("Number", fields[4]);
						item.put("Date", fields[5]);
						sell.rows.add(item);
					}
				}
				Log.d("aa", "22");
				sell.columnResIds = new int[7];
				String packageName = AppUtils.appPackageName;
				// Looks up each column name as a view id in the app package, so the row layout
				// needs ids named like the keys; getIdentifier returns 0 for a name it cannot
				// find.
				for (int i = 0; i < 7; i++) {
					int identifier = sell.getResources().getIdentifier(
							columns[i], "id", packageName);
					sell.columnResIds[i] = identifier;
				}
				Log.i("rid", Arrays.toString(sell.columnResIds));
				sell.listView.setItemsCanFocus(false);
				// A new adapter is built for every first page, and addPageRows later notifies this
				// same instance.
				sell.adapter = new SellListAdapter(sell, sell, sell.rows,
						columns, sell.columnResIds);
				sell.listView.setAdapter(sell.adapter);
				sell.listView.setOnItemClickListener(new SellItemClickListener(
						sell));
				// The activity itself receives the scroll events that drive paging.
				sell.listView.setOnScrollListener(sell);
			}
		}
	}

	/**
	 * Drops the first character of condition, so "&a=1" becomes "a=1" in the query string. An
	 * empty condition throws StringIndexOutOfBoundsException; onActivityResult only passes
	 * non-empty ones.
	 */
	private void search(String condition) {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);

		String server = mySharedPreferences.getString("server",
				getString(R.string.weburl));

		requestTag = "search";

		String address = server + "httpbusiness/jxc/SearchSell.ashx";

		String userid = mySharedPreferences.getString("userid", "0");

		condition = condition.substring(1);
		// flag is appended as it is, so a null flag reaches the URL as the text "null".
		String url = address + "?" + condition + "&table=sell" + "&userid="
				+ userid + "&flag=" + flag;

		if ("2".equals(userRole)) {
			url = url + "&staffid=" + staffId + "&userrole=" + userRole;
		}

		try {
			postRequest(null, url);

		} catch (Exception e) {
			Log.i("ex", e.getMessage());
		}
	}

	/**
	 * Walks every list position and reads checkedStates and rows at the same index. A '#' sentinel
	 * lets the leading comma be stripped: checked positions 1 and 4 with ids A and B give "#,1,4"
	 * and "#,A,B", which become "1,4" and "A,B". With nothing checked, both results are empty.
	 */
	private String collectSelectedIds() {
		StringBuilder selectedIds = new StringBuilder("#");
		StringBuilder selectedRowsId = new StringBuilder("#");
		

		for (int i = 0; i < listView.getCount(); i++) {
			Boolean checked = (Boolean) this.checkedStates.get(i);
			if (checked == null)
				continue;
			if (checked) {
				Log.i("getid d", "aaa");
				HashMap item = (HashMap) rows.get(i);
				selectedIds.append(",");
				selectedRowsId.append(",");
				selectedRowsId.append(String.valueOf(i));
				selectedIds.append("" + item.get("Id"));
			}

		}
		Log.i("getid ", selectedIds.toString());
		this.selectedPositions=selectedRowsId.toString().replace("#,", "")
		 .replace("#", "");
		Log.i("selectRowList ", selectedPositions);
		
		
		return selectedIds.toString().replace("#,", "").replace("#", "");
	}

	/**
	 * Stores a check state by list position; the entry stays until loadRows clears the map.
	 */
	public final void setChecked(int index, boolean isChecked) {
		this.checkedStates.put(index, isChecked);

	}

	/**
	 * Dispatches the toolbar buttons by view id. Every screen is started for a result, and only
	 * find uses request code 1, which onActivityResult treats as a search.
	 */
	public void barButtonClick(View v) {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		mySharedPreferences.getString("userid", "0");

		Intent intent = new Intent();

		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.addOrderButton:

			Log.i("ss", "1 click");
			intent.setClass(Sell.this, AddOrder.class);

			// Maps list flag "1" to "3" and "2" to "4" for AddOrder; any other flag sends no flag
			// extra.
			if ("1".equals(flag)) {
				bundle.putString("flag", "3");
			} else if ("2".equals(flag)) {
				bundle.putString("flag", "4");
			}
			
			// An order number is forwarded only when it is longer than five characters, the same
			// test onCreate uses to hide the buttons.
			if (orderNum != null && orderNum.length() > 5) {
				bundle.putString("ordernum", orderNum);
			}

			bundle.putString("mode", "add");
			bundle.putString("id", "0");

			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;

		case R.id.addButton:

			Log.i("ss", "1 click");
			intent.setClass(Sell.this, SellAdd.class);

			if (orderNum != null && orderNum.length() > 5) {
				bundle.putString("ordernum", orderNum);
			}

			bundle.putString("flag", flag);
			bundle.putString("mode", "add");
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);

			break;

		case R.id.deleteButton:

			Log.i("ss", "2 click");
			// Role "2" cannot delete; for other roles, YES in the dialog goes to
			// SellDeleteConfirmListener.
			if ("2".equals(userRole)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.NoPowerToDelete),
						Toast.LENGTH_LONG).show();
				return;

			}
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.Delete) + "?")
					.setIcon(android.R.drawable.ic_dialog_info).setMessage("")
					.setPositiveButton("YES", new SellDeleteConfirmListener(this)) // 设置确定按钮

					.setNegativeButton("NO",
							new SellEmptyClickListener(
									this)).show();

			break;

		case R.id.retourButton:

			Log.i("ss", "4 click");

			// Return and sale both need exactly one checked row and pass its Id; they differ only
			// in sending flag "2" or "1".
			if (validateSelection()) {
				intent.setClass(Sell.this, SellAdd.class);

				if (orderNum != null && orderNum.length() > 5) {
					bundle.putString("ordernum", orderNum);
				}

				bundle.putString("mode", "add");
				bundle.putString("flag", "2");
				bundle.putString("id", selectedIds);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}

			break;

		case R.id.saleButton:

			Log.i("ss", "3 click");

			if (validateSelection()) {
				intent.setClass(Sell.this, SellAdd.class);

				if (orderNum != null && orderNum.length() > 5) {
					bundle.putString("ordernum", orderNum);
				}

				bundle.putString("mode", "add");
				bundle.putString("flag", "1");
				bundle.putString("id", selectedIds);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
			break;

		case R.id.findButton:

			Log.i("ss", "5 click");

			Intent findIntent = new Intent();
			findIntent.setClass(Sell.this, SellAdd.class);
			bundle.putString("mode", "find");
			bundle.putString("flag", flag);
			findIntent.putExtras(bundle);
			startActivityForResult(findIntent, 1);
			break;
		case R.id.refreshButton:
			Log.i("ss", "5 click");

			rows.clear();
			// Paging restarts at page 1 before that page is requested again.
			pageNo = 1;
			requestPage(1);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("onActivityResult",
				"onActivityResult" + String.valueOf(requestCode));
		// Only a result from find (request code 1) with a non-empty "sql" extra starts a search;
		// every other result is ignored.
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 1) {

				Bundle bundle = data.getExtras();

				if (bundle != null) {
					Log.d("RESULT_OK ", "RESULT_OK 2");

					String sql = bundle.getString("sql");
					if (sql != null && sql.length() > 0) {
						Log.d("RESULT_OK ", "RESULT_OK 3" + String.valueOf(sql));
						Log.i("sql=", String.valueOf(sql));

						search(sql);

						return;
					} else {
						Log.i("sql is null", "sql is null");
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		Log.i("aa", "00");

		super.onCreate(icicle);

		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);

		// Role and staff id are read once here and default to "0".
		userRole = mySharedPreferences.getString("userrole", "0");

		staffId = mySharedPreferences.getString("staffid", "0");

		// The custom title must be requested before setContentView, and its layout set with
		// setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.purchase);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_purchase);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("flag");
			if (bundle.containsKey("ordernum")) {
				orderNum = bundle.getString("ordernum");
				// An order number longer than five characters hides every action button, so the
				// screen only lists that order.
				if (orderNum != null && orderNum.length() > 5) {

					((Button) findViewById(R.id.addButton)).setVisibility(View.GONE);
					((Button) findViewById(R.id.addOrderButton))
							.setVisibility(View.GONE);

					((Button) findViewById(R.id.saleButton))
							.setVisibility(View.GONE);
					((Button) findViewById(R.id.deleteButton))
							.setVisibility(View.GONE);
					((Button) findViewById(R.id.retourButton))
							.setVisibility(View.GONE);

					((Button) findViewById(R.id.findButton))
							.setVisibility(View.GONE);
					((Button) findViewById(R.id.refreshButton))
							.setVisibility(View.GONE);
				}
			}
		}

		TextView titleView = (TextView) findViewById(R.id.title);
		
		// Any flag other than "1", including null at this point, shows the returns title.
		titleView
				.setText(getString(("1".equals(flag)) ? R.string.Sell
						: R.string.SellReturns));

		this.pageSize = 50;
		this.pageNo = 1;
		allLoaded = Boolean.FALSE;

		rows = new ArrayList();

		this.checkedStates = new HashMap();

		Button btnBack = (Button) findViewById(R.id.returnButton);
		btnBack.setOnClickListener(new SellCloseClickListener(this));

		listView = (ListView) findViewById(R.id.listView);

		listView.setCacheColorHint(Color.TRANSPARENT);

		// Any non-null order number, even a short one, loads that order through search instead of
		// page 1.
		if (orderNum != null) {
			search("&ordernum=" + orderNum);
		} else {
			requestPage(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// 计算最后可见条目的索引
		visibleLastIndex = firstVisibleItem + visibleItemCount;

		Log.d("onScroll", "visibleLastIndex" + visibleLastIndex);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = adapter.getCount();
		Log.d("onScroll", "count=" + count + " visibleLastIndex="
				+ visibleLastIndex);
		// Loads more only when scrolling stops with the last row showing: with 50 rows,
		// firstVisibleItem 42 plus 8 visible gives 50, which equals count. adapter exists here
		// because only loadRows registers this listener.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == count) {
			Log.i("LOADMORE", "loading...");
			if (!this.allLoaded) {
				Log.i("LOADMORE", "loading");

				// pageNo is advanced first, so the request asks for the next page.
				pageNo++;
				requestPage(pageNo);
			} else {
				Log.i("not LOADMORE", "not load");

				Toast.makeText(getApplicationContext(), "Load finish",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
