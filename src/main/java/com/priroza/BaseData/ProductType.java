/*
 * Shows a server-backed list of named types of one kind, set by the intent extra "belong"
 * (product, color, size or cost), and opens a dialog to add or edit an entry. onCreate reads the
 * saved user info and calls loadList, which posts the request through postRequest to
 * ProductTypeResponseHandler. fillList parses an ids|names reply into dataList and binds a new
 * SimpleAdapter, item-click listener and scroll listener. The dialog's save and delete handlers
 * are attached to its buttons after it is shown. The instance state that mode, name, belong,
 * dataList and adapter hold is shared by these steps and by the helpers that receive the activity.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.control.SegmentedRadioGroup;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductType extends Activity implements OnScrollListener {

	Toast toast;
	ListView listView;
	SimpleAdapter adapter;
	String userRole;
	/**
	 * Rows of the list, each a map with keys "Id" and "typeName"; the adapter reads this list
	 * directly, so it is changed in place and then notifyDataSetChanged is called.
	 */
	ArrayList dataList;
	String mode;
	String name;
	EditText searchEdit;
	SegmentedRadioGroup categoryGroup;
	String belong;
	private String staffId;
	private int pageSize;
	private int pageIndex;
	private int[] columnIds;
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	int selectedPosition;
	String action;
	private int itemCount;
	String searchKeyword;
	String userId;
	String selectedId;
	private static ApiClient httpClient = ApiClient.getInstance();

	/**
	 * Finds a string resource by name in AppUtils.appPackageName; the name must exist, because
	 * getIdentifier returns 0 for an unknown name and getString(0) then throws.
	 */
	private String getResString(String resName) {
		int rid =getResources().getIdentifier(resName, "string",AppUtils.appPackageName);
		String value = getString(rid);
		return value;
	}

	final void showEditDialog() {
		// Any belong value other than the four below leaves the resource name empty.
		String belong = "";
		if ("product".equals(this.belong)) {
			belong = "CategoryOne";
		} else if ("color".equals(this.belong)) {
			belong = "Color";
		} else if ("size".equals(this.belong)) {
			belong = "Size";
		} else if ("cost".equals(this.belong)) {
			belong = "AccountCategory";
		}
		Log.i("showform", "belong=" + this.belong + "thename=" + belong);
		// The title joins the text for the mode, such as the "add" resource, with the text for the
		// kind.
		String title = getResString(mode) + getResString(belong);

		Log.i("showform", "12");
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.add_type, null);
		EditText txtName = (EditText) textEntryView.findViewById(R.id.txtName);
		Log.i("showform", "13");
		txtName.setText(this.name, TextView.BufferType.EDITABLE);

		AlertDialog.Builder alertDialog;
		String prompt = title;
		// Edit mode offers Delete, Edit and Cancel; any other mode offers only Add and Cancel. The
		// DialogNoopListener instances make the builder create the buttons, and the real handlers
		// are set after show().
		if (mode == "edit") {
			alertDialog = new AlertDialog.Builder(ProductType.this)
					.setTitle(prompt).setView(textEntryView)
					.setNegativeButton(R.string.Delete,
							new DialogNoopListener())
					.setPositiveButton(R.string.edit,
							new DialogNoopListener())
					.setNeutralButton(R.string.cancel,
							new DialogNoopListener());
		} else {
			alertDialog = new AlertDialog.Builder(ProductType.this)
					.setTitle(prompt)
					.setView(textEntryView)
					.setPositiveButton(R.string.add,
							new DialogNoopListener())
					.setNeutralButton(R.string.cancel,
							new DialogNoopListener());
		}

		AlertDialog ad = alertDialog.create();
		Window window = ad.getWindow();
		// A colour with alpha 0 makes the dialog window background transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		window.setBackgroundDrawable(cd);
		ad.show();
		Log.i("DialogInterface.BUTTON_POSITIVE",
				"" + DialogInterface.BUTTON_POSITIVE);
		// Buttons can be fetched only after show(). Setting listeners on the button views replaces
		// the dialog's default click handling, which would dismiss it on any press.
		View saveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
		saveButton.setOnClickListener(new SaveTypeClickListener(this, txtName, ad));
		View deleteButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
		deleteButton.setOnClickListener(new DeleteTypeClickListener(this, ad));
	}

	/**
	 * Clears and refreshes only when there are rows; the adapter must already have been built by
	 * fillList.
	 */
	static void clearList(ProductType type) {
		if (type.dataList.size() > 0) {
			type.dataList.clear();
			type.adapter.notifyDataSetChanged();
		}
	}

	final void add() {
		this.mode = "add";
		this.name = "";
		showEditDialog();
	}

	final void loadList(String belong) {
		SharedPreferences sharedPrefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		RequestParams rp = new RequestParams();
		rp.put("userid", this.userId);
		rp.put("belong", belong);
		rp.put("userrole", this.userRole);
		if (this.searchKeyword != null && searchKeyword.length() > 0) {
			rp.put("name", this.searchKeyword);
		}
		action = "getlist";
		// The base URL comes from the saved "server" preference, or else the weburl resource. The
		// path is appended directly, so the base must end with a slash.
		String url = sharedPrefs.getString("server",
				this.getResources().getString(R.string.weburl))
				+ "httpbusiness/jxc/getProductType.ashx";
		this.postRequest(rp, url);
	}

	/**
	 * Expects ids and names separated by a pipe, each side comma-separated, with at least as many
	 * names as ids. For example, "3,7|Red,Blue" adds {Id=3, typeName=Red} and {Id=7,
	 * typeName=Blue} and sets itemCount to 2.
	 */
	final void fillList(String response) {
		if (this.dataList != null) {
			dataList.clear();
		} else {
			dataList = new ArrayList();
		}
		HashMap<String, String> map;
		Log.i("response", "responseee=" + response);
		String[] delimitedStrings = response.split("\\|");
		// A reply of only pipes, such as "|", splits to no elements, and an empty reply splits to
		// one empty element, so both cases are checked. Either way the list stays cleared and the
		// adapter is left untouched.
		if (delimitedStrings.length == 0) {
		} else {
			if (response.length() == 0) {
			} else {
				// first part holds the ids, second part the names
				String[] recordId = delimitedStrings[0].split("\\,");
				String[] recordName = delimitedStrings[1].split("\\,");

				int v = recordId.length;
				itemCount = v;
				
				String colName = "Id";
				String[] colNames = new String[] { colName,"typeName"};
				for (int k = 0; k < recordId.length; k++) {
					map = new HashMap<String, String>();
					map.put(colName, recordId[k]);
					map.put("typeName", recordName[k]);
					dataList.add(map);
				}

				// Column view ids are looked up by the key names, so the row layout must hold
				// views with ids Id and typeName.
				columnIds = new int[2];
				String pkg = AppUtils.appPackageName;
				Log.d("aa", "22");
				for (int k = 0; k < 2; k++) {
					int rid = this.getResources().getIdentifier(colNames[k],
							"id", pkg);
					columnIds[k] = rid;
				}

				Log.d("aa", "33");
				listView = (ListView) findViewById(R.id.listView);
				listView.setCacheColorHint(Color.TRANSPARENT);
				int rowLayout = R.layout.product_type_item;
				adapter = new SimpleAdapter(this, dataList,// data
						rowLayout,// rowlayout
						colNames, columnIds);
				// A new adapter is bound on every fill. The scroll listener is attached only after
				// it exists, and onScrollStateChanged relies on that.
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new TypeItemClickListener(this));
				listView.setOnScrollListener(this);
			}
		}
	}

	static void search(ProductType type) {
		if (!type.searchEdit.getText().equals("")) {
			// Quotes, hyphens and ampersands are removed before the reload, so "O'Neil-&Co"
			// becomes "ONeilCo".
			type.searchKeyword = type.searchEdit.getText().toString()
					.replace("'", "").replace("-", "").replace("&", "");
			type.loadList(type.belong);
		}
	}

	public final void postRequest(RequestParams rp, String url) {
		Log.i("posturl", url);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			ApiClient.post(url, rp, new ProductTypeResponseHandler(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("onActivityResult", "onActivityResult" + requestCode);
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String sql = data.getExtras().getString("sql");

				// A non-empty sql extra is shown as a reply without a server call. For example,
				// "3|Red" becomes " 3|Red", giving one row with id " 3". An empty extra reloads
				// from the server.
				if (sql.length() > 0) {
					String title2 = " " + sql;
					fillList(title2);
				} else {
					loadList(this.belong);
				}

				Log.d("sql=", sql);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("aa", "00");
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPrefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Unsaved values default to "0". They are read before loadList, which sends userId and
		// userRole.
		this.userRole = sharedPrefs.getString("userrole", "0");
		this.staffId = sharedPrefs.getString("staffid", "0");
		userId = sharedPrefs.getString("userid", "0");

		// requestWindowFeature must come before setContentView and setFeatureInt after it for the
		// custom title bar to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_type);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);
		this.pageSize = 20;
		this.pageIndex = 0;
		Log.d("aa", "01");
		this.categoryGroup = (SegmentedRadioGroup) findViewById(R.id.segmentCategory);
		this.name = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.belong = extras.getString("belong");
		}
		this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		this.categoryGroup
				.setOnCheckedChangeListener(new TypeCheckedChangeListener(this));
		// This first load runs before searchEdit is found; searchKeyword is still null, so no name
		// filter is sent.
		loadList(this.belong);
		this.searchEdit = (EditText) findViewById(R.id.SearchEditText);

		View returnButton = findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new ProductTypeBackClickListener(this));
		View addButton = findViewById(R.id.addButton);
		addButton.setOnClickListener(new ProductTypeAddClickListener(this));
		View searchButton = findViewById(R.id.searchButton);
		searchButton
				.setOnClickListener(new ProductTypeRefreshClickListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("i", "onDestroy");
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
		this.visibleLastIndex = firstVisibleItem + visibleItemCount;
		Log.d("onScroll", "visibleLastIndex" + visibleLastIndex);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;
		Log.d("onScroll", "lastIndex" + lastIndex);
		// With 20 rows, first visible row 15 and 5 rows visible, visibleLastIndex is 20, which
		// equals lastIndex. This only logs and loads nothing more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& (this.visibleLastIndex) == lastIndex) {
			Log.i("LOADMORE", "loading...");

		}
	}
}
