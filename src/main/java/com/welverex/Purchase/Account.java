/*
 * Shows a paged list of cost records fetched from a server and keeps it in step with scrolling,
 * checkbox selection and searches. loadPage builds the request and sendRequest posts it through
 * ApiClient to AccountResponseHandler, with requestAction recording which kind of request was last
 * sent. bindData replaces the list from the response text and creates the adapter and listeners,
 * appendData adds a further page, and getSelectedIds reads checkedStates against dataList.
 * onScrollStateChanged requests the next page at the bottom, and onActivityResult turns a string
 * returned by AccountAdd into a search request.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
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

public class Account extends Activity implements AbsListView.OnScrollListener
{
	private static ApiClient httpUtil = ApiClient.getInstance();
	private int lastVisibleIndex = 0;
	private int pageNumber;
	public String flag;
	int  pageSize;
	ArrayList dataList;
	AccountAdapter adapter;
	String selectedIds;
	ListView listView;
	/**
	 * Set once a page returns fewer rows than pageSize; while it is true, reaching the bottom
	 * shows a toast instead of loading.
	 */
	Boolean noMoreData;
	private int visibleItemCount;
	/**
	 * Maps a list position to whether its row is checked; positions never set count as unchecked
	 * in getSelectedIds.
	 */
	HashMap checkedStates = null;	
	View.OnCreateContextMenuListener contextMenuListener  = new AccountContextMenuListener(this);
	int[] columnIds;
	String selectedPositions;
	private String staffId;
	@SuppressWarnings("unchecked")
	public final void setChecked(int position, boolean isChecked)//记录被选中的项目位置
	{
		checkedStates.put(position, isChecked);
	}
	
	private String userRole;
	String requestAction;
	/**
	 * Each request sends the stored user id, the page number, the flag and the table name "cost";
	 * a missing flag becomes "1" and stays so for later pages and searches.
	 */
	private void loadPage(int page)
	{
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);  
		String usrId = settings.getString("userid", "0");
		RequestParams params = new RequestParams();
		
		String webApiUrl = "";
		if(flag==null)
		{
			flag = "1";
		}
		

		Log.i("aa","33");
		params.put("userid", usrId);
		params.put("pageid", String.valueOf(page));
		params.put("flag", flag);
		params.put("table", "cost");
		// Only for role "2" are the staff id and role added to the request.
		if("2".equals(userRole))
		{
			params.put("staffid", staffId);
			params.put("userrole", userRole);
		}
		requestAction = "getdatalist";
		// The server base address comes from the stored "server" setting, falling back to the
		// weburl string resource.
		webApiUrl =settings.getString("server", getString(R.string.weburl))+"httpbusiness/jxc/getList.ashx";
		try
		{
			sendRequest(params,webApiUrl);
		}
		catch (Exception ex)
		{
			Log.i("ex",ex.getMessage());
		}
	}
	private void sendRequest(RequestParams params,String url)
	{
		Log.i("aa","getdata");
		// When the network is down nothing is sent and only a toast is shown.
		if(AppUtils.isNetworkAvailable(this.getApplicationContext()))
		{
			ApiClient.post(url,params,new AccountResponseHandler(this));
		}
		else
		{
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
	}
	
	// Collects the Ids of the checked rows as a comma separated list and remembers the checked row positions
	static String getSelectedIds(Account account)
	{
		// Both lists start with "#" so every entry can be appended after a comma, and the final
		// replace calls strip the "#," prefix. For checked positions 0 and 2 with Ids 7 and 9 this
		// gives "7,9" and positions "0,2"; with nothing checked only "#" remains and both become
		// empty.
		StringBuilder ids = new StringBuilder("#");
		StringBuilder rows = new StringBuilder("#");
		for (int position = 0; position < account.listView.getCount(); position++)
		{
			Boolean checked = (Boolean) account.checkedStates.get(position);
			if (checked != null && checked)
			{
				Log.i("getid d", "aaa");
				HashMap map = (HashMap) account.dataList.get(position);
				ids.append(",");
				rows.append(",");
				rows.append(String.valueOf(position));
				ids.append("" + map.get("Id"));
			}
		}
		Log.i("getid ", ids.toString());
		account.selectedPositions = rows.toString().replace("#,", "").replace("#", "");
		Log.i("selectRowList ", account.selectedPositions);
		return ids.toString().replace("#,", "").replace("#", "");
	}
	
	// Appends the rows of a further page ("Id,UserFor,Money,User,Date" rows separated by '|')
	@SuppressWarnings("unchecked")
	static void appendData(Account account, String result)
	{
		Log.i("addAdapter", "addAdapter");
		// A response without both "|" and "," is ignored, so a further page holding a single row
		// adds nothing.
		if (result.indexOf("|") >= 0 && result.indexOf(",") >= 0)
		{
			String[] rows = result.split("\\|");
			String[] keys = {"Id", "UserFor", "Money", "User", "Date"};
			// With pageSize 50, a reply of 12 rows sets noMoreData, so the next stop at the bottom
			// only shows the toast.
			if (rows.length < account.pageSize)
			{
				account.noMoreData = Boolean.TRUE;
			}
			for (int row = 0; row < rows.length; row++)
			{
				// The limit -1 keeps trailing empty fields, so "5,x,,," still yields five values;
				// rows with two or fewer values are skipped.
				String[] values = rows[row].split("\\,", -1);
				if (values.length > 2)
				{
					HashMap map = new HashMap();
					for (int column = 0; column < 5; column++)
					{
						map.put(keys[column], values[column]);
					}
					account.dataList.add(map);
				}
			}
			// The adapter was built on dataList, so notifying it shows the added rows; bindData
			// must have run first to create it.
			account.adapter.notifyDataSetChanged();
		}
	}
	
	// Replaces the list content with the given rows and binds a new adapter to the list
	@SuppressWarnings("unchecked")
	static void bindData(Account account, String result)
	{
		// Unlike appendData, one comma is enough, so a single row without "|" is still shown; a
		// reply with no comma leaves the current list as it is.
		if (result.indexOf(",") >= 0)
		{
			account.dataList.clear();
			String[] rows = result.split("\\|");
			if (rows.length < account.pageSize)
			{
				account.noMoreData = Boolean.TRUE;
			}
			String[] keys = {"Id", "UserFor", "Money", "User", "Date"};
			for (int row = 0; row < rows.length; row++)
			{
				String[] values = rows[row].split("\\,", -1);
				if (values.length > 2)
				{
					HashMap map = new HashMap();
					for (int column = 0; column < 5; column++)
					{
						map.put(keys[column], values[column]);
					}
					account.dataList.add(map);
				}
			}
			Log.d("aa", "22");
			account.columnIds = new int[5];
			for (int column = 0; column < 5; column++)
			{
				// Looks up the view ids named after the keys in the app package, so each column
				// lands in the row view with the matching id; getIdentifier returns 0 when no such
				// id exists.
				int identifier = account.getResources().getIdentifier(keys[column], "id", AppUtils.appPackageName);
				account.columnIds[column] = identifier;
			}
			Log.i("rid", Arrays.toString(account.columnIds));
			account.listView.setItemsCanFocus(false);
			// A new adapter is built on each bind, and the scroll listener is attached only here,
			// so paging starts after the first successful load.
			account.adapter = new AccountAdapter(account, account, account.dataList, keys, account.columnIds);
			account.listView.setAdapter(account.adapter);
			account.listView.setOnItemClickListener(new AccountItemClickListener(account));
			account.listView.setOnScrollListener(account);
		}
	}
	
	public void barButtonClick(View v)
	{
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);  
		String userId = settings.getString("userid", "0");
		Intent intent = new Intent();
		switch (v.getId()) 
		{
			case R.id.refreshButton:
				Log.i("ss","5 click");
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// starts again from page 1, as the first load does
				pageNumber = 1;
				noMoreData = false;
				loadPage(1);
				break;
			// Request code 1 is shared by add and find, so onActivityResult handles both results
			// the same way.
			case R.id.addButton:
				Log.i("ss","1 click");
				intent.setClass(Account.this, AccountAdd.class);    //从哪到哪去   
				Bundle bundle = new Bundle();   
				bundle.putString("flag", flag);   
				bundle.putString("mode", "add"); 
				intent.putExtras(bundle); 
				this.startActivityForResult(intent, 1);
				break;
			case R.id.findButton:
				Log.i("ss","5 click");
				Intent myintent=new Intent();
				myintent.setClass(Account.this, AccountAdd.class);
				
				Bundle mybundle = new Bundle();   
				mybundle.putString("mode", "find"); 
				mybundle.putString("flag", flag);
				myintent.putExtras(mybundle); 
				this.startActivityForResult(myintent, 1);
				break;
			case R.id.deleteButton:
				Log.i("ss","2 click");
                new AlertDialog.Builder(this)
                .setTitle(getString(R.string.Delete)+"?")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage("")
                            .setPositiveButton("YES", new AccountDeleteConfirmListener(this))
                            .setNegativeButton("NO", new AccountDialogListener(this))
                            .show(); 
				break;
			 case R.id.returnButton:
				 Log.i("ss","1 click");
				 this.finish();
				 break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		Log.d("onActivityResult", "onActivityResult"+String.valueOf(requestCode));  
		if(data!=null)
		{
			
			// Only results for request code 1 with RESULT_OK and extras are used; a missing or
			// empty "sql" string is just logged.
			if(resultCode == RESULT_OK&&requestCode==1)  
			{
				Log.d("RESULT_OK ", "RESULT_OK "); 
				    String sql = "";
				   Bundle bundle = data.getExtras();//data为B中回传的Intent   
				   if(bundle!=null)
				   {
					   Log.d("RESULT_OK ", "RESULT_OK 2"); 
					   sql = bundle.getString("sql");
					   if(sql!=null&&sql.length()>0)
					   {
							   Log.d("RESULT_OK ", "RESULT_OK 3"+String.valueOf(sql));
							   Log.i("sql=",String.valueOf(sql));
							   
							   	String webApiUrl = "";
							   	SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);  
								webApiUrl =settings.getString("server", getString(R.string.weburl))+"httpbusiness/jxc/SearchCost.ashx?";
								requestAction = "search";
								// The first character of the returned string is dropped before the
								// fixed parameters are appended; a returned "&name=x" becomes
								// "name=x&table=cost&userid=...&flag=..." after the SearchCost
								// address ending in "?".
								sql = sql.substring(1);
								String remark = "";
								if ("2".equals(userRole)) {
									remark = "&staffid=" + staffId + "&userrole="+ userRole;
								}
								
								
								sql = sql + "&table=cost"+"&userid="+settings.getString("userid", "0")+"&flag="+flag+ remark;
								try
								{
									webApiUrl = webApiUrl + sql;
									// Params are null because every parameter is already in the
									// URL.
									sendRequest(null,webApiUrl);
								}
								catch (Exception ex)
								{
									Log.i("ex",ex.getMessage());
								}
								
				    		     
					   }
					   else
					   {
						   Log.i("sql is null","sql is null");
					   }
					  
				    }
			}
			
		}
			
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.i("aa","00");
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.account);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_account);
        TextView title = (TextView )findViewById(R.id.title); 
        title.setText(getString(R.string.Account));
	    // Paging state is set before loadPage(1) so the first reply can compare its row count with
	    // pageSize 50.
	    pageSize = 50;
		pageNumber = 1;
		noMoreData = false;
		dataList = new ArrayList();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			flag= bundle.getString("flag");
		}
	    checkedStates = new HashMap();
	    listView = (ListView)findViewById(R.id.listView);
	    listView.setCacheColorHint(Color.TRANSPARENT);
	    Log.i("aa","22");
		loadPage(1);	    
	}
	
	@Override
	protected void onResume()
	{  
	   super.onResume();  
	   Log.d("view will appear", "view will appear"); 
	}  
	@Override 
	public void onScroll(AbsListView view, int firstVisible, int visibleItems, int totalItems)
	{
		this.visibleItemCount = visibleItems;
	    // One past the last visible position; with rows 40 to 49 visible this is 50.
	    this.lastVisibleIndex = (firstVisible + visibleItems);
	    Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex);
	}
	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	    // adapter is created by bindData, which is also where this listener is registered.
	    int count = this.adapter.getCount();
	    Log.d("onScroll", "count=" + count + " visibleLastIndex=" + lastVisibleIndex);
	    // Loading only starts once scrolling stops at the bottom.
	    if ((scrollState == SCROLL_STATE_IDLE) && (this.lastVisibleIndex == count)) 
	    {
	    	Log.i("LOADMORE", "loading...");
	    	if(noMoreData == false)
		    {
	    		// With 50 rows loaded and the last one visible when scrolling stops, page 2 is
	    		// requested.
	    		pageNumber = pageNumber + 1;
		    	loadPage(pageNumber);
		    }
	    	else
	    	{
	    		Toast.makeText(getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
	
	    	}
	    }
	
	}
	
}
