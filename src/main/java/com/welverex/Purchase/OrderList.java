/*
 * Shows a paged list of orders fetched from a server and lets the user search them by order
 * number, print them, open their details, and edit or delete them. onCreate reads the user role
 * and staff id from the "user_info" preferences and the flag extra, wires the title-bar buttons to
 * listener classes, and calls loadPage(1), which posts a list request whose reply goes to
 * OrderListFetchResponseHandler. Reply text is split into rows on "|" and into fields on ",".
 * bindOrderList fills the shared orders list and builds the adapter over it, and appendOrderList
 * adds later pages to it. The static helpers take the activity as an argument and are called from
 * listener classes; through it they share flag, orderNumber, orderId, selectedPosition and action.
 */
package com.welverex.Purchase;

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
import com.welverex.bluetoothPrint.BluetoothActivity;
import com.welverex.bluetoothPrint.PrintDataActivity;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OrderList extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Set in bindOrderList; updateOrder and showOrderDialog read the selected row from it with
	 * getItemAtPosition.
	 */
	ListView listView;
	/**
	 * Name of the last request started: "getdatalist", "getprintdata", "updateorder" or
	 * "deleteorder". It is set before each post.
	 */
	String action;
	//接收上下文和数据列表的Adapter
	SimpleAdapter adapter;
	/**
	 * One-based page number, sent as "pageid". searchOrders resets it to 1 and
	 * onScrollStateChanged advances it.
	 */
	int pageIndex;
	private int pageSize;
	private static ApiClient apiClient = ApiClient.getInstance();
	/**
	 * Order kind taken from the intent extra; loadPage and requestPrintData default it to "1", and
	 * showOrderDetail branches on it.
	 */
	String flag,mode;
	
	
	/**
	 * Sent as "id" by deleteOrder.
	 */
	String orderId;
	
	private int visibleItemCount;
	private int lastVisibleIndex = 0;
	private String tableName;
	
	/**
	 * Holds HashMap<String, String> rows and backs the adapter; bindOrderList clears and refills
	 * it, appendOrderList adds to it and searchOrders empties it.
	 */
	ArrayList orders;
	String keyword;
	
	/**
	 * View ids resolved from "text" plus each column name, kept in the same order as the column
	 * names.
	 */
	private int[] columnIds;
	private String defaultSql;
	private int recordCount;
	/**
	 * Number of "|" segments in the last parsed reply, counting segments skipped for having too
	 * few fields. It is 0 when appendOrderList found no rows.
	 */
	int loadedCount;
	/**
	 * Order number of the chosen row; deleteOrder sends it and showOrderDetail passes it on.
	 */
	String orderNumber;
	/**
	 * Both read from preferences with "0" as default; role "2" limits the list to this staff id.
	 */
	private String userRole,staffId;
	EditText searchEditText;
	/**
	 * An empty value means no filter; otherwise it is sent as "ordernum".
	 */
	String orderNumberFilter;//订单编号
	
	/**
	 * Index given to getItemAtPosition by updateOrder and showOrderDialog.
	 */
	int selectedPosition;//选中操作时在第几行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("aa","load supplier");
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, and setFeatureInt only
		// after it, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.order_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);	
		selectedPosition = 0;//默认为第一行
		SharedPreferences settings = getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
        userRole = settings.getString("userrole", "0");
        staffId = settings.getString("staffid", "0");
        Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras flag stays null until loadPage sets its default.
		if(bundle!=null){
			flag = bundle.getString("flag");
		}
		action = "";
		pageSize = 20;
		pageIndex = 1;//第一页
		Log.d("aa","01");
	    keyword = "";
	    tableName = "supplier";
	    
	    defaultSql = "";
	    orders = new ArrayList();
	    bindOrderList(defaultSql);
	    	   	  
	    //关闭按钮监听
	    this.searchEditText = (EditText)findViewById(R.id.SearchEditText);
	    
	    Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new OrderListCloseListener(this));
		
	    searchEditText.setHint(getResourceString("OrderNumber"));//订单编号
	    // loadPage calls length() on this field, so it must be non-null before the first loadPage
	    // call below.
	    orderNumberFilter = "";
	    Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new OrderListAddListener(this));
		
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new OrderListSearchListener(this));
	    
	    loadPage(1);
	    Toast.makeText(getApplicationContext(), "点击行可以打印或修改", Toast.LENGTH_LONG).show();
	}
	
	//去掉单引号、横线和&符号
	static String sanitize(String text) {
		// For example "A-01'&" becomes "A01".
		return text.replace("'", "").replace("-", "").replace("&", "");
	}
	
	//绘制页面 pageIndex:页码索引
	final void loadPage(int pageIndex) {	
		SharedPreferences settings = this.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);	       
        String userId = settings.getString("userid", "0");
		
		RequestParams ps = new RequestParams();
		// The default is stored on the field, so later requests reuse it.
		if(flag==null){
	  		flag = "1";//采购订单
	  	}
		Log.i("aa","33");
		
		action = "getdatalist";
		ps.put("userid", userId);
		ps.put("pageid", String.valueOf(pageIndex));
		ps.put("flag", flag);
		ps.put("role", "1");
		ps.put("table", "order");
		
		//角色为2时只返回自己的订单
		if("2".equals(userRole))
		{
			ps.put("staffid", staffId);
			ps.put("userrole", userRole);
		}
        // With an empty filter the parameter is left out and the server gets an unfiltered
        // request.
        if(orderNumberFilter.length()>0)
		{
			ps.put("ordernum", orderNumberFilter);
		}
		
		
        action = "getdatalist";
        // The base comes from the "server" preference, or from the weburl resource when none is
        // stored. The path is appended as is, so the base must end with its own "/".
        String url = settings.getString("server",
                getString(R.string.weburl)) + "httpbusiness/jxc/getList.ashx";
		try{
			this.postRequest(ps, url);
			
		}catch(Exception ex) {
			Log.i("ex", ex.getMessage());
		}
	}
	
	/**
	 * When there is no network it shows a toast and sends nothing. List requests and print-data
	 * requests both reach OrderListFetchResponseHandler here; action is set to the request's name
	 * before the call.
	 */
	final void postRequest(RequestParams params,String postUrl) {
		Log.i("postUrl", postUrl);
		 
		if(!AppUtils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;		
		}
		ApiClient.post(postUrl,params, new OrderListFetchResponseHandler(this));	
	}
	
	//打开新增订单页面
	static void openAddOrder(OrderList list) {
		// Starts AddOrder in "add" mode with id "0" and request code 0. onActivityResult only acts
		// on request code 1, so this screen's result is not used.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(list, AddOrder.class);
		bundle.putString("flag", list.flag);
		bundle.putString("mode", "add");
		bundle.putString("id", "0");
		intent.putExtras(bundle);
		list.startActivityForResult(intent, 0);
	}
	
	//把下一页数据追加到列表
	static void appendOrderList(OrderList list, String data) {
		// Input without both "|" and "," appends nothing and counts as a page of no rows. A single
		// row such as "1,A01,Acme,10,8" has no "|", so nothing is appended.
		if(data.indexOf("|")>=0 && data.indexOf(",")>=0) {
			String[] datas = data.split("\\|");
			// A trailing "|" adds no segment, because split drops trailing empty strings:
			// "1,A,B,2,2|3,C|" gives 2, although only the first row is kept.
			list.loadedCount = datas.length;
			
			for(int i=0;i<datas.length;i++){
				HashMap<String, String> hmap = new HashMap<String, String>();
				String [] ds = datas[i].split("\\,");
				
				// Rows with fewer than five fields are skipped.
				if(ds.length > 4) {
					hmap.put("Id",ds[0]);
					hmap.put("OrderNumber", ds[1]);
					hmap.put("Name", ds[2]);
					hmap.put("ShouldPay", ds[3]);
					hmap.put("ActuallyPay", ds[4]);
					
					// Rows with eleven or more fields fill the extra keys from positions 5 to 10.
					// Rows with five to ten fields get "0" and an empty remark, so every row
					// carries the eleven keys that updateOrder reads.
					if(ds.length>10)
					{
						hmap.put("Preferential", ds[5]);
						hmap.put("Shipping", ds[6]);
						hmap.put("SupplierId", ds[7]);
						hmap.put("StaffId", ds[8]);
						hmap.put("WarehouseId", ds[9]);
						hmap.put("Remark", ds[10]);
					}
					else
					{
						hmap.put("Preferential", "0");
						hmap.put("Shipping", "0");
						hmap.put("SupplierId", "0");
						hmap.put("StaffId", "0");
						hmap.put("WarehouseId", "0");
						hmap.put("Remark", "");
					}
					
					list.orders.add(hmap);
				}
			}
			// The adapter must be told so that the added rows are drawn.
			list.adapter.notifyDataSetChanged();
		} else {
			// A page without rows, as after a full last page, ends the paging.
			list.loadedCount = 0;
		}
	}
	
	private void add(){
		
		
	}
	
				
	final String getResourceString(String label) {
		// getIdentifier returns 0 for a missing name, and getString(0) then throws
		// Resources.NotFoundException.
		int resId = getResources().getIdentifier(label, "string", AppUtils.appPackageName);
		return getString(resId);		
	}
	
	/**
	 * Works like postRequest but sends the reply to OrderListResponseHandler; updateOrder and
	 * deleteOrder use it. Exceptions from the post are only logged.
	 */
	final void postRequestWithFinish(RequestParams params,String postUrl) {
		if(!AppUtils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;		
		}
		try {
			
			ApiClient.post(postUrl,params, new OrderListResponseHandler(this));
	
		} catch (Exception e) {
			Log.d("onFinish", e.getMessage());
		}
	}
	
	//按订单编号查询
	static void searchOrders(OrderList list) {
		if(!list.searchEditText.getText().equals("")) {
			// The page and rows are reset first, so the filtered result starts from page one and
			// an empty list.
			list.pageIndex = 1;
			list.orders.clear();
			// Only quotes and hyphens are removed here, not "&": "PO-0'1" becomes "PO01".
			list.orderNumberFilter = list.searchEditText.getText().toString().replace("'", "").replace("-", "");
			list.loadPage(1);
		}
	}
	
	//有打印机地址时直接打印，否则先选择蓝牙设备
	static void printOrder(OrderList list, String printString) {
		Log.i("print", "print=" + printString);
		SharedPreferences settings = list.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
		String printerAddress = settings.getString("printerAddress", "");
		SharedPreferences.Editor editor = settings.edit();
		// The text is saved before either branch; commit writes it synchronously.
		editor.putString("printString", printString);
		editor.commit();
		// With a stored address the text goes straight to PrintDataActivity. Otherwise
		// BluetoothActivity is opened to pick a device.
		if(printerAddress.length()>0) {
			Intent intent = new Intent();
			intent.setClass(list, PrintDataActivity.class);
			Log.i("", "address=" + printerAddress);
			intent.putExtra("printerAddress", printerAddress);
			intent.putExtra("printString", printString);
			list.startActivity(intent);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(list, BluetoothActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("printString", printString);
		intent.putExtras(bundle);
		list.startActivityForResult(intent, 0);
	}
	
	final void bindOrderList(String data) {
		// Text with no comma is ignored, and the current rows and adapter are left as they are.
		if(data.indexOf(",")<0) return;
		
		//清除
		if(orders.size()>0) {
			orders.clear();
		}
		
		String[] datas = data.split("\\|");
		loadedCount = datas.length;//总数量
		
        //生成动态数组，加入数据  
		
		String[] fromColumns = {"Id","OrderNumber","Name","ShouldPay","ActuallyPay"};
				
        for(int i=0;i<datas.length;i++){
			String [] ds = datas[i].split("\\,");
			
			// Rows need at least five fields.
			if(ds.length > 4) {
				
        		 HashMap<String, String> hmap = new HashMap<String, String>();  
        		 hmap.put("Id",ds[0]);
                 hmap.put("OrderNumber", ds[1]);                
                 hmap.put("Name", ds[2]);
                 hmap.put("ShouldPay", ds[3]);
                 hmap.put("ActuallyPay", ds[4]);

                 String preferential = "0";
                 String shipping = "0";
                 String supplierId = "0";
                 String staffId = "0";
                 String warehouseId = "0";
                 String remark = "";

                 
                 if(ds.length>10)
                 {
                	  preferential = ds[5];
                	  shipping = ds[6];
                	  supplierId = ds[7];
                	  staffId = ds[8];
                	  warehouseId = ds[9];
                	  remark = ds[10];
                 }
                 
                 hmap.put("Preferential", preferential);
                 hmap.put("Shipping", shipping);
                 hmap.put("SupplierId", supplierId);
                 hmap.put("StaffId", staffId);
                 hmap.put("WarehouseId", warehouseId);
                 hmap.put("Remark", remark);
                 	
        		 orders.add(hmap);
			}
		}
        
        // SimpleAdapter pairs names and ids by position, so columnIds must follow the order of
        // fromColumns. A missing id resolves to 0.
        columnIds = new int[fromColumns.length];
        for(int i=0;i<fromColumns.length;i++) {
        	int id = getResources().getIdentifier("text"+fromColumns[i], "id", AppUtils.appPackageName);
        	columnIds[i] = id;
        }
        
        Log.d("aa","33");
        
        listView = (ListView) findViewById(R.id.listView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        //为ListView设置Adapter  

        adapter = new SimpleAdapter(this,orders,R.layout.order_list_item, fromColumns, columnIds);
        listView.setAdapter(adapter);
        
        // 为列表绑定事件监听器  
        listView.setOnItemClickListener(new OrderListItemClickListener(this));
        
        //绑定滚动事件监听器
        listView.setOnScrollListener(this);
        	
	}
	
	//请求订单的打印数据
	static void requestPrintData(OrderList list, String orderNum) {
		SharedPreferences settings = list.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
		String userId = settings.getString("userid", "0");
		
		RequestParams ps = new RequestParams();
		// Same default as in loadPage, kept on the field.
		if(list.flag==null){
			list.flag = "1";
		}
		Log.i("aa","33");
		
		list.action = "getdatalist";
		ps.put("userid", userId);
		ps.put("ordernum", orderNum);
		// This overwrites the value set above, so action ends as "getprintdata" for this request.
		list.action = "getprintdata";
		String url = settings.getString("server", list.getString(R.string.weburl))
				+ "httpbusiness/jxc/getprintdata.ashx";
		try{
			// Goes through postRequest, with the same network check and response handler as the
			// list request.
			list.postRequest(ps, url);
		}catch(Exception ex) {
			Log.i("ex", ex.getMessage());
		}
	}
	
	//打开蓝牙设备选择页面
	static void openPrinterSetup(OrderList list) {
		// Sends the fixed text "test" to BluetoothActivity, so a device can be chosen without a
		// real order.
		Intent intent = new Intent();
		intent.setClass(list, BluetoothActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("printString", "test");
		intent.putExtras(bundle);
		list.startActivityForResult(intent, 0);
	}
	
	//打开订单明细，flag小于3为采购单，否则为销售单
	static void showOrderDetail(OrderList list) {
		Intent intent = new Intent();
		Log.i("aa", "goto");
		Bundle bundle = new Bundle();
		bundle.putString("ordernum", list.orderNumber);
		// putExtras copies the bundle's current contents, so only ordernum goes in here; the
		// second call below also carries flag.
		intent.putExtras(bundle);
		Class<?> target;
		// parseInt throws NumberFormatException on a non-numeric flag. Flags "1" and "2" go to
		// Purchase unchanged. Flag "3" opens Sell with "1", and any other value, such as "4",
		// opens Sell with "2".
		if(Integer.parseInt(list.flag) < 3) {
			bundle.putString("flag", list.flag);
			target = Purchase.class;
		} else {
			bundle.putString("flag", "3".equals(list.flag) ? "1" : "2");
			target = Sell.class;
		}
		intent.setClass(list, target);
		intent.putExtras(bundle);
		list.startActivityForResult(intent, 0);
	}
	
	//提交选中行的修改
	static void updateOrder(OrderList list) {
		HashMap<String, String> item = (HashMap<String, String>) list.listView.getItemAtPosition(list.selectedPosition);
		// Stamps the edit with the device's current local time.
		String addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Numeric fields are left unquoted, while ordernum, addtime and remark are in single
		// quotes, and the text ends with "|". For a row with Id "7" and OrderNumber "A01" it
		// begins {"id":7,"serverid":7,"flag":1 and contains "ordernum":'A01'. The flag here is
		// always 1, whatever the field flag holds.
		String tableData = "{\"id\":" + item.get("Id") + ",\"serverid\":"
				+ item.get("Id") + ",\"flag\":1,\"supplierid\":"
				+ item.get("SupplierId") + ",\"staffid\":" + item.get("StaffId")
				+ ",\"warehouseid\":" + item.get("WarehouseId") + ",\"ordernum\":'"
				+ item.get("OrderNumber") + "',\"shouldpay\":"
				+ item.get("ShouldPay") + ",\"actualpay\":"
				+ item.get("ActuallyPay") + ",\"preferential\":"
				+ item.get("Preferential") + ",\"shipping\":"
				+ item.get("Shipping") + ",\"addtime\":'" + addTime + "',\"remark\":'"
				+ item.get("Remark") + "'}|";
		Log.i("tableData", tableData);
		SharedPreferences settings = list.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
		String server = settings.getString("server", list.getString(R.string.weburl));
		RequestParams ps = new RequestParams();
		ps.put("userid", settings.getString("userid", "0"));
		ps.put("mode", "edit");
		ps.put("table", "orders");
		ps.put("tableData", tableData);
		String url = server + "httpbusiness/AddData.ashx";
		list.action = "updateorder";
		list.postRequestWithFinish(ps, url);
	}
	
	//删除选中的订单
	static void deleteOrder(OrderList list) {
		SharedPreferences settings = list.getSharedPreferences("user_info", android.content.Context.MODE_PRIVATE);
		String server = settings.getString("server", list.getString(R.string.weburl));
		RequestParams ps = new RequestParams();
		String userId = settings.getString("userid", "0");
		// Both the stored id and the order number are sent to identify the order.
		ps.put("id", list.orderId);
		ps.put("ordernum", list.orderNumber);
		ps.put("userid", userId);
		ps.put("mode", "delete");
		ps.put("table", "orders");
		String url = server + "httpBusiness/DeleteData.ashx";
		list.action = "deleteorder";
		list.postRequestWithFinish(ps, url);
	}
	
	//弹出订单编辑对话框
	static void showOrderDialog(OrderList list) {
		// mode must name a string resource, because getResourceString throws when the name is
		// missing.
		String title = list.getResourceString(list.mode) + list.getResourceString("Order");
		View view = LayoutInflater.from(list).inflate(R.layout.order_add, null);
		EditText actuallyPayText = (EditText) view.findViewById(R.id.textActuallyPay);
		EditText shippingText = (EditText) view.findViewById(R.id.textShipping);
		EditText preferentialText = (EditText) view.findViewById(R.id.textPreferential);
		EditText remarkText = (EditText) view.findViewById(R.id.textRemark);
		((Button) view.findViewById(R.id.PrintButton)).setOnClickListener(new OrderListPrintListener(list));
		((Button) view.findViewById(R.id.SearchButton)).setOnClickListener(new OrderListPrinterListener(list));
		((Button) view.findViewById(R.id.showOrderDetailButton)).setOnClickListener(new OrderDialogDetailListener(list));
		actuallyPayText.requestFocus();
		// The edit fields are filled from the selected row's map.
		HashMap<String, String> item = (HashMap<String, String>) list.listView.getItemAtPosition(list.selectedPosition);
		actuallyPayText.setText(item.get("ActuallyPay"), TextView.BufferType.EDITABLE);
		shippingText.setText(item.get("Shipping"), TextView.BufferType.EDITABLE);
		preferentialText.setText(item.get("Preferential"), TextView.BufferType.EDITABLE);
		remarkText.setText(item.get("Remark"), TextView.BufferType.EDITABLE);
		AlertDialog.Builder builder;
		DialogInterface.OnClickListener cancelListener;
		// In edit mode the dialog gets Delete and Edit buttons; otherwise it gets only Add.
		if(list.mode == "edit") {
			builder = new AlertDialog.Builder(list).setTitle(title).setView(view)
					.setNegativeButton(R.string.Delete, new OrderListNoopDialogListener(list))
					.setPositiveButton(R.string.edit, new OrderListNoopDialogListener(list));
			cancelListener = new OrderListNoopDialogListener(list);
		} else {
			builder = new AlertDialog.Builder(list).setTitle(title).setView(view)
					.setPositiveButton(R.string.add, new OrderListNoopDialogListener(list));
			cancelListener = new OrderListNoopDialogListener(list);
		}
		Dialog dialog = builder.setNeutralButton(R.string.cancel, cancelListener).create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		Log.i("DialogInterface.BUTTON_POSITIVE", "-1");
		// getButton returns buttons only after show(), so the listeners below must be set after
		// the dialog is shown.
		AlertDialog alertDialog = (AlertDialog) dialog;
		//替换按钮的点击事件，避免点击后对话框自动关闭
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new OrderListTextEntryListener(list, actuallyPayText, shippingText, preferentialText, remarkText, dialog));
		Button deleteButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		// The negative button exists only in edit mode, so it is null otherwise.
		if(deleteButton != null) {
			deleteButton.setOnClickListener(new OrderListDeleteListener(list));
		}
	}
	
   /**
    * Acts only when data is non-null, the result is RESULT_OK and the request code is 1. The "sql"
    * text, or defaultSql when it is empty, is handed to bindOrderList, which parses it as row
    * text.
    */
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d("onActivityResult", "onActivityResult" + requestCode);
    	
    	if(data==null) return;
    	if (resultCode == RESULT_OK) {
    		
    		switch(requestCode) {
    			case (1):
    				Bundle bundle = data.getExtras();
    				String sql = bundle.getString("sql");
    				
    				String newSql;
    				if(sql.length()>0){
    					pageIndex = 0;
    					newSql =  " " + sql;//不为0查询
         			}else{
         				pageIndex = 0;//跳回第一页
         				newSql =  defaultSql;
         			}
         			this.bindOrderList(newSql);
         			Log.d("sql=", sql);
    		break;
    		
    		}
    	} 
    }
	
	@Override
    protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");
    	
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 计算最后可见条目的索引  
        this.visibleItemCount = visibleItemCount;
        // The result is one past the last visible row: with the first row at 15 and 6 rows visible
        // it is 21.
        this.lastVisibleIndex = this.visibleItemCount+firstVisibleItem;
        Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex); 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastIndex below equals the adapter's row count.
		int itemsLastIndex = adapter.getCount()-1; //数据集最后一项的索引  
        int lastIndex = itemsLastIndex + 1;
        Log.d("onScroll", "lastIndex" + lastIndex);
        // The check passes when scrolling stops with the last row visible: with 21 rows, the first
        // at 15 and 6 visible, 21 equals 21.
        if( scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == lastIndex ) {  
            //加载更多...  
            Log.i("LOADMORE", "loading...");  
            
            int count = adapter.getCount();
            Log.i("record count", "" + recordCount);  
            // Paging stops once the last response held fewer than 50 segments (the server's page
            // size). A full page requests the next page.
            if(loadedCount<50)
            {
            	Toast.makeText(this, "Load finish", Toast.LENGTH_LONG).show();
            }
            else
            {
            	pageIndex++;
            	this.loadPage(pageIndex);
            }
        }  
	}	

}
