/*
 * Runs a product form that adds, edits or searches products through a remote business service, and
 * keeps product photos on external storage with rows in a local Images table. On creation it
 * chains server requests: first-level categories, then second-level categories, then warehouses,
 * then the product itself when an Id was passed. handleResponse treats each reply according to the
 * requestType field, which is set just before each request goes out. Photos are listed from the
 * Images table by product id and drawn into five image buttons on every resume. save posts the
 * product as a JSON string with the new local photos attached as files, or in find mode returns a
 * filter clause to the caller.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.ImagesLoad.CropImageActivity;
import com.welverex.ImagesLoad.ImagePlayLocalActivity;
import com.welverex.Purchase.KeyValuePair;
import com.welverex.Scan.SimpleScannerActivity;
import com.welverex.http.ApiClient;
import com.welverex.db.Database;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;
import com.welverex.invoicing.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddProduct extends Activity {
	private static ApiClient requestManager = ApiClient.getInstance();

	/**
	 * Image names that arrived with the loaded product; save skips these, so only images added on
	 * this device are uploaded.
	 */
	private ArrayList existingImagePaths;
	/**
	 * Image names for the current product as read by getImagePaths; onResume refreshes it and
	 * loadProductImages rebuilds it, and its order decides which image button and which upload key
	 * each file gets.
	 */
	ArrayList imagePaths;
	/**
	 * Every key seen by parseSpinnerOptions, mapped to the first label it came with; a later
	 * duplicate of a key does not replace that label.
	 */
	private HashMap typeNameMap;
	/**
	 * Taken from the intent extras: "add" hides the delete button, "find" also hides the number
	 * and price rows and makes save return a filter, and the value is sent as the mode parameter
	 * when saving.
	 */
	String mode;
	private String flag;
	EditText parameterEditText;
	EditText unitEditText;
	Spinner categoryOneSpinner;
	Spinner categoryTwoSpinner;
	EditText barcodeEditText;
	EditText nameEditText;
	EditText specificationEditText;
	EditText purchasePriceEditText;
	EditText sellPriceEditText;
	EditText remarkEditText;
	Spinner warehouseSpinner;
	EditText wholesalePriceEditText;
	EditText initialStockEditText;
	EditText minStockEditText;
	EditText maxStockEditText;

	/**
	 * Null when adding; getImagePaths then works on pid 0, and takePhoto passes "0" in its place.
	 */
	String productId;
	/**
	 * Second-category key of the loaded product, kept so bindTypeTwo can reselect it whenever the
	 * second list is rebound, even if that list arrives after the product data.
	 */
	String selectedTypeTwoId;
	String warehouseId;
	private String userRole;
	String serverUrl;
	String userId;
	/**
	 * Names the request in flight; handleResponse and onActivityResult branch on it, so it must be
	 * set before each request, and a newer request overwrites it.
	 */
	String requestType;
	/**
	 * Kind of item the add dialog creates: "CategoryOne", "CategoryTwo" or "Warehouse".
	 */
	String addType;
	int selectedIndex;
	EditText addNameEditText;
	/**
	 * Set once the product reply arrives; after that a second-category reply no longer starts the
	 * warehouse request, so changing the first category later does not restart the load chain.
	 */
	boolean productLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.i("Addproduct", "load");
		super.onCreate(savedInstanceState);
		// A missing preference gives user "0" and an empty server, in which case every request URL
		// begins directly with the endpoint path.
		SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
		userRole = pref.getString("userrole", "0");
		userId = pref.getString("userid", "0");
		serverUrl = pref.getString("server", "");
		// A window feature must be requested before setContentView adds content, or Android
		// throws; the custom title layout is applied afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_product);
		productLoaded = false;
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras, mode stays null and the title falls back to the "add" string through
		// getStringByName.
		if (extras != null) {
			flag = extras.getString("flag");
			mode = extras.getString("mode");
			productId = extras.getString("Id");

		}

		existingImagePaths = new ArrayList();
		selectedIndex = 0;
		requestType = "no";
		Log.i("getid=", "Id=" + productId + " mode=" + mode);
		TextView textView = (TextView) findViewById(R.id.title);
		addType = "";
		Log.i("Addproduct", "load1");
		textView.setText(("1".equals(flag) ? "" : "") + getStringByName(mode) + " " + getString(R.string.Product));
		Log.i("Addproduct", "load2");

		typeNameMap = new HashMap();

		categoryOneSpinner = (Spinner) findViewById(R.id.CategoryOneSelect);
		categoryTwoSpinner = (Spinner) findViewById(R.id.CategoryTwoSelect);
		parameterEditText = (EditText) findViewById(R.id.ParameterEditText);

		barcodeEditText = (EditText) findViewById(R.id.BarcodeEditText);
		nameEditText = (EditText) findViewById(R.id.NameEditText);
		specificationEditText = (EditText) findViewById(R.id.SpecificationEditText);
		purchasePriceEditText = (EditText) findViewById(R.id.PurchasePriceEditText);
		sellPriceEditText = (EditText) findViewById(R.id.SellPriceEditText);
		unitEditText = (EditText) findViewById(R.id.UnitEditText);
		remarkEditText = (EditText) findViewById(R.id.RemarkEditText);
		// This spinner is filled at once with the "0|select" placeholder, which parses to one
		// entry keyed 0; save reads key 0 as no warehouse and then sends empty prices as 0.
		warehouseSpinner = (Spinner) findViewById(R.id.warehouseSelect);
		wholesalePriceEditText = (EditText) findViewById(R.id.WholeSalePriceEditText);
		initialStockEditText = (EditText) findViewById(R.id.InitialStockEditText);
		minStockEditText = (EditText) findViewById(R.id.MinStockEditText);
		maxStockEditText = (EditText) findViewById(R.id.MaxStockEditText);
		// add a empty warehouse;
		bindWarehouse("0|select");
		Log.i("Addproduct", "load3");

		if ("add".equals(mode)) {
			Button deleteBotton = (Button) findViewById(R.id.deleteButton);
			deleteBotton.setVisibility(View.GONE);
		}
		// Find mode hides delete plus the number and price rows, since save only builds a search
		// filter there.
		if ("find".equals(mode)) {
			Button deleteBotton = (Button) findViewById(R.id.deleteButton);
			deleteBotton.setVisibility(View.GONE);

			TableRow numberRow = (TableRow) findViewById(R.id.NumberRow);
			TableRow purchasepriceRow = (TableRow) findViewById(R.id.PurchasePriceRow);
			TableRow sellpriceRow = (TableRow) findViewById(R.id.SellPriceRow);
			numberRow.setVisibility(View.GONE);
			purchasepriceRow.setVisibility(View.GONE);
			sellpriceRow.setVisibility(View.GONE);

		}

		Log.i("Addproduct", "load4");
		Button backButton = (Button) this.findViewById(R.id.returnButton);

		View.OnClickListener backListener = new View.OnClickListener() {
			public void onClick(View v) {
				AddProduct.this.finish();
			}
		};
		backButton.setOnClickListener(backListener);

		Button saveButton = (Button) findViewById(R.id.saveButton);

		View.OnClickListener saveListener = new View.OnClickListener() {
			public void onClick(View v) {
				AddProduct.this.save();
			}
		};

		saveButton.setOnClickListener(saveListener);

		Button deleteButton = (Button) findViewById(R.id.deleteButton);

		View.OnClickListener deleteListener = new View.OnClickListener() {
			public void onClick(View v) {
				AddProduct.this.delete();
			}
		};

		deleteButton.setOnClickListener(deleteListener);
		Log.i("Addproduct", "load5");
		// Starts the load chain; until the replies arrive, the spinners hold only placeholders.
		requestProductTypes();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("i", "onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("view will appear", "view will appear");
		Log.i("filepath=", "path=" + Database.DB_PATH);

		// Runs on every return to this screen, such as after CropImageActivity, so newly stored
		// photos show up.
		imagePaths = getImagePaths();
		Log.i("loadImage", "loadImage size=" + imagePaths.size());
		String packName = AppUtils.appPackageName;
		Log.i("packnameString", packName);
		int length = imagePaths.size();
		// Always walks all five buttons, ImageButton0 to ImageButton4, looked up by name; a
		// decoded file is scaled to 100 by 100 and skips the clearing via continue, while no
		// entry, a missing file or an undecodable file leaves the button cleared by
		// setImageBitmap(null).
		for (int i = 0; i < 5; i++) {

			String imageButtonTag = "ImageButton" + String.valueOf(i);
			int imageId = this.getResources().getIdentifier(imageButtonTag, "id", packName);

			ImageButton ib = (ImageButton) findViewById(imageId);
			if (i < length) {

				String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imagePaths.get(i);
				File f = new File(pathString);
				if (f.exists()) {
					Log.i("file", "file exists:" + pathString);
					Bitmap bitmap = BitmapFactory.decodeFile(pathString);
					if (bitmap != null) {
						bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
						ib.setImageBitmap(bitmap);
						Log.i("pathString", "pathString:" + pathString);
						continue;
					}
				} else {
					Log.i("file", "file not exists " + pathString);

				}

			}
			ib.setImageBitmap(null);
		}
	}

	/**
	 * With no productId the pid is "0", so the update changes nothing and the query returns the
	 * images not yet tied to a product. Example: two photos taken while adding sit at pid 0 and
	 * become pid 42 rows the first time this runs with productId "42".
	 */
	final ArrayList getImagePaths() {
		ArrayList returnPaths = new ArrayList();
		String pidString = "0";
		if (productId != null) {
			pidString = productId;
		}

		Log.i("pidString", pidString);
		// images saved before the product had an id are moved to the current product
		Database.executeSql("update Images set pid=" + pidString + " where pid=0");
		Cursor c = Database.query("select imageName  from Images where pid=" + pidString);

		while (c.moveToNext()) {

			returnPaths.add(c.getString(0));

		}
		c.close();

		return returnPaths;
	}

	/**
	 * Overwrites productId with "0" so getImagePaths lists the unattached images, then deletes
	 * each listed file that exists. The SQL removes every pid 0 row at the first existing file, so
	 * rows are dropped only if at least one listed file is present.
	 */
	void deleteLocalImages() {
		productId = "0";
		ArrayList list = getImagePaths();
		for (int i = 0; i < list.size(); i++) {
			File file = new File(Environment.getExternalStorageDirectory() + "/pictures/" + (String) list.get(i));
			if (file.exists()) {
				Log.i("delete file", (String) list.get(i));
				if (Database.executeSql("delete from  Images where pid=0"))
					Log.i("delete pictures success", "delete pictures success");
				file.delete();
			}
		}
	}

	/**
	 * Creates the pictures folder if needed and replaces any same-named file with a JPEG at
	 * quality 100, then records the name in Images under the current productId. The row is
	 * inserted even when writing failed, because both exceptions are only printed.
	 */
	void saveBitmapToSdCard(Bitmap bitmap, String fileName) {
		String path = Environment.getExternalStorageDirectory() + "/pictures/" + fileName;
		Log.i("ToSDCard", path);
		new File(Environment.getExternalStorageDirectory() + "/pictures").mkdirs();
		File file = new File(path);
		if (file.exists()) {
			Log.i("deletefile", "deletefile:" + path);
			file.delete();
		}
		try {
			FileOutputStream stream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String insertSql = "INSERT INTO  Images (pid,imageName,tag,dataFrom,flag)  VALUES ('" + productId + "','" + fileName + "','0','2','1')";
		if (Database.executeSql(insertSql))
			Log.i("save pictures success", "save pictures success");
	}

	// dispatches a server response according to the pending request type
	void handleResponse(String response) {
		Log.i("requestType get", requestType);
		Log.i("response", response);
		LoadingDialog.getInstance();
		LoadingDialog.hideLoading();
		// A "nopass_buy" reply stops all handling, whatever request was pending, and shows a
		// dialog that cannot be cancelled, with its two buttons wired to the purchase and cancel
		// listeners.
		if ("nopass_buy".equals(response)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			builder.setMessage(getString(R.string.Please_Purchase_On_iosbuy_com));
			builder.setCancelable(false).setPositiveButton(getString(R.string.Buy), new AddProductAboutListener(this))
					.setNegativeButton(getString(R.string.NotBuy), new AddProductCancelListener(this));
			builder.show();
			return;
		}
		Log.i("requestType get", requestType);
		// The first-level list is bound before the selection listener is attached, so the listener
		// works on a filled adapter.
		if ("gettypeone".equals(requestType)) {
			List<KeyValuePair> list = parseSpinnerOptions(response);
			ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(this, android.R.layout.simple_spinner_dropdown_item, list);
			categoryOneSpinner.setAdapter(adapter);
			categoryOneSpinner.setOnItemSelectedListener(new AddProductSpinnerListener(this));
			return;
		}
		if ("gettypetwo".equals(requestType)) {
			bindTypeTwo(response);
			// Only the initial load continues to warehouses; once the product has loaded, a
			// second-category reply just rebinds its list.
			if (!productLoaded) {
				Log.i("tag", "getWarehouse");
				requestType = "getwarehouse";
				RequestParams params = new RequestParams();
				params.put("userid", userId);
				sendRequest(params, serverUrl + "httpbusiness/jxc/getwarehouse.ashx");
			}
		} else if ("getwarehouse".equals(requestType)) {
			bindWarehouse(response);
			Log.i("bindTypeTwo", "Id=" + productId);
			// Only a form opened with an Id goes on to fetch the product; in add mode the chain
			// ends here.
			if (productId != null) {
				Log.i("getProductData", "getProductData");
				requestType = "getproduct";
				RequestParams params = new RequestParams();
				params.put("userid", userId);
				params.put("Id", productId);
				params.put("table", "product");
				sendRequest(params, serverUrl + "httpbusiness/jxc/getData.ashx");
			}
		} else if ("getproduct".equals(requestType)) {
			productLoaded = true;
			Log.i("showdata", response);
			// A reply without a comma is ignored, although productLoaded is already true. Fields
			// are read by position: 1 and 2 are the category keys, 5 to 17 fill the text boxes
			// with 12 skipped, and an optional 18 is the warehouse key.
			if (response.indexOf(",") >= 0) {
				// product fields, then "$$" and the comma separated image names
				String[] records = response.split("\\$\\$");
				Log.i("arrs.length", "" + records.length);
				String[] fields = records[0].split("\\,");
				// Stored before the selection, so a second-category list that arrives later can
				// still be set to it in bindTypeTwo.
				selectedTypeTwoId = fields[2];
				Log.i("arr.length", fields.length + " arr[1]" + fields[1]);
				Log.i("arr product=", Arrays.toString(fields));
				// With fewer fields, an index exception ends the filling at the first missing
				// field and the empty catch keeps what was already set; the images are still
				// processed.
				try {
					selectSpinnerValue(categoryOneSpinner, fields[1]);
					selectSpinnerValue(categoryTwoSpinner, fields[2]);
					nameEditText.setText(fields[5]);
					barcodeEditText.setText(fields[6]);
					specificationEditText.setText(fields[7]);
					purchasePriceEditText.setText(fields[8]);
					sellPriceEditText.setText(fields[9]);
					wholesalePriceEditText.setText(fields[10]);
					initialStockEditText.setText(fields[11]);
					minStockEditText.setText(fields[13]);
					maxStockEditText.setText(fields[14]);
					unitEditText.setText(fields[15]);
					remarkEditText.setText(fields[16]);
					parameterEditText.setText(fields[17]);
					if (fields.length > 18) {
						Log.i("warehouseId=", "get warehouseId=" + fields[18]);
						warehouseId = fields[18];
						selectSpinnerValue(warehouseSpinner, fields[18]);
					}
				} catch (Exception e) {
				}
				if (records.length > 1) {
					loadProductImages(records[1]);
				}
			}
		}
	}

	/**
	 * Considers at most the first five names, and name i always maps to ImageButton i, so a
	 * skipped name leaves its button as it was. Names that resolve outside the pictures folder are
	 * skipped before any URL or path is built. A missing file is fetched as a thumbnail by a
	 * ThumbnailDownloadTask bound to its button; a present one is shown and gets an Images row if
	 * this product has none for it.
	 */
	final void loadProductImages(String imageList) {
		Log.i("download", imageList);
		String[] arrImages = imageList.split("\\,");
		Log.i("arrImages。length", arrImages.length + "");
		// Requires imagePaths to have been created by onResume before a product reply arrives.
		imagePaths.clear();
		for (int i = 0; i < arrImages.length; i++) {
			if (i < 5) {
				String fileName = arrImages[i];
				if (!isInPicturesFolder(fileName)) {
					Log.i("skip image", fileName);
					continue;
				}
				imagePaths.add(fileName);
				existingImagePaths.add(fileName);
				String url = serverUrl + "picture/invoicing/" + userId + "/thumbnail/" + fileName;
				String path = Environment.getExternalStorageDirectory() + "/" + "pictures/" + fileName;

				int resId = this.getResources().getIdentifier("ImageButton" + String.valueOf(i), "id", AppUtils.appPackageName);
				ImageButton button = (ImageButton) AddProduct.this.findViewById(resId);
				File file = new File(path);
				if (!file.exists()) {
					Log.i("download urlString", url);
					ThumbnailDownloadTask task = new ThumbnailDownloadTask(AddProduct.this, (ImageButton) AddProduct.this.findViewById(resId));

					task.execute(url);
				} else {

					Log.i("file exists", "file exists");

					button.setImageBitmap(BitmapFactory.decodeFile(path));
					// The count comes back as text, so "0" means no row yet for this product and
					// name.
					String pings = "select count(*) as num from Images where pid=" + productId + " and imageName='" + escapeSql(fileName) + "'";
					String existcount = Database.queryString(pings);
					if ("0".equals(existcount)) {
						Log.i("insert", "insert database");
						String insertSql = "INSERT INTO  Images (pid,imageName,tag,dataFrom,flag)  VALUES ('" + productId + "','" + escapeSql(fileName) + "','0','2','1')";
						if (Database.executeSql(insertSql))
							Log.i("save pictures success", "save pictures success");
					}
				}
			}
		}

	}

	/**
	 * Formats now with yyyy-MM-dd hh:mm:ss, parses it back and reformats after adding zero days,
	 * so the result equals the first formatting. hh is the 12-hour field, so 15:04:05 appears as
	 * 03:04:05 with no AM/PM marker, unlike the HH format in save.
	 */
	static String currentTimestamp() {
		Date dt = new Date();
		Calendar calendar = Calendar.getInstance();
		String strDate = DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		try {
			dt = sdf.parse(strDate);
		} catch (Exception e) {
		}
		calendar.setTime(dt);
		calendar.add(Calendar.DAY_OF_YEAR, 0);

		String timestamp = DateFormat.format("yyyy-MM-dd hh:mm:ss", calendar.getTime()).toString();
		return timestamp;
	}

	/**
	 * Looks up a string resource whose name is the given text, in the package named by
	 * R.string.packname; null means "add", and an unknown name gives "" because the lookup
	 * exception is swallowed.
	 */
	private String getStringByName(String string) {
		if (string == null)
			string = "add";

		String packName = this.getString(R.string.packname);
		String result = "";
		try {

			int resId = getResources().getIdentifier(string, "string", packName);
			result = getString(resId);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Sends a GET only when the network is available; otherwise it shows a long toast and sends
	 * nothing, and requestType keeps the value set by the caller.
	 */
	final void sendRequest(RequestParams params, String url) {
		Boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
		if (!isNetworkAvailable) {
			Toast.makeText(getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		ApiClient.get(url, params, new AddProductLoadCallback(this));
	}

	/**
	 * For pid "0", meaning no first category chosen, nothing is sent and the second list is bound
	 * locally to the single placeholder parsed from "0,|select,"; requestType still becomes
	 * "gettypetwo".
	 */
	void requestTypeTwo(String pid) {
		Log.i("tag", "gettypetwo");
		requestType = "gettypetwo";
		Log.i("pid", pid);
		if (!"0".equals(pid)) {
			RequestParams params = new RequestParams();
			params.put("userid", userId);
			params.put("pid", pid);
			params.put("function", "getType2");
			sendRequest(params, serverUrl + "httpbusiness/jxc/getProductTypeTwo.ashx");
			return;
		}
		bindTypeTwo("0,|select,");
	}

	/**
	 * Selects the first entry whose key equals value, ignoring case. A null or empty value, a
	 * missing adapter or no match leaves the selection unchanged. Every adapter item must be a
	 * KeyValuePair.
	 */
	private static void selectSpinnerValue(Spinner spinner, String value) {
		int i = 0;
		Log.i("value=", value + "");
		if (value != null && !"".equals(value) && value.length() > 0 && spinner != null && spinner.getAdapter() != null) {
			ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
			for (i = 0; i < adapter.getCount(); i++) {
				KeyValuePair kvp = (KeyValuePair) adapter.getItem(i);
				if (kvp.getKey().equalsIgnoreCase(value)) {
					spinner.setSelection(i);
					return;
				}
			}

		}
	}

	/**
	 * Unlike sendRequest, the post goes out whatever the availability check returns; an exception
	 * from ApiClient.post is logged and dropped.
	 */
	private void postRequest(RequestParams params, String url) {
		AppUtils.isNetworkAvailable(getApplicationContext());
		try {
			ApiClient.post(url, params, new AddProductPostCallback(this));
		} catch (Exception e) {
			Log.d("onFinish", e.getMessage());
		}

	}

	/**
	 * Doubles single quotes for SQL literals, so "it's" becomes "it''s"; value must not be null.
	 */
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Compares canonical paths, so "a.jpg" passes while "../a.jpg" resolves outside the folder and
	 * fails; an IOException also counts as outside.
	 */
	private static boolean isInPicturesFolder(String fileName) {
		File base = new File(Environment.getExternalStorageDirectory(), "pictures");
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, fileName).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads every field, fills defaults, and then either returns a search filter in find mode or
	 * validates and posts the product with its new photos.
	 */
	void save() {

		String strjsonString = "";
		String categoryOne = ((KeyValuePair) categoryOneSpinner.getSelectedItem()).getKey();

		String categoryTwo = ((KeyValuePair) categoryTwoSpinner.getSelectedItem()).getKey();
		// A key with a dash after its first character keeps only the second part: "2-15" becomes
		// "15", and "2-15-7" also becomes "15"; a leading dash is not split.
		if (categoryTwo.indexOf("-") > 0) {
			String[] tempStrs = categoryTwo.split("-");
			categoryTwo = tempStrs[1];
		}

		warehouseId = ((KeyValuePair) warehouseSpinner.getSelectedItem()).getKey();

		String barcode = barcodeEditText.getText().toString();
		String name = nameEditText.getText().toString();

		String specification = specificationEditText.getText().toString();
		String buyPrice = purchasePriceEditText.getText().toString();
		String sellPrice = sellPriceEditText.getText().toString();
		String wholeSalePrice = wholesalePriceEditText.getText().toString();
		String unit = unitEditText.getText().toString();
		String remark = remarkEditText.getText().toString();
		String parameter = parameterEditText.getText().toString();

		String initstock = initialStockEditText.getText().toString();
		String minstock = minStockEditText.getText().toString();
		String maxstock = maxStockEditText.getText().toString();
		// Empty wholesale price and stock fields become 0 here, before both the find filter and
		// the validation below.
		if ("".equals(wholeSalePrice))
			wholeSalePrice = "0";
		if ("".equals(initstock))
			initstock = "0";
		if ("".equals(minstock))
			minstock = "0";

		if ("".equals(maxstock))
			maxstock = "0";

		// in find mode the form only builds a filter that is handed back to the caller
		if ("find".equals(mode)) {
			Intent intent = getIntent();
			// Every clause begins with " and ", so the filter is empty when no criterion is set.
			// Example: category one "3" and name "tea" give " and typeone='3' and productname like
			// '%tea%'".
			StringBuilder sb = new StringBuilder("");
			if (!"0".equals(categoryOne) && categoryOne != null) {
				sb.append(" and typeone='" + categoryOne + "'");
			}
			if (!"0".equals(categoryTwo) && categoryTwo != null) {
				sb.append(" and typetwo='" + categoryTwo + "'");
			}
			if (!"0".equals(warehouseId) && warehouseId != null) {
				sb.append(" and warehouseid='" + warehouseId + "'");
			}
			if (!"".equals(barcode)) {
				sb.append(" and barcode like '%" + escapeSql(barcode) + "%'");
			}
			if (!"".equals(name)) {
				sb.append(" and productname like '%" + escapeSql(name) + "%'");
			}

			if (!"".equals(unit)) {
				sb.append(" and unit='" + escapeSql(unit) + "'");
			}

			if (!"".equals(remark)) {
				sb.append(" and remark like '%" + escapeSql(remark) + "%'");
			}

			if (!"".equals(parameter)) {
				sb.append(" and parameter like '%" + escapeSql(parameter) + "%'");
			}
			Bundle bundle = new Bundle();
			bundle.putString("sql", sb.toString());
			intent.putExtras(bundle);
			AddProduct.this.setResult(RESULT_OK, intent);
			AddProduct.this.finish();
			return;
		}

		// Outside find mode a first-level category is required; an empty second category is sent
		// as 0.
		if ("0".equals(categoryOne) || "".equals(categoryOne)) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();

			return;
		}
		if ("0".equals(categoryTwo) || "".equals(categoryTwo)) {
			categoryTwo = "0";
		}

		// the required fields are only checked when a warehouse is selected; without one, empty
		// prices are sent as 0
		if ("0".equals(warehouseId) || "".equals(warehouseId)) {
			warehouseId = "0";
			if ("".equals(buyPrice))
				buyPrice = "0";
			if ("".equals(sellPrice))
				sellPrice = "0";
		} else {
			if ("".equals(buyPrice)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.PurchasePrice), Toast.LENGTH_LONG).show();
				return;
			}

			if ("".equals(sellPrice)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.SellPrice), Toast.LENGTH_LONG).show();
				return;
			}

			if ("".equals(name)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Name), Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(barcode)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Barcode), Toast.LENGTH_LONG).show();
				return;
			}

			if ("".equals(wholeSalePrice)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.WholeSalePrice), Toast.LENGTH_LONG).show();

				return;
			}
			if ("".equals(initstock)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.InitialStock), Toast.LENGTH_LONG).show();
				return;

			}
			if ("".equals(maxstock)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.MaxStock), Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(minstock)) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.MinStock), Toast.LENGTH_LONG).show();
				return;
			}
		}

		// HH gives a 24-hour addtime, so 15:04 stays 15:04.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = sdf.format(new Date()).toString();

		RequestParams params = new RequestParams();
		// upload only the local images that did not come from the server
		try {
			for (int i = 0; i < imagePaths.size(); i++) {
				if (existingImagePaths.contains(imagePaths.get(i)))
					continue;
				String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imagePaths.get(i);

				File f = new File(pathString);
				if (f.exists()) {
					Log.i("post pathString", pathString);
					// Upload keys use the position in imagePaths, so they can have gaps, e.g.
					// file1 and file3 when file0 and file2 came from the server or are missing.
					params.put("file" + String.valueOf(i), f);
				}
			}
		} catch (FileNotFoundException e) {
		}

		// Text fields go through JSONObject.quote, while prices, stocks and category keys are
		// inserted unquoted and so must already be numeric text. Both id fields take productId as
		// it is, which string concatenation turns into the token null when adding. The record ends
		// with the same "|" as the other tableData strings.
		strjsonString = "{\"typethree\":0,\"remark\":" + JSONObject.quote(remark) + ",\"parameter\":" + JSONObject.quote(parameter) + ",\"initstock\":" + initstock + ",\"flag\":" + 1 + ",\"sellprice\":" + sellPrice + ",\"barcode\":"
				+ JSONObject.quote(barcode) + ",\"wholesaleprice\":" + wholeSalePrice + ",\"maxstock\":" + maxstock + ",\"addeditdel\":" + 1 + ",\"datafrom\":1,"
				+ "\"addtime\":\"" + timestamp + "\",\"currentstock\":" + initstock + ",\"typetwo\":" + categoryTwo + ",\"minstock\":" + minstock + ",\"id\":" + productId + ",\"unitid\":" + JSONObject.quote(unit)
				+ "," + "\"buyprice\":" + buyPrice + ",\"productname\":" + JSONObject.quote(name) + ",\"specification\":" + JSONObject.quote(specification) + ",\"productid\":" + productId + ",\"typeone\":" + categoryOne
				+ ",\"warehouseid\":\"" + warehouseId + "\"}|";

		Log.i("strjsonString", strjsonString);
		Log.i("mode", mode);
		if (strjsonString.length() > 10) {

			requestType = "adddata";
			params.put("table", "product");
			params.put("userid", userId);
			params.put("role", "1");
			params.put("mode", mode);
			params.put("tableData", strjsonString);
			// The post address comes from AppUtils.getServerAddress rather than the serverUrl
			// preference used by the other requests.
			String postUrl = AppUtils.getServerAddress(AddProduct.this) + "httpBusiness/AddData.ashx";

			postRequest(params, postUrl);
		} else
			Log.i("strjsonString", "strjsonString error");
	}

	/**
	 * Rebuilding the adapter drops any earlier selection, so the stored selectedTypeTwoId is
	 * applied again after each bind.
	 */
	final void bindTypeTwo(String json) {
		List<KeyValuePair> list = parseSpinnerOptions(json);
		ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(this, android.R.layout.simple_spinner_dropdown_item, list);
		categoryTwoSpinner.setAdapter(adapter);
		if (selectedTypeTwoId != null) {
			selectSpinnerValue(categoryTwoSpinner, selectedTypeTwoId);
		}
	}

	/**
	 * warehouseId holds the key from the loaded product or from the last save, so it is selected
	 * again when the list is rebuilt.
	 */
	final void bindWarehouse(String json) {
		List<KeyValuePair> list = parseSpinnerOptions(json);
		ArrayAdapter<KeyValuePair> adapter = new ArrayAdapter<KeyValuePair>(this, android.R.layout.simple_spinner_dropdown_item, list);
		AddProduct.this.warehouseSpinner.setAdapter(adapter);
		if (warehouseId != null) {
			selectSpinnerValue(AddProduct.this.warehouseSpinner, warehouseId);
		}

	}

	// parses "key1,key2,...|name1,name2,..." into spinner entries
	final List parseSpinnerOptions(String json) {
		// Input with no "|", or with "|" at index 0 such as "" or "|x", is replaced by
		// "0,|select,", which yields one entry keyed 0 labelled select because split drops
		// trailing empty strings. Example: "3,7|Food,Drink" gives (3, Food) and (7, Drink). With
		// fewer names than keys, the exception is logged and the entries built so far are
		// returned.
		if (json.indexOf("|") <= 0)
			json = "0,|select,";
		List<KeyValuePair> list = new ArrayList<KeyValuePair>();
		if (json.indexOf("|") < 0) {
			return list;
		}
		try {
			String[] tempStrs = json.split("\\|");
			String[] keys = tempStrs[0].split("\\,");
			String[] values = tempStrs[1].split("\\,");
			for (int i = 0; i < keys.length; i++) {
				if (!typeNameMap.containsKey(keys[i])) {
					typeNameMap.put(keys[i], values[i]);
				}
				list.add(new KeyValuePair(keys[i], values[i]));
			}

		} catch (Exception e) {
			Log.d("json error", e.getMessage());
		}
		return list;
	}

	// Clears the name typed into the add-name dialog.
	static void clearFields(AddProduct product) {
		product.addNameEditText.setText("");
	}

	/**
	 * Attaches every unattached image row, pid 0, to the current productId.
	 */
	void updateImagePid() {
		Database.executeSql("update  Images set pid=" + productId + " where pid=0");
	}

	/**
	 * Posts a delete for this product id; requestType becomes "delete" before sending.
	 */
	void deleteProduct() {
		requestType = "delete";
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("id", productId);
		params.put("table", "product");
		String postUrl = serverUrl + "httpbusiness/deleteData.ashx";
		Log.i("postUrl", postUrl);
		postRequest(params, postUrl);
	}

	/**
	 * A blank name sends nothing. Otherwise it builds a one-record tableData string for the kind
	 * in addType and posts it to AddData with requestType set to that kind; an addType outside the
	 * three known kinds posts with no table.
	 */
	void addCategoryData() {
		String itemName = addNameEditText.getText().toString();
		if (itemName != null && itemName.length() != 0) {
			SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
			String server = pref.getString("server", getString(R.string.weburl));
			RequestParams params = new RequestParams();
			String uid = pref.getString("userid", "0");
			String addTime = currentTimestamp();
			params.put("userid", uid);
			params.put("mode", "add");
			String tableData = "";
			String table;
			if ("CategoryOne".equals(addType)) {
				tableData = "{\"typename\":" + JSONObject.quote(itemName)
						+ ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"product\",\"datafrom\":2,\"addtime\":\""
						+ addTime + "\",\"flag\":1,\"userid\":" + uid + "}|";
				table = "productType";
				params.put("table", table);
				params.put("tableData", tableData);
			} else if ("CategoryTwo".equals(addType)) {
				Log.i("typeOneSpinner.getSelectedItem().toString()", "" + categoryOneSpinner.getSelectedItem());
				// The second-level record needs the first category's key as its pid.
				String selectedText = categoryOneSpinner.getSelectedItem().toString();
				String parentId = ((KeyValuePair) categoryOneSpinner.getSelectedItem()).getKey();
				if ("0".equals(selectedText)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseSelect) + getString(R.string.space) + getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();
					return;
				}
				tableData = "{\"typename\":" + JSONObject.quote(itemName) + ",\"id\":0,\"serverid\":0,\"datafrom\":2,\"pid\":" + parentId
						+ ",\"flag\":1,\"userid\":" + uid + "}|";
				table = "productTypeTwo";
				params.put("table", table);
				params.put("tableData", tableData);
			} else if ("Warehouse".equals(addType)) {
				tableData = "{\"remark\":\"\",\"serverid\":0,\"id\":0,\"datafrom\":3,\"userid\":" + uid
						+ ",\"flag\":1,\"capacity\":0,\"warehousename\":" + JSONObject.quote(itemName) + "}|";
				table = "Warehouse";
				params.put("table", table);
				params.put("tableData", tableData);
			}
			Log.i("tableData", tableData);
			String postUrl = server + "httpbusiness/AddData.ashx";
			requestType = addType;
			postRequest(params, postUrl);
		}
	}

	/**
	 * First step of the load chain, sent as a POST for the product categories.
	 */
	final void requestProductTypes() {
		Log.i("tag", "gettypeone");
		Log.i("userid", userId);

		requestType = "gettypeone";
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("belong", "product");
		String postUrl = this.serverUrl + "httpbusiness/jxc/getProductType.ashx";
		Log.i("postUrl", postUrl);
		postRequest(params, postUrl);

	}

	/**
	 * Click handler named in the layout; only the save button's id leads to save.
	 */
	public void save(final View v) {
		switch (v.getId()) {
		case R.id.saveButton:
			save();
			break;

		}
	}

	/**
	 * Opens the product list in select mode; requestType "ChoseProduct" tells onActivityResult how
	 * to read the result.
	 */
	public void ChoseProduct(View view) {
		requestType = "ChoseProduct";
		Intent intent = new Intent(this, ProductListOnline.class);
		intent.putExtra("mode", "select");
		startActivityForResult(intent, 1);
	}

	/**
	 * Branches on requestType, not on the request code. A product choice fills the categories,
	 * barcode, name, price and unit, and a missing extra stops the filling at that field through
	 * the empty catch. The scanner's result code 1001 puts its "result" into the barcode field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ("ChoseProduct".equals(requestType)) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				try {
					selectSpinnerValue(categoryOneSpinner, bundle.getString("TypeOne"));
					selectSpinnerValue(categoryTwoSpinner, bundle.getString("TypeTwo"));
					barcodeEditText.setText(bundle.getString("barcode"));
					nameEditText.setText(bundle.getString("productName"));
					sellPriceEditText.setText(bundle.getString("price"));
					unitEditText.setText(bundle.getString("unit"));
				} catch (Exception e) {
				}
			}
			return;
		}
		// result code of the barcode scanner
		if (resultCode == 1001) {
			String result = data.getStringExtra("result");
			barcodeEditText.setText(result);
			requestType = "getDataByBarcode";
		}

	}

	/**
	 * Marks the pending action and opens the add dialog for the button that was pressed.
	 */
	public void addCategory(View v) {
		requestType = "addCategory";
		switch (v.getId()) {
		case R.id.addCategoryOneButton:
			Log.i("ss", "1 click");
			showAddDialog("CategoryOne");
			break;
		case R.id.addCategoryTwoButton:
			Log.i("ss", "2 click");
			showAddDialog("CategoryTwo");
			break;
		case R.id.addWarehouseButton:
			Log.i("ss", "3 click");
			showAddDialog("Warehouse");
			break;
		}
	}

	/**
	 * ImageButton0, and any other id, falls to the default index 0.
	 */
	public void addPhoto(View view) {
		int index;
		switch (view.getId()) {
		case R.id.ImageButton1:
			index = 1;
			break;
		case R.id.ImageButton2:
			index = 2;
			break;
		case R.id.ImageButton3:
			index = 3;
			break;
		case R.id.ImageButton4:
			index = 4;
			break;
		default:
			index = 0;
			break;
		}
		Log.i("click", "click" + index);

		// show an existing image, otherwise take a new photo
		ArrayList imageList = getImagePaths();
		// A click on a position that has an image whose file exists opens the viewer; an empty
		// slot or a missing file starts a new photo.
		if (index < imageList.size()) {
			String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imageList.get(index);
			Log.i("click pathString", "pathString:" + pathString);
			File f = new File(pathString);
			if (f.exists()) {

				ArrayList imageUrlList = getImagePaths();
				if (imageUrlList.size() > 0) {
					Intent intent = new Intent(this, ImagePlayLocalActivity.class);
					// The viewer receives all current image names and starts at the clicked
					// position.
					intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", (String[]) imageUrlList.toArray(new String[imageUrlList.size()]));
					intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", index);
					startActivityForResult(intent, 1);
				}

			} else
				takePhoto();
		} else
			takePhoto();
	}

	/**
	 * Passes "0" when adding, which matches the pid 0 rows that getImagePaths later moves to the
	 * product.
	 */
	private void takePhoto() {
		Log.i("getPhoto", "getPhoto");
		requestType = "getphoto";
		Intent intent = new Intent();
		intent.setClass(this, CropImageActivity.class);
		Bundle b = new Bundle();
		b.putString("mode", "photo");
		b.putString("productid", productId == null ? "0" : productId);
		intent.putExtras(b);
		startActivityForResult(intent, 1);
	}

	/**
	 * A second-level category can only be added under a chosen first category.
	 */
	private void showAddDialog(String addTypeString) {
		if ("CategoryTwo".equals(addTypeString)) {
			KeyValuePair kvp = (KeyValuePair) categoryOneSpinner.getSelectedItem();
			if ("0".equals(kvp.getKey())) {
				Toast.makeText(getApplicationContext(), getString(R.string.PleaseSelect) + getString(R.string.space) + getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();
				return;
			}
		}
		addType = addTypeString;
		View view = LayoutInflater.from(this).inflate(R.layout.set_server_url, null);
		this.addNameEditText = (EditText) view.findViewById(R.id.EditTextServerURL);

		Dialog creatingDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.Add) + " " + getStringByName(addTypeString)).setView(view)

		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		creatingDialog.show();
		final Dialog _dialog = creatingDialog;
		// the button listeners are replaced after show()
		AlertDialog tempDialog = ((AlertDialog) creatingDialog);
		tempDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCategoryData();
				_dialog.dismiss();
			}
		});

		tempDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				_dialog.dismiss();
			}
		});
	}

	/**
	 * Both buttons of the confirmation go to deleteConfirmListener, which tells them apart by the
	 * button it is given.
	 */
	final void delete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("Are you sure to delete?")

		.setPositiveButton("Yes", deleteConfirmListener).setNegativeButton("No", deleteConfirmListener);

		builder.show();

	}

	/**
	 * Starts the scanner with request code 1000 only when camera permission is already granted;
	 * otherwise the click does nothing.
	 */
	public void scanBarcode(View view) {
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
			requestType = "scanBarcode";
			Intent intent = new Intent();
			intent.putExtra("message", "haha");
			intent.setClass(this, SimpleScannerActivity.class);
			startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Built during construction with this activity and shared by both buttons of the delete
	 * dialog.
	 */
	DialogInterface.OnClickListener deleteConfirmListener = new AddProductConfirmListener(this);
}
