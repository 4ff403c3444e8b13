/*
 * Runs the news screen: a paged, searchable list with item click, context menu and scroll
 * listeners. onCreate reads userid and server from user_info and requests page 1. loadPage posts
 * to getList.ashx with table news and passes the reply to NewsListResponseHandler. A reply string
 * enters through loadItems, which replaces the rows, or appendItems, which adds rows; both parse
 * through addRows into reportList. The HashMap rows of reportList are also read by openImage and
 * the delete confirmation. search resets pageIndex and loadFinished, and stopping at the bottom
 * advances pageIndex.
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
import com.welverex.ImagesLoad.ImageShowActivity;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News list. Rows are fetched from the server a page at a time; stopping a scroll at the bottom
 * requests the next page, until a page shorter than pageSize sets loadFinished.
 */
public class NewsList extends Activity implements OnScrollListener {
	EditText searchEditText;
	ListView listView;
	/**
	 * HashMaps with Id, Username, DateTime, Content and an optional image; an index here equals
	 * the list position used by openImage and the delete listener.
	 */
	ArrayList reportList;
	/**
	 * Null until loadItems runs; appendItems and the delete listener both read it.
	 */
	NewsListAdapter adapter;
	/**
	 * Written by onScroll as one past the last visible row and compared with getCount when
	 * scrolling stops.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * 1-based number of the last page requested.
	 */
	private int pageIndex;
	/**
	 * Rows in a full page (50); fewer pieces in a reply means the last page.
	 */
	int pageSize;
	/**
	 * Once TRUE, stopping at the bottom shows Load finish; only search resets it.
	 */
	Boolean loadFinished;
	/**
	 * Set in loadPage even when no request goes out.
	 */
	String requestType;
	String userId;
	/**
	 * Defaults to the weburl resource; endpoint paths are appended with no separator.
	 */
	String serverUrl;

	/**
	 * Requests one page of news, filtered by the search field when it holds text. type is
	 * "getdatalist" for the first and further pages, "search" to replace the list.
	 */
	private void loadPage(int pageid, String type) {
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("pageid", String.valueOf(pageid));
		params.put("flag", "1");
		params.put("table", "news");
		params.put("role", "1");
		// An empty field sends no content parameter, giving an unfiltered page.
		String content = searchEditText.getText().toString();
		if (content.length() > 0) {
			params.put("content", content);
		}
		requestType = type;

		String postUrl = serverUrl + "httpbusiness/jxc/getList.ashx";
		Log.i("postUrl", postUrl);
		// Without a network, only a toast is shown; a pageIndex already advanced by scrolling is
		// not rolled back.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			ApiClient.post(postUrl, params, new NewsListResponseHandler(this));
		}
	}

	// Opens the image of the selected row in the image viewer
	static void openImage(NewsList newsList, int position) {
		HashMap itemData = (HashMap) newsList.reportList.get(position);
		// Rows without an image key do nothing; addRows sets that key only for a non-empty sixth
		// field.
		if (itemData.get("image") != null) {
			Intent intent = new Intent(newsList, ImageShowActivity.class);
			intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
					new String[] { "picture/invoicing/approval/" + newsList.userId
							+ "/" + itemData.get("image") });
			intent.putExtra(
					"com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
			// Request code 1 is ignored by onActivityResult, which reacts only to 2.
			newsList.startActivityForResult(intent, 1);
		}
	}

	// Reloads the first page filtered by the text of the search field
	static void search(NewsList newsList) {
		newsList.pageIndex = 1;
		newsList.loadFinished = false;
		newsList.loadPage(1, "search");
	}

	// Parses the rows Id,Username,title,content,addtime[,image] into reportList
	private static void addRows(NewsList newsList, String result) {
		// Rows are split on |, and split drops trailing empty strings.
		String[] rows = result.split("\\|");
		// Pieces are counted before malformed ones are skipped; an empty reply gives one piece and
		// ends loading.
		if (rows.length < newsList.pageSize) {
			newsList.loadFinished = Boolean.TRUE;
		}
		for (int i = 0; i < rows.length; i++) {
			// Fields are split on every comma, so a comma inside a title or content shifts all
			// later fields.
			String[] fields = rows[i].split("\\,");
			// Example: "5,ann,Hi,all,t1,p.jpg" gives Id 5, Username ann, Content "Hi all",
			// DateTime t1, image p.jpg; pieces with five or fewer commas-separated fields missing
			// are skipped.
			if (fields.length > 4) {
				HashMap itemData = new HashMap();
				itemData.put("Id", fields[0]);
				itemData.put("Username", fields[1]);
				itemData.put("DateTime", fields[4]);
				itemData.put("Content", fields[2] + " " + fields[3]);
				if (fields.length > 5 && fields[5].length() > 0) {
					itemData.put("image", fields[5]);
				}
				newsList.reportList.add(itemData);
			}
		}
	}

	// Parses the rows of a further page and appends them to the list
	static void appendItems(NewsList newsList, String result) {
		addRows(newsList, result);
		// The adapter must already exist, which needs a prior loadItems.
		newsList.adapter.notifyDataSetChanged();
	}

	// Replaces the list with the parsed rows and sets up the adapter
	static void loadItems(NewsList newsList, String result) {
		newsList.reportList.clear();
		addRows(newsList, result);
		// The keys map in order to the Username, DateTime and Content views of each row.
		newsList.adapter = new NewsListAdapter(newsList, newsList,
				newsList.reportList, new String[] { "Username", "DateTime", "Content" },
				new int[] { R.id.Username, R.id.DateTime, R.id.Content });
		newsList.listView.setAdapter(newsList.adapter);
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
		setContentView(R.layout.newslist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);

		searchEditText = (EditText) findViewById(R.id.SearchEditText);
		pageSize = 50;
		pageIndex = 1;
		loadFinished = false;
		reportList = new ArrayList();

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new NewsListItemClickListener(this));
		listView.setOnCreateContextMenuListener(new NewsListContextMenuListener(this));
		listView.setOnScrollListener(this);

		loadPage(1, "getdatalist");

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));
		((Button) findViewById(R.id.addButton)).setOnClickListener(new AddClickListener(this, AddNewsList.class));
		((Button) findViewById(R.id.searchButton)).setOnClickListener(new NewsListSearchClickListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row; it equals the row count at the bottom.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with 50 rows, first visible 44 and 6 visible, lastVisibleIndex is 50, equal
		// to getCount, so the next page is requested.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == view.getCount()) {
			if (!loadFinished) {
				pageIndex++;
				loadPage(pageIndex, "getdatalist");
			} else {
				// Repeats every time the user stops at the bottom after the last page.
				Toast.makeText(getApplicationContext(), "Load finish",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
