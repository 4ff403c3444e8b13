/*
 * Lists purchase records of one kind, chosen by the flag extra, in a paged list with check boxes,
 * and launches add, order, sale, return, search and delete screens for them. loadPage and
 * searchPurchases build GET requests that sendRequest sends with PurchaseListResponseHandler as
 * the callback. bindData and appendData take replies of "|"-separated records with comma-separated
 * fields: the first replaces the list and builds the adapter, the second adds rows to it. rows and
 * checkedStates are shared by the adapter, the selection helpers and the buttons, all keyed by
 * list position. Scrolling to the end while idle requests the next page until a short page sets
 * noMoreData.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.welverex.util.AppUtils;
import com.welverex.invoicing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Purchase extends Activity implements AbsListView.OnScrollListener {
	private static ApiClient apiClient = ApiClient.getInstance();	
	ListView listView;
	/**
	 * Set once a page returns fewer records than pageSize; blocks further page loads until a
	 * refresh resets it.
	 */
	Boolean noMoreData;
	/**
	 * One HashMap per record with keys Id, productName, barcode, price, Number, Total and Date, in
	 * list order.
	 */
	ArrayList rows;
	PurchaseCheckAdapter adapter;
	/**
	 * 50, set in onCreate; a page with fewer records is treated as the last one.
	 */
	int pageSize;
	private int pageIndex;
	String requestAction;
	private int visibleItemCount ;
	/**
	 * One past the last visible position, kept up to date by onScroll.
	 */
	private int lastVisibleIndex = 0; 	
	/**
	 * From the "ordernum" extra; when longer than 5 characters it hides the action buttons and is
	 * passed on to the add screens.
	 */
	private String orderNumber;
	int[] columnIds;
	/**
	 * Record kind; onCreate titles 1 as purchase, 2 as purchase returns, 5 as inventory deficient
	 * and 6 as inventory profit, and loadPage falls back to "1" when it is null.
	 */
	public String flag ;
	/**
	 * Comma-separated Id values of the checked rows, refreshed by isSingleRowSelected.
	 */
	String selectedIds;
	/**
	 * List position mapped to its Boolean check state, written through setChecked.
	 */
	HashMap checkedStates = null;
	private String userRole; 
	private String staffId;
	String selectedRows;
	    
	/**
	 * Refreshes selectedIds and selectedRows, then accepts exactly one checked row and shows a
	 * toast otherwise. A comma after index 0 means several positions, e.g. "2,5"; an empty string
	 * means none.
	 */
	private Boolean isSingleRowSelected()
	{
		selectedIds = getSelectedIds();
		Context context ;
		Log.i("selectRowList", selectedRows);
		if(selectedRows.indexOf(",")>0)
		{
			context = getApplicationContext();
			Toast.makeText(context, this.getString(R.string.PleaseSelectOnlyOneRow), Toast.LENGTH_LONG).show();
			return false;						
		}
		if(selectedRows.length()==0)
		{
			context = getApplicationContext();
			Toast.makeText(context, this.getString(R.string.PleaseSelectARow), Toast.LENGTH_LONG).show();
			return false;						
		} 
		return true;
	}
	/**
	 * Requests page pageId of the "purchase" table from getList.ashx for the stored user id;
	 * staffid and userrole are added only for role "2".
	 */
	private void loadPage(int pageId)
	{
		
		SharedPreferences myUserInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userId =myUserInfo.getString("userid", "0");	
		RequestParams params = new RequestParams();	
		if(flag==null) flag = "1";
		Log.i("aa", "33");
		params.put("userid",  userId);
		params.put("pageid",  String.valueOf(pageId));
		params.put("flag",  flag);
		params.put("table",  "purchase");
		if("2".equals(userRole))
		{
			params.put("staffid",  staffId);
			params.put("userrole",  userRole);
		}
		requestAction = "getdatalist";
		String getUrl = myUserInfo.getString("server", getString(R.string.weburl))+"httpbusiness/jxc/getList.ashx";
		try { 
			sendRequest(params, getUrl); 
		}
		catch (Exception ex) {
			Log.i("ex", ex.getMessage());
		}
	}
	/**
	 * With no network it shows a toast and sends nothing.
	 */
	private void sendRequest(RequestParams params, String getUrl)
	{
		Log.i("getUrl", getUrl);
		boolean isconnect = AppUtils.isNetworkAvailable(getApplicationContext());
		if(isconnect == false)
		{
			Context context = getApplicationContext();
			Toast.makeText(context, this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;	
		}
		ApiClient.get(getUrl , params, new PurchaseListResponseHandler(this));
	}
	/**
	 * sql is a query string that starts with "&", e.g. "&ordernum=123"; substring(1) drops that
	 * character so it follows the "?" directly, giving
	 * ...?ordernum=123&table=invoicing&userid=...&flag=.... Params are null because everything is
	 * already in the URL.
	 */
	private void searchPurchases(String sql)
	{
		SharedPreferences myUserInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String server = myUserInfo.getString("server", getString(R.string.weburl));
		requestAction = "search";
		String paramsString = sql.substring(1)+"&table=invoicing&userid="+myUserInfo.getString("userid", "0")+"&flag="+flag;
		
		String getUrl = server +"httpbusiness/jxc/SearchPurchase.ashx?";
		if("2".equals(userRole))
		{
			 paramsString += "&staffid="+staffId+"&userrole="+userRole;
		}		
		try {
			sendRequest(null, getUrl +paramsString);
		}
		catch (Exception ex) {
			Log.i("ex", ex.getMessage());
		}
	}

	/**
	 * Walks every list position and appends the Id and position of each checked row behind a "#"
	 * marker; removing "#," then "#" turns checked Ids 7 and 9 into "7,9", and no checks into an
	 * empty string. Also refreshes selectedRows the same way.
	 */
	final String getSelectedIds() {
		StringBuilder checkedRowIds = new StringBuilder("#");
		StringBuilder checkedRows = new StringBuilder("#");
		Boolean checked;
		for (int i = 0; i < listView.getCount(); i++) {
			checked = (Boolean) checkedStates.get(i);
			if (checked != null && checked) {
				Log.i("getid d", "aaa");
				HashMap rowData = (HashMap) rows.get(i);
				checkedRowIds.append(",");
				checkedRows.append(",");
				checkedRows.append(String.valueOf(i));
				checkedRowIds.append(rowData.get("Id"));
			}
		}
		Log.i("getid ", checkedRowIds.toString());
		selectedRows = checkedRows.toString().replace("#,", "").replace("#", "");
		Log.i("selectRowList ", selectedRows);
		return checkedRowIds.toString().replace("#,","").replace("#","");
	}

	/**
	 * Adds a further page to rows without clearing rows or checkedStates, then refreshes the
	 * existing adapter, so bindData must have created that adapter first. Data without both "|"
	 * and "," is ignored.
	 */
	static void appendData(Purchase purchase, String data) {
		if (data.indexOf("|") >= 0 && data.indexOf(",") >= 0) {
			String[] records = data.split("\\|");
			String[] columns = {"Id", "productName", "barcode", "price", "Number", "Total", "Date"};
			if (records.length < purchase.pageSize) {
				purchase.noMoreData = Boolean.TRUE;
			}
			for (int i = 0; i < records.length; i++) {
				// Limit -1 keeps trailing empty fields, so a record ending in "," still keeps its
				// empty last slot.
				String[] values = records[i].split("\\,", -1);
				if (values.length > 2) {
					HashMap rowData = new HashMap<>();
					// Total is price times number as a Float, e.g. "2.5" and "4" give 10.0, while
					// the other values stay strings.
					rowData.put("Total", Float.parseFloat(values[3]) * Float.parseFloat(values[4]));
					rowData.put("Id", values[0]);
					rowData.put("productName", values[1]);
					rowData.put("barcode", values[2]);
					rowData.put("price", values[3]);
					rowData.put("Number", values[4]);
					rowData.put("Date", values[5]);
					purchase.rows.add(rowData);
				}
			}
			purchase.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns -1 when nothing is checked; the sale button calls it only after isSingleRowSelected
	 * has confirmed one checked row.
	 */
	private int findFirstCheckedIndex() {
		Boolean checked;
		for (int i = 0; i < listView.getCount(); i++) {
			checked = (Boolean) checkedStates.get(i);
			if (checked != null && checked) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces the list with a fresh reply: clears rows and check states, skips records whose Id
	 * is "0" or that have five or fewer fields, resolves the column view ids by name, and sets a
	 * new adapter and listeners. Data without any comma leaves the list untouched.
	 */
	static void bindData(Purchase purchase, String data) {
		if (data.indexOf(",") >= 0) {
			purchase.rows.clear();
			purchase.checkedStates.clear();
			String[] records = data.split("\\|");
			if (records.length != 0 && data.length() != 0) {
				if (records.length < purchase.pageSize) {
					purchase.noMoreData = Boolean.TRUE;
				}
				String[] columns = {"Id", "productName", "barcode", "price", "Number", "Total", "Date"};
				Log.d("aa", "20");
				for (int i = 0; i < records.length; i++) {
					HashMap rowData = new HashMap<>();
					String[] values = records[i].split("\\,", -1);
					Log.d("arrlength", "" + values.length);
					if (!"0".equals(values[0]) && values.length > 4) {
						rowData.put("Total", Float.parseFloat(values[3]) * Float.parseFloat(values[4]));
						rowData.put("Id", values[0]);
						rowData.put("productName", values[1]);
						rowData.put("barcode", values[2]);
						rowData.put("price", values[3]);
						rowData.put("Number", values[4]);
						rowData.put("Date", values[5]);
						purchase.rows.add(rowData);
					}
				}
				Log.d("aa", "22");
				// Resolve the view id of each column by its name
				purchase.columnIds = new int[7];
				for (int i = 0; i < 7; i++) {
					// getIdentifier returns 0 when no view id has that name in the given package.
					int identifier = purchase.getResources().getIdentifier(columns[i], "id", AppUtils.appPackageName);
					purchase.columnIds[i] = identifier;
				}
				Log.i("rid", Arrays.toString(purchase.columnIds));
				purchase.listView.setItemsCanFocus(false);
				purchase.adapter = new PurchaseCheckAdapter(purchase, purchase, purchase.rows, columns, purchase.columnIds);
				purchase.listView.setAdapter(purchase.adapter);
				purchase.listView.setOnItemClickListener(new PurchaseItemClickListener(purchase));
				// The activity itself handles scrolling, which drives paging in
				// onScrollStateChanged.
				purchase.listView.setOnScrollListener(purchase);
			}
		}
	}

	/**
	 * pos is the list position, the same key getSelectedIds and findFirstCheckedIndex read.
	 */
	public final void setChecked(int pos, boolean value) {
		checkedStates.put(pos, value);
	}
	View.OnCreateContextMenuListener contextMenuListener = new PurchaseContextMenuListener (this);
	/**
	 * onClick for the action buttons. Add and find use request code 1, whose result may carry a
	 * search; the others use 0, whose results onActivityResult ignores.
	 */
	public void barButtonClick(View view) {
		SharedPreferences myUserInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userId =myUserInfo.getString("userid", "0");
		int clickId = view.getId();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (clickId) {
		case R.id.addButton:
			Log.i("ss", "1 click");

			intent.setClass(Purchase.this, PurchaseAdd.class);
			// Only an order number longer than 5 characters is passed on.
			if(orderNumber!= null && orderNumber.length()>5)
			{
				bundle.putString("ordernum", orderNumber);
			}
			bundle.putString("flag", flag);
			bundle.putString("mode", "add"); 
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 1);
			break;
		case R.id.addOrderButton:
			Log.i("ss", "1 click");

			intent.setClass(Purchase.this, AddOrder.class);
			if(orderNumber!= null && orderNumber.length()>5)
			{
				bundle.putString("ordernum", orderNumber);
			}
			bundle.putString("flag", flag);
			bundle.putString("mode", "add"); 
			bundle.putString("id", "0");  
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 0);
			break;
		case R.id.deleteButton:
			Log.i("ss", "2 click");
			// Role "2" is refused deletion before any dialog is shown.
			if("2".equals(userRole))
			{
				Toast.makeText(getApplicationContext(), this.getString(R.string.NoPowerToDelete), Toast.LENGTH_LONG).show();
				return;
			}
			new AlertDialog.Builder(this).setTitle(getString(R.string.Delete)+ "?")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("")
			.setPositiveButton("YES", new PurchaseDeleteClickListener(this))
			.setNegativeButton("NO", new PurchaseCancelListener (this))
			.show();
			break;
		case R.id.saleButton:
			Log.i("ss", "3 click");
			if(isSingleRowSelected())
			{
				// Opens SellAdd with flag "1" and the checked row's barcode and product name.
				HashMap rowData = (HashMap) rows.get(findFirstCheckedIndex());
				intent.setClass(Purchase.this, SellAdd.class);
				bundle.putString("flag", "1"); 	
				bundle.putString("barcode", ""+rowData.get("barcode"));
				bundle.putString("productName", ""+rowData.get("productName"));
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 0);
			}
			break;
		case R.id.retourButton: 
			Log.i("ss", "4 click");
			if(isSingleRowSelected())
			{ 
				intent.setClass(Purchase.this, PurchaseAdd.class);
				bundle.putString("mode", "add"); 
				// Opens PurchaseAdd in add mode with flag "2" and the checked row's Id.
				bundle.putString("flag", "2"); 	
				bundle.putString("id", selectedIds);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 0);
			}
			break;
		case R.id.findButton:
			Log.i("ss", "5 click");

			intent.setClass(Purchase.this, PurchaseAdd.class);
			bundle.putString("mode", "find");
			bundle.putString("flag", flag);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 1);
			break;
		case R.id.refreshButton:
			Log.i("ss", "5 click");
			// Clears rows, resets paging and reloads page 1, which bindData then rebuilds with a
			// new adapter.
			this.rows.clear();
			pageIndex = 1;
			noMoreData = false;
			this.loadPage(1);
			break;
		default:
			break;
		} 
	}
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		Log.d("onActivityResult", "onActivityResult"+requestCode);  
		// Only request code 1 with RESULT_OK and a non-empty "sql" extra leads to a search.
		if (data != null&&resultCode==RESULT_OK && requestCode==1) { 
			Log.d("RESULT_OK ", "RESULT_OK ");
			Bundle bundle = data.getExtras();
			if (bundle != null) { 
				Log.d("RESULT_OK ", "RESULT_OK 2");
				String sql = bundle.getString("sql");
				if (sql != null && sql.length()>0) {
					Log.d("RESULT_OK ", "RESULT_OK 3"+ sql);
					Log.i("sql=", sql);	
					this.searchPurchases(sql);
				}
				else {
					Log.i("sql is null", "sql is null");	
				}
			}
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa", "00");
 
		super.onCreate(savedInstanceState); 
		SharedPreferences myUserInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		userRole = myUserInfo.getString("userrole", "0");
		staffId = myUserInfo.getString("staffid", "0"); 	
		// The custom title must be requested before setContentView and filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.purchase);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_purchase);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("flag"); 
			if (bundle.containsKey("ordernum")) {
				orderNumber = bundle.getString("ordernum");
				// A linked order hides every action button, leaving the list and the return
				// button.
				if (orderNumber != null && orderNumber.length()>5)
				{
					Button findButton = (Button) findViewById(R.id.findButton);
					findButton.setVisibility(View.GONE);
					Button addButton = (Button) findViewById(R.id.addButton);
					addButton.setVisibility(View.GONE);
					Button addOrderButton = (Button) findViewById(R.id.addOrderButton);
					addOrderButton.setVisibility(View.GONE);
					Button saleButton = (Button) findViewById(R.id.saleButton);
					saleButton.setVisibility(View.GONE);	
					Button deleteButton = (Button) findViewById(R.id.deleteButton);
					deleteButton.setVisibility(View.GONE);	
					Button retourButton = (Button) findViewById(R.id.retourButton);
					retourButton.setVisibility(View.GONE);	
					Button refreshButton = (Button) findViewById(R.id.refreshButton);
					refreshButton.setVisibility(View.GONE);	
				}
			}
		}

		TextView titleView = (TextView) findViewById(R.id.title);
		if ("1".equals(flag)) {
			titleView.setText(getString(R.string.Purchase));
		} else if ("2".equals(flag)) {
			titleView.setText(getString(R.string.PurchaseReturns));
		} else if ("5".equals(flag)) {
			titleView.setText(getString(R.string.InventoryDeficient));
		} else if ("6".equals(flag)) {
			titleView.setText(getString(R.string.InventoryProfit));
		}
		// Paging state and the two collections must exist before the first request below, since
		// bindData clears and fills them.
		pageSize = 50;
		pageIndex = 1;
		noMoreData = false;

		rows = new ArrayList();
		checkedStates = new HashMap();

		Button closeButton = (Button) findViewById(R.id.returnButton);
		closeButton.setOnClickListener(new PurchaseCloseListener (this));

		listView = (ListView) findViewById(R.id.listView);

		listView.setCacheColorHint(Color.TRANSPARENT);

		Log.i("aa", "22");
		// With an order number the list is a search for that order; otherwise it is page 1 of the
		// flag's records.
		if(orderNumber!= null)
			this.searchPurchases("&ordernum="+orderNumber);
		else 
			this.loadPage(1);
		
		
		
		// Kinds 5 and 6 keep only the add and delete actions.
		if ("5".equals(flag)||"6".equals(flag)) {
			Button addOrderButton = (Button) findViewById(R.id.addOrderButton);
			addOrderButton.setVisibility(View.GONE);
			Button saleButton = (Button) findViewById(R.id.saleButton);
			saleButton.setVisibility(View.GONE);
			Button retourButton = (Button) findViewById(R.id.retourButton);
			retourButton.setVisibility(View.GONE);
			Button findButton = (Button) findViewById(R.id.findButton);
			findButton.setVisibility(View.GONE);
			Button refreshButton = (Button) findViewById(R.id.refreshButton);
			refreshButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");
	}
	/**
	 * Stores one past the last visible position, e.g. first item 40 with 10 visible gives 50.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount ;
		Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex);
	}

	/**
	 * When scrolling stops with the last row visible (lastVisibleIndex equals the adapter count,
	 * e.g. 50 of 50), asks for the next page unless noMoreData is set, in which case it shows a
	 * toast. This listener is attached in bindData after the adapter, so adapter is set here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int adapterCount = adapter.getCount();
		Log.d("onScroll", "count=" + adapterCount + " visibleLastIndex="
				+ lastVisibleIndex);
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == adapterCount) {
			Log.i("LOADMORE", "loading...");
			if (!noMoreData) { 
				pageIndex++; 
				this.loadPage(pageIndex);
			} else {
				Context context = getApplicationContext();
				Toast.makeText(context, "Load finish", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
