/*
 * onCreate starts an InstallDownloadTask for this screen and gives the return button a
 * DownloadCloseListener. downloadFile copies a URL's content to a file path through
 * IndexPage.copyStream. install opens the system installer on a fixed package file.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.widget.Button;

import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new app package as soon as it opens, then offers to install it.
 */
public class DownloadAndInstall extends Activity
{
	ProgressDialog progressDialog;

	// Saves what url answers into the file at path, replacing it.
	static void downloadFile(String url, String path) throws IOException
	{
		InputStream input = new URL(url).openStream();
		OutputStream output = new FileOutputStream(path);
		IndexPage.copyStream(input, output);
		input.close();
		output.flush();
		output.close();
	}

	// Hands the downloaded package to the system installer.
	void install()
	{
		File file = new File("/data/data/" + AppUtils.appPackageName + "/databases/InvoicingManage.apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file is shared as a content URI through FileProvider with this authority;
		// getUriForFile throws IllegalArgumentException if the provider's configured paths do not
		// cover the file.
		intent.setDataAndType(FileProvider.getUriForFile(this, "com.welverex.invoicing.provider", file), "application/vnd.android.package-archive");
		// Lets the installer read that URI without any file permission of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_and_install);
		((Button) findViewById(R.id.returnButton)).setOnClickListener(new DownloadCloseListener(this));
		new InstallDownloadTask(this).execute();
	}
}
