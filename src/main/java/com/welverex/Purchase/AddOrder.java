/*
 * Activity that creates, edits or filters one order header (purchase, purchase return, sell or
 * sell return) and sends it to the server. onCreate reads flag, mode and id from the intent, picks
 * the order-number prefix and title, wires the touch and click listeners, and loads an existing
 * order by id. Static helpers and listener objects receive the activity and read or write its
 * package-visible fields: staffId, supplierId, orderFlag, lastAction and itemNameEditText.
 * lastAction records the latest request or child screen, and onActivityResult branches on it.
 * Saving either hands a filter string back to the caller in find mode or posts a '|'-terminated
 * JSON record to AddData.ashx.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.priroza.BaseData.ProductListNet;
import com.welverex.Scan.SimpleScannerActivity;
import com.welverex.bluetoothPrint.BluetoothActivity;
import com.welverex.bluetoothPrint.PrintDataActivity;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;
import com.welverex.invoicing.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddOrder extends Activity {
	private static ApiClient apiClient=ApiClient.getInstance();

	/**
	 * Set in onCreate from orderFlag to C, CT, S or ST; any other flag leaves it null, and the
	 * generated order number then starts with "null".
	 */
	private String orderPrefix;
 	/**
 	 * Loaded from the "staffid" preference in onCreate; "0" or empty counts as no staff chosen in
 	 * save and addOrderDetail.
 	 */
 	String staffId;
	/**
	 * "0" means no supplier chosen; onActivityResult replaces it with the picker's "Id" extra.
	 */
	String supplierId="0";
	/**
	 * Also used as a string resource name by getStringByName for the title, with "add" when it is
	 * null.
	 */
	private String mode;										//模式：add:新增，edit:编辑，find:查看
	/**
	 * Tag of the latest request or child activity; onActivityResult acts only on ChoseSupplier,
	 * ChoseStaff and orderdetail.
	 */
	String lastAction;
	String itemType;
	String pendingValue;
	/**
	 * onCreate maps "1" to purchase, "2" to purchase return, "3" to sell and "4" to sell return;
	 * save sends it as the "flag" parameter.
	 */
	String orderFlag;										//付款 收款标志
	String orderId;
	private String userRole;
	private HashMap cache;
	/**
	 * Boxed and null until a save button sets it: barButtonClick sets false, saveAndFinish sets
	 * true.
	 */
	Boolean finishAfterSave;
	EditText staffEditText;							//经手人
	EditText supplierEditText;							//供货商
	EditText shouldPayEditText;							//应收/付款
	EditText actuallyPayEditText;						//实收/付款 
	EditText shippingEditText;							//物流
	EditText preferentialEditText;						//优惠
	EditText remarkEditText;							//备注 
	EditText dateEditText;								//日期
	EditText orderNumEditText;
	EditText itemNameEditText;
	/*
	 * 选择经手人
	 */
	private View.OnTouchListener staffTouchListener=new StaffPickerTouchListener(this);
	/*
	 * 选择供货商
	 */
	private View.OnTouchListener supplierTouchListener=new SupplierPickerTouchListener(this);
	/*
	 * 选择日期
	 */
	private View.OnTouchListener dateTouchListener=new DatePickerTouchListener(this);
	

	// 一位数字前补0
	static String padZero(String value)
	{
		// Example: "7" becomes "07"; "12" and the empty string come back unchanged.
		return value.length()==1?"0".concat(value):value;
	}
	 
	//调用NetWork类请求数据
	final void sendRequest(RequestParams param,String apiurl)
	{
    	// With no network, a toast is shown and no callback ever runs.
    	if(!AppUtils.isNetworkAvailable(this.getApplicationContext()))
    	{
        	 Toast.makeText(this.getApplicationContext(),getString(R.string.NetworkIsUnavailable),Toast.LENGTH_LONG).show();
        	 return;
    	}

		// The reply goes to OrderDataResponse, which receives this activity.
		ApiClient.get(apiurl, param, new OrderDataResponse(this));		
	}

	private String getStringByName(String s)
	{
		// Falls back to "add" for a null mode; an unknown name makes getIdentifier return 0,
		// getString(0) throws, and the catch returns "".
		if(s==null){s="add";}
		String packageName = AppUtils.appPackageName;
		try {
			int id = this.getResources().getIdentifier(s, "string", packageName);
			return this.getString(id);
		} catch (Exception e) {
			return "";
		}
	}
	
	final void saveAndFinish(){	
		// Set before save() is called; save-and-continue in barButtonClick sets it false instead.
		this.finishAfterSave=true;	
		// 保存（Save）
		save();		
	}
		
	//调用NetWork类请求数据
	final void sendRequestSafely(RequestParams param,String apiurl)
	{
    	if(!AppUtils.isNetworkAvailable(this.getApplicationContext()))
    	{
        	 Toast.makeText(this.getApplicationContext(),getString(R.string.NetworkIsUnavailable),Toast.LENGTH_LONG).show();
        	 return;
    	}
    	try{
		// Replies go to SaveOrderResponse; an exception thrown while starting the post is logged
		// under "onFinish" and not rethrown.
		ApiClient.post(apiurl, param, new SaveOrderResponse(this));
    	}catch(Exception e)
    	{
    		Log.d("onFinish", e.getMessage());
    	}
	}
	
	 /**
	  * Returns the current local time as "yyyy-MM-dd HH:mm:ss". Formatting, parsing back and
	  * adding zero days leave that value as it was. If parsing fails, the Date created on entry is
	  * used.
	  */
	 static  String  getCurrentDateTime(){  
		    Date d = new Date();  
		    Calendar cal = Calendar.getInstance();
		    String now = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString(); //设置输入参数  
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    try {
		    d = sdf.parse(now);  
		    } catch (Exception e) {

		    }
		    cal.setTime(d); 
		    cal.add(Calendar.DAY_OF_YEAR, 0); 
		    return DateFormat.format("yyyy-MM-dd HH:mm:ss", cal.getTime()).toString();  
		}

	// 按单号请求打印数据
	static void requestPrintData(AddOrder order)
	{
		String ordernum=order.orderNumEditText.getText().toString();
		SharedPreferences settings=order.getSharedPreferences("user_info",MODE_PRIVATE);
		String userid=settings.getString("userid","0");
		RequestParams params = new RequestParams();
		// A missing flag defaults to purchase ("1") and stays on the activity for later calls.
		if(order.orderFlag==null)
		{
			order.orderFlag="1";
		}
		Log.i("aa", "33");
		order.lastAction="getdatalist";
		params.put("userid", userid);
		params.put("ordernum", ordernum);
		// This assignment replaces the "getdatalist" set just above, so the request runs with
		// lastAction "getprintdata".
		order.lastAction="getprintdata";
		// The server base URL comes from the "server" preference, else the weburl resource, with
		// the handler path appended as is.
		String apiurl=settings.getString("server", order.getString(R.string.weburl))+"httpbusiness/jxc/getprintdata.ashx";
		try{
			order.sendRequest(params, apiurl);
		}catch(Exception e)
		{
			Log.i("ex", e.getMessage());
		}
	}

	// 显示服务器返回的订单数据（逗号分隔）
	static void showData(AddOrder order,String data)
	{
		Log.i("showdata", "showdata=".concat(String.valueOf(data)));
		// Only text containing a comma is split; any failure is swallowed. A value too short for
		// index 10, or a non-numeric value at index 9, stops after the supplier and staff fields
		// are filled.
		if(data.indexOf(",")>=0)
		{
			String[] values=data.split("\\,");
			Log.i("arr=", Arrays.toString(values));
			try{
				order.supplierEditText.setText(values[1]);
				order.staffEditText.setText(values[1]);
				String.format("%1.2f", Float.valueOf(Float.valueOf(values[9]).floatValue()*Float.valueOf(values[10]).floatValue())).replace(".00", "");
				order.dateEditText.setText(values[1]);
				order.orderNumEditText.setText(values[1]);
				order.shouldPayEditText.setText(values[1]);
				order.actuallyPayEditText.setText(values[1]);
				order.shippingEditText.setText(values[1]);
				order.preferentialEditText.setText(values[1]);
				order.remarkEditText.setText(values[1]);
			}catch(Exception e)
			{
			}
		}
	}

	// 供货商、仓库、经手人、类别添加对话框
	private void showAddDialog(String type)
	{
		// Kept on the activity so addItem knows which record type to build when the dialog is
		// confirmed.
		itemType=type;
		final LayoutInflater factory = LayoutInflater.from(this);
		// The server URL layout is reused as a one-field input; addItem reads the name from
		// itemNameEditText.
		View inputView =factory.inflate(R.layout.set_server_url, null);

		itemNameEditText = (EditText)inputView.findViewById(R.id.EditTextServerURL);

		// Only a positive button is declared; its empty listener is replaced after show(), since
		// getButton returns null before the dialog is shown.
		Dialog dialog = new AlertDialog.Builder(this)

		.setTitle(getString(R.string.Add)+" "+this.getStringByName(type))//文字
		.setView(inputView)

		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {//添加按钮

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

		}).create();

		dialog.show();
		final AlertDialog alertDialog = (AlertDialog) dialog;

		
		Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

		// Setting the button's own click listener bypasses AlertDialog's automatic dismiss, so
		// closing is left to ConfirmActionClickListener, which receives the dialog.
		button.setOnClickListener(new ConfirmActionClickListener(this, dialog));
		
		Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

		cancelButton.setOnClickListener(new DismissOrderDialogListener(this, dialog));
	}

	// 打开订单明细（采购或销售）
	static void openOrderDetail(AddOrder order)
	{
		Intent intent=new Intent();
		Log.i("aa", "goto");
		Bundle bundle=new Bundle();
		bundle.putString("ordernum", order.orderNumEditText.getText().toString());
		intent.putExtras(bundle);
		Class<?> target;
		// Flags below 3 open Purchase with the same flag; "3" opens Sell with "1", and "4" or any
		// higher value opens Sell with "2". A null or non-numeric flag throws
		// NumberFormatException.
		if(Integer.parseInt(order.orderFlag)<3)
		{
			bundle.putString("flag", order.orderFlag);
			target=Purchase.class;
		}
		else
		{
			bundle.putString("flag", "3".equals(order.orderFlag)?"1":"2");
			target=Sell.class;
		}
		intent.setClass(order, target);
		// putExtras copies the bundle's contents, so this second call is what carries the flag
		// added after the first.
		intent.putExtras(bundle);
		order.startActivityForResult(intent, 0);
	}

	// 有打印机地址时直接打印，否则先选择蓝牙打印机
	static void print(AddOrder order,String printString)
	{
		Log.i("print", "print=".concat(String.valueOf(printString)));
		SharedPreferences settings=order.getSharedPreferences("user_info",MODE_PRIVATE);
		// The text is written to preferences before launching either screen; an empty saved
		// address sends the user to BluetoothActivity to pick a printer.
		String address=settings.getString("printerAddress","");
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("printString", printString);
		editor.commit();
		if(address.length()>0)
		{
			Intent intent=new Intent();
			intent.setClass(order, PrintDataActivity.class);
			Log.i("", "address=".concat(String.valueOf(address)));
			intent.putExtra("printerAddress", address);
			intent.putExtra("printString", printString);
			order.startActivity(intent);
			return;
		}
		Intent intent=new Intent();
		intent.setClass(order, BluetoothActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("printString", printString);
		intent.putExtras(bundle);
		order.startActivityForResult(intent, 0);
	}
	
	final void delete(){
		if(this.orderId!=null)
		{
			// Both buttons share confirmDeleteListener, which tells them apart by the button
			// argument; with no orderId nothing is shown.
			new AlertDialog.Builder(this)
			.setMessage("Are you sure to delete?")
			.setPositiveButton("Yes", confirmDeleteListener)
			.setNegativeButton("No", confirmDeleteListener)
			.show();			
		}		
	}

	// 添加订单明细
	static void addOrderDetail(AddOrder order)
	{
		// Staff is checked before supplier, so only the first missing one is reported and the
		// detail screen does not open.
		if("0".equals(order.staffId)||"".equals(order.staffId))
		{
			Toast.makeText(order.getApplicationContext(),order.getString(R.string.PleaseInput)+order.getString(R.string.space)+order.getString(R.string.Staff),Toast.LENGTH_LONG).show();
			return;
		}
		if("0".equals(order.supplierId)||"".equals(order.supplierId))
		{
			Toast.makeText(order.getApplicationContext(),order.getString(R.string.PleaseInput)+order.getString(R.string.space)+order.getString(R.string.supplier),Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		intent.setClass(order, AddOrderDetail.class);
		bundle.putString("flag", order.orderFlag);
		bundle.putString("mode", "add");
		bundle.putString("id", "0");
		// totalpay is passed only when should-pay is non-empty and numeric.
		if(order.shouldPayEditText.getText().length()>0&&AppUtils.isNumeric(order.shouldPayEditText.getText().toString()))
		{
			bundle.putString("totalpay", order.shouldPayEditText.getText().toString());
		}
		bundle.putString("staffid", order.staffId);
		bundle.putString("supplierid", order.supplierId);
		bundle.putString("ordernum", order.orderNumEditText.getText().toString());
		bundle.putString("addDateTime", order.dateEditText.getText().toString());
		order.lastAction="orderdetail";
		intent.putExtras(bundle);
		// Request code 1; because lastAction is "orderdetail", the returned "totalpay" is written
		// back into should-pay.
		order.startActivityForResult(intent, 1);
	}

	// 数量 × 进价
	static void calculateAmount(AddOrder order)
	{
		if(!"".equals("0")&&!"".equals("0"))
		{
			String.format("%1.2f", Float.valueOf(Float.valueOf("0").floatValue()*Float.valueOf("0").floatValue())).replace(".00", "");
			return;
		}
		Toast.makeText(order.getApplicationContext(),order.getString(R.string.PleaseInput)+order.getString(R.string.space)+order.getString(R.string.Number)+order.getString(R.string.space)+order.getString(R.string.PurchasePrice),Toast.LENGTH_LONG).show();
	}

	// 删除订单
	static void deleteOrder(AddOrder order)
	{
		SharedPreferences settings=order.getSharedPreferences("user_info",MODE_PRIVATE);
		String server=settings.getString("server", order.getString(R.string.weburl));
		RequestParams params = new RequestParams();
		params.put("userid", settings.getString("userid", "0"));
		// Posted as a delete of table "order" identified by orderId; the outcome is handled by
		// SaveOrderResponse.
		order.lastAction="delete";
		params.put("id", order.orderId);
		params.put("table", "order");
		order.sendRequestSafely(params, server+"httpBusiness/DeleteData.ashx");
	}

	// 保存对话框中输入的新项目（类别、颜色、尺码、供货商、仓库、经手人）
	static void addItem(AddOrder order)
	{
		String name=order.itemNameEditText.getText().toString();
		// An empty name sends nothing, and the dialog is left to its listener.
		if(name==null||name.length()==0)
		{
			return;
		}
		SharedPreferences settings=order.getSharedPreferences("user_info",MODE_PRIVATE);
		String server=settings.getString("server", order.getString(R.string.weburl));
		RequestParams params = new RequestParams();
		String userid=settings.getString("userid","0");
		String addtime=getCurrentDateTime();
		params.put("userid", userid);
		params.put("mode", "add");
		String tableData="";
		if("CategoryOne".equals(order.itemType))
		{
			// Each branch builds one JSON object ended by '|'. The name goes through
			// JSONObject.quote, so quotes and backslashes are escaped; userid is inserted without
			// quotes. Category, color and size differ only in "belong" and share table
			// productType.
			tableData="{\"typename\":"+JSONObject.quote(name)+",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"product\",\"datafrom\":2,\"addtime\":\""+addtime+"\",\"flag\":1,\"userid\":"+userid+"}|";
			params.put("table", "productType");
			params.put("tableData", tableData);
		}
		else if("Color".equals(order.itemType))
		{
			tableData="{\"typename\":"+JSONObject.quote(name)+",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"color\",\"datafrom\":2,\"addtime\":\""+addtime+"\",\"flag\":1,\"userid\":"+userid+"}|";
			params.put("table", "productType");
			params.put("tableData", tableData);
		}
		else if("Size".equals(order.itemType))
		{
			tableData="{\"typename\":"+JSONObject.quote(name)+",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"size\",\"datafrom\":2,\"addtime\":\""+addtime+"\",\"flag\":1,\"userid\":"+userid+"}|";
			params.put("table", "productType");
			params.put("tableData", tableData);
		}
		else if("Supplier".equals(order.itemType))
		{
			// Supplier records go to table "supplier" with datafrom 3 and zero balances.
			tableData="{\"id\":0,\"flag\":0,\"datafrom\":3,\"remarks\":\"\",\"overdraft\":0,\"actualpay\":0,\"address\":\"\",\"name\":"+JSONObject.quote(name)+",\"phone\":\"\",\"belong\":\"supplier\",\"serverid\":0,\"userid\":"+userid+"}|";
			params.put("table", "supplier");
			params.put("tableData", tableData);
		}
		else if("Warehouse".equals(order.itemType))
		{
			// Warehouse records carry a zero capacity and an empty remark.
			tableData="{\"remark\":\"\",\"serverid\":0,\"id\":0,\"datafrom\":3,\"userid\":"+userid+",\"flag\":1,\"capacity\":0,\"warehousename\":"+JSONObject.quote(name)+"}|";
			params.put("table", "Warehouse");
			params.put("tableData", tableData);
		}
		else if("Staff".equals(order.itemType))
		{
			// A new staff entry is created as a "user" row with userrole 1 and the current time as
			// addtime.
			tableData="{\"id\":0,\"password\":\"1\",\"username\":"+JSONObject.quote(name)+",\"departmentid\":0,\"datafrom\":1,\"addeditdel\":1,\"flag\":1,\"address\":\"\",\"remark\":\"\",\"addtime\":\""+getCurrentDateTime()+"\",\"phone\":\"\",\"userrole\":1,\"serverid\":0,\"userid\":"+userid+"}|";
			params.put("table", "user");
			params.put("tableData", tableData);
		}
		Log.i("tableData", tableData);
		String apiurl=server+"httpbusiness/AddData.ashx";
		// Set to the item type even when no request follows.
		order.lastAction=order.itemType;
		// A type with no record above, such as CategoryTwo, sends nothing.
		if(tableData.length()>0)
		{
			order.sendRequestSafely(params, apiurl);
		}
	}
	
	//对话框动作
	DialogInterface.OnClickListener confirmDeleteListener=new ConfirmDeleteListener(this);
	
	 /**
	  * Find mode returns a filter to the caller; otherwise the fields are validated and, when all
	  * pass, one order record is posted.
	  */
	 private void save()
	 {
			Log.i("save", "aa1111");
			
		String tabledata="";
		String shouldPay=this.shouldPayEditText.getText().toString();	
		String actuallyPay=this.actuallyPayEditText.getText().toString();
		String shipping=this.shippingEditText.getText().toString();
		String Preferential=this.preferentialEditText.getText().toString();
		String remark=this.remarkEditText.getText().toString();
		String orderdate=this.dateEditText.getText().toString();
		String ordernum=this.orderNumEditText.getText().toString();
		
		Log.i("save", "shouldpay="+shouldPay+"actualpay="+actuallyPay+"shipping="+shipping+"Preferential="+Preferential);
		
		if("find".equals(mode))
		{
			Intent result = getIntent();
			StringBuilder where=new StringBuilder("");
			// Each non-default field adds "&key=value". Example: supplierId "5", staffId "0",
			// remark "", date "d", ordernum "" gives "&supplierid=5&date=d". tabledata stays
			// empty, so nothing is posted.
			if(!"0".equals(supplierId))
			 {where.append("&supplierid="+supplierId);}
			if(!"0".equals(staffId))
			{where.append("&staffid="+staffId);}
			if(!"".equals(remark))
			{where.append("&remark="+remark);}
			if(!"".equals(orderdate))
			{where.append("&date="+orderdate);}
			if(!"".equals(ordernum))
			{where.append("&ordernum="+ordernum);}			
			Bundle bundle = new Bundle();
			bundle.putString("sql", where.toString());
			result.putExtras(bundle);
			// The activity's own launching intent is reused as the result, now carrying the "sql"
			// extra.
			this.setResult(RESULT_OK,result);
			this.finish();
		}
		else
		{
			
				 // Checks run in order: staff, supplier, then the four amounts; only the first
				 // failure shows a toast, and tabledata stays empty so no request is sent.
				 if("0".equals(staffId)||"".equals(staffId))
				 {
					 Toast.makeText(this.getApplicationContext(),getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Staff),Toast.LENGTH_LONG).show();
				 }				
				 else if("0".equals(supplierId)||"".equals(supplierId))
				 {
						 Toast.makeText(this.getApplicationContext(),getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.supplier),Toast.LENGTH_LONG).show();
				 }
				 else if(!AppUtils.isNumeric(shouldPay))
				 {	
					 Toast.makeText(this.getApplicationContext(),getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.ShouldPay),Toast.LENGTH_LONG).show();
				 }
				 else if(!AppUtils.isNumeric(actuallyPay))
				 {	
					 Toast.makeText(this.getApplicationContext(),getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.ActuallyPay),Toast.LENGTH_LONG).show();
				 }
				 else if(!AppUtils.isNumeric(shipping))
				 {	
					 Toast.makeText(this.getApplicationContext(),getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Shipping),Toast.LENGTH_LONG).show();
				 }
				 else if(!AppUtils.isNumeric(Preferential))
				 {
					 Toast.makeText(this.getApplicationContext(),getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Preferential),Toast.LENGTH_LONG).show();
				 }
				 else
				 {
					Log.i("save", "333");
					
					
						SharedPreferences settings=getSharedPreferences("user_info",MODE_PRIVATE);
						String userid=settings.getString("userid","0");
						// The order id fills both id and serverid; the remark is JSON-quoted with '|'
						// escaped, the other text fields are wrapped in single quotes, numbers are
						// inserted bare.
						tabledata="{\"id\":"+orderId+",\"serverid\":"+orderId+",\"flag\":1,\"supplierid\":"+supplierId+",\"staffid\":"+staffId+",\"warehouseid\":0,\"ordernum\":'"+ordernum+"',\"shouldpay\":"+shouldPay+",\"actualpay\":"+actuallyPay+",\"preferential\":"+Preferential+",\"shipping\":"+shipping+",\"addtime\":'"+orderdate+"',\"remark\":"+JSONObject.quote(remark).replace("|", "\\u007c")+"}|";
						Log.i("tabledata", tabledata);
						// Every "null" substring becomes "0", so a null orderId gives id 0 and
						// serverid 0. Text such as the order number or remark is rewritten the
						// same way.
						tabledata=tabledata.replace("null", "0");
						
				 }
			
		        
		}
				if(tabledata.length()>0)
				{
		                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		                String nowTime = s.format(new Date());
		                SharedPreferences settings=getSharedPreferences("user_info",MODE_PRIVATE);
		                String server=settings.getString("server", this.getString(R.string.weburl));
									RequestParams params = new RequestParams();
									params.put("userid", settings.getString("userid", "0"));
									// Mode is "edit" for new and existing orders alike; the server
									// tells them apart only by the id in tableData.
									params.put("mode", "edit");
									params.put("table", "orders");
									params.put("flag", orderFlag);
									params.put("tableData", tabledata);
									String apiurl=server+"httpbusiness/AddData.ashx";
									// Set just before posting, so SaveOrderResponse runs with
									// lastAction "updateorder".
									lastAction="updateorder";
									
								this.sendRequestSafely(params, apiurl);
				}								
			
		}
		
 
	
	public void ChoseProduct(View view)
	{
		// Uses request code 1, but onActivityResult has no branch for "ChoseProduct", so the
		// picked product is not read here.
		lastAction = "ChoseProduct";
		Intent intent = new Intent(this, ProductListNet.class);
		Bundle b = new Bundle();
		b.putString("mode", "select");
		intent.putExtras(b);
		startActivityForResult(intent, 1);
	}
		
	
	public final void showPurchaseRequired()
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("");
		 builder.setMessage(getString(R.string.Please_Purchase_On_iosbuy_com));
		
		 // The dialog cannot be dismissed with Back; the user must pick Buy
		 // (PurchaseBuyClickListener) or NotBuy (CancelOrderDialogListener).
		 builder.setCancelable(false).    
		 setPositiveButton(getString(R.string.Buy), new PurchaseBuyClickListener(this))        
		 .setNegativeButton(getString(R.string.NotBuy), new CancelOrderDialogListener(this));  
		 builder.show();	
	}
   
	
	public void addCategory(View view)
	{
		// Replaced by the item type once addItem runs; ids not listed in the switch open no
		// dialog.
		lastAction = "addCategory";
		switch (view.getId()) {
			case R.id.addCategoryOneButton:
				Log.i("ss", "1 click");
				showAddDialog("CategoryOne");
				break;
			case R.id.addCategoryTwoButton:
				Log.i("ss", "2 click");
				showAddDialog("CategoryTwo");
				break;
			case R.id.addColorButton:
				Log.i("ss", "3 click");
				showAddDialog("Color");
				break;		
			case R.id.addSizeButton:
				Log.i("ss", "4 click");
				showAddDialog("Size");					
				break;
			case R.id.addSupplierButton:
				Log.i("ss", "5 click");
				showAddDialog("Supplier");
				break;	
			case R.id.addWarehouseButton:
				Log.i("ss", "5 click");
				showAddDialog("Warehouse");
				break;
			case R.id.addStaffButton:
				Log.i("ss", "5 click");
				showAddDialog("Staff");
				break;
		}
	}
	
	public void barButtonClick(View view) {
		switch (view.getId()) {
		// Save-and-continue clears the finish flag before saving; save-and-return goes through
		// saveAndFinish, which sets it.
		case R.id.SaveContinueButton:
			finishAfterSave=false;
			save();
			break;
		case R.id.SaveReturnButton:
			saveAndFinish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read, and the branch is chosen by lastAction, not by
		// requestCode.
		if (resultCode == RESULT_OK)
		{
			if("ChoseSupplier".equals(lastAction))
			{
				Bundle results = data.getExtras();
				if(results!=null)
				{
					// The picker's "Id" and "name" extras become the supplier id and label used by
					// save and addOrderDetail.
					this.supplierId=results.getString("Id");
					this.supplierEditText.setText(results.getString("name"));				
				}
			}
			else if("ChoseStaff".equals(lastAction))
			{
				Bundle results = data.getExtras();
				if(results!=null)
				{
					this.staffId=results.getString("Id");
					this.staffEditText.setText(results.getString("name"));				
				}
			}
			else if("orderdetail".equals(lastAction))
			{
							Bundle results = data.getExtras();

			if(results!=null)
			{
					// The detail screen's running total replaces should-pay.
					shouldPayEditText.setText(results.getString("totalpay"));
			}	
			}
			else if(resultCode == RESULT_CANCELED)
	    	{
	    		Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT).show();
	    	}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SharedPreferences settings=getSharedPreferences("user_info",MODE_PRIVATE);
		userRole=settings.getString("userrole","0");
		staffId=settings.getString("staffid","0");
		
		// requestWindowFeature must come before setContentView, or Android throws; the custom
		// title layout is applied after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_order);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_refresh);

		TextView title = (TextView) findViewById(R.id.title);
		TextView supplierTitle = (TextView) findViewById(R.id.SupplierTextView);
		Intent intent =this.getIntent();
		Bundle bundle =intent.getExtras();
		itemType = "";
		lastAction = "";
		if(bundle!=null)
		{
			this.orderFlag=bundle.getString("flag");			
			this.mode = bundle.getString("mode");
			this.orderId = bundle.getString("id");		
		}
		// The flag picks the number prefix and title; for sell flags the supplier label becomes
		// "customer". An unknown flag keeps the layout's default title.
		if("1".equals(this.orderFlag))
		{
			this.orderPrefix = "C";
			title.setText(this.getStringByName(this.mode)+" "+getString(R.string.Purchase));
			
		}
		else if("2".equals(this.orderFlag))
		{
			this.orderPrefix = "CT";
			title.setText(this.getStringByName(this.mode)+" "+getString(R.string.PurchaseReturns));
		}
		else if("3".equals(this.orderFlag))
		{
			this.orderPrefix = "S";
			supplierTitle.setText(getString(R.string.customer));
			title.setText(this.getStringByName(this.mode)+" "+getString(R.string.Sell));
		}
		else if("4".equals(this.orderFlag))
		{
			this.orderPrefix = "ST";
			supplierTitle.setText(getString(R.string.customer));
			title.setText(this.getStringByName(this.mode)+" "+getString(R.string.SellReturns));
		}
		cache=new HashMap();
		staffEditText=(EditText)findViewById(R.id.StaffEditText);
		supplierEditText=(EditText)findViewById(R.id.SupplierEditText);
		staffEditText.setOnTouchListener(this.staffTouchListener);
		supplierEditText.setOnTouchListener(this.supplierTouchListener);
		shouldPayEditText=(EditText)findViewById(R.id.ShouldPayEditText);
		actuallyPayEditText=(EditText)findViewById(R.id.ActuallyPayEditText);
		shippingEditText=(EditText)findViewById(R.id.ShippingEditText);
		preferentialEditText=(EditText)findViewById(R.id.PreferentialEditText);
		// Paid, shipping and discount start at "0" so they already hold a number for save's
		// checks; should-pay starts empty and must be entered.
		actuallyPayEditText.setText("0");
		shippingEditText.setText("0");
		preferentialEditText.setText("0");
		remarkEditText=(EditText)findViewById(R.id.RemarkEditText);
		dateEditText=(EditText)findViewById(R.id.DateEditText);
		orderNumEditText=(EditText)findViewById(R.id.OrderNumEditText);
		dateEditText.setOnTouchListener(this.dateTouchListener);
		
		// Find mode leaves the date empty so it adds no "&date=" filter unless the user picks one.
		if(!"find".equals(this.mode))
		{
			dateEditText.setText(getCurrentDateTime());
		}
		if("add".equals(this.mode))
		{
			Button delButton=(Button)findViewById(R.id.deleteButton);
			// Removing '-', ' ' and ':' from the yyyy-MM-dd HH:mm:ss text leaves 14 digits, so a
			// purchase number is "C" followed by 14 digits and a sell return is "ST" followed by
			// 14 digits.
			orderNumEditText.setText(this.orderPrefix+getCurrentDateTime().replace("-", "").replace(" ", "").replace(":",""));
			delButton.setVisibility(View.GONE);
		}
		// Find mode also hides the number and price rows, which take no part in the filter.
		if("find".equals(this.mode))
		{
			Button delButton=(Button)findViewById(R.id.deleteButton);
			delButton.setVisibility(View.GONE);
			TableRow numberRow = (TableRow) findViewById(R.id.NumberRow);
			TableRow purchasePriceRow = (TableRow) findViewById(R.id.PurchasePriceRow);
			TableRow sellPriceRow = (TableRow) findViewById(R.id.SellPriceRow);
			numberRow.setVisibility(View.GONE);
			purchasePriceRow.setVisibility(View.GONE);
			sellPriceRow.setVisibility(View.GONE);
		}
		Button saveButton=(Button)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new SubmitClickListener(this));

		Button backButton=(Button)findViewById(R.id.returnButton);
		backButton.setOnClickListener(new FinishOrderClickListener(this));

		Button deleteButton=(Button)findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new DeleteOrderClickListener(this));
		
		Button printOrderButton=(Button)findViewById(R.id.PrintButton);
		printOrderButton.setOnClickListener(new PrintOrderClickListener(this));

		Button ShowDetailButton=(Button)findViewById(R.id.ShowOrderDetailButton);
		ShowDetailButton.setOnClickListener(new ShowDetailClickListener(this));
		

		Button AddDetailButton=(Button)findViewById(R.id.AddOrderDetailButton);
		AddDetailButton.setOnClickListener(new AddDetailClickListener(this));
		
		// An id other than null or "0" loads the order with lastAction "getdata", and the reply
		// goes to OrderDataResponse.
		if(orderId!=null&&!"0".equals(orderId))
		{
		SharedPreferences serverSettings=getSharedPreferences("user_info",MODE_PRIVATE);
        String server=serverSettings.getString("server", this.getString(R.string.weburl));
		String userid=serverSettings.getString("userid","0");
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("id", orderId);
		params.put("table", "order");
		String apiurl=server+"httpbusiness/jxc/getdatabyid.ashx";
		this.lastAction = "getdata";
		Log.i("data=", this.orderId+":"+this.mode );
		this.sendRequest(params, apiurl);
		}	
	}

	@Override
	   protected Dialog onCreateDialog(int id){
	      //创建Calender对象
	      Calendar calendar=Calendar.getInstance();
	      // Id 999 opens a date picker set to today and reporting to dateSetListener; any other id
	      // gets null.
	      switch(id){
	      case 999:
	         return new DatePickerDialog(this,dateSetListener,calendar.get(Calendar.YEAR),
	               calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
	      }
	      return null;
	   }

	/**
	 * Field initialisers run at construction, before onCreate, so this listener is ready whenever
	 * dialog 999 is created.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener 
	= new PurchaseDateSetListener(this);
	
	private View.OnTouchListener amountTouchListener = new OrderTouchListener(this);
	
	
	public void refreshButtonClick(View view) {
		switch (view.getId()) {

		}
	}
	
	public void save(View view) {
		// Only the view with id saveButton triggers a save; other views are ignored.
		if(view.getId()==R.id.saveButton)
		{
			save();
		}
	}

	public void scanBarcode(View view) {
		lastAction = "scanBarcode";
		// Without camera permission nothing opens and no permission is requested.
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
			lastAction = "scanBarcode";
			Intent intent = new Intent();
			intent.putExtra("message", "haha");
			intent.setClass(this, SimpleScannerActivity.class);
			// Request code 1000; with lastAction "scanBarcode", onActivityResult has no branch for
			// the scan result.
			startActivityForResult(intent, 1000);
		}
	}

}
