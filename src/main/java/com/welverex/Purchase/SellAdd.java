/*
 * Runs the form that adds, edits or searches one sale or sale-return record. onCreate reads the
 * launch extras and the "user_info" preferences, then shapes the form for the mode. loadData then
 * either asks the server for an existing record or fills the five option spinners, from a cached
 * colon-separated string or from the server. Each user action stores a name in requestAction
 * before it sends a request through sendGet or sendPost, or before it starts a child activity;
 * onActivityResult reads that name back. In "find" mode, saving hands a filter string back to the
 * caller instead of posting a record.
 */
package com.welverex.Purchase;

import android.Manifest;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Listener and callback objects are separate classes built with this activity. Package-private
 * fields and the static helpers that take a SellAdd give them access to the form.
 */
public class SellAdd extends Activity {

	private static ApiClient api = ApiClient.getInstance();
	/**
	 * barButtonClick sets this before each save: true for the save-and-return button, false for
	 * save-and-continue.
	 */
	Boolean returnAfterSave;
	Spinner customerSpinner, salesSpinner, warehouseSpinner, colorSpinner,
			sizeSpinner;
	EditText barcodeEdit, nameEdit, numberEdit;
	EditText priceEdit, unitEdit, remarkEdit, dateEdit, newNameEdit,
			orderNumEdit, batchEdit;
	/**
	 * Comes from the "mode" extra; the code tests for "add", "edit" and "find". When it is null,
	 * getStringByName still gives the "add" title, but no order number is generated.
	 */
	private String mode;
	/**
	 * showAddDialog sets this. addCategoryData uses it to choose which JSON object and table to
	 * send, then copies it into requestAction.
	 */
	String entityType;
	/**
	 * Read from preference "userrole", default "0". When it is "2", buildSaveData sends staffId as
	 * the salesid instead of the chosen salesperson.
	 */
	private String userRole;
	private String staffId;
	private String productName;
	private String barcode;
	/**
	 * "1" gives the Sell title and an "S" order prefix; "2" gives an "ST" prefix; any other value,
	 * including null, gets the SellReturns title. save turns a null value into "1".
	 */
	String saleFlag;
	/**
	 * The "id" extra. When it is non-null, loadData fetches the record, and only then does
	 * delete() ask for confirmation. buildSaveData sends it as serverid.
	 */
	String recordId;
	/**
	 * Holds the name of the last request or child activity that was started. onActivityResult uses
	 * "ChoseProduct" to tell a product-picker result from a scanner result.
	 */
	String requestAction;
	/**
	 * Maps an option key to its display name across every spinner that parseOptions fills. When a
	 * key repeats, the first name is kept.
	 */
	HashMap optionMap;

	/**
	 * showData sets this to field 2 of the record, the sales field.
	 */
	String selectedId;

	/**
	 * delete() passes this one listener for both the Yes and the No buttons.
	 */
	DialogInterface.OnClickListener deleteConfirmListener = new SellAddDeleteConfirmListener(
			this);
	/**
	 * Attached to both the barcode and the name fields, except in find mode.
	 */
	private View.OnTouchListener barcodeTouchListener = new SellAddChooseProductListener(
			this);
	private View.OnTouchListener totalTouchListener = new SellAddTotalTouchListener(
			this);
	private View.OnTouchListener dateTouchListener = new SellAddDateTouchListener(
			this);
	/**
	 * Passed to the date picker that onCreateDialog builds for id 999.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new SellAddDateSetListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences settings = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		
		// A missing "userrole" or "staffid" preference falls back to "0".
		userRole =  settings.getString("userrole", "0");
		 staffId=settings.getString("staffid", "0");
		// The custom-title feature has to be requested before setContentView, and setFeatureInt
		// can only install the title bar layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sell_add);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_save_return);
		Bundle bundle = this.getIntent().getExtras();

		// With no extras, every launch value stays null: no order number is generated, but the
		// date is still prefilled.
		if (bundle != null) {
			saleFlag = bundle.getString("flag");
			mode = bundle.getString("mode");
			recordId = bundle.getString("id");
			productName = bundle.getString("productName");
			barcode = bundle.getString("barcode");
		}
		// Delete is hidden in both find and add mode, so it stays visible only for edit and other
		// modes.
		if ("find".equals(mode)) {
			((Button) findViewById(R.id.deleteButton)).setVisibility(View.GONE);
		}
		TextView title = (TextView) findViewById(R.id.title);
		if ("1".equals(saleFlag)) {
			title.setText(getStringByName(mode) + " "
					+ getString(R.string.Sell));
		} else {
			title.setText(getStringByName(mode) + " "
					+ getString(R.string.SellReturns));
		}
		optionMap = new HashMap();
		warehouseSpinner = (Spinner) findViewById(R.id.warehouseSelect);

		customerSpinner = (Spinner) findViewById(R.id.customerSelect);
		salesSpinner = (Spinner) findViewById(R.id.salesSelect);
		colorSpinner = (Spinner) findViewById(R.id.ColorSelect);
		sizeSpinner = (Spinner) findViewById(R.id.SizeSelect);
		barcodeEdit = (EditText) findViewById(R.id.BarcodeEditText);
		nameEdit = (EditText) findViewById(R.id.NameEditText);
		numberEdit = (EditText) findViewById(R.id.NumberEditText);
		priceEdit = (EditText) findViewById(R.id.SellPriceEditText);
		unitEdit = (EditText) findViewById(R.id.UnitEditText);
		remarkEdit = (EditText) findViewById(R.id.RemarkEditText);
		dateEdit = (EditText) findViewById(R.id.DateEditText);
		orderNumEdit = (EditText) findViewById(R.id.OrderNumEditText);
		batchEdit = (EditText) findViewById(R.id.BatchEditText);
		// Batch defaults to "1"; showData replaces it when a record loads.
		this.batchEdit.setText("1");
		dateEdit = (EditText) findViewById(R.id.DateEditText);
		this.dateEdit.setOnTouchListener(this.dateTouchListener);
		// Outside find mode, touching the barcode or name field opens the product chooser.
		if (!"find".equals(mode)) {
			this.barcodeEdit.setOnTouchListener(this.barcodeTouchListener);
			this.nameEdit.setOnTouchListener(this.barcodeTouchListener);
		}
		// The find branch of buildSaveData never reads quantity or price, so those rows are
		// hidden.
		if ("find".equals(mode)) {
			((Button) findViewById(R.id.deleteButton)).setVisibility(View.GONE);
			TableRow numberRow = (TableRow) findViewById(R.id.NumberRow);
			TableRow priceRow = (TableRow) findViewById(R.id.SellPriceRow);

			numberRow.setVisibility(View.GONE);
			priceRow.setVisibility(View.GONE);
		} else {
			// In edit mode this timestamp is later replaced when showData fills field 11.
			dateEdit.setText(getCurrentTime());
		}
		if ("add".equals(mode)) {
			((Button) findViewById(R.id.deleteButton)).setVisibility(View.GONE);
			// Strips the separators from "yyyy-MM-dd HH:mm:ss", leaving 14 digits, which becomes
			// 15 characters with "S" or 16 with "ST". Any other flag value gets no prefix.
			String ordernum = getCurrentTime().replace("-", "")
					.replace(" ", "").replace(":", "");

			if ("1".equals(saleFlag)) {
				ordernum = "S" + ordernum;
			} else if ("2".equals(saleFlag)) {
				ordernum = "ST" + ordernum;
			}

			orderNumEdit.setText(ordernum);

		}

		// A product passed in the extras prefills the barcode and name; the barcode may still be
		// null.
		if (productName != null) {
			barcodeEdit.setText(barcode);
			nameEdit.setText(productName);
		}

		((Button) findViewById(R.id.returnButton))
				.setOnClickListener(new SellAddCloseClickListener(this));
		((Button) findViewById(R.id.deleteButton))
				.setOnClickListener(new SellAddDeleteListener(this));

		// This has to run after every view above is bound, because bindSpinners and the record
		// callback write into those fields.
		loadData();// 加载数据

	}

	/**
	 * Chooses between fetching one record and filling the option spinners. Each endpoint path is
	 * appended directly to the base URL stored in preference "server", or to the weburl resource
	 * when that is missing.
	 */
	private void loadData() {

		Log.i("getselectdata", "getselectdata");
		SharedPreferences settings = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		final String uriAPI = settings.getString("server",
				getString(R.string.weburl));
		final String userid = settings.getString("userid", "0");
		RequestParams params = new RequestParams();
		params.put("userid", userid);

		Log.i("getselectdata", " userid=" + userid);

		// Any record id sends a GET for that record from table sell. This branch binds no spinners
		// itself.
		if ("edit".equals(mode) || recordId != null) {

			params.put("id", this.recordId);
			params.put("table", "sell");
			requestAction = "getdata";
			Log.i("data=", this.recordId + ":" + mode);

			sendGet(params, uriAPI + "httpbusiness/jxc/getData.ashx");

		} else {
			// Cached layout split on ':': index 1 colours, 2 sizes, 3 customers, 4 warehouses, 5
			// sales. An empty cache splits into one empty part, so the length test below sends a
			// server request instead.
			String AllSelectList = settings.getString("AllSellSelectList", "");
			String[] listParts = AllSelectList.split("\\:");

			Log.i("AllSelectList", "AllSelectList=" + AllSelectList);
			if (listParts[0].length() > 3) {

				bindSpinners(listParts);

			} else {

				// Cache miss: POSTs for every option list (belong=all), filtered by the sale flag.
				requestAction = "getselect";
				params.put("belong", "all");
				params.put("flag", this.saleFlag);

				sendPost(params, uriAPI + "httpbusiness/jxc/getProductType.ashx");

			}

		}
	}

	/**
	 * Fills each spinner from its slot of the colon-separated list. A missing or empty slot gets
	 * the placeholder "0,|select,", which parseOptions turns into the single pair key "0", name
	 * "select"; the empty text after each trailing comma is dropped by split.
	 */
	final void bindSpinners(String[] result) {

		if (result.length > 1 && result[1].length() > 0) {

			bindSpinner(colorSpinner, result[1]);
		} else {
			bindSpinner(colorSpinner, "0,|select,");
		}
		if (result.length > 2 && result[2].length() > 0) {
			bindSpinner(sizeSpinner, result[2]);
		} else {
			bindSpinner(sizeSpinner, "0,|select,");
		}

		if (result.length > 4 && result[4].length() > 0) {
			bindSpinner(warehouseSpinner, result[4]);
		} else {
			bindSpinner(warehouseSpinner, "0,|select,");
		}
		if (result.length > 5 && result[5].length() > 0) {
			bindSpinner(salesSpinner, result[5]);
		} else {
			bindSpinner(salesSpinner, "0,|select,");
		}
		if (result.length > 3 && result[3].length() > 0) {
			bindSpinner(customerSpinner, result[3]);
		} else {
			bindSpinner(customerSpinner, "0,|select,");
		}

	}

	/**
	 * Scans the adapter's items as KeyValuePair and selects the first whose key matches value,
	 * ignoring case. A null or empty value, a null spinner or no match leaves the current
	 * selection as it is.
	 */
	private static void selectSpinnerValue(Spinner spinner, String value) {

		Log.i("value=", String.valueOf(value));
		if (value != null && !"".equals(value) && value.length() > 0) {
			if (spinner != null) {
				ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					Log.i("get value=",
							"" + ((KeyValuePair) adapter.getItem(i)).getKey());
					if (((KeyValuePair) adapter.getItem(i)).getKey()
							.equalsIgnoreCase(value)) {
						spinner.setSelection(i);

						break;
					}
				}
			}
		}
	}

	// Prefixes a single character with "0", e.g. for month and day values
	static String padZero(String value) {
		// An empty string, or one of two or more characters, comes back unchanged.
		return value.length() == 1 ? "0" + value : value;
	}

	// Caches the select lists returned by the server
	static void saveSelectList(SellAdd activity, String selectList) {
		// Strings of 10 characters or fewer are not cached, so a near-empty response cannot
		// replace a good cache. commit writes synchronously.
		if (selectList.length() > 10) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE).edit();
			editor.putString("AllSellSelectList", selectList);
			editor.commit();
		}
	}

	static void doNothing() {
	}

	/**
	 * Checks the quantity and price fields. When both are non-empty it returns without a message;
	 * when either is empty it shows a toast asking for both.
	 */
	static void calculateTotal(SellAdd activity) {
		String number = activity.numberEdit.getText().toString();
		String price = activity.priceEdit.getText().toString();
		if (!"".equals(number) && !"".equals(price)) {
			// the total is computed but not displayed
			String.format("%1.2f",
					Float.valueOf(number) * Float.valueOf(price)).replace(
					".00", "");
			return;
		}
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getString(R.string.PleaseInput)
						+ activity.getString(R.string.space)
						+ activity.getString(R.string.Number)
						+ activity.getString(R.string.space)
						+ activity.getString(R.string.SellPrice),
				Toast.LENGTH_LONG).show();
	}

	// Fills the form from a comma separated record
	static void showData(SellAdd activity, String data) {
		// Field layout: 1 customer, 2 sales, 3 barcode, 4 name, 5 quantity, 6 price, 9 unit, 10
		// remark, 11 date, 12 warehouse, 13 order number, 14 batch, 15 colour, 16 size. split
		// keeps trailing empty fields, so the array is as long as the record.
		if (data.indexOf(",") >= 0) {
			Log.i("showdata", data);
			String[] fields = data.split("\\,", -1);
			// Set before the try, so it is kept even if filling the form fails.
			activity.selectedId = fields[2];
			Log.i("arr.length", fields.length + " arr[1]" + fields[1]);
			String key = fields[1];
			// Logs the name cached in optionMap for the customer key, or an empty string.
			Log.i("value", (String) activity.optionMap.get(key) == null ? ""
					: (String) activity.optionMap.get(key));
			try {
				Log.i("arr[1]", fields[1]);
				selectSpinnerValue(activity.customerSpinner, fields[1]);
				Log.i("arr[2]", fields[2]);
				Log.i("getValueByKey(arr[2])", fields[2]);
				if (fields[2].length() > 0) {
					selectSpinnerValue(activity.salesSpinner, fields[2]);
				}
				// Colour and size are applied only when the record has more than 15 fields.
				if (fields.length > 15) {
					if (fields[15].length() > 0) {
						selectSpinnerValue(activity.colorSpinner, fields[15]);
					}
					if (fields[16].length() > 0) {
						selectSpinnerValue(activity.sizeSpinner, fields[16]);
					}
				}
				String.format("%1.2f",
						Float.valueOf(fields[5]) * Float.valueOf(fields[6]))
						.replace(".00", "");
				activity.barcodeEdit.setText(fields[3]);
				activity.nameEdit.setText(fields[4]);
				activity.numberEdit.setText(fields[5]);
				activity.priceEdit.setText(fields[6]);
				activity.unitEdit.setText(fields[9]);
				activity.remarkEdit.setText(fields[10]);
				activity.dateEdit.setText(fields[11]);
				activity.orderNumEdit.setText(fields[13]);
				activity.batchEdit.setText(fields[14]);
				// The warehouse is selected last, and only when field 12 is non-empty.
				if (fields[12].length() > 0) {
					selectSpinnerValue(activity.warehouseSpinner, fields[12]);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets requestAction to "delete" before the POST so that the post callback sees it. The
	 * request names table sell and the current recordId.
	 */
	static void deleteRecord(SellAdd activity) {
		SharedPreferences settings = activity.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		final String uriAPI = settings.getString("server",
				activity.getString(R.string.weburl));
		RequestParams params = new RequestParams();
		params.put("userid", settings.getString("userid", "0"));
		activity.requestAction = "delete";
		params.put("id", activity.recordId);
		params.put("table", "sell");
		activity.sendPost(params, uriAPI + "httpBusiness/DeleteData.ashx");
	}

	// Sends the name entered in the add dialog as a new record of entityType
	static void addCategoryData(SellAdd activity) {
		String name = activity.newNameEdit.getText().toString();
		// An empty name sends nothing. JSONObject.quote wraps the name in double quotes and
		// escapes it, so the hand-built JSON stays valid.
		if (name.length() != 0) {
			SharedPreferences settings = activity.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			final String uriAPI = settings.getString("server",
					activity.getString(R.string.weburl));
			RequestParams params = new RequestParams();
			final String userid = settings.getString("userid", "0");
			String addTime = getCurrentTime();
			params.put("userid", userid);
			params.put("mode", "add");
			String tableData = "";
			String table = null;
			// Customers are stored in table supplier with belong "customer". Salespeople go to
			// table user with a fixed password and role, warehouses to Warehouse, and colours and
			// sizes to productType, told apart by belong.
			if ("Customer".equals(activity.entityType)) {
				tableData = "{\"id\":0,\"flag\":0,\"datafrom\":3,\"remarks\":\"\",\"overdraft\":0,\"actualpay\":0,\"address\":\"\",\"name\":"
						+ JSONObject.quote(name)
						+ ",\"phone\":\"\",\"belong\":\"customer\",\"serverid\":0,\"userid\":"
						+ userid + "}|";
				table = "supplier";
			} else if ("Sales".equals(activity.entityType)) {
				tableData = "{\"id\":0,\"password\":\"1\",\"username\":"
						+ JSONObject.quote(name)
						+ ",\"departmentid\":0,\"datafrom\":3,\"userid\":"
						+ userid
						+ ",\"address\":\"\",\"remark\":\"\",\"phone\":\"\",\"userrole\":1,\"serverid\":0,\"flag\":1}|";
				table = "user";
			} else if ("Warehouse".equals(activity.entityType)) {
				tableData = "{\"remark\":\"\",\"serverid\":0,\"id\":0,\"datafrom\":3,\"userid\":"
						+ userid
						+ ",\"flag\":1,\"capacity\":0,\"warehousename\":"
						+ JSONObject.quote(name) + "}|";
				table = "Warehouse";
			} else if ("Color".equals(activity.entityType)
					|| "Size".equals(activity.entityType)) {
				String belong = "Color".equals(activity.entityType) ? "color"
						: "size";
				tableData = "{\"typename\":"
						+ JSONObject.quote(name)
						+ ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\""
						+ belong + "\",\"datafrom\":2,\"addtime\":\"" + addTime
						+ "\",\"flag\":1,\"userid\":" + userid + "}|";
				table = "productType";
			}
			// For any other entityType, neither table nor tableData is added, though the request
			// is still sent.
			if (table != null) {
				params.put("table", table);
				params.put("tableData", tableData);
			}
			Log.i("tableData", tableData);
			// The callback can read the entity type from requestAction to learn which list gained
			// an entry.
			activity.requestAction = activity.entityType;
			activity.sendPost(params, uriAPI + "httpbusiness/AddData.ashx");
		}
	}

	/**
	 * Sends the same option-list request that loadData makes on a cache miss, but does not check
	 * the cache first.
	 */
	static void reloadSelectData(SellAdd activity) {
		SharedPreferences settings = activity.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		final String uriAPI = settings.getString("server",
				activity.getString(R.string.weburl));
		final String userid = settings.getString("userid", "0");
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		activity.requestAction = "getselect";
		params.put("belong", "all");
		params.put("flag", activity.saleFlag);
		activity.sendPost(params, uriAPI
				+ "httpbusiness/jxc/getProductType.ashx");
	}

	/**
	 * When the network is unavailable it shows a toast and sends nothing, so no callback runs and
	 * requestAction keeps its new value. Responses go to a SellAddCallback built with this
	 * activity.
	 */
	private void sendGet(RequestParams params, String uriAPI) {
		boolean isConnected = AppUtils.isNetworkAvailable(getApplicationContext());

		if (!isConnected) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
			return;
		}
		Log.i("get", uriAPI);
		ApiClient.get(uriAPI, params, new SellAddCallback(this));

	}

	/**
	 * Same network check as sendGet, but responses go to SellAddPostCallback rather than
	 * SellAddCallback.
	 */
	private void sendPost(RequestParams params, String uriAPI) {
		boolean isConnected = AppUtils.isNetworkAvailable(getApplicationContext());
		if (!isConnected) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
			return;
		}

		ApiClient.post(uriAPI, params, new SellAddPostCallback(this));

	}

	/**
	 * Looks up a string resource by name in AppUtils.appPackageName; null is treated as "add".
	 * When no resource has that name, getIdentifier returns 0, getString(0) throws, and the catch
	 * returns "", so an unknown mode gives a title with only its suffix.
	 */
	private String getStringByName(String name) {
		if (null == name) {
			name = "add";
		}

		try {
			int i = this.getResources().getIdentifier(name, "string",
					AppUtils.appPackageName);
			return this.getString(i);
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Opens ProductListNet in "select" mode with request code 1. onActivityResult recognises the
	 * result by requestAction, not by the request code.
	 */
	public void ChoseProduct(View v) {

		requestAction = "ChoseProduct";
		Intent intent = new Intent(this, ProductListNet.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "select");
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);

	}

	/**
	 * The dialog cannot be cancelled, so it closes only through the Buy or NotBuy button.
	 */
	public final void showBuyDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(getString(R.string.Please_Purchase_On_iosbuy_com));
		builder.setCancelable(false)
				.setPositiveButton(getString(R.string.Buy),
						new SellAddAboutListener(this))
				.setNegativeButton(getString(R.string.NotBuy),
						new SellAddCancelListener(this));

		builder.show();

	}

	/**
	 * Maps each add button to an entity type for showAddDialog. requestAction is "addCategory"
	 * until addCategoryData replaces it with the entity type; any other view id only sets
	 * requestAction.
	 */
	public void addCategory(View v) {
		requestAction = "addCategory";
		switch (v.getId()) {
		case R.id.addCustomerButton:
			Log.i("ss", "5 click");

			showAddDialog("Customer");
			break;
		case R.id.addSalesButton:
			Log.i("ss", "5 click");

			showAddDialog("Sales");
			break;
		case R.id.addColorButton:
			Log.i("ss", "5 click");

			showAddDialog("Color");
			break;
		case R.id.addSizeButton:
			Log.i("ss", "5 click");

			showAddDialog("Size");
			break;
		case R.id.addWarehouseButton:
			Log.i("ss", "5 click");

			showAddDialog("Warehouse");
			break;
		}
	}

	/**
	 * Returns the local time as a 19-character "yyyy-MM-dd HH:mm:ss" string. onCreate and
	 * addCategoryData use it for timestamps, and onCreate also strips it down to digits for order
	 * numbers.
	 */
	static String getCurrentTime() {

		Date currentDate = new Date(); // 当前时间

		Calendar c = Calendar.getInstance(); // 建立Calendar对象

		// "HH" is the 24-hour field. The round trip through parse limits the result to whole
		// seconds. On a parse failure the current time is kept.
		String strDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date())
				.toString();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			currentDate = dateFormat.parse(strDate); // 将strDate转为Date类型
		} catch (Exception e) {

		}
		c.setTime(currentDate);
		c.add(Calendar.DAY_OF_YEAR, 0);

		return DateFormat.format("yyyy-MM-dd HH:mm:ss", c.getTime()).toString();

	}

	/**
	 * Reuses the edit field from the set_server_url layout for the new name. The OK listener is
	 * replaced after show(), since getButton only returns buttons once the dialog is shown; a
	 * listener set straight on the button also skips the dialog's automatic dismiss, so
	 * SellAddCategoryConfirmListener decides when to close.
	 */
	private void showAddDialog(final String type) {
		entityType = type;
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.set_server_url, null);
		newNameEdit = (EditText) view.findViewById(R.id.EditTextServerURL);
		AlertDialog adlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.Add) + " " + getStringByName(type))
				.setView(view)
				.setPositiveButton(R.string.OK, new SellAddNoopListener(this))
				.setNegativeButton(R.string.cancel, null).create();

		adlg.show();

		Button positiveButton = adlg.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new SellAddCategoryConfirmListener(this,
				adlg));
		Button negativeButton = adlg.getButton(AlertDialog.BUTTON_NEGATIVE);
		negativeButton
				.setOnClickListener(new SellAddDismissListener(this, adlg));

	}

	/**
	 * Id 999 builds a date picker that opens on today; Calendar's zero-based month matches what
	 * DatePickerDialog expects. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		switch (id) {
		case 999:
			return new DatePickerDialog(this, dateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	/**
	 * In find mode this returns the filters to the caller, finishes, and returns "". Otherwise it
	 * validates the form and returns one JSON object followed by "|", or "" after a toast. save
	 * and addColorSize both treat "" as "stop".
	 */
	private String buildSaveData() {
		Log.i("save", "1");

		// Any id that is not read stays "0". Find mode treats "0" as no filter, and the save path
		// rejects a warehouse of "0".
		String customerId = "0", salesId = "0", warehouseId = "0", colorId = "0", sizeId = "0";
		if (colorSpinner.getSelectedItem() != null)
			customerId = ((KeyValuePair) (customerSpinner.getSelectedItem()))
					.getKey();
		if (colorSpinner.getSelectedItem() != null)
			salesId = ((KeyValuePair) (salesSpinner.getSelectedItem())).getKey();
		if (colorSpinner.getSelectedItem() != null)
			warehouseId = ((KeyValuePair) (warehouseSpinner.getSelectedItem()))
					.getKey();
		if (colorSpinner.getSelectedItem() != null)
			colorId = ((KeyValuePair) (colorSpinner.getSelectedItem())).getKey();
		if (colorSpinner.getSelectedItem() != null)
			sizeId = ((KeyValuePair) (sizeSpinner.getSelectedItem())).getKey();
		String barcode = barcodeEdit.getText().toString();
		String productName = nameEdit.getText().toString();
		String number = numberEdit.getText().toString();
		String price = priceEdit.getText().toString();
		String unit = unitEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		String date = dateEdit.getText().toString();
		String ordernum = orderNumEdit.getText().toString();
		String batch = batchEdit.getText().toString();

		Log.i("save", "22");

		// Each set filter is appended unescaped as "&key=value". For example, customer 5 and
		// barcode A1 give "&customerid=5&barcode=A1". The string is returned under the "sql" extra
		// with RESULT_OK.
		if ("find".equals(mode)) {

			Intent intent = getIntent();
			StringBuilder sb = new StringBuilder("");
			if (!"0".equals(customerId))
				sb.append("&customerid=" + customerId);
			if (!"0".equals(salesId))
				sb.append("&salesid=" + salesId);
			if (!"0".equals(colorId))
				sb.append("&colorid=" + colorId);
			if (!"0".equals(sizeId))
				sb.append("&sizeid=" + sizeId);
			if (!"".equals(barcode))
				sb.append("&barcode=" + barcode);
			if (!"".equals(productName))
				sb.append("&productname=" + productName);
			if (!"".equals(unit))
				sb.append("&unit=" + unit);

			if (!"".equals(remark))
				sb.append("&remark=" + remark);
			if (!"".equals(ordernum))
				sb.append("&ordernum=" + ordernum);
			if (!"".equals(date))
				sb.append("&date=" + date);

			if (!"".equals(batch))
				sb.append("&batch=" + batch);

			Bundle bd = new Bundle();
			bd.putString("sql", sb.toString());
			intent.putExtras(bd);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Checks run in order: barcode, name, warehouse, quantity, price. Only the first
			// failure shows a toast.
			if ("".equals(barcode)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)
								+ getString(R.string.space)
								+ getString(R.string.Barcode), Toast.LENGTH_LONG)
						.show();
				return "";
			} else if ("".equals(productName)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)
								+ getString(R.string.space)
								+ getString(R.string.Name), Toast.LENGTH_LONG)
						.show();
				return "";
			} else if ("0".equals(warehouseId) || "".equals(warehouseId)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)
								+ getString(R.string.space)
								+ getString(R.string.Warehouse),
						Toast.LENGTH_LONG).show();
				return "";
			} else if ("".equals(number)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)
								+ getString(R.string.space)
								+ getString(R.string.Number), Toast.LENGTH_LONG)
						.show();
				return "";
			} else if ("".equals(price)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)
								+ getString(R.string.space)
								+ getString(R.string.Price), Toast.LENGTH_LONG)
						.show();
				return "";
			}

			// A quantity or price that is not a number gets the same toast as calculateTotal. For
			// example, 3 × 2.5 gives "7.50", and 2 × 5 gives "10.00", which becomes "10".
			// String.format uses Locale.US, so the decimal separator is always a point.
			float actualpay;
			try {
				actualpay = Float.valueOf(number) * Float.valueOf(price);
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space)
						+ getString(R.string.Number) + getString(R.string.space) + getString(R.string.SellPrice),
						Toast.LENGTH_LONG).show();
				return "";
			}
			String actualPay;
			actualPay = String.format(Locale.US, "%1.2f", actualpay).replace(".00", "");

			SharedPreferences settings = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);

			// A user with role "2" always records their own staffId as the salesperson.
			String salesIdForStaff = salesId;
			if ("2".equals(this.userRole)) {
				salesIdForStaff = this.staffId;
			}
			final String userid = settings.getString("userid", "0");

			// Text values pass through JSONObject.quote. The ids, quantity, price and serverid are
			// inserted raw, so they must already be valid JSON numbers; quantity and price have
			// passed Float.valueOf above. customerid alone is written as a quoted string.
			String tableData = "{\"staffid\":"
					+ this.staffId
					+ ",\"colorid\":"
					+ colorId
					+ ",\"sizeid\":"
					+ sizeId
					+ ",\"batch\":"
					+ JSONObject.quote(batch)
					+ ",\"id\":"
					+ "0"
					+ ",\"warehouseid\":"
					+ warehouseId
					+ ",\"sellnum\":"
					+ number
					+ ",\"serverid\":"
					+ this.recordId
					+ ",\"datafrom\":3,\"userid\":"
					+ userid
					+ ",\"buyprice\":0,\"actualpay\":"
					+ actualPay
					+ ",\"salesid\":"
					+ salesIdForStaff
					+ ",\"remark\":"
					+ JSONObject.quote(remark)
					+ ",\"sellprice\":"
					+ price
					+ ",\"preferential\":0,\"productname\":"
					+ JSONObject.quote(productName)
					+ ",\"customerid\":\""
					+ customerId
					+ "\",\"barcode\":"
					+ JSONObject.quote(barcode)
					+ ",\"ordernum\":"
					+ JSONObject.quote(ordernum)
					+ ",\"shouldpay\":"
					+ actualPay
					+ ",\"unit\":" + JSONObject.quote(unit) + "," + "\"flag\":" + this.saleFlag
					+ ",\"selltime\":" + JSONObject.quote(date) + "}|";
			Log.i("tabledata", tableData);
			return tableData;
		}
		return "";
	}

	private List parseOptions(String objstr) {
		String[] dropItems;
		List retlist = new ArrayList();
		if (objstr.length() < 3) {
			objstr = "0,|select,";

		}
		if (objstr.indexOf("|") >= 0) {
			try {
				String[] words = objstr.split("\\|");
				if ("find".equals(this.mode)
						&& words[1].toLowerCase().indexOf("select") < 0) {
					dropItems = ("0," + words[0]).split("\\,");
					words[1] = "select," + words[1];
				} else {
					dropItems = words[0].split("\\,");
				}
				String[] names = words[1].split("\\,");
				for (int i = 0, size = dropItems.length; i < size; i++) {
					if (!optionMap.containsKey(dropItems[i])) {
						optionMap.put(dropItems[i], names[i]);
					} else {
						Log.i("containsKey", "containsKey" + dropItems[i]);
					}
					retlist.add(new KeyValuePair(dropItems[i], names[i]));

				}

			} catch (Exception e) {
				Log.d("json error", e.getMessage());
			}
		}

		return retlist;
	}

	private void bindSpinner(Spinner spinner, String objstr) {

		if (objstr.length() > 0) {
			if (objstr.indexOf("|") < 0) {
				return;
			}
			ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(
					this, android.R.layout.simple_spinner_dropdown_item,
					parseOptions(objstr));
			spinner.setAdapter(adapter);
		}
		Log.i("bindSpinner", objstr);
	}

	final void delete() {
		if (recordId != null) {

			new AlertDialog.Builder(this)
					.setMessage("Are you sure to delete?")
					.setPositiveButton("Yes", deleteConfirmListener)
					.setNegativeButton("No", deleteConfirmListener).show();
		}
	}

	/**
	 * When buildSaveData returns "" (a failed check or find mode), nothing is sent. Otherwise the
	 * record is POSTed with the mode, the raw price and requestAction "addsell".
	 */
	private void save() {

		String tableData = this.buildSaveData();

		if (tableData.length() > 0) {

			RequestParams params = new RequestParams();
			SharedPreferences settings = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			final String uriAPI = settings.getString("server",
					getString(R.string.weburl));
			final String userid = settings.getString("userid", "0");
			Log.i("save", "33");
			params.put("userid", userid);
			// Both defaults are applied after buildSaveData has already built tableData, so they
			// only affect later uses of these fields.
			if ("add".equals(mode)) {
				this.recordId = "0";
			}
			if (this.saleFlag == null) {
				this.saleFlag = "1";
			}
			String price = priceEdit.getText().toString();
			params.put("table", "sell");
			params.put("mode", this.mode);
			params.put("price", price);

			params.put("tableData", tableData);
			requestAction = "addsell";
			sendPost(params, uriAPI + "httpbusiness/AddData.ashx");

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tells results apart by requestAction instead of requestCode. Only "ChoseProduct" reads
		// the product picker's extras.
		if ("ChoseProduct".equals(requestAction)) {

			if (resultCode == RESULT_OK) {

				// A chosen product fills in barcode, name and price and sets the quantity to 1.
				// Any exception is swallowed, so the fields set before it stay filled.
				Bundle bund = data.getExtras();
				try {
					Log.i("typeone=", bund.getString("TypeOne"));
					Log.i("typetwo=", bund.getString("TypeTwo"));
					barcodeEdit.setText(bund.getString("barcode"));
					nameEdit.setText(bund.getString("productName"));
					numberEdit.setText("1");
					priceEdit.setText(bund.getString("price"));
				} catch (Exception e) {
				}
			}
		} else {
			// 1001 is returned by the scanner with the scanned code
			if (resultCode == 1001) {
				// The scanned code goes into the barcode field, then a GET looks up product data
				// for it in table sell.
				String result = data.getStringExtra("result");
				barcodeEdit.setText(result);
				this.requestAction = "getDataByBarcode";

				SharedPreferences settings = getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
				final String uriAPI = settings.getString("server",
						getString(R.string.weburl));
				final String userid = settings.getString("userid", "0");
				RequestParams params = new RequestParams();
				params.put("userid", userid);
				params.put("barcode", result);
				params.put("table", "sell");
				sendGet(params, uriAPI
						+ "httpbusiness/jxc/GetDataByBarcode.ashx");

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * The layout calls this on click. Only the two save buttons do anything, and each sets
	 * returnAfterSave before save().
	 */
	public void barButtonClick(View v) {

		switch (v.getId()) {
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

	/**
	 * loadData still uses the cached option lists when the cache is valid, so a refresh only
	 * contacts the server for a record or on a cache miss.
	 */
	public void refreshButtonClick(View v) {
		switch (v.getId()) {
		case R.id.refreshButton:

			this.loadData();
			break;

		}

	}

	/**
	 * Opens AddColorSize to enter quantities for colour and size combinations. This needs add
	 * mode, a form that passes buildSaveData, and non-empty "colorlist" and "sizelist"
	 * preferences; otherwise it shows a toast or stops.
	 */
	public void addColorSize(View v) {
		if (!"add".equals(this.mode)) {
			Toast.makeText(getApplicationContext(), "只有在新增模式下才能试用批量添加功能",
					Toast.LENGTH_LONG).show();
			return;
		}
		Log.i("save", "33");
		String tableData = this.buildSaveData();

		Log.i("save", "34");
		if (tableData.length() > 0) {

			Log.i("save", "35");
			SharedPreferences settings = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			String sizes = settings.getString("sizelist", "");// 从设置读取尺码列表
			String colors = settings.getString("colorlist", "");// 从设置读取颜色列表
			Log.i("save", "36");
			if (sizes.length() > 0 && colors.length() > 0) {

				Intent intent = new Intent();
				intent.setClass(this, AddColorSize.class);
				Bundle bd = new Bundle();
				Log.i("save", "37");
				bd.putString("price", priceEdit.getText().toString());
				bd.putString("table", "sell");
				bd.putString("colorlist", colors);
				bd.putString("sizelist", sizes);
				// The built record JSON travels with the price and both lists, and request code 0
				// is used.
				bd.putString("tabledata", tableData);
				intent.putExtras(bd);

				startActivityForResult(intent, 0);

			} else {
				Toast.makeText(
						getApplicationContext(),
						"批量添加颜色尺码对应的数量前,请先新增颜色和尺码",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Starts SimpleScannerActivity with request code 1000 only when camera permission is already
	 * granted. Without it, nothing happens beyond setting requestAction. A result code of 1001
	 * carries the scanned text.
	 */
	public void scanBarcode(View v) {
		this.requestAction = "scanBarcode";

		int p = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA);
		if (p == PackageManager.PERMISSION_GRANTED) {

			this.requestAction = "scanBarcode";
			Intent intent = new Intent();
			intent.putExtra("message", "haha");
			// 设置扫描页面
			intent.setClass(this, SimpleScannerActivity.class);
			// 请求扫描
			startActivityForResult(intent, 1000);
		}

	}
}
