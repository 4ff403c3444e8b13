/*
 * Shows a paged product list fetched from the server in the same way as ProductListNet, but with
 * another table, other endpoints and a wider record layout. onCreate wires the views and calls
 * loadPage(1). loadPage, search, deleteProduct and onActivityResult build requests that
 * postRequest sends with a ListResponseHandler. The static showProducts replaces productList and
 * builds the adapter, and appendProducts adds a later page, each parsing records inline. Stopping
 * the scroll at the bottom loads the next page until noMoreData is set.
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
import com.welverex.db.Database;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ProductListOnline extends Activity implements OnScrollListener
{
	private static ApiClient service;
	/**
	 * Rows shown by the adapter, one HashMap per parsed record; the adapter holds this same list.
	 */
	ArrayList productList; 
	ListView listView; 
	ProductListOnlineAdapter adapter; 
		
	/**
	 * One past the last visible row, set by onScroll and compared with the adapter count.
	 */
	private int lastVisibleIndex = 0;
	private HashMap checkedStates = null; 
	
	int[] viewIds; 
	
	/**
	 * 每页要加载的数据数
	 */
	int pageSize; 
	
	/**
	 * 当前的页号
	 */
	private int pageIndex;
	
	/**
	 * 记录可见的项数
	 */
	private int visibleItemCount;
	
	/**
	 * Boolean 类型，标记着 是否 “没有更多数据”
	 */
	Boolean noMoreData;
	
	EditText searchEditText; 
	
	/**
	 * Records the kind of request sent last: getdatalist, delete or search.
	 */
	String requestType; 
	/**
	 * Sent as the flag parameter; "1" when the starting intent gives none.
	 */
	public String flag; 
	public String mode; 
	private String userRole;
	
	static
	{
		service = ApiClient.getInstance();
	}
	
	OnCreateContextMenuListener contextMenuListener = new ItemContextMenuListener(this);
	/**
	 * Row index remembered by deleteProduct for when the delete reply arrives.
	 */
	int deletePosition;

	/**
	 * Requests one page from getProductList.ashx for the purchase table, filtered by the search
	 * text; searchEditText must be looked up first, as onCreate does before calling this.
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
		
		Log.i("aa", "33"); 
		
		params.put("userid", userid); 
		params.put("pageid", String.valueOf(pageIndex));
		params.put("flag", this.flag);
		params.put("table", "purchase");
		params.put("productname", searchEditText.getText().toString());
		
		requestType = "getdatalist"; 
		String server = sp.getString("server", getString(R.string.weburl));				
		String postUrl = server + "httpbusiness/jxc/getProductList.ashx";
		
		try
		{
			postRequest(params, postUrl);
		}
		catch (Exception e)
		{
			Log.i("ex", e.getMessage());
		}
	}
	
	private void postRequest(RequestParams params, String postUrl) {
		Log.i("postUrl", postUrl);
		// Offline, only a toast is shown and no handler runs, so the list stays unchanged.
		if (!AppUtils.isNetworkAvailable(this.getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
		else
		{
			ApiClient.post(postUrl, params, new ListResponseHandler(this));
		}
	}
	
	/**
	 * 追加下一页的数据并刷新列表
	 */
	static void appendProducts(ProductListOnline activity, String data)
	{
		// Unlike showProducts, both "|" and "," are needed, so a reply holding one record and no
		// "|" is not appended.
		if (data.indexOf("|") >= 0 && data.indexOf(",") >= 0)
		{
			String[] productjson = data.split("\\|");
			String[] from = { "productName", "barcode", "price" };

			// Counts every record, including short ones skipped below; e.g. 30 records under a
			// pageSize of 50 ends paging.
			if (productjson.length < activity.pageSize)
			{
				activity.noMoreData = true;
			}

			for (int i = 0; i < productjson.length; i++)
			{
				// The -1 limit keeps trailing empty fields, so a record whose last values are
				// blank keeps its full field count.
				String[] pr = productjson[i].split("\\,", -1);

				// Keeps records with at least 14 fields, since index 13 is read; fields 7, 8 and
				// 11 become productName, barcode and price, and field 13 the unit.
				if (pr.length + 0 > 13)
				{
					HashMap product = new HashMap();

					product.put(from[0], pr[7]);
					product.put(from[1], pr[8]);
					product.put(from[2], pr[11]);
					product.put("Id", pr[0]);
					product.put("TypeOne", pr[1]);
					product.put("TypeTwo", pr[2]);
					product.put("color", pr[3]);
					product.put("size", pr[4]);
					product.put("supplierId", pr[5]);
					product.put("warehouseId", pr[6]);
					product.put("unit", pr[13]);

					activity.productList.add(product);
				}
			}

			// The adapter must already exist, which showProducts ensures by creating it from the
			// first reply.
			activity.adapter.notifyDataSetChanged();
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

	final void add()
	{
		mode = "add"; 
		Intent i = new Intent();
		i.setClass(ProductListOnline.this, AddProduct.class);

		Bundle bundle = new Bundle();
		bundle.putString("mode", "add");
		i.putExtras(bundle);

		startActivityForResult(i, 1);
	}
	
	/**
	 * Starts a fresh search: clears the rows and paging state, then asks for page 1 through
	 * loadPage.
	 */
	static void search(ProductListOnline activity)
	{
		if (!activity.searchEditText.getText().equals(""))
		{
			activity.productList.clear();
			activity.pageIndex = 1;
			activity.noMoreData = false;
			activity.loadPage(1);
		}
	}
	
	/**
	 * 用返回的数据重新填充列表并设置适配器
	 */
	static void showProducts(ProductListOnline activity, String data)
	{
		if (data.indexOf(",") >= 0)
		{
			// Replaces rather than appends: old rows are dropped before parsing.
			if (activity.productList.size() > 0)
			{
				activity.productList.clear();
			}

			String[] productjson = data.split("\\|");

			if (productjson.length != 0 && data.length() != 0)
			{
				if (productjson.length < activity.pageSize)
				{
					activity.noMoreData = true;
				}

				String[] from = { "productName", "barcode", "price" };

				for (int i = 0; i < productjson.length; i++)
				{
					String[] pr = productjson[i].split("\\,", -1);

					// The fields are read as in appendProducts.
					if (pr.length + 0 > 13)
					{
						HashMap product = new HashMap();

						product.put(from[0], pr[7]);
						product.put(from[1], pr[8]);
						product.put(from[2], pr[11]);
						product.put("Id", pr[0]);
						product.put("TypeOne", pr[1]);
						product.put("TypeTwo", pr[2]);
						product.put("color", pr[3]);
						product.put("size", pr[4]);
						product.put("supplierId", pr[5]);
						product.put("warehouseId", pr[6]);
						product.put("unit", pr[13]);

						activity.productList.add(product);
					}
				}

				Log.d("aa", "22");

				// Ids are found by the same names used as map keys; getIdentifier gives 0 for a
				// name with no such id.
				activity.viewIds = new int[3];
				String packageName = AppUtils.appPackageName;
				for (int i = 0; i < 3; i++)
				{
					int identifier = activity.getResources().getIdentifier(from[i], "id", packageName);
					activity.viewIds[i] = identifier;
				}

				Log.i("rid", Arrays.toString(activity.viewIds));

				activity.listView.setItemsCanFocus(false);
				// A new adapter is built for every shown reply and shares productList.
				activity.adapter = new ProductListOnlineAdapter(activity, activity, activity.productList, from, activity.viewIds);
				activity.listView.setAdapter(activity.adapter);
				activity.listView.setOnItemClickListener(new ProductItemClickListener(activity));
				// Load-more begins only after this, since the scroll listener is attached only
				// here.
				activity.listView.setOnScrollListener(activity);
			}
		}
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
					// The sql extra becomes the query string minus its first character, e.g.
					// "?a=1" gives "a=1&table=invoicing&userid=7&flag=1", appended to
					// SearchProductList.ashx.
					String postData = sql.substring(1) + "&table=invoicing" 
							+ "&userid=" + sp.getString("userid", "0") 
							+ "&flag=" + flag; 
					
					String postUrl = server + "httpbusiness/jxc/SearchProductList.ashx?"					
					 + postData;
					
					try
					{
						// No params: every value travels in the URL.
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
		// Called only after searchEditText and productList exist, both used by the request and its
		// reply.
		loadPage(1);
		
		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new FinishClickListener(this));
		
		Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new AddClickListener(this));
		
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new ReloadClickListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		Log.d("view will appear", "view will appear");
		
		Log.i("filepath=", "dbpath=" + Database.DB_PATH);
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
		this.visibleItemCount = visibleItemCount;
		// Only positions are stored here; the load decision is made when scrolling stops.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;

		Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex);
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

		Log.d("onScroll", "count=" + count + " visibleLastIndex=" + lastVisibleIndex);

		// Loads more when idle with the last row on screen; e.g. first visible 45 plus 5 visible
		// equals a count of 50, so page 2 is requested.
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

				// After the end is reached, each idle stop at the bottom shows this toast instead
				// of loading.
				Toast.makeText(this.getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
			}
		}
	}
}
