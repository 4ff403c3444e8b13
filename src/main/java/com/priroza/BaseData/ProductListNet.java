/*
 * Shows a paged product list fetched from the server and lets the user search it, add a product or
 * delete one. onCreate reads the stored user info, wires the views and calls loadPage(1).
 * loadPage, searchProducts, deleteProduct and onActivityResult each build a request and send it
 * through postRequest, which passes a ProductListNetCallback for the reply. The static
 * showProducts rebuilds the list and adapter from a reply, and appendProducts adds a later page;
 * both fill the shared productList through parseProducts. Stopping the scroll at the bottom asks
 * for the next page until noMoreData is set.
 */
package com.priroza.BaseData;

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
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ProductListNet extends Activity implements OnScrollListener
{
	private static ApiClient service;
	/**
	 * Rows shown by the adapter, each a HashMap built by parseProducts; the adapter is given this
	 * same list, so clearing or adding here changes what it shows once notified.
	 */
	ArrayList productList; 
	ListView listView; 
	ProductListNetAdapter adapter; 
	
	/**
	 * One past the last visible row, updated by onScroll and compared with the adapter count to
	 * tell that the bottom is reached.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * Check state per row position, written by setChecked; the map is created in onCreate, so
	 * setChecked must not run before it.
	 */
	HashMap checkedStates = null; 
	private ArrayList selectedItems = new ArrayList(); 
	
	/**
	 * Resource ids of the row views for productName, barcode and price, looked up by name in
	 * showProducts.
	 */
	int[] viewIds; 
	
	/**
	 * Page number sent as pageid; starts at 1 and goes up by one for each load-more.
	 */
	private int pageIndex;
	/**
	 * Records the server is expected to return per page (50); a reply with fewer marks the end.
	 */
	private int pageSize; 
	
	/**
	 * 记录可见的项数
	 */
	private int visibleItemCount;
	
	/**
	 * Set when a reply has fewer than pageSize records; cleared again by a new search.
	 */
	private Boolean noMoreData;
	
	EditText searchEditText; 
	
	/**
	 * Records which kind of request was sent last: getdatalist, delete or search.
	 */
	String requestType; 
	/**
	 * Sent as the flag parameter; taken from the starting intent and set to "1" when absent.
	 */
	public String flag; 
	public String mode; 
	String server; 
	String userRole;
	String userId; 
	String staffId;
	
	static
	{
		service = ApiClient.getInstance();
	}
	
	OnCreateContextMenuListener contextMenuListener = new ProductListNetContextMenuListener(this);
	/**
	 * Row index remembered by deleteProduct until the delete reply comes back.
	 */
	int deletePosition;

	/**
	 * Requests one page filtered by the current search text; user id and server come from the
	 * user_info preferences, and searchEditText must already be looked up, which onCreate does
	 * before calling this.
	 */
	private void loadPage(int pageIndex)
	{
		SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
		String userid = sp.getString("userid", "0"); 
		
		RequestParams params = new RequestParams(); 
		if(this.flag == null)
		{
			this.flag = "1";
		}
		
		params.put("userid", userid); 
		params.put("pageid", String.valueOf(pageIndex));
		params.put("flag", this.flag);
		params.put("table", "product"); 
		params.put("role", "1");
		params.put("productname", searchEditText.getText().toString());
		
		// Staff users (role "2") also send their staff id and role.
		if("2".equals(userRole)){
			params.put("staffid", staffId);
			params.put("userrole", userRole);
		}
		
		requestType = "getdatalist"; 
		// Falls back to the weburl string resource when no server is stored.
		String server = sp.getString("server", getString(R.string.weburl));				
		String postUrl = server + "httpbusiness/jxc/getList.ashx";
		
		try
		{
			postRequest(params, postUrl);
		}
		catch (Exception e)
		{
			Log.i("ex", e.getMessage());
		}
	}
	
	/**
	 * The request goes out only when the network is up; otherwise a toast is shown and no reply
	 * arrives, so the list stays as it was.
	 */
	private void postRequest(RequestParams params, String postUrl) {
		Log.i("postUrl", postUrl);
		if (!AppUtils.isNetworkAvailable(this.getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
		else
		{
			ApiClient.post(postUrl, params, new ProductListNetCallback(this));
		}
	}
	
	/**
	 * 追加下一页的数据并刷新列表
	 */
	static void appendProducts(ProductListNet activity, String data)
	{
		// A response needs a "," to be parsed; anything else leaves the list unchanged.
		if (data.indexOf(",") >= 0)
		{
			activity.parseProducts(data);
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds one HashMap per record to productList and never clears it, so callers choose between
	 * replacing and appending. Example: "5,A,B,Tea,123,x,2.0,3.5" has 8 fields and becomes Id 5,
	 * productName Tea, barcode 123, buyprice 2.0, price 3.5, with no image since it has fewer than
	 * 10 fields.
	 */
	private void parseProducts(String jsonData)
	{
		// 记录之间以 | 分隔，字段之间以 , 分隔

		if (jsonData.indexOf(",") >= 0)
		{
			String[] productjson = jsonData.split("\\|");

			String[] from = { "productName", "barcode", "price" };

			// Counts every record, including short ones skipped below; e.g. 12 records against a
			// pageSize of 50 sets noMoreData.
			if (productjson.length < pageSize)
			{
				noMoreData = true;
			}

			int startPos = 0;

			for (int i = 0; i < productjson.length; i++)
			{
				// split without a limit drops trailing empty fields, so a record ending in blank
				// values can come out shorter than sent.
				String[] pr = productjson[i].split("\\,");

				// startPos is always 0 here, so this keeps records with at least 8 fields, enough
				// to read index 7.
				if (startPos + pr.length > 7)
				{
					HashMap product = new HashMap();

					product.put("TypeOne", pr[1]);
					product.put("TypeTwo", pr[2]);
					product.put("productName", pr[3]);
					product.put("barcode", pr[4]);
					product.put("price", pr[7]);
					product.put("buyprice", pr[6]);
					product.put("Id", pr[0]);
					
					if (pr.length > 9){
						product.put("image", pr[9]);
					}
					
					productList.add(product);
				}
			}
		}
	}

	/**
	 * Deletes the product on the server; a "deletesuccess" reply removes the row at position.
	 */
	final void deleteProduct(int position, int id)
	{
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("userid", sp.getString("userid", "0"));
		params.put("id", String.valueOf(id));
		params.put("table", "product");
		deletePosition = position;
		requestType = "delete";
		postRequest(params, sp.getString("server", getString(R.string.weburl)) + "httpbusiness/deleteData.ashx");
	}

	/**
	 * Opens AddProduct in add mode with request code 1; onActivityResult acts only on that code.
	 */
	final void add()
	{
		mode = "add"; 
		Intent i = new Intent();
		i.setClass(ProductListNet.this, AddProduct.class);

		Bundle bundle = new Bundle();
		bundle.putString("mode", "add");
		i.putExtras(bundle);

		startActivityForResult(i, 1);
	}
	
	/**
	 * 按输入的商品名称搜索第一页
	 */
	static void searchProducts(ProductListNet activity)
	{
		if (!activity.searchEditText.getText().equals(""))
		{
			if (activity.productList.size() > 0)
			{
				activity.productList.clear();
			}
			// Resetting pageIndex and noMoreData lets scrolling page through the new results from
			// page 2 on.
			activity.pageIndex = 1;
			activity.noMoreData = false;
			
			SharedPreferences sp = activity.getSharedPreferences("user_info", MODE_PRIVATE);
			String userid = sp.getString("userid", "0"); 
			
			RequestParams params = new RequestParams(); 
			if(activity.flag == null)
			{
				activity.flag = "1";
			}
			
			Log.i("aa", "33"); 
			
			params.put("userid", userid); 
			// Always page 1, with the same parameters loadPage would send.
			params.put("pageid", "1");
			params.put("flag", activity.flag);
			params.put("table", "product"); 
			params.put("role", "1");
			params.put("productname", activity.searchEditText.getText().toString());
			
			if("2".equals(activity.userRole)){
				params.put("staffid", activity.staffId);
				params.put("userrole", activity.userRole);
			}
			
			activity.requestType = "getdatalist"; 
			String postUrl = sp.getString("server", activity.getString(R.string.weburl))
					+ "httpbusiness/jxc/getList.ashx";
			
			try
			{
				activity.postRequest(params, postUrl);
			}
			catch (Exception e)
			{
				Log.i("ex", e.getMessage());
			}
		}
	}
	
	/**
	 * 用返回的数据重新填充列表并设置适配器
	 */
	static void showProducts(ProductListNet activity, String data)
	{
		// Like appendProducts, this needs only ",", so a one-record response with no "|" is
		// still shown.
		if (data.indexOf(",") >= 0)
		{
			// Replaces rather than appends: old rows are dropped before the reply is parsed.
			activity.productList.clear();
			String[] from = { "productName", "barcode", "price" };
			activity.parseProducts(data);
			
			Log.d("aa", "22");
			
			// Ids are looked up by the same names used as map keys, so each value lands in the
			// view of that name; getIdentifier gives 0 for a name with no such id.
			activity.viewIds = new int[3];
			for (int i = 0; i < 3; i++)
			{
				int identifier = activity.getResources().getIdentifier(from[i], "id", AppUtils.appPackageName);
				activity.viewIds[i] = identifier;
			}
			
			Log.i("rid", Arrays.toString(activity.viewIds));
			
			activity.listView.setItemsCanFocus(false);
			// A new adapter is built for each shown reply; appendProducts relies on it already
			// existing.
			activity.adapter = new ProductListNetAdapter(activity, activity, activity.productList, from, activity.viewIds);
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setOnItemClickListener(new ProductListNetItemClickListener(activity));
			// The scroll listener is attached only here, so load-more starts after the first reply
			// is shown and onScrollStateChanged can use adapter.
			activity.listView.setOnScrollListener(activity);
		}
	}

	public final void setChecked(int position, boolean isChecked)
	{
		// Keys are boxed row positions, so setting a position twice keeps the last value.
		checkedStates.put(position, isChecked);
	}
	
	public void barButtonClick(View v)
	{
		if (v.getId() == R.id.returnButton)
		{
			Log.i("ss", "1 click"); 
			finish(); 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("onActivityResult", "onActivityResult" + requestCode);
		
		// A result with no intent returns before any request is built.
		if(data == null){
			return;
		}

		if (resultCode == Activity.RESULT_OK && requestCode==1){
			Log.d("RESULT_OK ", "RESULT_OK ");
			
			Bundle bundle = data.getExtras();
		    if (bundle != null)
		    { 
		    	Log.d("RESULT_OK ", "RESULT_OK 2");
		    	
				String sql = bundle.getString("sql");
				
				if(sql != null && sql.length() > 0)
				{
					Log.d("RESULT_OK ", "RESULT_OK 3" + sql);
					
					Log.i("sql=", String.valueOf(sql));
					
					SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
					String server = sp.getString("server", getString(R.string.weburl));
					
					RequestParams params = new RequestParams(); 
					
					requestType = "search"; 
					// The sql extra is used as a query string: its first character is dropped and
					// table, user and flag are added, e.g. "?a=1" becomes
					// "a=1&table=invoicing&userid=7&flag=1".
					String postData = sql.substring(1) + "&table=invoicing" 
							+ "&userid=" + sp.getString("userid", "0") 
							+ "&flag=" + flag; 
					
					String postUrl = server + "httpbusiness/jxc/getProductList.ashx?";			
					
					if("2".equals(userRole)){
						postData += "&staffid=" + staffId + "&userrole=" + userRole;
					}
					
					postUrl += postData; 
					
					try
					{
						// Params are null because every value travels in the URL.
						postRequest(null, postUrl);
					}
					catch (Exception e)
					{
						Log.i("ex", e.getMessage());
					}
				}
				else{
					Log.i("sql is null", "sql is null"); 
				}
		    }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("aa", "00");
		super.onCreate(savedInstanceState);
		
		SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
		userRole = sp.getString("userrole", "0");
		userId = sp.getString("userid", "0"); 
		server = sp.getString("server", "");
		staffId = sp.getString("staffid", "0");
		
		// Request for working in window its must be called prior to
		// setContentView
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Set main layout content view
		setContentView(R.layout.product_list_online);

		//top side buttons
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);

		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			flag = extras.getString("flag");
			mode = extras.getString("mode");
		}

		ArrayList<String> viewIds = new ArrayList<String>();
		searchEditText = (EditText) findViewById(R.id.SearchEditText); 

		// populate data

		// 获得每页的记录数

		pageSize = 50;

		pageIndex = 1;
		noMoreData = false;
		productList = new ArrayList();
		checkedStates = new HashMap();

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnCreateContextMenuListener(contextMenuListener);

		Log.i("aa", "22");
		// Runs after searchEditText and productList are set, which the request and its reply use.
		loadPage(1);
		
		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new ProductListNetBackListener(this));
		
		Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new ProductListNetAddListener(this));
		
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new ProductListNetRefreshListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		Log.d("view will appear", "view will appear");
	}

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	//
	// 必须实现接口的2个方法
	//
	// ·滚动状态改变时调用方法 onScrollStateChanged
	//
	// ·正在滚动时调用方法 onScroll
	//
	// 当列表滚动到底部时，自动加载更多的项
	//
	// － － － － － － － － － － － － － － － － － － － － － － － － － － － －－－－－－－－－－－－－－－－－－－－－－－－－－－－

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Only positions are stored here; the load decision waits until scrolling stops.
		this.visibleItemCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	/**
	 * 滚动状态改变时调用该方法
	 * @param view -- 即我们ListView对应的类
	 * @param scrollState -- 当前的滚动状态
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

		int count = adapter.getCount();

		// Loads more when idle with the last row on screen; e.g. first visible 42 plus 8 visible
		// equals a count of 50, so page 2 is asked for.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == count)
		{
			Log.i("LOADMORE", "loading...");

			// 如果加载完了，就不需要再加载了

			if (!noMoreData)
			{
				// 往下翻页加载
				pageIndex++;
				loadPage(pageIndex);
			}
			else
			{

				// Once noMoreData is set, each idle stop at the bottom shows this toast instead of
				// loading.
				Toast.makeText(this.getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
			}
		}
	}
}
