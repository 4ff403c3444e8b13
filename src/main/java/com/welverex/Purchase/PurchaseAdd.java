/*
 * Runs a single-record form for stock documents: purchases, purchase returns and the two inventory
 * kinds chosen by flag. The same form can also build search filters. onCreate reads flag, mode and
 * id from the intent, binds the views and fills defaults, then calls loadData. loadData either
 * posts for the dropdown lists or fetches an existing record, and the replies go to handler
 * objects built on this activity. The action field names the request or sub-activity in progress,
 * and onActivityResult branches on it. Saving runs buildSaveData, then posts its JSON-like text to
 * AddData.ashx; in find mode buildSaveData instead hands a query string back to the caller and
 * finishes.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.priroza.BaseData.ProductListNet;
import com.welverex.Scan.SimpleScannerActivity;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;
import com.welverex.invoicing.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PurchaseAdd extends Activity {
	/**
	 * Obtained when the class loads; the requests in this class go through ApiClient's static get
	 * and post methods.
	 */
	private static ApiClient apiClient = ApiClient.getInstance();
	/**
	 * Collects key and label pairs from parseOptions, keeping only pairs whose key and label are
	 * both new, so the first one seen wins. onCreate creates it before calling loadData, since
	 * parseOptions reads it.
	 */
	private HashMap selectMap;
	Spinner colorSpinner;
	Spinner sizeSpinner;
	Spinner supplierSpinner;
	Spinner warehouseSpinner;
	Spinner staffSpinner;
	EditText newNameEdit;
	EditText barcodeEdit;
	EditText nameEdit;
	EditText numberEdit;
	EditText purchasePriceEdit;
	EditText sellPriceEdit;
	EditText unitEdit;
	EditText remarkEdit;// 备注
	EditText dateEdit;
	EditText orderNumEdit;// 单号
	EditText makeDateEdit;// MakeDate 生产日期
	EditText validDateEdit;// Validdate 有效期至
	EditText batchEdit;// 批号
	String recordId;// 记录ID
	String pendingValue;
	/**
	 * Comes from the intent extras and is null when there are none. In "find" mode buildSaveData
	 * returns filters instead of saving, and parseOptions adds a leading "select" option.
	 */
	private String mode;
	/**
	 * Holds a tag such as "getselectdata", "getdata", "addpurchase", "delete", "ChoseProduct",
	 * "scanBarcode" or a category name. It is set just before each request or sub-activity starts.
	 */
	String action;
	/**
	 * Set by barButtonClick before each save: true for save-and-return, false for
	 * save-and-continue. It stays null until a save button is pressed.
	 */
	Boolean closeAfterSave;// 保存并返回时为true
	/**
	 * onCreate chooses the title from "1", "2", "5" or "6". It is also sent as a request parameter
	 * and placed unquoted in the saved record.
	 */
	String flag;// 单据类型
	/**
	 * Filled by a product pick (TypeOne) or by field 1 of a loaded record. It becomes producttype
	 * in the saved record and the parent id of a new category two.
	 */
	String typeOne;// 第一大类
	/**
	 * When a dash appears after the first character, buildSaveData keeps only the part after it.
	 * For example, "3-17" is saved as typetwoid 17.
	 */
	String typeTwo;// 第二,小类
	private String staffId;// 员工ID
	private String userRole;// 角色

	/**
	 * Holds one of CategoryOne, CategoryTwo, Color, Size, Supplier, Warehouse or Staff.
	 * addCategoryData uses it to choose the table and record layout, then copies it into action.
	 */
	String category;

	// 选择产品事件
	private View.OnTouchListener productTouchListener = new PurchaseAddProductTouchListener(this);
	// 日期选择事件
	private View.OnTouchListener dateTouchListener = new PurchaseAddDateTouchListener(this);
	// 生产日期选择事件
	private View.OnTouchListener makeDateTouchListener = new PurchaseAddMakeDateTouchListener(this);
	// 有效期选择事件
	private View.OnTouchListener validDateTouchListener = new PurchaseAddValidDateTouchListener(this);
	// 日期选择事件
	private DatePickerDialog.OnDateSetListener dateSetListener = new PurchaseAddDateSetListener(this);
	// 输入框选择事件
	private View.OnTouchListener totalTouchListener = new PurchaseAddTotalTouchListener(this);
	// 删除确认
	DialogInterface.OnClickListener deleteConfirmListener = new PurchaseAddDeleteConfirmListener(this);

	// 一位数前补0
	static String padZero(String value) {
		// For example, "5" becomes "05" and "12" is unchanged. An empty string stays empty.
		return value.length() == 1 ? "0".concat(value) : value;
	}

	/**
	 * Selects the first adapter entry whose KeyValuePair key matches value, ignoring case. It does
	 * nothing when value is null or empty, when spinner is null, or when no key matches. The
	 * spinner must already have an adapter of KeyValuePair items, as bindSelect sets; otherwise
	 * the call throws.
	 */
	private static void selectSpinnerItem(Spinner spinner, String value) {
		Log.i("value=", String.valueOf(value));
		if (value != null && !"".equals(value) && value.length() > 0
				&& spinner != null) {

			ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				Log.i("get text=", "" + ((KeyValuePair) adapter.getItem(i)).getKey());
				if (((KeyValuePair) adapter.getItem(i)).getKey().equalsIgnoreCase(
						value)) {
					spinner.setSelection(i);
					return;
				}
			}
		}
	}

	/**
	 * Sends an HTTP GET whose reply goes to PurchaseAddResponseHandler. When the device is offline
	 * it only shows a toast and sends nothing. getData.ashx and GetDataByBarcode.ashx are
	 * requested this way, while other requests use postData and a different handler.
	 */
	private void requestData(RequestParams params, String url) {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast
					.makeText(
							getApplicationContext(),
							getString(R.string.NetworkIsUnavailable),
							Toast.LENGTH_LONG).show();
			return;
		}
		ApiClient.get(url, params, new PurchaseAddResponseHandler(this));
	}

	/**
	 * Looks up a string resource by name in the package from AppUtils.appPackageName; a null name
	 * falls back to "add". For an unknown name getIdentifier returns 0, getString then throws, and
	 * the method returns "".
	 */
	private String getResourceString(String value) {
		value = value == null ? "add" : value;
		String name = AppUtils.appPackageName;
		try {
			int resId = getResources().getIdentifier(value, "string",
					name);
			return getString(resId);
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * The record is loaded when mode is "edit" or an id was passed; otherwise the dropdown lists
	 * are fetched. For example, "find" without an id fetches the lists, while "add" with an id
	 * loads the record.
	 */
	void loadData() {
		SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String serverUrl = user_info.getString("server", getString(R.string.weburl));
		String userId = user_info.getString("userid", "0");
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		if (!"edit".equals(mode)&&recordId==null) {
			// 新增时，读取下拉选项框
			Log.i("wwwwww222", "wwwwww222");
			Log.i("AllSelectList", "AllSelectList=" + user_info.getString("AllSelectList", ""));
			action = "getselectdata";
			// belong=all asks for every list at once; bindSelect later splits the reply by colon.
			params.put("belong", "all");
			params.put("flag", flag);
			postData(params, serverUrl
					+ "httpbusiness/jxc/getProductType.ashx");
		} else {
			Log.i("wwwwww", "wwwwww");
			// 编辑时,读取明细表
			params.put("id", recordId);
			params.put("table", "purchase");
			action = "getdata";
			Log.i("data=",recordId+":"+mode);
			requestData(params, serverUrl
					+ "httpbusiness/jxc/getData.ashx");   
		}
	}

	/**
	 * Works like requestData but sends a POST whose reply goes to PurchaseAddPostResponseHandler.
	 * An exception thrown while starting the request is only logged, and the user sees nothing.
	 * loadData, save, deleteRecord, addCategoryData and reloadSelectData all send through here.
	 */
	final void postData(RequestParams params, String url) {
		Log.i("postUrl", "postUrl=" + url);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast
					.makeText(
							getApplicationContext(),
							getString(R.string.NetworkIsUnavailable),
							Toast.LENGTH_LONG).show();
			return;
		}

		try {
			ApiClient.post(url, params, new PurchaseAddPostResponseHandler(this));
		} catch (Exception e) {
			Log.d("onFinish", e.getMessage());
		}
	}

	// 绑定下拉选择框,并把各列表保存到user_info
	static void bindSelect(PurchaseAdd add, String value) {
		// The colon-separated lists arrive in a fixed order: category one, color, size, supplier,
		// warehouse, staff. Each list has the "keys|labels" form that parseOptions reads. List 0
		// is only stored in preferences and is not bound to any spinner. addColorSize later reads
		// the stored colorlist and sizelist.
		Log.i("bindselect1111", "bindselect1111");
		// String.split drops trailing empty pieces, so "a:b::" yields two lists and the later
		// spinners keep their old adapters.
		String[] lists = value.split("\\:");
		// The whole reply is cached as AllSelectList only when at least five lists arrive.
		if (lists.length > 4) {
			SharedPreferences.Editor editor = add.getSharedPreferences("user_info",
					Context.MODE_PRIVATE).edit();
			editor.putString("AllSelectList", value);
			editor.commit();
		}
		for (int i = 0; i < lists.length; i++) {
			ArrayAdapter adapter = new ArrayAdapter(add,
					android.R.layout.simple_spinner_dropdown_item, add.parseOptions(lists[i]));
			String key;
			if (i == 0) {
				key = "typeonelist";
			} else if (i == 1) {
				add.colorSpinner.setAdapter(adapter);
				key = "colorlist";
			} else if (i == 2) {
				add.sizeSpinner.setAdapter(adapter);
				key = "sizelist";
			} else if (i == 3) {
				add.supplierSpinner.setAdapter(adapter);
				key = "supplierlist";
			} else if (i == 4) {
				add.warehouseSpinner.setAdapter(adapter);
				key = "warehouselist";
			} else if (i == 5) {
				add.staffSpinner.setAdapter(adapter);
				key = "stafflist";
			} else {
				// Any list after the sixth is stored under this shared key, so each one overwrites
				// the one before.
				key = "xxx";
			}
			Log.i(key, lists[i]);
			SharedPreferences.Editor editor = add.getSharedPreferences("user_info",
					Context.MODE_PRIVATE).edit();
			editor.putString(key, lists[i]);
			editor.commit();
		}
	}

	/**
	 * Returns "" whenever it shows a toast or handles find mode; otherwise it returns the record
	 * text. Callers therefore check the length before sending.
	 */
	private String buildSaveData() {
		Log.i("save", "aa1111");
		// An empty spinner leaves its id at "0". For warehouse, staff and supplier that counts as
		// missing, but color and size may stay 0.
		String colorId = "0";
		String sizeId = "0";
		String supplierId = "0";
		String warehouseId = "0";
		String staffId = "0";
		Log.i("save", "bb1111");
		if (colorSpinner.getSelectedItem() != null)// 颜色
			colorId = ((KeyValuePair) colorSpinner.getSelectedItem()).getKey();
		if (sizeSpinner.getSelectedItem() != null)// 尺码
			sizeId = ((KeyValuePair) sizeSpinner.getSelectedItem()).getKey();
		if (supplierSpinner.getSelectedItem() != null)// 供应商
			supplierId = ((KeyValuePair) supplierSpinner.getSelectedItem())
					.getKey();
		if (warehouseSpinner.getSelectedItem() != null)// 仓库
			warehouseId = ((KeyValuePair) warehouseSpinner.getSelectedItem())
					.getKey();
		if (staffSpinner.getSelectedItem() != null)// 员工
			staffId = ((KeyValuePair) staffSpinner.getSelectedItem())
					.getKey();
		Log.i("save", "1111");
		String barcode = barcodeEdit.getText().toString();
		String productName = nameEdit.getText().toString();
		String inputQty = numberEdit.getText().toString();
		String buyPrice = purchasePriceEdit.getText().toString();
		String sellPrice = sellPriceEdit.getText().toString();
		String unit = unitEdit.getText().toString();
		String remark = remarkEdit.getText().toString();// 备注
		String effectTime = dateEdit.getText().toString();
		String orderNum = orderNumEdit.getText().toString();// 单号
		String makeDate = makeDateEdit.getText().toString();
		String validDate = validDateEdit.getText().toString();
		String batch = batchEdit.getText().toString();
		Log.i("save", "2222");
		// Each filled field is appended as "&name=value", so color 4 and barcode 123 give
		// "&colorid=4&barcode=123". Quantity and prices are left out, since find mode hides their
		// rows.
		if ("find".equals(mode)) {
			// 查询时,以下列选择框的值 作为参数返回,由前一个页面来发起请求
			Intent intent = getIntent();
			StringBuilder result = new StringBuilder("");
			if ((!"0".equals(colorId)) && (!"".equals(colorId))) {
				result.append("&colorid=".concat(String.valueOf(colorId)));
			}
			if ((!"0".equals(sizeId)) && (!"".equals(sizeId))) {
				result.append("&sizeid=".concat(String.valueOf(sizeId)));
			}
			if ((!"0".equals(supplierId)) && (!"".equals(supplierId))) {
				result
						.append("&supplierid=".concat(String
								.valueOf(supplierId)));
			}
			if ((!"0".equals(warehouseId)) && (!"".equals(warehouseId))) {
				result.append("&warehouseid=".concat(String
						.valueOf(warehouseId)));
			}
			if ((!"0".equals(staffId)) && (!"".equals(staffId))) {
				result.append("&staffid=".concat(String.valueOf(staffId)));
			}

			if (!"".equals(barcode)) {
				result.append("&barcode=".concat(String.valueOf(barcode)));
			}
			if (!"".equals(productName)) {
				result.append("&productname=".concat(String
						.valueOf(productName)));
			}
			if (!"".equals(unit)) {
				result.append("&unit=".concat(String.valueOf(unit)));
			}
			if (!"".equals(remark)) {
				result.append("&remark=".concat(String.valueOf(remark)));
			}
			if (!"".equals(effectTime)) {
				result.append("&date=".concat(String.valueOf(effectTime)));
			}
			if (!"".equals(orderNum)) {
				result.append("&ordernum=".concat(String.valueOf(orderNum)));
			}
			if (!"".equals(makeDate)) {
				result.append("&makedate=".concat(String.valueOf(makeDate)));
			}
			if (!"".equals(validDate)) {
				result.append("&ValidDate=".concat(String.valueOf(validDate)));
			}
			if (!"".equals(batch)) {
				result.append("&Batch=".concat(String.valueOf(batch)));
			}
			Bundle bundle = new Bundle();
			bundle.putString("sql", result.toString());
			// 第一个参数表示结果代码，-1表示操作成功，第二个参数表示结果的数据
			intent.putExtras(bundle);
			// Returns the filter string to the caller through the "sql" extra. The activity then
			// finishes, and the empty return means save sends nothing.
			setResult(RESULT_OK, intent);
			this.finish();
			return "";
		}
		// Only the first missing value is reported, checked in this order: barcode, name,
		// warehouse, staff, supplier, quantity, purchase price.
		if ("".equals(barcode)) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Barcode), Toast.LENGTH_LONG)
					.show();
			return "";
		}
		if ("".equals(productName)) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Name), Toast.LENGTH_LONG)
					.show();
			return "";
		}
		if (("0".equals(warehouseId)) || ("".equals(warehouseId))) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Warehouse), Toast.LENGTH_LONG)
					.show();
			return "";
		}
		if (("0".equals(staffId)) || ("".equals(staffId))) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Staff), Toast.LENGTH_LONG)
					.show();
			return "";
		}
		if (("0".equals(supplierId)) || ("".equals(supplierId))) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.supplier), Toast.LENGTH_LONG)
					.show();
			return "";
		}
		if ("".equals(inputQty)) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Number), Toast.LENGTH_LONG)
					.show();
			return "";
		}
		if ("".equals(buyPrice)) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.PurchasePrice),
					Toast.LENGTH_LONG).show();
			return "";
		}

		// A product typed in rather than picked has no category two, as in AddOrderDetail.
		if (typeTwo == null) {
			typeTwo = "0";
		}
		if (typeTwo.indexOf("-") > 0) {
			typeTwo = typeTwo.split("-")[1];
		}
		// A quantity or purchase price that is not a number gets the same toast as calculateTotal.
		// Example: 2 × 3.5 formats as "7.00" and becomes "7", while 1.5 × 3 stays "4.50".
		float amountNum;
		try {
			amountNum = Float.valueOf(inputQty) * Float.valueOf(buyPrice);
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.PleaseInput) + getString(R.string.space)
							+ getString(R.string.Number) + getString(R.string.space)
							+ getString(R.string.PurchasePrice), Toast.LENGTH_LONG).show();
			return "";
		}
		// Locale.US always formats with a "." decimal point, so the ".00" replacement can match.
		String totalPrice = String.format(Locale.US, "%1.2f", amountNum).replace(
				".00", "");
		Log.i("save", "333");
		SharedPreferences user_info = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String userId = user_info.getString("userid", "0");
		// Builds JSON object text followed by "|". Ids, numbers, flag and recordId are inserted
		// unquoted, while free-text fields go through JSONObject.quote, which escapes them and
		// wraps them in quotes.
		String tableData = "{\"staffid\":"
				+ staffId// 员工ID
				+ ",\"makedate\":"// 生产日期
				+ JSONObject.quote(makeDate)
				+ ",\"flag\":"// 类型
				+ flag
				+ ",\"validdate\":"// 有效期至
				+ JSONObject.quote(validDate)
				+ ",\"batch\":"// 批号
				+ JSONObject.quote(batch)
				+ ",\"remark\":"// 备注
				+ JSONObject.quote(remark)
				+ ",\"flag\":"// 类型
				+ flag 
				+ ",\"sellprice\":"// 售价
				+ sellPrice 
				+ ",\"actualpay\":"// 总额,实付
				+ totalPrice
				+ ",\"producttype\":"// 大类
				+ typeOne
				+ ",\"typetwoid\":"// 小类
				+ typeTwo
				+ ",\"warehouseid\":"// 仓库
				+ warehouseId
				+ ",\"colorid\":"// 颜色
				+ colorId
				+ ",\"barcode\":" + JSONObject.quote(barcode)
				+ ",\"serverid\":" + recordId// ServerID
				+ ",\"userid\":" + userId
				+ ",\"taxrate\":3"// 税率
				+ ",\"effecttime\":"// 订购日期
				+ JSONObject.quote(effectTime)
				+ ",\"ordernum\":"// 单号
				+ JSONObject.quote(orderNum)
				+ ",\"selltime\":,\"totalprice\":"
                //订购金额
				+ totalPrice
				+ ",\"outnum\":0,\"datafrom\":2,\"addtime\":\""
				+ currentDateTime()
				+ "\",\"sizeid\":"// 尺码
				+ sizeId
				+ ",\"supplierid\":"// 供应商
				+ supplierId
				+ ",\"id\":0,\"unit\":" + JSONObject.quote(unit)
				+ ",\"discount\":0,\"innum\":" 
				+ inputQty
				+",\"buyprice\":"
				+ buyPrice
				+ ",\"storealarmnum\":0,\"productname\":"
				+ JSONObject.quote(productName)
				+ "}|";
		Log.i("tabledata", tableData);
		// Every "null" substring becomes "0". A new record's null recordId therefore gives
		// "serverid":0, and a null typeOne gives "producttype":0.
		return tableData.replace("null", "0");
	}

	// 显示读取到的明细数据
	static void showData(PurchaseAdd add, String value) {
		// Reads a comma-separated record. Field 1 is category one and field 2 category two; fields
		// 3 to 6 are the color, size, supplier and warehouse keys. Fields 7 to 11 are barcode,
		// name, quantity, buy price and sell price. Fields 13 to 19 are unit, remark, date, order
		// number, make date, valid date and batch, and field 20 is the staff key. A string without
		// a comma is ignored.
		Log.i("showdata", "showdata=" + value);
		if (value.indexOf(",") >= 0) {
			String[] fields = value.split("\\,");
			// This read sits outside the try, so a record with fewer than three fields throws to
			// the caller.
			add.typeTwo = fields[2];
			Log.i("arr.length", fields.length + " arr[1]" + fields[1]);
			Log.i("arr=", Arrays.toString(fields));
			// Any exception stops the rest of the assignments without notice, and fields already
			// set keep their values. A non-numeric quantity or price in field 9 or 10 throws in
			// the format call, before any text box is filled.
			try {
				add.typeOne = fields[1];
				add.typeTwo = fields[2];
				selectSpinnerItem(add.colorSpinner, fields[3]);
				selectSpinnerItem(add.sizeSpinner, fields[4]);
				selectSpinnerItem(add.supplierSpinner, fields[5]);
				selectSpinnerItem(add.warehouseSpinner, fields[6]);
				if (fields.length > 20) {
					selectSpinnerItem(add.staffSpinner, fields[20]);
				}
				String.format("%1.2f",
						Float.valueOf(Float.valueOf(fields[9]).floatValue() * Float.valueOf(fields[10]).floatValue()))
						.replace(".00", "");
				add.barcodeEdit.setText(fields[7]);
				add.nameEdit.setText(fields[8]);
				add.numberEdit.setText(fields[9]);
				add.purchasePriceEdit.setText(fields[10]);
				add.sellPriceEdit.setText(fields[11]);
				add.unitEdit.setText(fields[13]);
				add.remarkEdit.setText(fields[14]);
				add.dateEdit.setText(fields[15]);
				add.orderNumEdit.setText(fields[16]);
				// A value ending in " 0:00:00" loses that time part and keeps only the date.
				add.makeDateEdit.setText(fields[17].replace(" 0:00:00", ""));
				add.validDateEdit.setText(fields[18].replace(" 0:00:00", ""));
				add.batchEdit.setText(fields[19]);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reuses the set_server_url layout, whose EditTextServerURL box becomes the name input. The
	 * title is "Add" plus the resource text named by value, with a blank name if no such resource
	 * exists.
	 */
	private void showAddDialog(String value) {
		category = value;
		LayoutInflater inflater = LayoutInflater.from(this);
		View textEntryView = inflater.inflate(R.layout.set_server_url, null);
		// 名称输入框
		newNameEdit = (EditText) textEntryView
				.findViewById(R.id.EditTextServerURL);

		Dialog addDialog = new AlertDialog.Builder(
				this)
				.setTitle(getString(R.string.Add) + " " + getResourceString(value))
				.setView(textEntryView).setPositiveButton(R.string.OK,
						new PurchaseAddNoopListener(this)
				).setNegativeButton(R.string.cancel, null).create();
		addDialog.show();
		// 点击确定按钮
		Button okbtn = ((AlertDialog)addDialog).getButton(DialogInterface.BUTTON_POSITIVE);
		okbtn.setOnClickListener(new PurchaseAddCategoryConfirmListener(this, addDialog));
		// 点击取消按钮
		((AlertDialog)addDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(this, addDialog));
	}

	/**
	 * The current date and time on the 24-hour clock, "yyyy-MM-dd HH:mm:ss".
	 */
	static String currentDateTime() {
		// Formats the current time, parses it back, adds zero days and formats again, so the
		// result is the formatted current time. If parsing fails, now keeps the Date created on
		// entry.
		Date now = new Date();
		Calendar cl = Calendar.getInstance();
		String dateString = DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date()).toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			now = sdf.parse(dateString);
		} catch (Exception e) {
		}
		cl.setTime(now);
		cl.add(Calendar.DAY_OF_YEAR, 0);
		dateString = DateFormat.format("yyyy-MM-dd HH:mm:ss",
				cl.getTime()).toString();
		return dateString;
	}

	/**
	 * Reads "k1,k2|v1,v2" into KeyValuePair items in order; text without "|" yields an empty list.
	 * In find mode, when the labels do not contain "select" (ignoring case), an option with key 0
	 * and label "select" is put first, and buildSaveData treats key 0 as no filter. For example,
	 * "4,7|Red,Blue" becomes (0,select), (4,Red), (7,Blue).
	 */
	final List parseOptions(String value) {
		List list = new ArrayList();
		// key,key,key|val,val,val
		if (value.indexOf("|") >= 0) {
			try {
				String[] temp = value.split("\\|");
				String[] tempKey;
				String[] tempValue;
				if ("find".equals(mode)
						&& temp[1].toLowerCase().indexOf("select") < 0) {
					tempKey = ("0,".concat(temp[0]).split("\\,"));
					tempValue = "select,".concat(temp[1]).split("\\,");
				} else {
					tempKey = temp[0].split("\\,");
					tempValue = temp[1].split("\\,");
				}

				// When there are more keys than labels, the index error is caught below and the
				// list keeps the pairs added up to that point.
				for (int i = 0; i < tempKey.length; i++) {
					String key = tempKey[i];
					String val = tempValue[i];
					if (!selectMap.containsKey(key)
							&& !selectMap.containsValue(val)) {
						selectMap.put(key, val);
					} else {
						Log.i("containsKey", "containsKey" + key);
					}
					list.add(new KeyValuePair(key, val));
				}
			} catch (Exception e) {
				Log.d("json error", e.getMessage());
			}
		}
		return list;
	}
	
	//删除记录
	final void delete(){
		// Without a record id nothing is shown. Both Yes and No go to deleteConfirmListener, which
		// receives the pressed button as its which argument.
		if (recordId != null) {
			new AlertDialog.Builder(this)
					.setMessage("Are you sure to delete?")
					.setPositiveButton("Yes", deleteConfirmListener)
					.setNegativeButton("No", deleteConfirmListener)
					.show();
		}
		return;
	}

	// 计算总额,数量或单价为空时提示
	static void calculateTotal(PurchaseAdd add) {
		// Shows the toast when either box is empty. When both are filled with non-numeric text,
		// Float.valueOf throws NumberFormatException to the caller.
		String inputQty = add.numberEdit.getText().toString();
		String buyPrice = add.purchasePriceEdit.getText().toString();
		if (!"".equals(inputQty) && !"".equals(buyPrice)) {
			String.format("%1.2f",
					Float.valueOf(Float.valueOf(inputQty).floatValue() * Float.valueOf(buyPrice).floatValue()))
					.replace(".00", "");
			return;
		}
		Toast.makeText(add.getApplicationContext(),
				add.getString(R.string.PleaseInput) + add.getString(R.string.space)
						+ add.getString(R.string.Number) + add.getString(R.string.space)
						+ add.getString(R.string.PurchasePrice), Toast.LENGTH_LONG).show();
	}

	// 提交删除请求
	static void deleteRecord(PurchaseAdd add) {
		// Posts the record id for the invoicing table to DeleteData.ashx, with action set to
		// "delete".
		SharedPreferences user_info = add.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String serverUrl = user_info.getString("server",
				add.getString(R.string.weburl));
		RequestParams params = new RequestParams();
		params.put("userid", user_info.getString("userid", "0"));
		add.action = "delete";
		params.put("id", add.recordId);
		params.put("table", "invoicing");
		add.postData(params, serverUrl + "httpBusiness/DeleteData.ashx");
	}

	// 提交新增的类别,仓库,员工或供应商
	static void addCategoryData(PurchaseAdd add) {
		// An empty name sends nothing. Category one, color and size go to productType with belong
		// set to product, color or size. Category two goes to productTypeTwo, supplier to
		// supplier, warehouse to Warehouse, and staff to user with userrole 1.
		String value = add.newNameEdit.getText().toString();
		if (value != null && value.length() != 0) {
			SharedPreferences user_info = add.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			String serverUrl = user_info.getString("server",
					add.getString(R.string.weburl));
			RequestParams params = new RequestParams();
			String userId = user_info.getString("userid", "0");
			String now = currentDateTime();
			params.put("userid", userId);
			params.put("mode", "add");
			String tableData = "";
			if ("CategoryOne".equals(add.category)) {
				tableData = "{\"typename\":" + JSONObject.quote(value)
						+ ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"product"
						+ "\",\"datafrom\":2,\"addtime\":\"" + now
						+ "\",\"flag\":1,\"userid\":" + userId + "}|";
				params.put("table", "productType");
				params.put("tableData", tableData);
			} else if ("CategoryTwo".equals(add.category)) {
				// As in AddProduct: the new category two goes under category one, here the one of
				// the product on the form.
				if (add.typeOne == null || "0".equals(add.typeOne)) {
					Toast.makeText(add.getApplicationContext(), add.getString(R.string.PleaseSelect)
							+ add.getString(R.string.space) + add.getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();
					return;
				}
				tableData = "{\"typename\":" + JSONObject.quote(value) + ",\"id\":0,\"serverid\":0,\"datafrom\":2,\"pid\":"
						+ add.typeOne + ",\"flag\":1,\"userid\":" + userId + "}|";
				params.put("table", "productTypeTwo");
				params.put("tableData", tableData);
			} else if ("Color".equals(add.category)) {
				tableData = "{\"typename\":" + JSONObject.quote(value)
						+ ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"color"
						+ "\",\"datafrom\":2,\"addtime\":\"" + now
						+ "\",\"flag\":1,\"userid\":" + userId + "}|";
				params.put("table", "productType");
				params.put("tableData", tableData);
			} else if ("Size".equals(add.category)) {
				tableData = "{\"typename\":" + JSONObject.quote(value)
						+ ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"size"
						+ "\",\"datafrom\":2,\"addtime\":\"" + now
						+ "\",\"flag\":1,\"userid\":" + userId + "}|";
				params.put("table", "productType");
				params.put("tableData", tableData);
			} else if ("Supplier".equals(add.category)) {
				tableData = "{\"id\":0,\"flag\":0,\"datafrom\":3,\"remarks\":\"\",\"overdraft\":0,\"actualpay\":0,\"address\":\"\",\"name\":"
						+ JSONObject.quote(value) + ",\"phone\":\"\",\"belong\":\"supplier\",\"serverid\":0,\"userid\":" + userId
						+ "}|";
				params.put("table", "supplier");
				params.put("tableData", tableData);
			} else if ("Warehouse".equals(add.category)) {
				tableData = "{\"remark\":\"\",\"serverid\":0,\"id\":0,\"datafrom\":3,\"userid\":" + userId
						+ ",\"flag\":1,\"capacity\":0,\"warehousename\":" + JSONObject.quote(value) + "}|";
				params.put("table", "Warehouse");
				params.put("tableData", tableData);
			} else if ("Staff".equals(add.category)) {
				tableData = "{\"id\":0,\"password\":\"1\",\"username\":" + JSONObject.quote(value)
						+ ",\"departmentid\":0,\"datafrom\":1,\"addeditdel\":1,\"flag\":1,\"address\":\"\",\"remark\":\"\",\"addtime\":\""
						+ currentDateTime() + "\",\"phone\":\"\",\"userrole\":1,\"serverid\":0,\"userid\":" + userId + "}|";
				params.put("table", "user");
				params.put("tableData", tableData);
			}
			Log.i("tableData", tableData);
			String url = serverUrl + "httpbusiness/AddData.ashx";
			// action takes the category name, so the reply is tagged with the kind of entry added.
			add.action = add.category;
			add.postData(params, url);
		}
	}

	// 重新读取下拉选项
	static void reloadSelectData(PurchaseAdd add) {
		// Sends the same request as loadData's new-record branch but leaves action unchanged,
		// whereas loadData sets "getselectdata".
		SharedPreferences user_info = add.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String serverUrl = user_info.getString("server",
				add.getString(R.string.weburl));
		String userId = user_info.getString("userid", "0");
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("flag", add.flag);
		params.put("belong", "all");
		add.postData(params, serverUrl + "httpbusiness/jxc/getProductType.ashx");
	}

	/**
	 * Sends only when buildSaveData returned text, so a failed check or a find-mode return posts
	 * nothing. The purchase price is also sent on its own as price, and mode tells the server
	 * whether to add or edit.
	 */
	private void save() {
		String tableData = buildSaveData();
		if (tableData.length() > 0) {
			SharedPreferences user_info = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			RequestParams params = new RequestParams();
			String serverUrl = user_info.getString("server",
					getString(R.string.weburl));
			String userId = user_info.getString("userid", "0");

			Log.i("save", "33");
			String price = purchasePriceEdit.getText().toString();
			params.put("userid", userId);
			params.put("mode", mode);
			params.put("table", "invoicing");
			params.put("price", price);
			params.put("tableData", tableData);
			action = "addpurchase";
			postData(params, serverUrl
					+ "httpbusiness/AddData.ashx");
		}
	}

	// 选择产品
	public void ChoseProduct(View view) {
		// onActivityResult recognizes the return by this action value, not by request code 1.
		action = "ChoseProduct";
		Intent intent = new Intent(this, ProductListNet.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "select");
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 1);

	}

	/**
	 * The dialog cannot be cancelled, so the user must press one of the two buttons.
	 */
	public final void showBuyPrompt() {
		// 询问框
		AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseAdd.this);
		builder.setTitle("");
		builder.setMessage(getString(R.string.Please_Purchase_On_iosbuy_com));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.Buy),
				new PurchaseAddAboutListener(PurchaseAdd.this));
		builder.setNegativeButton(getString(R.string.NotBuy), 
				new PurchaseAddNotBuyListener(PurchaseAdd.this));
		builder.show();
	}

	// 保存
	public void barButtonClick(View view) {
		// Only the two save buttons are handled; any other view id does nothing and leaves
		// closeAfterSave unchanged.
		switch (view.getId()) {
		case R.id.SaveReturnButton:
			closeAfterSave = true;
			this.save();
			break;
		case R.id.SaveContinueButton:
			closeAfterSave = false;
			this.save();
			break;
		}
	}

	/**
	 * Results are told apart by action, not by request code. When action is "ChoseProduct", only
	 * RESULT_OK fills the form; every other action goes to the scanner branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if ("ChoseProduct".equals(action)) {
			// 选择产品后返回,通过传递过来的ID,获取产品信息
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = intent.getExtras();
				// Any exception while copying the bundle stops the copy, so the remaining fields
				// keep their earlier values.
				try {
					Log.i("typeone=", bundle.getString("TypeOne"));
					Log.i("typetwo=", bundle.getString("TypeTwo"));
					typeOne = bundle.getString("TypeOne");
					typeTwo = bundle.getString("TypeTwo");
					barcodeEdit.setText(bundle.getString("barcode"));
					nameEdit.setText(bundle.getString("productName"));
					// The quantity is reset to 1 after each pick. The purchase price changes only
					// when the bundle holds buyprice.
					numberEdit.setText("1");// 默认数量为1
					sellPriceEdit.setText(bundle.getString("price"));
					if (bundle.containsKey("buyprice")) {
						purchasePriceEdit.setText(bundle.getString("buyprice"));
					}
				} catch (Exception ex) {
				}
			}
		} else {
			// 1001 is the scanner's result code for a scanned barcode, which is then looked up on
			// the server.
			if (resultCode == 1001) {
				// 扫码返回,按条码读取产品信息
				String result = intent.getStringExtra("result");
				barcodeEdit.setText(result);
				action = "getDataByBarcode";
				SharedPreferences user_info = getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
				String serverUrl = user_info.getString("server",
						getString(R.string.weburl));
				String userId = user_info.getString("userid", "0");
				RequestParams params = new RequestParams();
				params.put("userid", userId);
				params.put("barcode", result);
				params.put("table", "purchase");
				requestData(params, serverUrl
						+ "httpbusiness/jxc/GetDataByBarcode.ashx");
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Without intent extras, flag, mode and recordId stay null, the title is left as set in the
	 * layout, and loadData fetches the dropdown lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences user_info = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		userRole = user_info.getString("userrole", "0");
		staffId = user_info.getString("staffid", "0");
		//自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.purchase_add);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_save_return);
    	
    	Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	category="";
		action = "";
    	if(bundle!=null){
			flag = bundle.getString("flag");
			// 操作方式,add,edit,find
			mode = bundle.getString("mode"); 
			recordId = bundle.getString("id"); 
		}
    	// 标题栏
    	TextView title = (TextView) findViewById(R.id.title);
		if ("1".equals(flag)) {
			title.setText(getResourceString(mode) + " " + getString(R.string.Purchase));
		} else if ("2".equals(flag)) {
			title.setText(getResourceString(mode) + " " + getString(R.string.PurchaseReturns));
		} else if ("5".equals(flag)) {
			title.setText(getResourceString(mode) + " " + getString(R.string.InventoryDeficient));
		} else if ("6".equals(flag)) {
			title.setText(getResourceString(mode) + " " + getString(R.string.InventoryProfit));
		}
		// Created before loadData so that parseOptions has a map to write into once the lists
		// arrive.
		selectMap = new HashMap();
		colorSpinner = (Spinner) findViewById(R.id.ColorSelect);
		sizeSpinner = (Spinner) findViewById(R.id.SizeSelect);
		supplierSpinner = (Spinner) findViewById(R.id.SupplierSelect);
		warehouseSpinner = (Spinner) findViewById(R.id.warehouseSelect);
		staffSpinner = (Spinner) findViewById(R.id.StaffSelect);
		barcodeEdit = (EditText) findViewById(R.id.BarcodeEditText);
		nameEdit = (EditText) findViewById(R.id.NameEditText);
		numberEdit = (EditText) findViewById(R.id.NumberEditText);
		purchasePriceEdit = (EditText) findViewById(R.id.PurchasePriceEditText);
		sellPriceEdit = (EditText) findViewById(R.id.SellPriceEditText);
		unitEdit = (EditText) findViewById(R.id.UnitEditText);
		remarkEdit = (EditText) findViewById(R.id.RemarkEditText);// 备注
		dateEdit = (EditText) findViewById(R.id.DateEditText);//日期
		orderNumEdit = (EditText) findViewById(R.id.OrderNumEditText);// 单号
		makeDateEdit = (EditText) findViewById(R.id.MakeDateEditText);
		validDateEdit = (EditText) findViewById(R.id.ValidDateEditText);
		batchEdit = (EditText) findViewById(R.id.BatchEditText);// 批号
		dateEdit.setOnTouchListener(dateTouchListener);
		//生产日期选择事件
		makeDateEdit.setOnTouchListener(makeDateTouchListener);
		//有效日期选择事件
		validDateEdit.setOnTouchListener(validDateTouchListener);
		// Outside find mode, touching the barcode or name box runs the product-selection listener.
		if (!"find".equals(mode)) {
			barcodeEdit.setOnTouchListener(productTouchListener);
			nameEdit.setOnTouchListener(productTouchListener);
		}

	    if (!"find".equals(mode)) {
	    	//设置当前日期
	    	dateEdit.setText(currentDateTime());
	    }
		// The order number is the current time with separators removed, giving yyyyMMddHHmmss.
		// Flag 1 prefixes "C", flag 2 prefixes "CT", and other flags use no prefix.
		if ("add".equals(mode)) {
			Button deleteButton = (Button) findViewById(R.id.deleteButton);
			String orderNumBase=currentDateTime().replace("-", "").replace(" ", "").replace(":", "");
			if ("1".equals(flag)) {
			   orderNumBase="C".concat(orderNumBase);
			}else if ("2".equals(flag)) {
			   orderNumBase="CT".concat(orderNumBase);
			}
			//设置采购单号
			orderNumEdit.setText(orderNumBase);
			//设置默认有效期至
			validDateEdit.setText("2039-12-30");
			//设置默认生产日期
			makeDateEdit.setText(currentDateTime());
			//设置采购批次
			batchEdit.setText("1");
			deleteButton.setVisibility(View.GONE);
		}
		// Find mode hides delete, quantity and both price rows; buildSaveData sends only filter
		// fields in this mode.
		if ("find".equals(mode)) {
			Button deleteButton = (Button) findViewById(R.id.deleteButton);
			deleteButton.setVisibility(View.GONE);
			TableRow numberRow = (TableRow) findViewById(R.id.NumberRow);//数量
			TableRow purchasePriceRow = (TableRow) findViewById(R.id.PurchasePriceRow);//进货单价
			TableRow sellPriceRow = (TableRow) findViewById(R.id.SellPriceRow);//售价
			// 查询时,不显示数量,单价,售价
			numberRow.setVisibility(View.GONE);
			purchasePriceRow.setVisibility(View.GONE);
			sellPriceRow.setVisibility(View.GONE);
		}
		//关闭
		Button closeButton = (Button) findViewById(R.id.returnButton);
		closeButton.setOnClickListener(new PurchaseAddCloseListener(this));
		//删除
		Button deleteButton = (Button) findViewById(R.id.deleteButton);
		// The listener is attached in every mode, including add and find, where the button is
		// hidden.
		deleteButton.setOnClickListener(new PurchaseAddDeleteListener(this));

		// Called last because the replies fill the spinners and boxes bound above.
		loadData();
		Toast.makeText(getApplicationContext(), 
				"按尺码旁边的按钮可以批量添加", Toast.LENGTH_LONG).show();
	}

	// 显示DatePickerDialog 日期对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 999 opens a date picker set to today, which reports to dateSetListener; any other id
		// returns null.
		final Calendar c = Calendar.getInstance();
		switch (id) {
		case 999:
			return new DatePickerDialog(this, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	public void refreshButtonClick(View view) {
		switch (view.getId()) {
		case R.id.refreshButton:
			// In add mode this fetches the lists again; in edit mode it reloads the record.
			loadData();
			break;
		}
	}

	// 扫描条码
	public void scanBarcode(View view) {
		// Without camera permission nothing else happens and no permission request is made. The
		// scanner starts with request code 1000 and returns code 1001 for a scanned barcode.
		action = "scanBarcode";
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
			action = "scanBarcode";
			Intent intent = new Intent();
			intent.putExtra("message", "haha");
			intent.setClass(this, SimpleScannerActivity.class);
			this.startActivityForResult(intent, 1000);
		}
	}
	
	// 新增类别,颜色,尺码,仓库,员工或供应商
	public void addCategory(View view) {
		// action is set even for an unknown view id, which returns without showing a dialog.
		action = "addCategory";// 标记操作
		String value;
		switch (view.getId()) {
		case R.id.addCategoryOneButton:
			Log.i("ss", "1 click");// 显示提示
			value = "CategoryOne";
			break;
		case R.id.addCategoryTwoButton:
			Log.i("ss", "2 click");// 显示提示
			value = "CategoryTwo";
			break;
		case R.id.addSizeButton:
			Log.i("ss", "4 click");// 显示提示
			value = "Size";
			break;
		case R.id.addColorButton:
			Log.i("ss", "3 click");// 显示提示
			value = "Color";
			break;
		case R.id.addWarehouseButton:
			Log.i("ss", "5 click");// 显示提示
			value = "Warehouse";
			break;
		case R.id.addStaffButton:
			Log.i("ss", "5 click");// 显示提示
			showAddDialog("Staff");
			return;
		case R.id.addSupplierButton:
			Log.i("ss", "5 click");// 显示提示
			value = "Supplier";
			break;
		default:
			return;
		}
		showAddDialog(value);
	}
	public void addColorSize(View view) {
		// Batch adding works only in add mode and only for flags other than 5 and 6.
		if ((!"add".equals(mode)) || "5".equals(flag) || "6".equals(flag)) {
			Toast.makeText(
					getApplicationContext(),
					"只有在采购或销售新增模式下才能试用批量添加功能", Toast.LENGTH_LONG)
					.show();
			return;
		}
		Log.i("addColorSize", "1");
		// Reuses buildSaveData so the same checks apply. Its text becomes the template record that
		// AddColorSize receives as tabledata.
		String tableData = buildSaveData();
		if (tableData.length() > 0) {
			Log.i("addColorSize", "2");
			SharedPreferences user_info = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			// 获取尺码颜色列表
			String sizeList = user_info.getString("sizelist", "");
			String colorList = user_info.getString("colorlist", "");
			// Both lists come from the preferences that bindSelect wrote, so the select data must
			// have loaded at least once.
			if (sizeList.length() > 0  && colorList.length() > 0){
				Log.i("addColorSize", "3");
				String price = purchasePriceEdit.getText().toString();
				Intent intent = new Intent();
				intent.setClass(this, AddColorSize.class);
				Bundle bundle = new Bundle();
				bundle.putString("table", "invoicing");
				bundle.putString("colorlist", colorList);
				bundle.putString("price", price);
				bundle.putString("sizelist", sizeList);
				bundle.putString("tabledata", tableData);// 产品明细信息
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 0);
				return;
			}
			// 如果尺码颜色都没有设置，这里弹出提醒并返回
			Toast.makeText(getApplicationContext(), "批量添加颜色尺码对应的数量前,请先新增颜色和尺码", Toast.LENGTH_LONG)
					.show();
		}
	}
}
