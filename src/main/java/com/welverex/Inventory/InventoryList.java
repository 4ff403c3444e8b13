/*
 * Shows the stock list read from the server and lets the user search it. onCreate reads role,
 * staff and user ids from the user_info preferences and the hascolor extra, then calls loadPage,
 * which builds the query and sends it through ApiClient with a StockResponseHandler. That handler
 * parses the reply with parseRows into dataList and, on the first reply, builds the SimpleAdapter
 * and attaches the item click and scroll listeners. The listener and handler classes read and
 * write this activity's package-private fields directly, so those fields are the screen's shared
 * state.
 */
package com.welverex.Inventory;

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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class InventoryList extends Activity implements OnScrollListener{
	private static ApiClient httpClient= ApiClient.getInstance();
	private int visibleItemCount;
	/**
	 * One past the index of the last visible row, set by onScroll and compared with the adapter's
	 * row count to detect the bottom of the list.
	 */
	private int lastVisibleIndex = 0; 
	private String order;
	ListView listView;
	SimpleAdapter adapter;
	int[] resourceIds ;
	EditText searchEdit;
	String[] columnNames ;
	/**
	 * Rows as HashMaps keyed Id, Name, Warehouse, Stock, Purchase and Sell; the SimpleAdapter is
	 * bound to this same list, so it is cleared or appended in place and then notifyDataSetChanged
	 * is called.
	 */
	ArrayList dataList;
	Toast toast;
	/**
	 * Read by StockResponseHandler.onSuccess to choose how the reply is applied; loadPage sets it
	 * before sending.
	 */
	String requestType;
	int pageIndex;
	private int pageSize;
	int selectedPosition;
	String selectedId;
	String selectedText;
	String searchName;
	String mode;
	private String hasColor;
	private String userRole ;
	private String staffId ;
	private String userId ;
	private int itemCount;
	/**
	 * Sends the stock list request for page thisIndex; staffid and userrole are sent only when the
	 * role is "2", and name only for a non-empty search. Errors thrown while sending are logged,
	 * not passed on.
	 */
	void loadPage(int thisIndex)
	{
    	  SharedPreferences preferences=this.getSharedPreferences("user_info", MODE_PRIVATE);
		  String userId = preferences.getString("userid", "0");
		 
		  RequestParams params = new RequestParams();
		 
		 if(order==null){order="1";}
		 Log.i("getPageList", "33");
		 params.put("userid", userId);
		 params.put("pageid",String.valueOf(thisIndex));
		 params.put("flag", "1");
		 params.put("hascolor", hasColor);
		 params.put("table", "user");
		 if(("2").equals(userRole))
		{
			  params.put("staffid", staffId);
			  params.put("userrole", userRole);
		}
		 
		 Log.i("getPageList", "31");
		 if(searchName !=null && searchName.length()>0)
		 {
			 params.put("name", searchName);
		 }
		 Log.i("getPageList", "32");
		 requestType="getdatalist";
		  // Base URL comes from preferences, falling back to the weburl resource; the path is
		  // appended directly, so the base must end with a slash.
		  String baseUrlString = preferences.getString("server", getString(R.string.weburl));
		  String url = baseUrlString + "httpbusiness/jxc/getStockList.ashx";

		  try {
			sendRequest(params,url);
		} catch (Exception e) {
			Log.i("ex", e.getMessage());
		}
	}
	private void sendRequest(RequestParams params, String url) {
		Log.i("getUrl",url);
		// Without a network the request is skipped after a toast, leaving the list unchanged.
		if(AppUtils.isNetworkAvailable(this.getApplicationContext()) == false){Toast.makeText(this.getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();return;}
		ApiClient.get(url, params,  new StockResponseHandler(this));

	}
	/**
	 * Appends one row per |-separated section, with fields split on commas: "7,Bolt,Main,12,3.5,5"
	 * gives Id 7, Name Bolt, Warehouse Main, Stock 12, Purchase 3.5, Sell 5. Missing trailing
	 * fields leave their keys out, and an empty body still yields one row with an empty Id.
	 */
	void parseRows(String responseBody)
	{
		String[] sections=responseBody.split("\\|");
		HashMap map;
		itemCount=sections.length;
		final int count =sections.length;
		Log.d("num", String.valueOf(count));
		for(int i=0;i<count;i++)
    	{
    		map=new HashMap();
    		
        	String[] fields = sections[i].split("\\,");
        	
        	map.put("Id", fields[0]);
        	if(fields.length>1){ map.put("Name", fields[1]);}
        	if(fields.length>2){ map.put("Warehouse", fields[2]);}
        	if(fields.length>3){ map.put("Stock", fields[3]);}
        	if(fields.length>4){ map.put("Purchase",fields[4]);}
        	if(fields.length>5){ map.put("Sell", fields[5]);}
        	
        	dataList.add(map);
    	}
	}
	/**
	 * A successful result with request code 1 reloads the current page; the sql extra is only
	 * logged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{    	  
		Log.d("onActivityResult","onActivityResult" + String.valueOf(requestCode));
		if(intent != null&& resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case 1:
					String sql = intent.getExtras().getString("sql"); 
					int len = sql.length();
					loadPage(pageIndex);
					Log.d("sql=",String.valueOf(sql));
					break;
				default:
					break;
			}
		}
	 } 
    protected void onCreate(Bundle savedInstanceState) 
	{  
     	Log.d("aa","load supplier");
    	super.onCreate(savedInstanceState);
    	columnNames = new String[] { "Name","Warehouse","Stock","Purchase","Sell"};

		SharedPreferences preferences=this.getSharedPreferences("user_info", MODE_PRIVATE);
		userRole = preferences.getString("userrole", "0");
	    staffId = preferences.getString("staffid", "0");
	    userId = preferences.getString("userid", "0");
		 dataList=new ArrayList();
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.stock_list);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);
    	pageSize=20;
    	pageIndex=1;
        Log.d("aa","01");
        searchName="";
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
        {
        	hasColor=extras.getString("hascolor");
        }
        Log.d("aa","02");
        selectedText="";
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        pageIndex=1;
        loadPage(pageIndex);
        searchEdit=((EditText)findViewById(R.id.SearchEditText));
        ((Button)findViewById(R.id.returnButton)).setOnClickListener(new ReturnListener(this));
        Log.d("aa","03");
        ((Button)this.findViewById(R.id.searchButton)).setOnClickListener(new SearchListener(this));
        Log.d("aa","04");
    }
    public void onDestroy(){
		super.onDestroy();
		Log.i("i", "onDestroy");
	}
    protected void onResume()
    {
    	super.onResume();
		Log.d("view will appear","view will appear");
    }
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount =visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;  
		Log.d("onScroll","visibleLastIndex" + lastVisibleIndex);
	}
	/**
	 * With 20 rows, first visible 12 and 8 visible, lastVisibleIndex is 20, equal to the count, so
	 * stopping there counts as reaching the bottom; that case is only logged.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastIndex =  adapter.getCount() -1 +1;
		Log.d("onScroll","lastIndex" + String.valueOf(lastIndex));
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex) {// 当滚动到最底部时
			Log.i("LOADMORE", "loading...");
		}
	}
	 
}
