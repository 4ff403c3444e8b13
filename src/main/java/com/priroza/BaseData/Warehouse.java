/*
 * An activity that lists warehouses from the server page by page and lets the user add, edit or
 * delete one through a dialog. onCreate reads the user, staff and role from the "user_info"
 * preferences and requests page 1. Replies reach WarehouseListCallback, and the static initAdapter
 * and appendList turn the '|'- and ','-separated text into the items list behind a SimpleAdapter.
 * Buttons and dialog actions write shared fields such as mode, recordData and searchName, which
 * loadPage and showEditDialog read later.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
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

/**
 * It is registered as the list's own scroll listener in initAdapter, to track how far the list has
 * been scrolled.
 */
public class Warehouse extends Activity implements AbsListView.OnScrollListener {
	SimpleAdapter adapter;
	/**
	 * Rows are maps keyed Id, Name and Remark. After onCreate the same list object backs every
	 * adapter, so it is cleared and filled in place.
	 */
	ArrayList items;
	private static ApiClient requestHelper = ApiClient.getInstance();
	private int visibleCount;
	private int pageSize;
	/**
	 * Set to "getdatalist" by loadPage before each list request.
	 */
	String requestAction;
	/**
	 * A one-based page number; search resets it to 1, and onActivityResult reloads the current
	 * page.
	 */
	int pageIndex;
	/**
	 * Sent as the name filter when non-empty; search has already stripped quotes, hyphens and
	 * ampersands from it.
	 */
	String searchName;
	/**
	 * Key of the record being edited; showEditDialog pre-fills the fields only when it is
	 * non-empty.
	 */
	String recordKey;
	/**
	 * Comma-separated fields of the record being edited, name first and remark second; add sets it
	 * to four bare commas.
	 */
	String recordData;
	/**
	 * The number of '|'-separated rows in the last reply, including rows later skipped for having
	 * too few fields.
	 */
	int itemCount;
	/**
	 * Comes from the launching intent's "mode" extra, or is set to "add" by add; showEditDialog
	 * also uses it as the name of the title's string resource.
	 */
	String mode;
	/**
	 * Has no assignment in this class other than the "supplier" default in onCreate, so every list
	 * request sends "supplier".
	 */
	private String belong; 
	/**
	 * Resource ids of the textId, textName and textRemark views, in the same order as the Id, Name
	 * and Remark keys.
	 */
	int[] itemViewIds;
	EditText searchEditText;
	ListView listView;
	int selectedPosition;
	String userId;
	private String staffId;
	/**
	 * Read from preferences, with "0" when absent.
	 */
	String userRole;
	private String pageStatus;
	/**
	 * One past the last visible row after the latest scroll; for example, first visible 15 with 5
	 * visible gives 20.
	 */
	private int lastVisibleIndex=0;

    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		visibleCount = visibleItemCount; // 赋值
		int Maxvisible =  firstVisibleItem + visibleItemCount;
		lastVisibleIndex =  Maxvisible;
	    Log.d("onScroll","visibleLastIndex"+lastVisibleIndex);
	}
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This equals the adapter's row count, matching lastVisibleIndex's one-past-the-end form.
		// With 20 rows both are 20 once the list is scrolled to the bottom and stops, and the
		// load-more message is logged.
		int lastIndex = adapter.getCount()- 1+1;
		Log.d("onScroll","lastIndex"+lastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex) {
			Log.i("LOADMORE", "loading...");
		}
	}	

	/**
	 * Sends a GET only when the network is available; otherwise it shows a toast, nothing is
	 * requested and the list keeps its current rows.
	 */
	private void requestList(RequestParams params,String url){	
		Log.i("getUrl", url);
		if(AppUtils.isNetworkAvailable(this.getApplicationContext())){
			ApiClient.get( url, params, new WarehouseListCallback(this));
		}
		else{
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
	}
	
	 /**
	  * Uses the same network check as requestList, but POSTs and routes the reply to
	  * WarehousePostCallback.
	  */
	 public final void requestSave(RequestParams params,String url){
	  if(AppUtils.isNetworkAvailable(this.getApplicationContext())){
		  ApiClient.post( url, params, new WarehousePostCallback(this));
	  }
	  else{
		  Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
	  }
	  
	 }
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	Log.i("i","onDestroy");
    }
	   @Override
	   protected void onResume() {
	       super.onResume();
	       Log.d("view will appear","view will appear");
	   }
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    Log.d("aa","load supplier");
        super.onCreate(savedInstanceState);
        // Role, staff and user each fall back to "0" when the preference is missing.
        SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
        userRole = settings.getString("userrole","0");
        staffId = settings.getString("staffid","0");
        userId = settings.getString("userid","0");        
        items = new ArrayList<HashMap<String, Object>>();
        // Android requires the custom title feature to be requested before setContentView, and
        // setFeatureInt applies the title layout after it; reversing the order throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.warehouse);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_add_edit_search); 
        pageSize =20;
        pageIndex = 1;
        Log.d("aa","01");
        searchName = "";
        Bundle bundle = getIntent().getExtras();
        // When the activity is started with extras, the category segment is hidden and mode comes
        // from the "mode" extra, which is null if that key is absent.
        if (bundle != null) {
        	SegmentedRadioGroup segmentedRadioGroup = (SegmentedRadioGroup) findViewById(R.id.segmentCategory);
        	segmentedRadioGroup.setVisibility(View.GONE);
        	mode = bundle.getString("mode");
        }
        if(belong==null) belong = "supplier";
        recordData = "";
        pageIndex=1;
        // searchEditText is still null at this point, which is harmless because loadPage reads
        // only searchName.
        loadPage(pageIndex);
        searchEditText = (EditText)findViewById(R.id.SearchEditText);      
        Button returnButton = (Button) findViewById(R.id.returnButton);
        returnButton.setOnClickListener(new WarehouseCloseClickListener(this));
        Button addButton = (Button) findViewById(R.id.addButton);
        addButton.setOnClickListener(new WarehouseAddClickListener(this));
        Button refreshButton = (Button) findViewById(R.id.searchButton);
        refreshButton.setOnClickListener(new WarehouseRefreshClickListener(this)); 
    }
    /**
     * Reloads page 1 filtered by the search field. Shown rows are cleared and the adapter is
     * notified first, so the list is empty until the reply arrives.
     */
    static void search(Warehouse warehouse) {
    	if (!warehouse.searchEditText.getText().equals("")) {
    		if (warehouse.items.size() > 0) {
    			warehouse.items.clear();
    			warehouse.adapter.notifyDataSetChanged();
    		}
    		// For example, O'Neil-A&B becomes ONeilAB.
    		warehouse.searchName = stripSpecialChars(warehouse.searchEditText.getText().toString());
    		warehouse.pageIndex = 1;
    		warehouse.loadPage(1);
    	}
    }
    // Rows are separated by '|', fields by ','
    static void appendList(Warehouse warehouse, String listData){
    	// Java's split drops trailing empty strings, so a reply ending in '|' adds no blank row.
    	String[] rows = listData.split("\\|");
    	warehouse.itemCount = rows.length;
    	String[] itemViewValues = new String[] {"Id","Name","Remark"};
    	int length = rows.length;
    	Log.d("num", String.valueOf(length));
    	for (int i = 0; i < length; i++) {
    		HashMap<String, Object> itemData = new HashMap<String, Object>();
    		String[] fields = rows[i].split("\\,");
    		// A row needs at least two fields to be kept: 5,Main,Dock gives Id 5, Name Main and
    		// Remark Dock, while a lone 5 is skipped.
    		if (fields.length > 1) {
    			itemData.put("Id", fields[0]);
    			if (fields.length > 1) itemData.put("Name", fields[1]);
    			if (fields.length > 2) itemData.put("Remark", fields[2]);
    			warehouse.items.add(itemData);
    		}
    	}
    	// The adapter must already exist; only initAdapter creates it.
    	warehouse.adapter.notifyDataSetChanged();
    }
    /**
     * Rebuilds the list from a first-page reply. It clears items, parses rows the same way
     * appendList does, looks up the row view ids, and creates a fresh SimpleAdapter with the click
     * and scroll listeners.
     */
    static void initAdapter(Warehouse warehouse, String listData){
    	Log.d("initAdapter", "initAdapter");
    	if (warehouse.items != null) {
    		warehouse.items.clear();
    	} else {
    		warehouse.items = new ArrayList<HashMap<String, Object>>();
    	}
    	String[] rows = listData.split("\\|");
    	// An empty reply splits into one empty row, so the length check is what catches it; items
    	// then stay cleared and no adapter or listeners are set up.
    	if (rows.length != 0 && listData.length() != 0) {
    		warehouse.itemCount = rows.length;
    		String[] itemViewValues = new String[] {"Id","Name","Remark"};
    		int length = rows.length;
    		Log.d("num", String.valueOf(length));
    		for (int i = 0; i < length; i++) {
    			HashMap<String, Object> itemData = new HashMap<String, Object>();
    			String[] fields = rows[i].split("\\,");
    			if (fields.length > 1) {
    				itemData.put("Id", fields[0]);
    				if (fields.length > 1) itemData.put("Name", fields[1]);
    				if (fields.length > 2) itemData.put("Remark", fields[2]);
    				warehouse.items.add(itemData);
    			}
    		}
    		Log.d("aa", "22");
    		warehouse.itemViewIds = new int[3];
    		for (int i = 0; i < 3; i++) {
    			// Ids are looked up by name ("text" plus Id, Name or Remark in the app package),
    			// so the row layout must define textId, textName and textRemark; a missing name
    			// yields 0.
    			int identifier = warehouse.getResources().getIdentifier("text" + itemViewValues[i], "id", AppUtils.appPackageName);
    			warehouse.itemViewIds[i] = identifier;
    		}
    		Log.d("aa", "33");
    		warehouse.listView = (ListView) warehouse.findViewById(R.id.listView);
    		warehouse.listView.setCacheColorHint(Color.TRANSPARENT);
    		// Keys and view ids are paired by index, so itemViewValues and itemViewIds must keep
    		// the same order.
    		warehouse.adapter = new SimpleAdapter(warehouse, warehouse.items, R.layout.warehouse_item, itemViewValues, warehouse.itemViewIds);
    		Log.d("aa", "44");
    		warehouse.listView.setAdapter(warehouse.adapter);
    		warehouse.listView.setOnItemClickListener(new WarehouseItemClickListener(warehouse));
    		Log.d("aa", "55");
    		// The scroll listener is set last, so scroll callbacks start only once the adapter
    		// exists; onScrollStateChanged dereferences it.
    		warehouse.listView.setOnScrollListener(warehouse);
    	}
    }
    /**
     * Builds the list request for one page and sends it through requestList; any exception thrown
     * while sending is logged and not rethrown.
     */
    final void loadPage(int pageIndex){
    	SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		// This local userId shadows the field, but both come from the same preference.
		String userId = settings.getString("userid", "0");
    	RequestParams params = new RequestParams();
    	if(pageStatus==null){
    		pageStatus = "1";
    	}
    	Log.i("getPageList", "33");
    	params.put("userid",userId);
    	params.put("pageid",String.valueOf(pageIndex));
    	params.put("belong",belong);
    	params.put("table","warehouse");
    	// Only role "2" also sends staffid and userrole.
    	if("2".equals(userRole)){
    		params.put("staffid",staffId);
    		params.put("userrole",userRole);
    	}

    	Log.i("getPageList", "31");
    	// The name filter is sent only when searchName is non-empty.
    	if(searchName!=null&&searchName.length()>0) params.put("name",searchName);
    	Log.i("getPageList", "32");

    	String action = "getdatalist";
    	requestAction = action;
    	String url = "";
	    url = settings.getString("server", this.getString(R.string.weburl))+"httpbusiness/jxc/getList.ashx";
	    try{
	    	requestList(params,url);
	    }
	    catch(Exception ex){
			Log.i("ex",ex.getMessage());
		}
	}
	    /**
	     * Starts an add by setting mode to "add" and an all-empty recordData, then opening the
	     * dialog.
	     */
	    final void add(){
	        
	        mode = "add";
	        recordData = ",,,,";
	        showEditDialog();
	    }
	/**
	 * The title joins the string resources named by mode and "Warehouse", so mode must name a
	 * string resource such as "add" or "edit".
	 */
	final void showEditDialog(){
		String title = getResourceString(mode)
		        +getResourceString("Warehouse");
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
		        R.layout.add_warehouse, null);
		final EditText nameText = (EditText)(textEntryView.findViewById(R.id.txtName));
		final EditText remarkText = (EditText)(textEntryView.findViewById(R.id.txtRemark));
		Log.i("showForm", "12");		
		nameText.requestFocus();	
		AlertDialog.Builder builder = null;
	
			if (mode == "edit")
			{
				if(recordKey != null && recordKey.length()>0 )
				  {
				    // Only the first two comma fields are used. For example, Main,Dock fills both
				    // fields, while Main, leaves the remark empty because split drops the trailing
				    // empty field.
				    String[] sourceStrArray = recordData.split("\\,");
				    nameText.setText(sourceStrArray[0], TextView.BufferType.EDITABLE);
				    if(sourceStrArray.length>1 ) remarkText.setText(sourceStrArray[1], TextView.BufferType.EDITABLE);
				    Log.i("showForm", "13");
				  }
				// Edit mode offers Delete, Edit and Cancel; add mode offers only Add and Cancel.
				builder = new AlertDialog.Builder(this)
		        .setTitle(title)
		        .setView(textEntryView)
		        .setNegativeButton(R.string.Delete,
		          new DialogNoopListener())
		        .setPositiveButton(R.string.edit,
		          new DialogNoopListener())
		        .setNeutralButton(R.string.cancel,
		          new DialogNoopListener());
		}
		else
		{
			builder = new AlertDialog.Builder(this)
		        .setTitle(title)
		        .setView(textEntryView)
		        .setPositiveButton(R.string.add, new DialogNoopListener())
		        .setNeutralButton(R.string.cancel, new DialogNoopListener());
		}
		final Dialog addDialog = builder.create();
		Window dialogWindow = addDialog.getWindow();	
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// getButton returns the buttons only after show(), so the real listeners are attached
		// afterwards. Replacing a button's click listener also bypasses the dialog's automatic
		// dismiss, so the save and delete listeners, which are given the dialog, decide when it
		// closes.
		addDialog.show();
		//ok button
	    Log.i("DialogInterface.BUTTON_POSITIVE", String.valueOf(DialogInterface.BUTTON_POSITIVE));
		((AlertDialog) addDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WarehouseAddSaveClickListener(this,nameText,remarkText,addDialog));
		((AlertDialog) addDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new WarehouseDeleteClickListener(this,addDialog));
	}
	    /**
	     * Looks a string up by resource name in the app package; an unknown name yields id 0, and
	     * getString then throws.
	     */
	    private String getResourceString(String pIdentifier){
	    	return getString(getResources().getIdentifier(pIdentifier,"string",AppUtils.appPackageName));
	    }
	    /**
	     * Only a non-null intent with RESULT_OK and request code 1 reloads the current page; the
	     * returned "sql" extra is only logged.
	     */
	    @Override
	    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		    	
	    		Log.d("onActivityResult","onActivityResult"+String.valueOf(requestCode));
	    		if(intent==null) return;
	    		if(resultCode== RESULT_OK)
	    		{
	    			switch(requestCode)
	    			{
	  	            case 1:
	  	            Bundle extras=intent.getExtras();
	  	          	String sql=extras.getString("sql");
	  	          	sql.length();
	  	          	loadPage(pageIndex);
		    			Log.d("sql=", String.valueOf(sql));
		    			break;
		            }
		     }
	    
	   }
    // Removes quotes, hyphens and ampersands from the search text
    static String stripSpecialChars(String str){
    	str = str.replace("'", ""); 
    	str = str.replace("-", ""); 
    	str = str.replace("&", ""); 
    	return str;
    }
}
