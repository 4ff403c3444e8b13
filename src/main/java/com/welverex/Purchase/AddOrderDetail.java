/*
 * Activity that edits one line of an order: a purchase, a purchase return, a sale or a sale
 * return, chosen by the "flag" extra "1" to "4", in mode "add", "edit" or "find". onCreate reads
 * the extras and the "user_info" preferences, binds the form widgets, then calls loadOrderData,
 * which either fetches the existing record or fills the color, size and warehouse spinners from a
 * cached colon-separated list or from the server. Saving runs buildTableData, which validates the
 * form and builds one brace-delimited record ending in "|", then posts it. The requestTag field
 * records which request or child activity is pending, and onActivityResult branches on it.
 * codeNameMap is filled by parseSpinnerItems and read by lookupCode when a loaded record selects
 * its spinner items.
 */
package com.welverex.Purchase;

import android.Manifest;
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
import com.welverex.invoicing.R;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AddOrderDetail extends Activity {
	/**
	 * Created once for the class; the requests below go through ApiClient's static get and post.
	 */
	private static ApiClient httpClient = ApiClient.getInstance();
	private String supplierId;
	private String orderNum;
	private String addDateTime;
	/**
	 * Quantity times purchase price, set by buildTableData and written into the record as
	 * actualpay, totalprice or shouldpay.
	 */
	float totalAmount;
	private String staffId;
	/**
	 * Parsed from the "totalpay" extra when present, otherwise 0.
	 */
	float totalPay;
	/**
	 * "add", "edit" or "find" from the extras; decides which rows are shown, what loadOrderData
	 * fetches and whether buildTableData returns a query instead of a record.
	 */
	private String mode;
	/**
	 * Must hold a numeric string, because buildTableData passes it to Integer.parseInt; "1" and
	 * "2" select the invoicing table, anything else selects the sell table.
	 */
	private String flag;
	/**
	 * Id of the record being edited; loadOrderData fetches it when mode is "edit" or when it is
	 * non-null and not "0".
	 */
	String serverId;
	Spinner colorSpinner;
	Spinner sizeSpinner;
	Spinner warehouseSpinner;
	private String userRole;
	/**
	 * Category ids set from the product picker or by showData; typeTwo may arrive as "a-b", and
	 * buildTableData keeps only the part after the dash.
	 */
	String typeOne;
	String typeTwo;
	/**
	 * Kind of entry the add dialog creates, such as "Color" or "Staff"; it also names the string
	 * resource in the dialog title.
	 */
	String categoryType;
	/**
	 * Names the request or child activity that is pending, e.g. "ChoseProduct", "addpurchase" or
	 * "delete"; onActivityResult tests it instead of the request code.
	 */
	String requestTag;
	String extraValue;
	EditText categoryNameEdit;
	EditText barcodeEdit;
	EditText nameEdit;
	EditText numberEdit;
	EditText purchasePriceEdit;
	EditText sellPriceEdit;
	EditText unitEdit;
	EditText makeDateEdit;
	EditText validDateEdit;
	EditText batchEdit;
	EditText remarkEdit;
	/**
	 * true for the save-and-return button, false for save-and-continue; set just before save runs.
	 */
	Boolean returnAfterSave;

	/**
	 * Shared by the barcode field and the name field.
	 */
	private View.OnTouchListener barcodeTouchListener = new ChoseProductTouchListener(this);

	private View.OnTouchListener purchaseDateTouchListener = new PurchaseDateTouchListener(this);

	private View.OnTouchListener makeDateTouchListener = new MakeDateTouchListener(this);

	private View.OnTouchListener validDateTouchListener = new ValidDateTouchListener(this);

	/**
	 * Passed to the date picker that onCreateDialog builds for id 999.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	private View.OnTouchListener totalPriceTouchListener = new ProductTouchListener(this);

	/**
	 * Code to display name for every section parsed by parseSpinnerItems; the first name seen for
	 * a code wins and later duplicates are only logged.
	 */
	private HashMap codeNameMap;
	/**
	 * The same listener receives both the Yes and the No button of the delete dialog.
	 */
	DialogInterface.OnClickListener deleteConfirmListener = new ConfirmDetailDeleteListener(this);

	// prefixes single-digit values with a zero
	static String padZero(String value) {
		// For example "5" becomes "05", while "12" and "" come back unchanged.
		return value.length() == 1 ? "0" + value : value;
	}

	/**
	 * Selects the first item whose toString equals str and stops; null, empty or "0", a null
	 * spinner or an empty adapter leave the current selection as it is. The adapter must be an
	 * ArrayAdapter, as cacheSelectList sets.
	 */
	private static void selectSpinnerItem(Spinner spinner, String str) {
		Log.i("value=", String.valueOf(str));
		if ((str != null) && (!"0".equals(str)) && (str.length() > 0) && (spinner != null) && (((ArrayAdapter) spinner.getAdapter()).getCount() > 0)) {
			for (int i = 0; i < spinner.getCount(); i++) {
				if (spinner.getItemAtPosition(i).toString().equals(str)) {
					spinner.setSelection(i);
					return;
				}
			}
		}
	}

	/**
	 * GET request whose reply goes to OrderDetailResponse, while postData replies go to
	 * AddOrderDetailResponseHandler; with no network it only shows a toast and sends nothing.
	 */
	private void sendRequest(RequestParams requestParams, String postUrl) {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		ApiClient.get(postUrl, requestParams, new OrderDetailResponse(this));
	}

	/**
	 * Looks up a string resource by name in the app package, with null treated as "add".
	 * getIdentifier returns 0 for an unknown name and getString(0) then throws, so the caught
	 * exception yields "".
	 */
	private String getStringByName(String categoryType) {
		if (categoryType == null) {
			categoryType = "add";
		}
		String packageName = AppUtils.appPackageName;
		String stringName = "";
		try {
			stringName = getString(getResources().getIdentifier(categoryType, "string", packageName));
		} catch (Exception ex) {
			// unknown resource name: fall back to empty text
		}
		return stringName;
	}

	/**
	 * Chooses between fetching one saved record and filling the spinners; the spinner path uses
	 * the cached "AllSelectList" when present and asks the server for every list otherwise.
	 */
	private void loadOrderData() {
		SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		String weburl = preferences.getString("server", getString(R.string.weburl));
		String userid = preferences.getString("userid", "0");
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", userid);
		// Either "edit" mode or a non-zero serverId counts as an existing record.
		if ("edit".equals(this.mode) || ((this.serverId != null) && (!"0".equals(this.serverId)))) {
			requestParams.put("id", this.serverId);
			requestParams.put("table", "purchase");
			requestTag = "getdata";
			Log.i("data=", serverId + ":" + mode);
			sendRequest(requestParams, weburl + "httpbusiness/jxc/getData.ashx");
		} else {
			String AllSelectList = preferences.getString("AllSelectList", "");
			Log.i("AllSelectList", "AllSelectList=" + AllSelectList);
			// Only a cached string longer than 30 characters counts as a usable list; anything
			// shorter, including the missing-key default, leads to a server fetch.
			if (AllSelectList.length() > 30) {
				cacheSelectList(AllSelectList);
			} else {
				requestTag = "getselectdata";
				requestParams.put("belong", "all");
				postData(requestParams, weburl + "httpbusiness/jxc/getProductType.ashx");
			}
		}
	}

	/**
	 * POST request; any exception thrown while starting it is logged and the call returns with
	 * nothing sent.
	 */
	final void postData(RequestParams requestParams, String postUrl) {
		Log.i("postUrl", "postUrl22=" + postUrl);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		try {
			ApiClient.post(postUrl, requestParams, new AddOrderDetailResponseHandler(this));
		} catch (Exception e) {
			Log.d("onFinish", e.getMessage());
			return;
		}
	}


	/**
	 * Returns the record to send, or "" when nothing should be sent: find mode finishes the
	 * activity with a query, and a failed check shows a toast. Callers send only a non-empty
	 * result.
	 */
	private String buildTableData() {
		String tableData = "";
		Log.i("save", "aa1111");
		String colorId = "0";
		String sizeId = "0";
		String warehouseId = "0";
		Log.i("save", "bb1111");
		// A spinner with nothing selected, such as one with an empty adapter, leaves its id at
		// "0"; a selected item must be a SpinnerItem.
		if (colorSpinner.getSelectedItem() != null) {
			colorId = ((SpinnerItem) colorSpinner.getSelectedItem()).getValue();
		}
		if (sizeSpinner.getSelectedItem() != null) {
			sizeId = ((SpinnerItem) sizeSpinner.getSelectedItem()).getValue();
		}
		if (warehouseSpinner.getSelectedItem() != null) {
			warehouseId = ((SpinnerItem) warehouseSpinner.getSelectedItem()).getValue();
		}
		Log.i("save", "1111");
		String barcode = barcodeEdit.getText().toString();
		String productName = nameEdit.getText().toString();
		String innum = numberEdit.getText().toString();
		String purchasePrice = purchasePriceEdit.getText().toString();
		String sellPrice = sellPriceEdit.getText().toString();
		String unit = unitEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		String selltime = addDateTime;
		String makedate = makeDateEdit.getText().toString();
		String validdate = validDateEdit.getText().toString();
		String batch = batchEdit.getText().toString();
		Log.i("save", "2222");
		// Find mode turns every non-zero id and non-empty field into "&key=value", e.g. color "5"
		// and barcode "A1" give "&colorid=5&barcode=A1", and returns it to the caller under "sql"
		// with RESULT_OK.
		if ("find".equals(this.mode)) {
			Intent intent = getIntent();
			StringBuilder whereSql = new StringBuilder("");
			if (!"0".equals(colorId)) {
				whereSql.append("&colorid=" + colorId);
			}
			if (!"0".equals(sizeId)) {
				whereSql.append("&sizeid=" + sizeId);
			}
			if (!"0".equals("0")) {
				whereSql.append("&supplierid=" + "0");
			}
			if (!"0".equals(warehouseId)) {
				whereSql.append("&warehouseid=" + warehouseId);
			}
			if (!"0".equals("0")) {
				whereSql.append("&=staffid" + "0");
			}
			if (!"".equals(barcode)) {
				whereSql.append("&barcode=" + barcode);
			}
			if (!"".equals(productName)) {
				whereSql.append("&productname=" + productName);
			}
			if (!"".equals(unit)) {
				whereSql.append("&unit=" + unit);
			}
			if (!"".equals(remark)) {
				whereSql.append("&remark=" + remark);
			}
			if (!"".equals(selltime)) {
				whereSql.append("&date=" + selltime);
			}
			if (!"".equals(this.orderNum)) {
				whereSql.append("&ordernum=" + this.orderNum);
			}
			if (!"".equals(makedate)) {
				whereSql.append("&makedate=" + makedate);
			}
			if (!"".equals(validdate)) {
				whereSql.append("&ValidDate=" + validdate);
			}
			if (!"".equals(batch)) {
				whereSql.append("&Batch=" + batch);
			}
			Bundle bundle = new Bundle();
			bundle.putString("sql", whereSql.toString());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			return "";
		}
		Log.i("save", "222233");
		// Checks run in order (barcode, name, warehouse, number, purchase price), and only the
		// first one that fails shows its toast.
		if ("".equals(barcode)) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Barcode), Toast.LENGTH_LONG).show();
			return "";
		}
		if ("".equals(productName)) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Name), Toast.LENGTH_LONG).show();
			return "";
		}
		if (("0".equals(warehouseId)) || ("".equals(warehouseId))) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Warehouse), Toast.LENGTH_LONG).show();
			return "";
		}
		if (("0".equals(warehouseId)) || ("".equals(warehouseId))) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Staff), Toast.LENGTH_LONG).show();
			return "";
		}
		if (("".equals(innum))) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Number), Toast.LENGTH_LONG).show();
			return "";
		}
		if (("".equals(purchasePrice))) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.PurchasePrice), Toast.LENGTH_LONG).show();
			return "";
		}
		Log.i("save", "33333");
		// Null or empty becomes "0", and "3-17" becomes "17"; a value that begins with "-" stays
		// as it is, because indexOf must be above 0.
		if ((typeTwo == null) || (typeTwo.length() == 0)) {
			typeTwo = "0";
		}
		if (typeTwo.length() > 0) {
			if (typeTwo.indexOf("-") > 0) {
				Log.i("save", "3333311");
				typeTwo = typeTwo.split("-")[1];
			}
		}
		Log.i("save", "3333322");
		// For example a quantity of "3" and a price of "2.5" give 7.5.
		if ((innum != null) && (purchasePrice != null)) {
			// a quantity or purchase price that is not a number gets the same toast as checkTotalPrice
			try {
				totalAmount = Float.valueOf(innum) * Float.valueOf(purchasePrice);
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Number) + getString(R.string.space) + getString(R.string.PurchasePrice), Toast.LENGTH_LONG).show();
				return "";
			}
			Log.i("save", "333");
		}
		// Locale.US keeps a dot as the decimal separator: 6.0 formats as "6.00" and ends as "6",
		// while 7.5 stays "7.50".
		String temptotalAmount = String.format(Locale.US, "%1.2f", totalAmount).replace(".00", "");
		SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		String userId = preferences.getString("userid", "0");
		// Flags below 3 (purchase and purchase return) build the invoicing shape with innum and
		// buyprice; higher flags build the sell shape with sellnum and supplierId as customerid.
		// Text fields go through JSONObject.quote, but numeric fields are inserted raw, so they
		// must already be numbers.
		if (Integer.parseInt(flag) < 3) {
			tableData = "{\"staffid\":" + staffId + ",\"makedate\":" + JSONObject.quote(makedate) + ",\"flag\":" + flag + ",\"validdate\":" + JSONObject.quote(validdate) + ",\"batch\":" + JSONObject.quote(batch) + ",\"remark\":" + JSONObject.quote(remark) + ",\"flag\":" + flag + ",\"sellprice\":" + sellPrice + ",\"actualpay\":" + temptotalAmount + ",\"producttype\":" + typeOne + ",\"typetwoid\":" + typeTwo + ",\"warehouseid\":" + warehouseId + ",\"colorid\":" + colorId + ",\"barcode\":" + JSONObject.quote(barcode) + ",\"serverid\":" + serverId + ",\"userid\":" + userId + ",\"taxrate\":3,\"effecttime\":\"" + selltime + "\",\"ordernum\":\"" + orderNum + "\",\"selltime\":,\"totalprice\":" + temptotalAmount + ",\"outnum\":0,\"datafrom\":2,\"addtime\":\"" + currentDateTime() + "\",\"sizeid\":" + sizeId + ",\"supplierid\":" + supplierId + ",\"id\":" + 0 + ",\"unit\":" + JSONObject.quote(unit) + ",\"discount\":0,\"innum\":" + innum + ",\"buyprice\":" + purchasePrice + ",\"storealarmnum\":0,\"productname\":" + JSONObject.quote(productName) + "}|";
		} else {
			tableData = "{\"staffid\":" + staffId + ",\"colorid\":" + colorId + ",\"sizeid\":" + sizeId + ",\"batch\":" + JSONObject.quote(batchEdit.getText().toString()) + ",\"id\":" + 0 + ",\"warehouseid\":" + warehouseId + ",\"sellnum\":" + innum + ",\"serverid\":" + this.serverId + ",\"datafrom\":3,\"userid\":" + userId + ",\"buyprice\":" + 0 + ",\"actualpay\":" + 0 + ",\"salesid\":" + "0" + ",\"remark\":" + JSONObject.quote(remark) + ",\"sellprice\":" + sellPrice + ",\"preferential\":0,\"productname\":" + JSONObject.quote(productName) + ",\"customerid\":\"" + supplierId + "\",\"barcode\":" + JSONObject.quote(barcode) + ",\"ordernum\":\"" + orderNum + "\",\"shouldpay\":" + temptotalAmount + ",\"unit\":" + JSONObject.quote(unit) + ",\"flag\":" + flag + ",\"selltime\":\"" + selltime + "\"" + "}|";
		}
		Log.i("tabledata", tableData);
		// Every occurrence of "null" is replaced, so unset ids such as a missing staffId become 0;
		// the replacement also reaches inside the quoted text fields.
		return tableData.replace("null", "0");
	}

	/**
	 * Fills the form from one comma-separated record by position: 1 and 2 hold the category ids,
	 * 3, 4 and 6 the color, size and warehouse codes, 7 to 14 barcode to remark, 17 and 18 the
	 * dates and 19 the batch. Data with no comma is ignored.
	 */
	static void showData(AddOrderDetail detail, String data) {
		Log.i("showdata", "showdata=" + data);
		if (data.indexOf(",") >= 0) {
			String[] dataArr = data.split("\\,");
			// This read sits outside the try, so the record needs at least three fields here.
			detail.typeTwo = dataArr[2];
			Log.i("arr.length", dataArr.length + " arr[1]" + dataArr[1]);
			Log.i("arr=", Arrays.toString(dataArr));
			// Any exception stops the filling quietly; fields already set keep their new text and
			// the rest keep their old text.
			try {
				detail.typeOne = dataArr[1];
				detail.typeTwo = dataArr[2];
				// lookupCode turns the code into its display name, which selectSpinnerItem then
				// matches against each item's toString.
				selectSpinnerItem(detail.colorSpinner, detail.lookupCode(dataArr[3]));
				selectSpinnerItem(detail.sizeSpinner, detail.lookupCode(dataArr[4]));
				selectSpinnerItem(detail.warehouseSpinner, detail.lookupCode(dataArr[6]));
				// fails on non-numeric number or price, which skips filling the fields below
				String.format("%1.2f", Float.valueOf(dataArr[9]) * Float.valueOf(dataArr[10])).replace(".00", "");
				detail.barcodeEdit.setText(dataArr[7]);
				detail.nameEdit.setText(dataArr[8]);
				detail.numberEdit.setText(dataArr[9]);
				detail.purchasePriceEdit.setText(dataArr[10]);
				detail.sellPriceEdit.setText(dataArr[11]);
				detail.purchasePriceEdit.setText(dataArr[12]);
				detail.unitEdit.setText(dataArr[13]);
				detail.remarkEdit.setText(dataArr[14]);
				// A value ending in " 0:00:00" keeps only its date part.
				detail.makeDateEdit.setText(dataArr[17].replace(" 0:00:00", ""));
				detail.validDateEdit.setText(dataArr[18].replace(" 0:00:00", ""));
				detail.batchEdit.setText(dataArr[19]);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stores the type in categoryType, builds a dialog with one text field titled "Add" plus the
	 * resource named by type, and then replaces the button handlers.
	 */
	private void showAddDialog(String type) {
		categoryType = type;
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView = factory.inflate(R.layout.set_server_url, null);
		categoryNameEdit = (EditText) textEntryView.findViewById(R.id.EditTextServerURL);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.Add) + " " + getStringByName(type))
				.setView(textEntryView)
				.setPositiveButton(R.string.OK, new EmptyDetailDialogListener(this))
				.setNegativeButton(R.string.cancel, new EmptyDetailDialogListener(this));

		// getButton returns the buttons only once the dialog has been shown, so show must come
		// before the listeners below are set.
		final AlertDialog dlg = builder.create();
		dlg.show();
		//禁止输入库名称为空时,点击OK按钮关闭对话框
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ConfirmDetailClickListener(this, dlg));
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DismissDetailDialogListener(this, dlg));
	}

	/**
	 * Returns the current local time as "yyyy-MM-dd HH:mm:ss" by formatting, parsing back and
	 * formatting again; if parsing fails, the Date created at the start is used instead.
	 */
	static String currentDateTime() {
		Date currentDate = new Date();
		Calendar calendar = Calendar.getInstance();
		String time = "yyyy-MM-dd HH:mm:ss";
		CharSequence now = DateFormat.format(time, new Date());
		SimpleDateFormat parser = new SimpleDateFormat(time);
		try {
			currentDate = parser.parse(now.toString());
		} catch (Exception ex) {
		}

		calendar.setTime(currentDate);
		calendar.add(Calendar.DAY_OF_YEAR, 0);
		return DateFormat.format(time, calendar.getTime()).toString();
	}


	/**
	 * Splits the server answer on ":" into sections by position: 0 is type one, 1 color, 2 size
	 * and 4 warehouse, and only 1, 2 and 4 are bound to spinners. The whole string is cached as
	 * "AllSelectList" only when it has more than four sections.
	 */
	final void cacheSelectList(String selectInfo) {
		String[] selectInfoArr = selectInfo.split("\\:");
		String tip = "";
		if (selectInfoArr.length > 4) {
			SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("AllSelectList", selectInfo);
			editor.commit();
		}
		for (int i = 0; i < selectInfoArr.length; i++) {
			List<SpinnerItem> Items;
			ArrayAdapter adapter;
			// parseSpinnerItems also adds each section's codes to codeNameMap, including the
			// sections that are never bound.
			Items = parseSpinnerItems(selectInfoArr[i]);
			adapter = new ArrayAdapter<SpinnerItem>(this,
					android.R.layout.simple_spinner_dropdown_item, Items
			);
			if (i == 0) {
				tip = "typeonelist";
			} else if (i == 1) {
				colorSpinner.setAdapter(adapter);
				tip = "colorlist";
			} else if (i == 2) {
				sizeSpinner.setAdapter(adapter);
				tip = "sizelist";
			} else if (i == 3) {
			} else if (i == 4) {
				warehouseSpinner.setAdapter(adapter);
				tip = "warehouselist";
			} else if (i == 5) {
			} else {
				tip = "xxx";
			}
			// Each section is also stored under its tip key; addColorSize later reads "colorlist"
			// and "sizelist" from here.
			Log.i(tip, selectInfoArr[i]);
			SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(tip, selectInfoArr[i]);
			editor.commit();//提交刷新数据
		}
	}

	/**
	 * Asks for confirmation only when a serverId exists; otherwise it does nothing.
	 */
	final void delete() {
		if (serverId != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AddOrderDetail.this);
			builder.setMessage("Are you sure to delete?");
			builder.setPositiveButton("Yes", deleteConfirmListener);
			builder.setNegativeButton("No", deleteConfirmListener);
			builder.show();
		}
	}

	/**
	 * A section has the form "codes|names", each part comma-separated and paired by position, e.g.
	 * "1,2|Red,Blue" gives (1,Red) and (2,Blue). A section without "|" gives an empty list, and if
	 * there are fewer names than codes the caught exception keeps the items made so far.
	 */
	private List parseSpinnerItems(String selectInfo) {
		String[] selectInfoArr;
		String[] codes;
		String[] names;
		List SpinnerItems = new ArrayList();
		try {
			if (selectInfo.indexOf("|") >= 0) {
				selectInfoArr = selectInfo.split("\\|");
				// In find mode a code "0" named "select" goes first, unless the names already
				// contain "select", so that leaving a spinner unchosen gives "0" and the field is
				// left out of the query.
				if (("find".equals(mode)) && (selectInfoArr[1].toLowerCase().indexOf("select") < 0)) {
					codes = ("0" + "," + selectInfoArr[0]).split("\\,");
					names = ("select" + "," + selectInfoArr[1]).split("\\,");
				} else {
					codes = selectInfoArr[0].split("\\,");
					names = selectInfoArr[1].split("\\,");
				}

				for (String code : codes) {
					if (!codeNameMap.containsKey(code)) {
						// SpinnerItems.size() equals the current code's position, because exactly
						// one item is added for each code.
						codeNameMap.put(code, names[SpinnerItems.size()]);
					} else {
						Log.i("containsKey", "containsKey" + code);
					}
					SpinnerItems.add(new SpinnerItem(this, code, names[SpinnerItems.size()]));
				}

			}
		} catch (Exception e) {
			Log.d("json error", e.getMessage());
		}
		return (SpinnerItems);
	}

	/**
	 * Returns the name mapped to the key passed, or "0" when the key is unknown, which makes
	 * selectSpinnerItem leave the spinner unchanged.
	 */
	final String lookupCode(String name) {
		if (codeNameMap.get(name) == null) {
			return "0";
		} else {
			return (String) codeNameMap.get(name);
		}
	}

	// only checks that number and purchase price are filled in; the computed total is not used
	static void checkTotalPrice(AddOrderDetail detail) {
		// Text that is not empty but not a number passes the check and then throws
		// NumberFormatException from Float.valueOf, which this method does not catch.
		String number = detail.numberEdit.getText().toString();
		String purchasePrice = detail.purchasePriceEdit.getText().toString();
		if (!"".equals(number) && !"".equals(purchasePrice)) {
			String.format("%1.2f", Float.valueOf(number) * Float.valueOf(purchasePrice)).replace(".00", "");
			return;
		}
		Toast.makeText(detail.getApplicationContext(), detail.getString(R.string.PleaseInput) + detail.getString(R.string.space) + detail.getString(R.string.Number) + detail.getString(R.string.space) + detail.getString(R.string.PurchasePrice), Toast.LENGTH_LONG).show();
	}

	/**
	 * Posts a delete for serverId with requestTag "delete"; a flag of "1" or "2" targets
	 * "invoicing", and any other flag, null included, targets "sell".
	 */
	static void deleteData(AddOrderDetail detail) {
		SharedPreferences preferences = detail.getSharedPreferences("user_info", MODE_PRIVATE);
		String weburl = preferences.getString("server", detail.getString(R.string.weburl));
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", preferences.getString("userid", "0"));
		detail.requestTag = "delete";
		requestParams.put("id", detail.serverId);
		requestParams.put("table", !"1".equals(detail.flag) && !"2".equals(detail.flag) ? "sell" : "invoicing");
		detail.postData(requestParams, weburl + "httpBusiness/DeleteData.ashx");
	}

	/**
	 * Builds one new record of the kind named by categoryType from the dialog text and posts it to
	 * AddData with requestTag set to that kind, e.g. "Color". An empty name returns at once and
	 * sends nothing.
	 */
	static void addCategoryData(AddOrderDetail detail) {
		String typeName = detail.categoryNameEdit.getText().toString();
		if (typeName != null && typeName.length() != 0) {
			SharedPreferences preferences = detail.getSharedPreferences("user_info", MODE_PRIVATE);
			String weburl = preferences.getString("server", detail.getString(R.string.weburl));
			RequestParams requestParams = new RequestParams();
			String userid = preferences.getString("userid", "0");
			String addTime = currentDateTime();
			requestParams.put("userid", userid);
			requestParams.put("mode", "add");
			String tableData = "";
			if ("CategoryOne".equals(detail.categoryType)) {
				tableData = "{\"typename\":" + JSONObject.quote(typeName) + ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"" + "product" + "\",\"datafrom\":2,\"addtime\":\"" + addTime + "\",\"flag\":1,\"userid\":" + userid + "}|";
				requestParams.put("table", "productType");
				requestParams.put("tableData", tableData);
			} else if ("CategoryTwo".equals(detail.categoryType)) {
				// As in AddProduct: the new category two goes under category one, here the one of
				// the product on the form.
				if (detail.typeOne == null || "0".equals(detail.typeOne)) {
					Toast.makeText(detail.getApplicationContext(), detail.getString(R.string.PleaseSelect) + detail.getString(R.string.space) + detail.getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();
					return;
				}
				tableData = "{\"typename\":" + JSONObject.quote(typeName) + ",\"id\":0,\"serverid\":0,\"datafrom\":2,\"pid\":" + detail.typeOne + ",\"flag\":1,\"userid\":" + userid + "}|";
				requestParams.put("table", "productTypeTwo");
				requestParams.put("tableData", tableData);
			} else if ("Color".equals(detail.categoryType)) {
				tableData = "{\"typename\":" + JSONObject.quote(typeName) + ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"" + "color" + "\",\"datafrom\":2,\"addtime\":\"" + addTime + "\",\"flag\":1,\"userid\":" + userid + "}|";
				requestParams.put("table", "productType");
				requestParams.put("tableData", tableData);
			} else if ("Size".equals(detail.categoryType)) {
				tableData = "{\"typename\":" + JSONObject.quote(typeName) + ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"" + "size" + "\",\"datafrom\":2,\"addtime\":\"" + addTime + "\",\"flag\":1,\"userid\":" + userid + "}|";
				requestParams.put("table", "productType");
				requestParams.put("tableData", tableData);
			} else if ("Supplier".equals(detail.categoryType)) {
				tableData = "{\"id\":0,\"flag\":0,\"datafrom\":3,\"remarks\":\"\",\"overdraft\":0,\"actualpay\":0,\"address\":\"\",\"name\":" + JSONObject.quote(typeName) + ",\"phone\":\"\",\"belong\":\"supplier\",\"serverid\":0,\"userid\":" + userid + "}|";
				requestParams.put("table", "supplier");
				requestParams.put("tableData", tableData);
			} else if ("Warehouse".equals(detail.categoryType)) {
				tableData = "{\"remark\":\"\",\"serverid\":0,\"id\":0,\"datafrom\":3,\"userid\":" + userid + ",\"flag\":1,\"capacity\":0,\"warehousename\":" + JSONObject.quote(typeName) + "}|";
				requestParams.put("table", "Warehouse");
				requestParams.put("tableData", tableData);
			} else if ("Staff".equals(detail.categoryType)) {
				tableData = "{\"id\":0,\"password\":\"1\",\"username\":" + JSONObject.quote(typeName) + ",\"departmentid\":0,\"datafrom\":1,\"addeditdel\":1,\"flag\":1,\"address\":\"\",\"remark\":\"\",\"addtime\":\"" + currentDateTime() + "\",\"phone\":\"\",\"userrole\":1,\"serverid\":0,\"userid\":" + userid + "}|";
				requestParams.put("table", "user");
				requestParams.put("tableData", tableData);
			}
			Log.i("tableData", tableData);
			String postUrl = weburl + "httpbusiness/AddData.ashx";
			detail.requestTag = detail.categoryType;
			detail.postData(requestParams, postUrl);
		}
	}

	/**
	 * Always fetches every list from the server, ignoring the cache; requestTag is left as it is.
	 */
	static void reloadSelectData(AddOrderDetail detail) {
		SharedPreferences preferences = detail.getSharedPreferences("user_info", MODE_PRIVATE);
		String weburl = preferences.getString("server", detail.getString(R.string.weburl));
		String userid = preferences.getString("userid", "0");
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", userid);
		requestParams.put("belong", "all");
		detail.postData(requestParams, weburl + "httpbusiness/jxc/getProductType.ashx");
	}

	/**
	 * Sends only when buildTableData produced a record; the "price" parameter is always the
	 * purchase-price field, even for sales.
	 */
	private void save() {
		String tableData = buildTableData();
		if (tableData.length() > 0) {
			SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
			RequestParams requestParams = new RequestParams();
			String weburl = preferences.getString("server", getString(R.string.weburl));
			String userid = preferences.getString("userid", "0");
			Log.i("save", "33");
			String price = purchasePriceEdit.getText().toString();
			requestParams.put("userid", userid);
			requestParams.put("mode", mode);
			requestParams.put("table", !"1".equals(flag) && !"2".equals(flag) ? "sell" : "invoicing");
			requestParams.put("price", price);
			requestParams.put("tableData", tableData);
			requestTag = "addpurchase";
			postData(requestParams, weburl + "httpbusiness/AddData.ashx");
		}
	}

	/**
	 * Opens the product list in select mode; onActivityResult recognises the answer by requestTag
	 * "ChoseProduct", not by request code 1.
	 */
	public void ChoseProduct(View view) {
		requestTag = "ChoseProduct";
		Intent intent = new Intent(this, ProductListNet.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "select");
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * Not cancelable, so the user must press one of the two buttons.
	 */
	public final void showBuyDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(getString(R.string.Please_Purchase_On_iosbuy_com));
		builder.setCancelable(false)
				.setPositiveButton(getString(R.string.Buy), new BuyOkListener(this))
				.setNegativeButton(getString(R.string.NotBuy), new CancelDetailDialogListener(this));
		builder.show();//显示出来
	}


	/**
	 * Maps the pressed button to a category kind; an id not listed leaves type empty and no dialog
	 * opens.
	 */
	public void addCategory(View view) {
		requestTag = "addCategory";
		String type = "";
		switch (view.getId()) {
			case R.id.addCategoryOneButton:
				Log.i("ss", "1 click");
				type = "CategoryOne";
				break;
			case R.id.addCategoryTwoButton:
				Log.i("ss", "2 click");
				type = "CategoryTwo";
				break;
			case R.id.addColorButton:
				Log.i("ss", "3 click");
				type = "Color";
				break;
			case R.id.addSizeButton:
				Log.i("ss", "4 click");
				type = "Size";
				break;
			case R.id.addStaffButton:
				Log.i("ss", "5 click");
				type = "Staff";
				break;
			case R.id.addSupplierButton:
				Log.i("ss", "5 click");
				type = "Supplier";
				break;
			case R.id.addWarehouseButton:
				Log.i("ss", "5 click");
				type = "Warehouse";
				break;
		}
		if (!"".equals(type)) {
			showAddDialog(type);
		}
	}

	/**
	 * Batch entry works only in add mode: it validates and builds the record first, then needs
	 * both "sizelist" and "colorlist" cached by cacheSelectList. The price passed is the purchase
	 * price for flags "1" and "2" and the sell price otherwise.
	 */
	public void addColorSize(View view) {
		String tableData = "";
		if (!"add".equals(this.mode)) {
			Toast.makeText(getApplicationContext(), "只有在新增模式下才能试用批量添加功能", Toast.LENGTH_LONG).show();
			return;
		}
		Log.i("addColorSize", "1");
		tableData = buildTableData();
		if (tableData.length() > 0) {
			Log.i("addColorSize", "2");
			SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
			String sizelist = preferences.getString("sizelist", "");
			String colorlist = preferences.getString("colorlist", "");
			if ((sizelist.length() > 0) && (colorlist.length() > 0)) {
				Log.i("addColorSize", "3");
				String price = purchasePriceEdit.getText().toString();
				Intent intent = new Intent();
				intent.setClass(this, AddColorSize.class);
				Bundle bundle = new Bundle();
				if (("1".equals(flag)) || ("2".equals(flag))) {
					bundle.putString("table", "invoicing");
					bundle.putString("price", price);
				} else {
					bundle.putString("table", "sell");
					bundle.putString("price", sellPriceEdit.getText().toString());
				}
				bundle.putString("colorlist", colorlist);
				bundle.putString("sizelist", sizelist);
				bundle.putString("tabledata", tableData);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(getApplicationContext(), "批量添加颜色尺码对应的数量前,请先新增颜色和尺码", Toast.LENGTH_LONG).show();
				return;
			}
		}
	}


	/**
	 * Both buttons save; they differ only in returnAfterSave.
	 */
	public void barButtonClick(View view) {
		switch (view.getId()) {
			case R.id.SaveReturnButton:
				returnAfterSave = true;
				save();
				break;
			case R.id.SaveContinueButton:
				returnAfterSave = false;
				save();
				break;
		}
	}

	//接受扫二维码后的返回信息或从类别列表中选中数据后的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch depends on requestTag: "ChoseProduct" copies the picked product into the
		// form, and every other tag treats the result as coming from the scanner.
		Bundle bundle;
		String barcode;
		if (("ChoseProduct".equals(requestTag))) {
			if (resultCode == RESULT_OK) {
				bundle = data.getExtras();
				try {
					Log.i("typeone=", bundle.getString("TypeOne"));
					Log.i("typetwo=", bundle.getString("TypeTwo"));
					typeOne = bundle.getString("TypeOne");
					typeTwo = bundle.getString("TypeTwo");
					barcodeEdit.setText(bundle.getString("barcode"));
					nameEdit.setText(bundle.getString("productName"));
					// The quantity is reset to 1 for each picked product, and the purchase price
					// is replaced only when the result carries "buyprice".
					numberEdit.setText("1");
					sellPriceEdit.setText(bundle.getString("price"));
					if (bundle.containsKey("buyprice")) {
						Log.i("buyprice==", bundle.getString("buyprice"));
						purchasePriceEdit.setText(bundle.getString("buyprice"));
					}
				} catch (Exception e) {
				}
			}
		} else {
			// The scanner answers with result code 1001 and the text under "result"; the barcode
			// is then looked up with a GET request tagged "getDataByBarcode".
			if (resultCode == 1001) {
				barcode = data.getStringExtra("result");
				barcodeEdit.setText(barcode);
				requestTag = "getDataByBarcode";
				SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
				String weburl = preferences.getString("server", getString(R.string.weburl));
				String userid = preferences.getString("userid", "0");
				RequestParams requestParams = new RequestParams();
				requestParams.put("userid", userid);
				requestParams.put("barcode", barcode);
				requestParams.put("table", "purchase");
				sendRequest(requestParams, weburl + "httpbusiness/jxc/GetDataByBarcode.ashx");
			}
			else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Camera unavailable",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Preferences are read first; the extras then override staffId, so a bundle without "staffid"
	 * leaves it null, which buildTableData later writes as 0. The custom title feature has to be
	 * requested before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		userRole = preferences.getString("userrole", "0");
		staffId = preferences.getString("staffid", "0");
		totalPay = 0;
		totalAmount = 0;
		Log.i("adddetail", "11");
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //启用自定义标题样式
		setContentView(R.layout.add_order_detail);


		// 指定自定义标题栏的样式
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_save_return);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		categoryType = "";
		requestTag = "";
		if (bundle != null) {
			flag = bundle.getString("flag");
			mode = bundle.getString("mode");
			serverId = bundle.getString("id");
			staffId = bundle.getString("staffid");
			supplierId = bundle.getString("supplierid");
			orderNum = bundle.getString("ordernum");
			addDateTime = bundle.getString("addDateTime");
			if (bundle.containsKey("totalpay")) {
				totalPay = Float.parseFloat(bundle.getString("totalpay"));
			}
		}
		Log.i("adddetail", "12");
		TextView titleText = (TextView) findViewById(R.id.title);
		// Only flags "1" to "4" set a title; any other value leaves the layout's default text.
		if ("1".equals(flag)) {
			titleText.setText(getStringByName(mode) + " " + getString(R.string.Purchase));
		} else if ("2".equals(flag)) {
			titleText.setText(getStringByName(mode) + " " + getString(R.string.PurchaseReturns));
		} else if ("3".equals(flag)) {
			titleText.setText(getStringByName(mode) + " " + getString(R.string.Sell));
		} else if ("4".equals(flag)) {
			titleText.setText(getStringByName(mode) + " " + getString(R.string.SellReturns));
		}
		Log.i("adddetail", "13");
		// Must exist before loadOrderData, since parseSpinnerItems writes into it.
		codeNameMap = new HashMap();

		//颜色
		colorSpinner = (Spinner) findViewById(R.id.ColorSelect);
		//尺码
		sizeSpinner = (Spinner) findViewById(R.id.SizeSelect);
		//仓库
		warehouseSpinner = (Spinner) findViewById(R.id.warehouseSelect);
		//条形码

		barcodeEdit = (EditText) findViewById(R.id.BarcodeEditText);
		//名称
		nameEdit = (EditText) findViewById(R.id.NameEditText);
		//数量
		numberEdit = (EditText) findViewById(R.id.NumberEditText);
		//进货价
		purchasePriceEdit = (EditText) findViewById(R.id.PurchasePriceEditText);
		//零售价
		sellPriceEdit = (EditText) findViewById(R.id.SellPriceEditText);
		//单位
		unitEdit = (EditText) findViewById(R.id.UnitEditText);
		//备注
		remarkEdit = (EditText) findViewById(R.id.RemarkEditText);
		//生产日期
		makeDateEdit = (EditText) findViewById(R.id.MakeDateEditText);
		//有效期
		validDateEdit = (EditText) findViewById(R.id.ValidDateEditText);
		//批号
		batchEdit = (EditText) findViewById(R.id.BatchEditText);

		makeDateEdit.setOnTouchListener(makeDateTouchListener);
		validDateEdit.setOnTouchListener(validDateTouchListener);

		barcodeEdit.setOnTouchListener(barcodeTouchListener);
		nameEdit.setOnTouchListener(barcodeTouchListener);
		Log.i("adddetail", "14");
		// New lines start with a fixed valid date, the current time as the make date and batch
		// "1", and there is nothing yet to delete.
		if ("add".equals(mode)) {
			Button deleteButton = (Button) findViewById(R.id.deleteButton);
			validDateEdit.setText("2039-12-30");
			makeDateEdit.setText(currentDateTime());
			batchEdit.setText("1");
			deleteButton.setVisibility(android.view.View.GONE);
		}

		// Find mode hides the delete button and the number and price rows, which buildTableData
		// leaves out of the query.
		if ("find".equals(mode)) {
			Button deleteButton = (Button) findViewById(R.id.deleteButton);
			deleteButton.setVisibility(android.view.View.GONE);
			TableRow numberRow = (TableRow) findViewById(R.id.NumberRow);
			TableRow purchasePriceRow = (TableRow) findViewById(R.id.PurchasePriceRow);
			TableRow sellPriceRow = (TableRow) findViewById(R.id.SellPriceRow);
			numberRow.setVisibility(android.view.View.GONE);
			purchasePriceRow.setVisibility(android.view.View.GONE);
			sellPriceRow.setVisibility(android.view.View.GONE);
		}
		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnTotalClickListener(this));
		((Button) findViewById(R.id.deleteButton)).setOnClickListener(new DeleteClickListener(this));

		Log.i("adddetail", "15");
		// Runs last, because it needs the spinners and codeNameMap set up above.
		loadOrderData();
		Log.i("adddetail", "16");
		Toast.makeText(getApplicationContext(), "按尺码旁边的按钮可以批量添加", Toast.LENGTH_LONG).show();
	}

	//日期控件
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 999 gives a dialog, a date picker opened at today's date; every other id gets
		// null.
		final Calendar c = Calendar.getInstance();
		switch (id) {
			case 999:
				return new DatePickerDialog(this,
						dateSetListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	/**
	 * Reloads through loadOrderData, so the cache rule applies again.
	 */
	public void refreshButtonClick(View view) {
		if (view.getId() == R.id.refreshButton) {
			loadOrderData();
		}
	}

	/**
	 * The scanner starts only when camera permission has already been granted; otherwise nothing
	 * happens. Its result comes back with request code 1000 and goes to the scanner branch of
	 * onActivityResult.
	 */
	public void scanBarcode(View view) {
		requestTag="scanBarcode";
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			requestTag="scanBarcode";
			Intent intent = new Intent();
			intent.putExtra("message", "haha");
			intent.setClass(this, SimpleScannerActivity.class);
			startActivityForResult(intent, 1000);
		}
	}
}
