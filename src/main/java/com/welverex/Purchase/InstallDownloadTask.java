/*
 * Downloads the app package on a background thread and then offers to install it. onPreExecute
 * shows a spinner ProgressDialog stored on the DownloadAndInstall activity. doInBackground fetches
 * the package from the configured server into the app's databases folder, and onPostExecute
 * dismisses that dialog. A non-null result means the download threw, which shows a failure toast;
 * otherwise a non-cancelable dialog offers Install or Cancel through listeners bound to the same
 * activity.
 */
package com.welverex.Purchase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.welverex.util.AppUtils;

import java.io.File;
import java.io.IOException;

final class InstallDownloadTask extends AsyncTask

{

		  InstallDownloadTask(DownloadAndInstall install) {
			  this.install = install;
		  }

		  // variables
		  final DownloadAndInstall install;

		  @Override
		  @SuppressLint("SdCardPath") protected final Object doInBackground(final Object[] values) {
	    	
	    	Log.i("", "doInBackground");
	    	try {
	    		
	    		File path =Environment.getExternalStorageDirectory(); 
	   
	    		
	    		String fpath = path + "/";
	    		
	    		// The download URL is the server address from AppUtils with the package path
	    		// appended directly, with no separator added.
	    		final String url = AppUtils.getServerAddress(install) + "picture/InvoicingManage.apk";
	    		
	    		// the package is stored in the app's private databases folder
	    		fpath = "/data/data/" + AppUtils.appPackageName + "/databases/InvoicingManage.apk";
	    		
	    		// downloadFile is static on DownloadAndInstall and writes to fpath; it is the only
	    		// step here that can throw IOException.
	    		DownloadAndInstall.downloadFile(url,fpath);
	    		
		    } 
	    	catch (IOException e) {
			  e.printStackTrace();
			  // onPostExecute tells the failure and offers nothing to install
			  return e;
			}
	    	
	    	return null;
	    }

	    @Override
	    protected final void onProgressUpdate(final Object[] values) {
	    	
	    	Log.i("", "onProgressUpdate" + ((Void[]) values)[0]);

	    }

		@Override
		protected final void onPostExecute(final Object result) {
			
        		
				Log.i("", "onPostExecute");	
		
	
		 		// The spinner is dismissed before branching, so neither the failure toast nor the
		 		// install prompt appears over it.
		 		install.progressDialog.dismiss();
		 		if (result != null) {
		 			Toast.makeText(install.getApplicationContext(), "Download failed", Toast.LENGTH_LONG).show();
		 			return;
		 		}

		 		 // With setCancelable(false) below, the prompt closes only through its Install or
		 		 // Cancel button.
		 		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(install);

                 // set title
                 alertDialogBuilder.setTitle("");

                 alertDialogBuilder.setMessage("Download success");

                 // set dialog message
                 alertDialogBuilder
                         .setCancelable(false)
                         .setPositiveButton("Install",new DownloadInstallListener(install))
                         .setNegativeButton("Cancel",new DownloadCancelListener(install));

                 // create alert dialog
                 AlertDialog alertDialog = alertDialogBuilder.create();

                 // show it
                 alertDialog.show();
	

		}

		@Override
		protected final void onPreExecute() {
				Log.i("", "onPreExecute");	
				
				install.progressDialog = new ProgressDialog(install);
				install.progressDialog.setCancelable(true);
				install.progressDialog.setMessage("Loading...");
				install.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				install.progressDialog.setProgress(0);
					    // reset the bar to the default value of 0
				install.progressDialog.show();
	    
		    

		}
		}
