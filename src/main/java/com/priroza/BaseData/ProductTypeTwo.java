/*
 * Lists second-level product categories page by page and edits them in a dialog that picks the
 * first-level category from a spinner. onCreate resets the static idToName map, reads the saved
 * user info and loads page 1 through loadPage. loadPage sends a GET request that is answered by
 * ProductTypeTwoDataResponseHandler. initAdapter builds the list from a reply of pipe-separated
 * records with comma-separated fields, and appendData adds later batches. loadTypeList posts for
 * the first-level list through postRequest. parseSpinnerItems turns such a reply into spinner
 * names and id-to-name entries, which showEditDialog uses with rowValue to prefill an edit. Static
 * helpers take the activity and work on its fields, so the shared state is the instance's
 * dataList, adapter, pageIndex and searchKeyword.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.control.SegmentedRadioGroup;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductTypeTwo extends Activity implements OnScrollListener {

	/**
	 * Static map from first-level id to name, filled by parseSpinnerItems. Every instance of this
	 * class shares it, and each onCreate replaces it with an empty map.
	 */
	static HashMap<String, String> idToName;
	ListView listView;
	/**
	 * The first-level list reply that showEditDialog passes to fillSpinner. It must be non-null
	 * when the dialog opens, because its length is read.
	 */
	String cachedResponse;
	SimpleAdapter adapter;
	String userRole;
	ArrayList dataList;
	String mode;
	Spinner categorySpinner;
	EditText searchEdit;
	private String staffId;
	int[] columnIds;
	/**
	 * Number of records in the latest reply, counting records that initAdapter skips.
	 */
	int totalCount;
	int pageIndex;
	private int pageSize;
	private String pageParam;
	private String belong;
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	int selectedPosition;
	String action;
	String searchKeyword;
	String parentId;
	String userId;
	String selectedId;
	private static ApiClient httpClient = ApiClient.getInstance();
	/**
	 * Comma-separated record of the row being edited, in list-reply order: 0 id, 1 first-level
	 * name, 2 second-level name, 3 a key of idToName, 5 unit.
	 */
	String rowValue;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, first visible row 15 with 5 visible gives 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount; 
		Log.d("onScroll", "visibleLastIndex" + visibleLastIndex);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter exists here because initAdapter attaches this listener only after building
		// it.
		int itemsLastIndex = adapter.getCount() - 1; 
		int lastIndex = itemsLastIndex + 1; 
		Log.d("onScroll", "lastIndex" + lastIndex);
		// Scrolling stopped with the last row showing only logs; no further page is requested
		// here.
		if ((scrollState == SCROLL_STATE_IDLE)
				&& (visibleLastIndex == lastIndex)) {
			Log.i("LOADMORE", "loading...");
		}
	}

	static void hideLoading() {
		LoadingDialog.hideLoading();
	}

	/**
	 * Sends the page number as "pageid" with the kind and table name. Staff id and role are added
	 * only when the saved role is "2", and the keyword only when it is non-empty. Exceptions from
	 * sending are caught and logged, so a failed send leaves the list as it was.
	 */
	final void loadPage(int page_id) {
		SharedPreferences sharedPrefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// The user id is read from preferences here, not from the userId field.
		String userId = sharedPrefs.getString("userid", "0");
		RequestParams rp = new RequestParams();
		if (this.pageParam == null) {
			this.pageParam = "1";
		}
		String pageid = String.valueOf(page_id);
		Log.i("getPageList", "33");
		rp.put("userid", userId);
		rp.put("pageid", pageid);
		rp.put("belong", belong);
		rp.put("table", "producttypetwo");
		if ("2".equals(this.userRole)) {
			rp.put("staffid", this.staffId);
			rp.put("userrole", this.userRole);
		}
		Log.i("getPageList", "31");
		if (this.searchKeyword != null && searchKeyword.length() > 0) {
			rp.put("name", this.searchKeyword);
		}
		Log.i("getPageList", "32");
		action = "getdatalist";
		String url = sharedPrefs.getString("server",
				this.getResources().getString(R.string.weburl))
				+ "httpbusiness/jxc/getList.ashx";
		try {
			this.requestData(rp, url);
		} catch (Exception ex) {
			Log.i("ex", ex.getMessage());
		}
	}

	/**
	 * Selects the first spinner entry equal to selectedId, which is a display name. Null, empty
	 * and "0" are ignored, "0" being what lookupName returns for an unknown id. A spinner with no
	 * adapter or no match also keeps its default.
	 */
	private static void selectSpinnerItem(Spinner spin, String selectedId) {
		Log.i("value=", String.valueOf(selectedId));
		if (selectedId != null) {
			if (!"0".equals(selectedId)) {
				if (selectedId.length() > 0 && spin != null) {
					ArrayAdapter ada = (ArrayAdapter) spin.getAdapter();
					if (ada != null) {
						Log.i("adapter.getCount()", ada.getCount() + "");
						if (ada.getCount() > 0) {
							for (int i = 0; i < ada.getCount(); i++) {
								if (ada.getItem(i).equals(selectedId)) {
									spin.setSelection(i);
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	final void add() {
		this.mode = "add";
		// In add mode showEditDialog never splits this placeholder.
		this.rowValue = ",,,,";
		showEditDialog();
	}

	// Returns the id whose name matches, or an empty string.
	static String findIdByName(String name) {
		// HashMap order is unspecified, so when two ids share a name, either one may be returned.
		// A null name matches an entry whose value is null.
		for (Object item : idToName.entrySet()) {
			Map.Entry entry = (Map.Entry) item;
			Object key = entry.getKey();
			Object value = entry.getValue();
			Log.i("", "pid=" + key + " text=" + value);
			if (value == name || (value != null && value.equals(name))) {
				return String.valueOf(key);
			}
		}
		return "";
	}

	private void requestData(RequestParams rp, String url) {
		Log.i("getUrl", url);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			// Pages are fetched by GET, while postRequest sends by POST.
			ApiClient.get(url, rp, new ProductTypeTwoDataResponseHandler(this));
		}
	}

	static void search(ProductTypeTwo two) {
		// Clears the rows, cleans the keyword and restarts paging at page 1.
		if (!two.searchEdit.getText().equals("")) {
			if (two.dataList.size() > 0) {
				two.dataList.clear();
				two.adapter.notifyDataSetChanged();
			}
			two.searchKeyword = cleanKeyword(two.searchEdit.getText().toString());
			two.pageIndex = 1;
			two.loadPage(1);
		}
	}

	/**
	 * Adds a batch to the existing list and adapter, so initAdapter must have built both first.
	 * Unlike initAdapter, this keeps records with fewer than four fields, and totalCount becomes
	 * this batch's size only. For example, "12,Clothes,Shirts,4,,pcs" gives Id 12, CategoryOne
	 * Clothes, CategoryTwo Shirts and Unit pcs.
	 */
	static void appendData(ProductTypeTwo two, String response) {
		String[] delimitedStrings = response.split("\\|");
		two.totalCount = delimitedStrings.length;
		String[] colNames = new String[] { "Id", "CategoryOne",
				"CategoryTwo", "Unit" };
		int num = delimitedStrings.length;
		Log.d("num", String.valueOf(num));
		for (int k = 0; k < num; k++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String[] fields = delimitedStrings[k].split("\\,");
			// Record keeps the raw line, including fields 3 and 4, which are not displayed.
			map.put("Record", delimitedStrings[k]);
			map.put("Id", fields[0]);
			if (fields.length > 1) {
				map.put("CategoryOne", fields[1]);
			}
			if (fields.length > 2) {
				map.put("CategoryTwo", fields[2]);
			}
			if (fields.length > 5) {
				map.put("Unit", fields[5]);
			}
			two.dataList.add(map);
		}
		two.adapter.notifyDataSetChanged();
	}

	final void showEditDialog() {
		String prompt = getResString(mode) + getResString("CategoryTwo");

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.add_type_two, null);
		Log.i("showform", "12");
		this.categorySpinner = (Spinner) textEntryView
				.findViewById(R.id.CategoryOneSelect);
		EditText nameEdit = (EditText) textEntryView
				.findViewById(R.id.CategoryTwoText);
		EditText UnitEdit = (EditText) textEntryView
				.findViewById(R.id.UnitText);
		Log.i("showForm", "12");
		nameEdit.requestFocus();
		// The spinner is filled before the edit-mode selection, since selectSpinnerItem needs the
		// adapter set here.
		fillSpinner(cachedResponse);
		AlertDialog.Builder alertDialog;
		if (mode == "edit") {
			// With rowValue "12,Clothes,Shirts,4,,pcs" and idToName {4=Clothes}, the spinner
			// selects Clothes, the name becomes Shirts and the unit becomes pcs. rowValue needs at
			// least four fields, since index 3 is read unchecked.
			if ((this.selectedId != null) && (this.selectedId.length() > 0)) {
				String[] delimitedStrings = this.rowValue.split("\\,");
				selectSpinnerItem(this.categorySpinner,
						lookupName(delimitedStrings[3]));
				if (delimitedStrings.length > 2) {
					nameEdit.setText(delimitedStrings[2],
							TextView.BufferType.EDITABLE);
				}
				if (delimitedStrings.length > 5) {
					UnitEdit.setText(delimitedStrings[5],
							TextView.BufferType.EDITABLE);
				}
				Log.i("showForm", "13");
			}
			alertDialog = new AlertDialog.Builder(ProductTypeTwo.this)
					.setTitle(prompt)
					.setView(textEntryView)
					.setNegativeButton(R.string.Delete,
							new DialogNoopListener())
					.setPositiveButton(R.string.edit,
							new DialogNoopListener())
					.setNeutralButton(R.string.cancel,
							new DialogNoopListener());
		} else {
			alertDialog = new AlertDialog.Builder(ProductTypeTwo.this)
					.setTitle(prompt)
					.setView(textEntryView)
					.setPositiveButton(R.string.add,
							new DialogNoopListener())
					.setNeutralButton(R.string.cancel,
							new DialogNoopListener());
		}

		AlertDialog ad = alertDialog.create();
		Window window = ad.getWindow();
		// Alpha 0 gives a transparent window background.
		ColorDrawable cd = new ColorDrawable(0x000000);
		window.setBackgroundDrawable(cd);
		ad.show();
		Log.i("DialogInterface.BUTTON_POSITIVE",
				"" + DialogInterface.BUTTON_POSITIVE);
		// Handlers go on the shown dialog's buttons, replacing the default dismiss-on-click. The
		// save handler receives both entry fields and the dialog.
		View saveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
		saveButton.setOnClickListener(new ProductTypeTwoSaveClickListener(this,
				nameEdit, UnitEdit, ad));
		View deleteButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
		deleteButton.setOnClickListener(new ProductTypeTwoDeleteClickListener(this, ad));                    
	}

	static void showLoading(ProductTypeTwo two) {
		LoadingDialog.showLoading(two, "loading");
	}

	/**
	 * Replaces the list and binds a new adapter. Records with three or fewer fields are skipped,
	 * though totalCount still counts them, so "12,Clothes,Shirts,4|bad" gives totalCount 2 and one
	 * row. An empty reply only clears dataList and builds or notifies no adapter.
	 */
	static void initAdapter(ProductTypeTwo two, String response) {
		Log.d("initAdapter", "initAdapter");
		if (two.dataList != null) {
			two.dataList.clear();
		} else {
			two.dataList = new ArrayList();
		}
		String[] delimitedStrings = response.split("\\|");
		if (delimitedStrings.length != 0 && response.length() != 0) {
			two.totalCount = delimitedStrings.length;
			String[] colNames = new String[] { "Id", "CategoryOne",
					"CategoryTwo", "Unit" };
			int num = delimitedStrings.length;
			Log.d("num", String.valueOf(num));
			for (int k = 0; k < num; k++) {
				HashMap<String, String> map = new HashMap<String, String>();
				String[] fields = delimitedStrings[k].split("\\,");
				// Past this check fields has at least four entries, so Id through CategoryTwo are
				// always set; Unit needs six entries.
				if (fields.length > 3) {
					map.put("Record", delimitedStrings[k]);
					map.put("Id", fields[0]);
					if (fields.length > 1) {
						map.put("CategoryOne", fields[1]);
					}
					if (fields.length > 2) {
						map.put("CategoryTwo", fields[2]);
					}
					if (fields.length > 5) {
						map.put("Unit", fields[5]);
					}
					two.dataList.add(map);
				}
			}
			Log.d("aa", "22");
			two.columnIds = new int[4];
			for (int k = 0; k < 4; k++) {
				// View ids are "text" plus the key, such as textUnit, and must exist in
				// product_typetwo_item.
				int rid = two.getResources().getIdentifier("text" + colNames[k],
						"id", AppUtils.appPackageName);
				two.columnIds[k] = rid;
			}
			Log.d("aa", "33");
			two.listView = (ListView) two.findViewById(R.id.listView);
			two.listView.setCacheColorHint(Color.TRANSPARENT);
			two.adapter = new SimpleAdapter(two, two.dataList,
					R.layout.product_typetwo_item, colNames, two.columnIds);
			Log.d("aa", "44");
			two.listView.setAdapter(two.adapter);
			two.listView.setOnItemClickListener(new ProductTypeTwoItemClickListener(two));
			Log.d("aa", "55");
			two.listView.setOnScrollListener(two);
		}
	}

	private void fillSpinner(String response) {
		Log.i("bbb", "response=" + response);
		// A reply of four characters or fewer leaves the spinner without an adapter.
		boolean catExists = response.length() > 4;
		if (!catExists) {
		} else {
			ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_dropdown_item,
					parseSpinnerItems(response));
			this.categorySpinner.setAdapter(spinnerArrayAdapter);
			this.categorySpinner
					.setOnItemSelectedListener(new ProductTypeTwoItemSelectedListener(this));
		}
	}

	/**
	 * Returns "0" for an unknown id, which selectSpinnerItem treats as no selection.
	 */
	private static String lookupName(String id) {
		Object name = idToName.get(id);
		if (name == null) {
			return "0";
		} else {
			return idToName.get(id);
		}
	}

	/**
	 * "4,9|Clothes,Shoes" gives items [Clothes, Shoes] and adds 4=Clothes and 9=Shoes. An id
	 * already in idToName keeps its first name, though the new name is still listed. Content
	 * without a pipe gives an empty list. A parse failure is logged, and the items gathered so far
	 * are returned.
	 */
	private static List parseSpinnerItems(String jContent) {
		Log.i("getset", jContent);
		List items = new ArrayList();
		String[] delimitedStrings;
		if (jContent.indexOf("|") >= 0) {
			try {
				delimitedStrings = jContent.split("\\|");
				String[] recordId = delimitedStrings[0].split("\\,");
				String[] recordName = delimitedStrings[1].split("\\,");
				int v = recordId.length;
				for (int k = 0; k < v; k++) {
					if (!idToName.containsKey(recordId[k])) {
						idToName.put(recordId[k], recordName[k]);
					}
					items.add(recordName[k]);
				}
			} catch (Exception je) {
				Log.i("json error", je.getMessage());
			}
		}
		return items;
	}

	/**
	 * Always sets pageIndex to 1 and returns 1.
	 */
	static int resetPageIndex(ProductTypeTwo two) {
		two.pageIndex = 1;
		return 1;
	}

	// Empties the list and restarts paging, so the reload after an add starts from page 1.
	static void resetFields(ProductTypeTwo two) {
		if (two.dataList.size() > 0) {
			two.dataList.clear();
			two.adapter.notifyDataSetChanged();
		}
		resetPageIndex(two);
	}

	private String getResString(String resName) {
		int rid = this.getResources().getIdentifier(resName, "string",
				AppUtils.appPackageName);
		String value = getString(rid);
		return value;
	}

	static String cleanKeyword(String value) {
		// For example, "O'Neil-&Co" becomes "ONeilCo".
		return value.replace("'", "").replace("-", "").replace("&", "");
	}

	/**
	 * Requests page 1 of first-level product types, marking action as "gettypelist". The reply
	 * goes to ProductTypeTwoResponseHandler by way of postRequest.
	 */
	static void loadTypeList(ProductTypeTwo two) {
		SharedPreferences sharedPrefs = two.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		RequestParams rp = new RequestParams();
		rp.put("userid", two.userId);
		rp.put("userrole", two.userRole);
		rp.put("belong", "product");
		rp.put("pageid", "1");
		two.action = "gettypelist";
		String url = sharedPrefs.getString("server",
				two.getString(R.string.weburl))
				+ "httpbusiness/jxc/getProductType.ashx";
		two.postRequest(rp, url);
	}

	public final void postRequest(RequestParams rp, String url) {
		// With no network a long toast is shown and nothing is sent.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			ApiClient.post(url, rp, new ProductTypeTwoResponseHandler(this));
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
			// Any RESULT_OK reply to request code 1 reloads the current page; the sql extra is
			// only logged.
			if (resultCode == RESULT_OK) {
				String sql = data.getExtras().getString("sql");
				int slen = sql.length();
				loadPage(this.pageIndex);

				Log.d("sql=", sql);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d("aa", "load supplier");
		super.onCreate(savedInstanceState);
		this.parentId = "0";
		// Because the map is static, this drops the names an earlier instance loaded.
		this.idToName = new HashMap();
		SharedPreferences sharedPrefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		this.userRole = sharedPrefs.getString("userrole", "0");
		this.staffId = sharedPrefs.getString("staffid", "0");
		this.userId = sharedPrefs.getString("userid", "0");
		dataList = new ArrayList();
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_type_two);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);
		this.pageSize = 20;
		pageIndex = 1;
		Log.d("aa", "01");
		this.searchKeyword = "";
		Bundle extras = getIntent().getExtras();
		// When extras are passed, the category segment bar is hidden and mode is taken from the
		// "mode" extra.
		if (extras != null) {
			SegmentedRadioGroup segmentTextFilter = (SegmentedRadioGroup) findViewById(R.id.segmentCategory);
			segmentTextFilter.setVisibility(View.GONE);
			this.mode = extras.getString("mode");
		}
		// belong has no other assignment in this class, so page requests send "supplier".
		if (this.belong == null) {
			this.belong = "supplier";
		}
		this.rowValue = "";
		pageIndex = 1;
		// The first page loads before searchEdit is found; searchKeyword is already "", so no name
		// filter is sent.
		this.loadPage(this.pageIndex);
		this.searchEdit = (EditText) findViewById(R.id.SearchEditText);
		View returnButton = findViewById(R.id.returnButton);
		returnButton
				.setOnClickListener(new ProductTypeTwoBackClickListener(this));
		View addButton = findViewById(R.id.addButton);
		addButton.setOnClickListener(new ProductTypeTwoAddClickListener(this));
		View searchButton = findViewById(R.id.searchButton);
		searchButton
				.setOnClickListener(new ProductTypeTwoRefreshClickListener(this));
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
}
