/*
 * Activity showing a paged list of work reports fetched from the server, with search, an add
 * screen and long-press deletion. loadPage and search post a form to getList.ashx through
 * sendRequest, and loadItems and appendItems parse replies made of rows separated by "|" with
 * comma-separated fields. loadItems rebuilds the list and adapter, and appendItems adds a further
 * page. A page shorter than pageSize sets loadFinished. Until then, stopping a scroll at the last
 * row requests the next page. A result from a started screen carrying a "sql" extra sends a query
 * to getProductList.ashx instead.
 */
package com.welverex.OA;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.ImagesLoad.ImageShowActivity;
import com.welverex.invoicing.R;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WorkReport extends Activity implements OnScrollListener {
	/**
	 * Taken from the "mode" extra in onCreate and set to "add" when the add screen opens.
	 */
	public String mode;
	/**
	 * One past the last visible row, set in onScroll; it equals the adapter count when the bottom
	 * row is on screen.
	 */
	private int lastVisibleIndex = 0;
	private HashMap checkedStates = null;

	private ArrayList selectedItems = new ArrayList();

	/**
	 * Sent as the "flag" parameter; it comes from the launching intent and becomes "1" in loadPage
	 * or search when still null.
	 */
	public String flag;
	EditText searchEditText;
	ListView listView;
	/**
	 * Row maps with keys "Id", "Username", "DateTime", "Content" and an optional "image"; it is
	 * the adapter's data, so changes need notifyDataSetChanged.
	 */
	ArrayList reportList;
	WorkReportImageAdapter adapter;
	/**
	 * Resource ids of the views named after the three keys, resolved in loadItems.
	 */
	int[] viewIds;

	OnCreateContextMenuListener contextMenuListener = new WorkReportContextMenuListener(
			this);
	private static ApiClient requestHelper = ApiClient.getInstance();
	private int visibleItemCount;
	private String userRole;
	/**
	 * Number of the last page requested, starting at 1.
	 */
	private int pageIndex;
	/**
	 * Rows in a full page; a reply with fewer rows marks the last page.
	 */
	int pageSize;
	Boolean loadFinished;
	/**
	 * "getdatalist" for page and search requests, "search" for the query sent from
	 * onActivityResult.
	 */
	String requestType;
	String userId;
	/**
	 * Read in onCreate; serverUrl defaults to an empty string here, while the request methods fall
	 * back to the weburl string resource.
	 */
	String serverUrl;

	/**
	 * Posts the request for one page, filtered by the search field's text; a null flag becomes "1"
	 * and is kept, and requestType is set before sending.
	 */
	private void loadPage(final int pageid) {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);
		// This local userId shadows the field but reads the same "userid" preference with the same
		// default "0".
		String userId = mySharedPreferences.getString("userid", "0");

		RequestParams params = new RequestParams();
		if (flag == null) {
			flag = "1";
		}
		params.put("userid", userId);
		params.put("pageid", String.valueOf(pageid));
		params.put("flag", flag);
		params.put("table", "workreport");
		params.put("role", "1");
		params.put("content", searchEditText.getText().toString());

		requestType = "getdatalist";

		String serverUrl = mySharedPreferences.getString("server",
				this.getString(R.string.weburl));
		final String postUrl = serverUrl + "httpbusiness/jxc/getList.ashx";
		// Errors while posting are only logged.
		try {
			sendRequest(params, postUrl);
		} catch (Exception ex) {
			Log.i("ex", ex.getMessage());
		}
	}

	/**
	 * Posts params to postUrl with a WorkReportCallback for this activity, or shows a
	 * network-unavailable toast and sends nothing when AppUtils finds no network. onActivityResult
	 * passes null params, with its query already in the URL.
	 */
	final void sendRequest(RequestParams params, final String postUrl) {
		Log.i("postUrl", postUrl);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			ApiClient.post(postUrl, params, new WorkReportCallback(this));
		}
	}

	// Opens the image of the selected item in the image viewer
	static void openImage(WorkReport report, int position) {
		HashMap itemData = (HashMap) report.reportList.get(position);
		ArrayList imageUrls = new ArrayList();
		// One path relative to the server, "picture/invoicing/approval/" + userId + "/" + image,
		// the full-size file beside the thumbnail path; a row without an "image" key gives a path
		// ending in "null".
		imageUrls.add("picture/invoicing/approval/" + report.userId + "/"
				+ itemData.get("image"));
		if (imageUrls.size() > 0) {
			Intent intent = new Intent(report, ImageShowActivity.class);
			intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
					(String[]) imageUrls.toArray(new String[imageUrls.size()]));
			intent.putExtra(
					"com.nostra13.example.universalimageloader.IMAGE_POSITION",
					position);
			// Request code 1 is shared with add(), so onActivityResult treats results from both
			// screens alike.
			report.startActivityForResult(intent, 1);
		}
	}

	// Parses the rows of a further page and appends them to the list
	static void appendItems(WorkReport report, String result) {
		// Replies without both a "|" and a "," are ignored, so a one-row reply adds nothing and
		// leaves loadFinished as it was.
		if (result.indexOf("|") >= 0 && result.indexOf(",") >= 0) {
			String[] rows = result.split("\\|");
			String[] keys = { "Username", "DateTime", "Content" };
			// rows counts every row, skipped ones included: with pageSize 50, a reply of 12 rows
			// ends paging, and later bottom scrolls only show "Load finish".
			if (rows.length < report.pageSize) {
				report.loadFinished = Boolean.TRUE;
			}
			for (int i = 0; i < rows.length; i++) {
				// Rows with fewer than five fields are skipped.
				String[] fields = rows[i].split("\\,");
				if (fields.length > 1) {
					HashMap itemData = new HashMap();
					// Fields map as 0 Id, 1 Username, 4 DateTime, 2 and 3 joined by a space as
					// Content, and 5 image, so "7,u,a,b,d,p.jpg" gives Content "a b" and image
					// "p.jpg".
					if (fields.length > 4) {
						itemData.put("Id", fields[0]);
						itemData.put(keys[0], fields[1]);
						itemData.put(keys[1], fields[4]);
						itemData.put(keys[2], fields[2] + " " + fields[3]);
					}
					if (fields.length > 5) {
						itemData.put("image", fields[5]);
					}
					if (fields.length > 4) {
						report.reportList.add(itemData);
					}
				}
			}
			// Runs even when every row was skipped; the adapter reads reportList directly and must
			// be told about added rows.
			report.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens AddWorkReport with a "mode" extra of "add" for a result under request code 1, and
	 * records the mode on this activity as well.
	 */
	final void add() {
		this.mode = "add";
		Intent intentWorkReport = new Intent();
		intentWorkReport.setClass(this, AddWorkReport.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "add");
		intentWorkReport.putExtras(bundle);
		startActivityForResult(intentWorkReport, 1);
	}

	// Reloads the first page filtered by the text of the search field
	static void search(WorkReport report) {
		if (!report.searchEditText.getText().equals("")) {
			// The list is cleared, and shown empty, before sending. If the network is down,
			// nothing replaces the old rows.
			report.reportList.clear();
			if (report.adapter != null) {
				report.adapter.notifyDataSetChanged();
			}
			// Searching restarts paging at page 1 and allows further pages again.
			report.pageIndex = 1;
			report.loadFinished = false;
			SharedPreferences mySharedPreferences = report.getSharedPreferences(
					"user_info", Activity.MODE_PRIVATE);
			String userId = mySharedPreferences.getString("userid", "0");
			RequestParams params = new RequestParams();
			if (report.flag == null) {
				report.flag = "1";
			}
			Log.i("aa", "33");
			params.put("userid", userId);
			params.put("pageid", "1");
			params.put("flag", report.flag);
			params.put("table", "workreport");
			params.put("role", "1");
			params.put("content", report.searchEditText.getText().toString());
			// The same requestType as loadPage, so the reply is parsed as a page.
			report.requestType = "getdatalist";
			final String postUrl = mySharedPreferences.getString("server",
					report.getString(R.string.weburl))
					+ "httpbusiness/jxc/getList.ashx";
			try {
				report.sendRequest(params, postUrl);
			} catch (Exception ex) {
				Log.i("ex", ex.getMessage());
			}
		}
	}

	// Replaces the list with the parsed rows and sets up the adapter
	static void loadItems(WorkReport report, String result) {
		// Only a "," is required, so unlike appendItems a single row without "|" is loaded; a
		// reply with no comma leaves the list and adapter untouched.
		if (result.indexOf(",") >= 0) {
			// Cleared before parsing, so the reply replaces every earlier row.
			report.reportList.clear();
			String[] rows = result.split("\\|");
			if (rows.length < report.pageSize) {
				report.loadFinished = Boolean.TRUE;
			}
			String[] keys = { "Username", "DateTime", "Content" };
			Log.i("initAdapter", "initAdapter");
			for (int i = 0; i < rows.length; i++) {
				String[] fields = rows[i].split("\\,");
				if (fields.length > 1) {
					HashMap itemData = new HashMap();
					if (fields.length > 4) {
						itemData.put("Id", fields[0]);
						itemData.put(keys[0], fields[1]);
						itemData.put(keys[1], fields[4]);
						itemData.put(keys[2], fields[2] + " " + fields[3]);
					}
					if (fields.length > 5) {
						itemData.put("image", fields[5]);
					}
					if (fields.length > 4) {
						report.reportList.add(itemData);
					}
				}
			}
			Log.d("aa", "22");
			// getIdentifier looks up ids named Username, DateTime and Content in the app package
			// and gives 0 for a name with no such id.
			report.viewIds = new int[3];
			for (int i = 0; i < 3; i++) {
				report.viewIds[i] = report.getResources().getIdentifier(keys[i],
						"id", AppUtils.appPackageName);
			}
			Log.i("rid", Arrays.toString(report.viewIds));
			report.listView.setItemsCanFocus(false);
			// A new adapter is made on each load and the click and scroll listeners are set again;
			// onScrollStateChanged reads adapter.getCount(), so a load must have happened before
			// it runs.
			report.adapter = new WorkReportImageAdapter(report, report,
					report.reportList, keys, report.viewIds);
			report.listView.setAdapter(report.adapter);
			report.listView.setOnItemClickListener(new WorkReportItemClickListener(
					report));
			report.listView.setOnScrollListener(report);
		}
	}

	/**
	 * Closes the activity when the clicked view is the return button; other ids are ignored.
	 */
	public void barButtonClick(View v) {
		if (v.getId() == R.id.returnButton) {
			Log.i("ss", "1 click");
			WorkReport.this.finish();
		}
	}

	/**
	 * Acts only on an OK result under request code 1 that carries a non-empty "sql" extra. It
	 * drops the first character of sql and appends table, userid and flag, so sql "?a=1" with flag
	 * "1" gives the query "a=1&table=invoicing&userid=<id>&flag=1". requestType is set to "search"
	 * before sending.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		Log.d("onActivityResult",
				"onActivityResult" + requestCode);
		if (data != null && resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				Log.d("RESULT_OK ", "RESULT_OK ");
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Log.d("RESULT_OK ", "RESULT_OK 2");
					String sql = bundle.getString("sql");// 得到新Activity
															// 关闭后返回的数据
					if (sql != null && sql.length() > 0) {
						Log.d("RESULT_OK ", "RESULT_OK 3" + sql);
						Log.i("sql=", sql);
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"user_info", Activity.MODE_PRIVATE);
						String serverUrl = mySharedPreferences.getString(
								"server", this.getString(R.string.weburl));

						new RequestParams();
						requestType = "search";
						String newSql = sql.substring(1)
								+ "&table=invoicing"
								+ "&userid="
								+ mySharedPreferences.getString("userid", "0")
								+ "&flag=" + flag;
						final String postUrl = serverUrl
								+ "httpbusiness/jxc/getProductList.ashx?"
								+ newSql;
						try {
							sendRequest(null, postUrl);
						} catch (Exception ex) {
							Log.i("ex", ex.getMessage());
						}

					} else {
						Log.i("sql is null", "sql is null");
					}
				}
			}
		}
	}

	/**
	 * Reads the role, id and server address from the "user_info" preferences, takes flag and mode
	 * from the intent, starts paging at page 1 with 50 rows per page, requests the first page and
	 * then wires the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa", "00");
		super.onCreate(savedInstanceState);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info", Activity.MODE_PRIVATE);

		this.userRole = mySharedPreferences.getString("userrole", "0");
		this.userId = mySharedPreferences.getString("userid", "0");

		this.serverUrl = mySharedPreferences.getString("server", "");
		
		// requestWindowFeature throws if called after setContentView, so this order is required;
		// the title layout can only be set afterwards.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.workreport);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("flag");
			mode = bundle.getString("mode");
		}

		new ArrayList();

		// Must be found before loadPage runs, which reads its text for the content filter.
		searchEditText = (EditText) findViewById(R.id.SearchEditText);
		pageSize = 50;
		pageIndex = 1;
		loadFinished = false;

		reportList = new ArrayList();
		checkedStates = new HashMap();

		listView = (ListView) findViewById(R.id.listView);
		// Long presses on rows go to WorkReportContextMenuListener, which holds a reference to
		// this activity.
		listView.setOnCreateContextMenuListener(contextMenuListener);

		Log.i("aa", "22");
		this.loadPage(1);

		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new ReturnClickListener(this));

		Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new WorkReportAddClickListener(this));

		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new WorkReportRefreshListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// ..(lastVisibleIndex == adapter.getCount())时到达底部
		this.visibleItemCount = visibleItemCount;
		// With first visible row 40 and 10 visible, this is 50, matching an adapter count of 50
		// when the bottom is reached.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = adapter.getCount();
		Log.d("onScroll", "count=" + count + " visibleLastIndex="
				+ lastVisibleIndex);
		// Acts only when scrolling stops with the last row shown, so a fling past the bottom
		// triggers one request, not one per scroll event.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == count) {

			Log.i("LOADMORE", "loading...");
			if (!loadFinished) {
				// pageIndex is raised before the request, so the rows after the first 50 are asked
				// for as page 2.
				pageIndex++;
				this.loadPage(pageIndex);
			} else {
				Toast.makeText(getApplicationContext(), "Load finish",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
