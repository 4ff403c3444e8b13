/*
 * Main menu screen of the invoicing app. On first start, onCreate copies the bundled SQLite
 * database from assets into the app's databases folder, creates the ShoppingCart table and adds
 * any missing Product and Images columns. It then builds a 15-cell menu grid, sets up push and
 * crash reporting, and sends a version check when the network is up. Menu positions are routed by
 * openMenuItem, which first requires a logged-in user and, for role "2", a permission flag for
 * that position. The "user_info" preferences are shared with the other screens: userid, userrole,
 * userpower, username and server.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import com.tencent.bugly.crashreport.CrashReport;

import com.loopj.android.http.RequestParams;
import com.priroza.BaseData.BaseData;
import com.priroza.Config.SetServerUrl;
import com.priroza.Config.UserSpace;
import com.welverex.Inventory.Stock;
import com.welverex.OA.ListOA;
import com.welverex.net.ActivityHolder;
import com.welverex.http.ApiClient;
import com.welverex.db.Database;
import com.welverex.db.ScalarQuery;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class IndexPage extends InstrumentedActivity implements OnClickListener {
	private static ApiClient httpHelper = ApiClient.getInstance();
	/**
	 * Icon per menu cell; the index of each icon is the position that openMenuItem switches on, so
	 * it must stay aligned with menuLabels in onCreate and with the switch cases.
	 */
	private Integer[] menuIcons = { R.drawable.shoppingcart, R.drawable.sale,
			R.drawable.store, R.drawable.retour, R.drawable.refresh,
			R.drawable.report, R.drawable.network, R.drawable.rmb,
			R.drawable.base, R.drawable.shouldcharged, R.drawable.workreport,
			R.drawable.orders, R.drawable.shoppingbag, R.drawable.cube,
			R.drawable.about };

	/**
	 * Refreshed from preferences in onCreate and again on every openMenuItem call, so a permission
	 * change saved elsewhere applies on the next tap.
	 */
	String userPower;

	int selectedIndex;

	EditText serverUrlEdit;
	String checkAction;
	ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller owns both and must close them.
	 */
	static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		Log.i("copy file", "copy file");

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	void showServerUrlDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.set_server_url, null);
		serverUrlEdit = (EditText) view.findViewById(R.id.EditTextServerURL);
		String serverUrl = getSharedPreferences("user_info", MODE_PRIVATE).getString(
				"server", getString(R.string.weburl));
		serverUrlEdit.setText(serverUrl);
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("Set connect url").setView(view)
				.setPositiveButton(R.string.OK, null)
				.setNegativeButton(R.string.cancel, null)
				.create();
		dialog.show();
		// getButton is called only after show(), once the buttons exist; replacing the listeners
		// there stops the default handler from always closing the dialog.
		AlertDialog alertDialog = (AlertDialog) dialog;
		// 替换按钮的点击处理，由监听器自行决定是否关闭对话框
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new ServerSaveListener(this, dialog));
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
				new DismissDialogListener(this, dialog));
	}

	/**
	 * Positions outside 0..14 match no case and do nothing after the login and permission checks.
	 */
	void openMenuItem(int position) {
		SharedPreferences config = getSharedPreferences("user_info", MODE_PRIVATE);
		String userId = config.getString("userid", "0");
		String userRole = config.getString("userrole", "0");
		userPower = config.getString("userpower", "");
		// A missing user id defaults to "0", and logout stores "", so both mean not logged in and
		// send the user to the login screen.
		if ("0".equals(userId) || "".equals(userId)) {
			openUserSpace("login");
			return;
		}
		// 角色 2 需按权限串检查该功能是否可用
		if ("2".equals(userRole) && userPower.length() > 0) {
			// Only the part before the first '#' is used, one '.'-separated flag per menu
			// position; e.g. "1.0.1#..." gives flags ["1","0","1"], so position 1 reads "0" and is
			// refused with a toast.
			String[] powers = userPower.split("\\#");
			if (powers.length > 0
					&& "0".equals(powers[0].split("\\.")[position])) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.you_have_no_power_to_use_this_function),
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent intent = new Intent();
		Bundle data;
		switch (position) {
		case 0:
			Log.i("aa", "goto");
			data = new Bundle();
			data.putString("flag", "1");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, Purchase.class);
			startActivityForResult(intent, 0);
			break;
		case 1:
			data = new Bundle();
			data.putString("flag", "1");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, Sell.class);
			startActivityForResult(intent, 0);
			break;
		case 2:
			intent.setClass(IndexPage.this, Stock.class);
			startActivityForResult(intent, 0);
			break;
		case 3:
			// Purchase and Sell are shared by the plain and returns entries: flag "1" for
			// positions 0 and 1, flag "2" for the return entries at 3 and 4.
			data = new Bundle();
			data.putString("flag", "2");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, Purchase.class);
			startActivityForResult(intent, 0);
			break;
		case 4:
			data = new Bundle();
			data.putString("flag", "2");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, Sell.class);
			startActivityForResult(intent, 0);
			break;
		case 5:
			data = new Bundle();
			data.putString("flag", "1");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, Trend.class);
			startActivityForResult(intent, 0);
			break;
		case 6:
			data = new Bundle();
			data.putString("url", "http://www.invoicing.example/invoicing/businessList.aspx");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, MyWebview.class);
			startActivityForResult(intent, 0);
			break;
		case 7:
			data = new Bundle();
			data.putString("flag", "1");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, Account.class);
			startActivityForResult(intent, 0);
			break;
		case 8:
			data = new Bundle();
			data.putString("flag", "1");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, BaseData.class);
			startActivityForResult(intent, 0);
			break;
		case 9:
			intent.setClass(IndexPage.this, ListPay.class);
			startActivityForResult(intent, 0);
			break;
		case 10:
			intent.setClass(IndexPage.this, ListOA.class);
			startActivityForResult(intent, 0);
			break;
		case 11:
			intent.setClass(IndexPage.this, OrderNavigate.class);
			startActivityForResult(intent, 0);
			break;
		case 12:
			intent.setClass(IndexPage.this, BuyProduct.class);
			// The only entry started without a result request.
			startActivity(intent);
			break;
		case 13:
			data = new Bundle();
			data.putString("url", "http://www.invoicing.example/invoicing/LeftTree.aspx");
			intent.putExtras(data);
			intent.setClass(IndexPage.this, MyWebview.class);
			startActivityForResult(intent, 0);
			break;
		case 14:
			intent.setClass(IndexPage.this, AboutUs.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order must match menuIcons, since the grid loop pairs both arrays by index and is
		// bounded by menuIcons.length.
		String[] menuLabels = new String[] { getString(R.string.Purchase),
				getString(R.string.Sell), getString(R.string.Stock),
				getString(R.string.PurchaseReturns),
				getString(R.string.SellReturns),

				getString(R.string.Statistics), getString(R.string.Business),
				getString(R.string.Account), getString(R.string.BaseData),
				getString(R.string.ShouldPay),

				getString(R.string.MobileOffice), getString(R.string.Order),
				getString(R.string.CustomerBuy),
				getString(R.string.WebInvoice), getString(R.string.more) };
		// Must be set before dbDir below, which builds the database path from the package name.
		AppUtils.appPackageName = getApplicationContext().getPackageName();

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.index);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_main);

		selectedIndex = 0;
		// The external storage path is only logged; the database lives under the app's own data
		// folder.
		String path = "";
		boolean isSd = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isSd) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			Log.i("path", path);
		}
		else
		{
			Log.i("path", "" );
		}

		String dbDir = "/data/data/" + AppUtils.appPackageName + "/databases/";
		File dbDirFile = new File(dbDir);
		if (!dbDirFile.exists()) {
			Log.i("tag", "dir not exists");
			dbDirFile.mkdir();

		}
		else
		{
			Log.i("tag", "dir  exists");

		}
		String dirFile = dbDir + "Invoicing.sqlite";
		Log.i("dbfile", dirFile);
		File dbFolder = new File(dbDir);
		if (!dbFolder.exists()) {
			dbFolder.mkdirs();
			Log.i("create db path", "create db path");
		} else {
			Log.i("tag", "dir exists");

		}
		// The asset is copied only when the file is absent, so an existing database is never
		// overwritten. A failed copy is logged, its partial file deleted and the start stopped,
		// so that nothing creates an empty database in its place and the next start copies again.
		File file = new File(dirFile);
		if (file.exists()) {

			Log.i("tag", "db exists");
		} else {
			Log.i("tag", "db not exists");
			AssetManager am = null;
			InputStream input = null;// 从 assets 读取的数据库文件
			OutputStream output = null;// 写入应用 databases 目录的文件
			am = getAssets();
			try {
				input = am.open("db/Invoicing.sqlite");
				Log.i("tag", "open file");
				output = new FileOutputStream(dirFile);
				copyStream(input, output);
				input.close();
				output.flush();
				output.close();
				Log.i("tag", "copy success");
			} catch (Exception e) {
				Log.i("tag", e.getMessage());
				file.delete();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}

		// sqlite_master lists every table, so a count of "0" means ShoppingCart has never been
		// created in this database file.
		String count = Database
				.queryString("SELECT count(*) as count  FROM sqlite_master  where name='ShoppingCart' ");

		if ("0".equals(count)) {
			String sql = "CREATE TABLE " + "ShoppingCart" + "("
					+ "'ProductID' INT Primary Key ," + "'ProductName' "
					+ "nvarchar(50)," + "'Unit' " + "nvarchar(50),"
					+ "'ImageUrl' " + "nvarchar(50)," + "'Remark' "
					+ "nvarchar(50)," + "'Price' " + "nvarchar(50),"
					+ "'QTY' " + "nvarchar(50)," + "'colorid' "
					+ "nvarchar(50)," + "'sizeid' " + "nvarchar(50),"
					+ "'Flag' " + "nvarchar(50)," + "'BusinessID' "
					+ "nvarchar(50)," + "'UserID' " + "nvarchar(50))";

			Database.executeSql(sql);
			Log.i("add table", "add table");
		}

		SharedPreferences config = getSharedPreferences("user_info", MODE_PRIVATE);
		JPushInterface.init(getApplicationContext());
		userPower = config.getString("userpower", "");

		String server = "http://www.invoicing.example/";
		// Stores the default server only when no address is saved, so a user-set server survives
		// restarts.
		if (AppUtils.getServerAddress(this).length() == 0) {
			AppUtils.saveServerAddress(this, server);
		}

		// 为旧版本数据库补齐新增的列
		SQLiteDatabase sqLiteDatabase = Database.getDatabase();
		// LIKE matches against the table's CREATE statement text, and SQLite's LIKE ignores ASCII
		// case, so '%userid%' also matches a column spelled UserID. Each ALTER therefore runs only
		// when the name does not appear in that text.
		int columnCount = ScalarQuery
				.queryInt("SELECT count(*) as count  FROM sqlite_master  where name='Product' and sql like('%WarehouseId%')");
		if (columnCount == 0) {
			sqLiteDatabase
					.execSQL("ALTER TABLE Product  ADD COLUMN WarehouseId INTEGER DEFAULT 0");
		}
		columnCount = ScalarQuery
				.queryInt("SELECT count(*) as count  FROM sqlite_master  where name='Product' and sql like('%userid%')");
		if (columnCount == 0) {
			sqLiteDatabase
					.execSQL("ALTER TABLE Product  ADD COLUMN userid INTEGER DEFAULT 0");
		}
		columnCount = ScalarQuery
				.queryInt("SELECT count(*) as count  FROM sqlite_master  where name='images' and sql like('%userid%')");
		if (columnCount == 0) {
			sqLiteDatabase
					.execSQL("ALTER TABLE Images  ADD COLUMN userid INTEGER DEFAULT 0");
		}
		// The migration handle is closed here; later database work goes through Database and
		// ScalarQuery again.
		sqLiteDatabase.close();

		Button configButton = (Button) findViewById(R.id.configButton);
		configButton.setOnClickListener(new IndexPageButtonListener(this));

		GridView menuGridView = (GridView) findViewById(R.id.MainActivityGrid);

		ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuIcons.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", menuIcons[i]);
			map.put("ItemText", "" + menuLabels[i]);
			menuItems.add(map);
		}

		SimpleAdapter menuSimpleAdapter = new SimpleAdapter(this, menuItems,
				R.layout.griditem, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		menuGridView.setAdapter(menuSimpleAdapter);
		menuGridView.setOnItemClickListener(new IndexItemClickListener(this));

		boolean connectedNetwork = AppUtils
				.isNetworkAvailable(getApplicationContext());
		if (connectedNetwork) {
			// The background runnable is started only when the network check passes; without a
			// connection it is skipped silently.
			new Thread(new IndexPageEmptyRunnable(this)).start();
		}

		String appVersion = AppUtils.getVersionName(getApplicationContext());
		Log.i("checkVersion", appVersion);
		// Marks the pending request as the version check before the response handler for it is
		// registered.
		checkAction = "checkversion";
		SharedPreferences infoSave = getSharedPreferences("user_info", MODE_PRIVATE);

		RequestParams params = new RequestParams();
		params.put("appname", "InvoicingAndroid");
		params.put("version", appVersion);
		params.put("language", "cn");
		// The server from preferences falls back to the weburl string resource and must end with
		// '/', because the handler path is appended directly.
		String weburl = infoSave.getString("server",
				getString(R.string.weburl));
		weburl += "httpBusiness/CheckVersion.ashx";

		// Network state is checked again here, so the offline toast is shown even though the
		// background thread was already skipped.
		connectedNetwork = AppUtils.isNetworkAvailable(getApplicationContext());
		if (!connectedNetwork) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			Log.i("weburl", weburl);
			httpHelper.get(weburl, params, new IndexPageResponseHandler(this));
		}

		String userName = config.getString("username", "");
		if (userName != null && userName.length() > 0) {
			TextView welcomeTextView = (TextView) findViewById(R.id.weicomeTextView);

			welcomeTextView.setText("hi:".concat(userName));
		}
		String appid = "YOUR_BUGLY_APP_ID";

		// 初始化SDK
		CrashReport.initCrashReport(getApplicationContext(), appid, false);
		// Static references to this activity, set last, after database, preferences and SDK setup
		// are done.
		ActivityHolder.activity = this;
		AppUtils.appContext = this;

	}

	final void openUserSpace(String mode) {
		Toast.makeText(getApplicationContext(), "Please login (请先登录或者注册)",
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setClass(IndexPage.this, UserSpace.class);
		Bundle data = new Bundle();
		intent.putExtra("mode", mode);
		// The bundle is empty, so only the "mode" extra ("login" or "register") reaches UserSpace.
		intent.putExtras(data);
		startActivity(intent);
	}

	public void barButtonClick(View v) {

		switch (v.getId()) {
		case R.id.loginButton:
			openUserSpace("login");
			break;

		case R.id.registerButton:
			openUserSpace("register");
			break;
		case R.id.userButton:
			Intent intent = new Intent();
			intent.setClass(IndexPage.this, UserSpace.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.logoutButton:
			SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
			SharedPreferences.Editor userInfoEditor = user_info.edit();
			// Only userid and username are cleared; userrole and userpower stay stored but are
			// ignored, because openMenuItem treats an empty user id as logged out.
			userInfoEditor.putString("userid", "");
			userInfoEditor.putString("username", "");

			userInfoEditor.commit();
			// commit() writes synchronously, so the cleared login is on disk before the process is
			// killed.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		case R.id.setServerButton:
			intent = new Intent();
			intent.setClass(IndexPage.this, SetServerUrl.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last one only shows a hint and records the time;
			// e.g. presses at 10000 and 11500 ms are 1500 ms apart, so the second finishes the
			// activity and exits the process.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000)

			{
				System.out.println(1);
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
			return true;

		} else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * Static and starting at 0, so the first back press always shows the hint, and the time is
	 * kept across recreated instances within the same process.
	 */
	private static long lastBackPressTime = 0;

}
