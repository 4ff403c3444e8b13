/*
 * Lists products from the local database fifty rows at a time and loads further pages as the user
 * scrolls to the end. loadProducts resets paging, counts matching rows into totalRecords, fetches
 * the first page and rebuilds the adapter. onScrollStateChanged appends later pages using the
 * searchCondition field. search builds a LIKE filter from the search box. add opens AddProduct
 * with request code 1, and its result triggers a reload in onActivityResult.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welverex.db.Database;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductList extends Activity implements OnScrollListener{
	/**
	 * Zero-based index of the last page appended; loadProducts resets it to 0.
	 */
	private int pageNumber;
	private int pageSize;
	/**
	 * Row count for the current filter, taken from the count query; paging stops once
	 * pageSize*pageNumber reaches it.
	 */
	private int totalRecords;
	
	private int firstVisibleIndex;
	/**
	 * One past the last visible list position, as computed in onScroll.
	 */
	private int lastVisibleIndex=0;
	
	/**
	 * SQL fragment starting with " and ..." that is appended after "where 1=1"; an empty string
	 * means no filter.
	 */
	String searchCondition;
	   
	String extraCondition;
	
	EditText searchEditText;
	
	private String belong;
	
	private String columnSeparators; //填写时，各列之间的分隔符
	
	private String userRole;
	private String staffId;
	private HashMap rowCache; 
	
	String openMode;
	
	ArrayList productRows;
	private int[] viewIds;
	ListView listView;
	SimpleAdapter listAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa","load supplier");
	   super.onCreate(savedInstanceState);
	   // The custom title feature has to be requested before setContentView.
	   this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	   this.setContentView(R.layout.product_list);   
	   this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);
	   
	   pageSize=50;
	   pageNumber=0;
	  
	   SharedPreferences userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
		
		userRole = userinfo.getString("userrole", "0");
		staffId = userinfo.getString("staffid", "0");
		
		Log.i("aa","01");
	   Bundle b = this.getIntent().getExtras();
	   if( b != null)
	   {		   
		 openMode = b.getString("mode");
	   }
	   columnSeparators = ""; 
	   
	   belong = "supplier";	   
	   
	   rowCache = new HashMap();
			  
	   searchCondition = "";
	   // Fills the list before the title buttons are wired, so the first page shows unfiltered.
	   loadProducts(searchCondition);
	   
	   searchEditText=(EditText) this.findViewById(R.id.SearchEditText);
	   
	   Button back=(Button) this.findViewById(R.id.returnButton);	  
	   back.setOnClickListener(new ProductListBackListener(this));
	   
	   Button add=(Button) this.findViewById(R.id.addButton);	  
	   add.setOnClickListener(new ProductListAddListener(this)); 
	   
	   Button refresh=(Button) this.findViewById(R.id.searchButton);	  
	   refresh.setOnClickListener(new ProductListRefreshListener(this)); 
	}
		
	protected void onResume () {
		super.onResume();
		Log.i("view will appear", "view will appear");
	}
		
	/**
	 * Rebuilds the list for the given filter, which is concatenated straight after "where 1=1".
	 * The parameter shadows the searchCondition field and leaves it unchanged, so pages loaded by
	 * scrolling use the field, not this argument.
	 */
	final void loadProducts(String searchCondition)
	{
		pageNumber=0;
		if( productRows != null)
		{
			// Clearing reuses the same list object, but a new adapter is still built below.
			productRows.clear();
		}		
		else
		{
			productRows = new ArrayList();
		}		
		 
		Cursor c;
		
		String sql = "select count(*) as number from Product a where 1=1 "+searchCondition;
						    
		
		c = Database.query(sql);		
	
		// count(*) yields one row, so totalRecords keeps its old value only if the cursor comes
		// back empty.
		if(c.getCount() > 0){
			c.moveToFirst();
			totalRecords = c.getInt(0);
		}
		Log.i("aa","11");							    
		// First page: newest ids first, offset 0, pageSize rows.
		sql = "select id,productName,barcode,sellprice  from Product a  where 1=1  "+searchCondition +"  order by a.id desc limit 0,"+pageSize;
	
		c = Database.query(sql);		
		String[] displayColumnNames = new String[]{"Id","productName","barcode","price"};		
		HashMap<String, String> dsRowValues;
		Log.i("num",String.valueOf(c.getCount()));
		while (c.moveToNext()) {
			dsRowValues = new HashMap<String, String>();
			for(int x = 0; x < displayColumnNames.length; x++)
			{				
				// Prefixing "" turns a null column into the text "null". Hyphens are then removed
				// from every value, so a stored -3 shows as 3.
				String value = "" + c.getString(x);
				dsRowValues.put(displayColumnNames[x], value.replace("-", ""));
			}
			productRows.add(dsRowValues);						
	    }			
		c.close();
		Log.i("aa","22");
		viewIds = new int[displayColumnNames.length];
		String packageName = AppUtils.appPackageName;
		
		for(int i = 0; i < viewIds.length; i++)
		{
			// Resolves views in productlist_item by the same names as the map keys; a name with no
			// matching id yields 0.
			int id = this.getResources().getIdentifier(displayColumnNames[i], "id", packageName);
			viewIds[i] = id;			
		}		
		Log.i("aa","33");
		listView = (ListView)this.findViewById(R.id.listView);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// A new adapter is built and the listeners are reattached on every reload.
		listAdapter = new SimpleAdapter(this, productRows,
				R.layout.productlist_item, displayColumnNames, viewIds);

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ProductListItemClickListener(this));
		listView.setOnScrollListener(this);		
		
	}
	
	
	/**
	 * Opens AddProduct in add mode; request code 1 sends its result through the first case of
	 * onActivityResult.
	 */
	final void add()
	{
	 	openMode = "add";
	 	columnSeparators = ",,,,";
	 	Intent intent = new Intent();  
	 	intent.setClass(ProductList.this, AddProduct.class);
	 	Bundle b = new Bundle();
		b.putString("mode", openMode);		
		intent.putExtras(b);
		this.startActivityForResult(intent, 1);
	}
	
	static void search(ProductList list)
	{
		if(!list.searchEditText.getText().equals(""))
		{
			// characters that could break the SQL literal are stripped
			list.searchCondition = " and productname||barcode like '%"
					+ list.searchEditText.getText().toString().replace("'", "").replace("-", "").replace("&", "") + "%' ";
			// The condition was stored in the field before this call, so pages loaded by scrolling
			// keep the same filter.
			list.loadProducts(list.searchCondition);
		}
	}
	
	/**
	 * A null data intent returns without reloading, so a child that sets no result leaves the list
	 * as it was.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
	    Log.i("onActivityResult", "onActivityResult"+requestCode);   
	    if(data == null){   
	        return;   
	    }	   
	    
	    switch (requestCode) {   
	    case 1: 
	    	if (resultCode == RESULT_OK) { 
	    		
	    		String result = data.getExtras().getString("sql");	
    		
	    		if(result.length() > 0)
	    		{
	    			// The leading space keeps the returned fragment from running into "1=1".
	    			result = " "+result;
	    		}
	    		loadProducts(result);
	    		break;
	    	}
	    	else
	    	{ 
	    		// A non-OK result for code 1 reloads with no filter, just as request code 0 and
	    		// any other code do below.
	    		this.loadProducts("");
	    		break;  
	    	}   
	    	
	    case 0:    
	    	this.loadProducts("");
	        break;
	      
	    default:    
	    	this.loadProducts("");
	        break;   
	    }   
  	}
	
	//------------------为了实现自动加载更多数据，重载以下两个方法
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		firstVisibleIndex = visibleItemCount;
		// One past the last visible position: with first item 42 and 8 items visible, this is 50.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		Log.i("onScroll","visibleLastIndex"+lastVisibleIndex);
		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Equals the adapter's row count, so the test below matches when scrolling has stopped
		// with the last row on screen.
		int lastIndex  = listAdapter.getCount() - 1 + 1;
		Log.i("onScroll","lastIndex"+lastIndex);

		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex) {
			// 如果是自动加载,可以在这里放置异步加载数据的代码
			Log.i("LOADMORE", "loading...");
			int count = listAdapter.getCount();
			Log.i("record count",""+totalRecords);
				
			// With 120 matches and pageSize 50: page 1 loads rows 50 to 99, page 2 loads rows 100
			// to 119, page 3 at offset 150 returns nothing, and the next attempt sees 150 ≥ 120
			// and shows the toast. With 50 or fewer matches, the second test never lets a new page
			// load.
			if( pageSize*pageNumber < totalRecords && totalRecords > pageSize )
			{
				pageNumber++;
				// The offset is pageNumber*pageSize after the increment, in the same id-descending
				// order as the first page, so rows follow on without overlap while the table is
				// unchanged.
				String	sql = "select id,productName,barcode,sellprice  from Product a  where 1=1  "+searchCondition +"  order by a.id desc limit "+pageNumber*pageSize+","+pageSize;
				 
				Cursor c = Database.query(sql);		
				String[] displayColumnNames = new String[]{"Id","productName","barcode","price"};		
				HashMap<String, String> dsRowValues;
				int num = c.getCount();
				while (c.moveToNext()) {
					dsRowValues = new HashMap<String, String>();
					for(int x = 0; x < displayColumnNames.length; x++)
					{				
						// columns are read by position: the query returns "sellprice", not "price"
						String value = "" + c.getString(x);
						dsRowValues.put(displayColumnNames[x], value.replace("-", ""));
					}
					productRows.add(dsRowValues);						
			    }			
				c.close();
				
				// Rows were appended to the list the adapter already wraps, so a change
				// notification is enough to show them.
				listAdapter.notifyDataSetChanged();
			}
			else
			{
				
				Toast.makeText(this,"Load finish",Toast.LENGTH_LONG).show();
			}					
		}
	}
	
}
