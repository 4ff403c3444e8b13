/*
 * Account screen that wires its buttons to listener objects and hosts the login and register
 * dialogs, the version check, logout and the server-address screen. Both dialogs hand off to click
 * listeners that validate input and call postRequest, which sends every request with a new
 * LoginResponseHandler. That handler and the listeners share this activity's username and
 * loadingDialog fields. Login state lives in the "user_info" preferences, where a userid of "" or
 * "0" means nobody is logged in. A "mode" extra of "login" or "register" opens the matching dialog
 * at start.
 */
package com.priroza.Config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.Purchase.PerfectUserInfo;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;


public class UserSpace extends Activity {

	/**
	 * Set to "checkversion" by checkVersion before the version request is sent.
	 */
	String requestType;
	/**
	 * Name carried from a dialog to LoginResponseHandler. The click listeners set it before
	 * posting, and showRegisterDialog first loads it from the stored username. onCreate seeds it
	 * from the stored "userpower" value.
	 */
	String username;
	private static ApiClient httpClient = ApiClient.getInstance();
	/**
	 * Created and shown by LoginResponseHandler.onStart and dismissed by its other callbacks; null
	 * until the first request starts.
	 */
	ProgressDialog loadingDialog;

	final void showLoginDialog() {
		// A new view with empty fields is built on every call, so nothing typed earlier is kept.
		View loginView = LayoutInflater.from(this).inflate(R.layout.login, null);

		final EditText usernameField = (EditText)loginView.findViewById(R.id.txtUsername);
		final EditText passwordField = (EditText)loginView.findViewById(R.id.txtPassword);
		usernameField.setText("", TextView.BufferType.EDITABLE);
		passwordField.setText("", TextView.BufferType.EDITABLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(R.string.login)
		.setView(loginView)
		.setPositiveButton(R.string.login, new LoginOptionListener(this)).setNegativeButton(R.string.register, new RegisterOptionListener(this))
		.setNeutralButton(R.string.cancel, new CancelDialogListener(this));
		
		final Dialog dialog = builder.create();
		
		// AlertDialog buttons exist only after show, so the listener swap below must follow this
		// call; getButton would return null before it.
		dialog.show();

		// replace the default handlers so the dialog stays open on invalid input
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(new LoginClickListener(this, usernameField, passwordField, dialog));
		
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE)
		.setOnClickListener(new ShowRegisterListener(this, dialog));

	}

	final void showRegisterDialog() {
		View registerView = LayoutInflater.from(this).inflate(R.layout.register, null);

		final EditText usernameField = (EditText)registerView.findViewById(R.id.txtUsername);
		final EditText passwordField = (EditText)registerView.findViewById(R.id.txtPassword);
		final EditText password2Field = (EditText)registerView.findViewById(R.id.txtPassword2);
		final EditText emailField = (EditText)registerView.findViewById(R.id.txtEmail);
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		
		// The register form is prefilled with the last saved name and email, and this field is
		// overwritten even if the user then cancels.
		username = settings.getString("username", "");
		
		String email = settings.getString("email", "");
		
		usernameField.setText(username, TextView.BufferType.EDITABLE);
		emailField.setText(email, TextView.BufferType.EDITABLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.register).setView(registerView)
				.setPositiveButton(R.string.register, new RegisterOkListener(this))
				.setNegativeButton(R.string.cancel, new RegisterCancelListener(this));

		final Dialog dialog = builder.create();

		// Only the positive button is replaced after show, so Cancel keeps its default close
		// behaviour.
		dialog.show();

		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(new RegisterClickListener(this, usernameField, passwordField, emailField, password2Field, dialog));

	}

	/**
	 * Builds and shows the update prompt at once; downloadUrl is passed on to
	 * UpdateConfirmListener for the YES button.
	 */
	static void showUpdateDialog(UserSpace space, String message, String downloadUrl) {
		new AlertDialog.Builder(space).setTitle(space.getString(R.string.Update) + "?")
				.setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
				.setPositiveButton("YES", new UpdateConfirmListener(space, downloadUrl))
				.setNegativeButton("NO", new OkDialogListener(space)).show();
	}

	// clears the login and returns to the home screen
	static void logout(UserSpace space) {
		SharedPreferences settings = space.getSharedPreferences("user_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Empty strings are written rather than keys removed, because openPerfectUserInfo reads ""
		// as logged out. Role, token and the other stored fields stay.
		editor.putString("userid", "");
		editor.putString("username", "");
		editor.commit();

		// The home screen is then brought to the front, and this activity is not finished.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		space.startActivity(intent);
	}

	static void checkVersion(UserSpace space) {
		String version = AppUtils.getVersionName(space.getApplicationContext());
		Log.i("version", version);
		space.requestType = "checkversion";

		RequestParams params = new RequestParams();
		params.put("appname", "InvoicingAndroid");
		params.put("version", version);
		params.put("language", "cn");

		// The version check goes to R.string.puburl, not to the configurable server used for
		// login.
		String checkUrl = space.getString(R.string.puburl) + "httpBusiness/CheckVersion.ashx";

		boolean isNetAvailable = AppUtils.isNetworkAvailable(space.getApplicationContext());

		if (!isNetAvailable) {
			Toast.makeText(space.getApplicationContext(), space.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {
			Log.i("weburl", checkUrl);
			// Sent as a GET with VersionCheckCallback only when the network check passes;
			// otherwise a toast is the only result.
			httpClient.get(checkUrl, params, new VersionCheckCallback(space));
		}
	}

	// opens the user info page when logged in, otherwise asks to log in first
	static void openPerfectUserInfo(UserSpace space) {
		SharedPreferences settings = space.getSharedPreferences("user_info", MODE_PRIVATE);
		String userid = settings.getString("userid", "0");

		// The default "0" covers a userid that was never set, and "" covers the value logout
		// writes; either one opens the login dialog instead.
		if (!"0".equals(userid) && !"".equals(userid)) {
			Intent intent = new Intent();
			intent.setClass(space, PerfectUserInfo.class);
			intent.putExtras(new Bundle());
			space.startActivityForResult(intent, 0);
		} else {
			space.showLoginDialog();
		}
	}

	static void downloadApp(UserSpace space) {
		Uri uri = Uri.parse("http://www.appvendor.example/picture/elinkbusiness.apk");
		space.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	static void openSetServerUrl(UserSpace space) {
		Intent intent = new Intent();
		intent.setClass(space, SetServerUrl.class);
		space.startActivityForResult(intent, 0);
	}

	/**
	 * Every post from this activity, login or register, is answered through a new
	 * LoginResponseHandler, which tells the two apart only from the reply text.
	 */
	public final void postRequest(RequestParams params, String url) {

		boolean isNetAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

		// Without a network only a toast appears and no handler callbacks run, so the loading
		// dialog is never created.
		if (!isNetAvailable) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG)
					.show();
		} else {

			
			String postUrl = url;
			Log.i("weburl", url);
			httpClient.post(postUrl, params,
					
					new LoginResponseHandler(this));
				
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa", "load supplier");
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		username = settings.getString("userpower", "");
		
		// The custom-title feature must be requested before setContentView; the title layout is
		// applied after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.userspace);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_done);

		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new UserSpaceFinishListener(this));
		
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new LoginButtonListener(this));

		Button registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new RegisterButtonListener(this));
		
		Button logoutButton = (Button) findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(new LogoutButtonListener(this));
		
		Button checknewButton = (Button) findViewById(R.id.checknewButton);
		checknewButton.setOnClickListener(new CheckVersionButtonListener(this));
		
		Button PerfectButton = (Button) findViewById(R.id.PerfectButton);
		PerfectButton.setOnClickListener(new PerfectInfoButtonListener(this));
		
		Button InstallButton = (Button) findViewById(R.id.InstallButton);
		InstallButton.setOnClickListener(new DownloadAppButtonListener(this));
		
		Button setServerUrlButton = (Button) findViewById(R.id.setServerUrlButton);
		setServerUrlButton.setOnClickListener(new SetServerUrlButtonListener(this));
		

		Log.i("aa", "load userspace5");
		// Without extras the screen just shows its buttons, and an unknown mode is ignored.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			return;
		String mode = bundle.getString("mode");
		if ("login".equals(mode))
			showLoginDialog();
		else if ("register".equals(mode))
			showRegisterDialog();

		
	}

	public void save(View view) {
		int id = view.getId();

		switch (id) {

		default:
			break;
		}
	}

}
