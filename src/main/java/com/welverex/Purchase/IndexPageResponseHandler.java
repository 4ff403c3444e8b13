/*
 * Handles HTTP callbacks for IndexPage requests, including a version check. For any action other
 * than checkversion, it creates and shows a spinner ProgressDialog on start and dismisses it on
 * success, failure and finish, so the version check runs without a visible dialog. On success it
 * compares the server version with the installed one and may show an update message.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

final class IndexPageResponseHandler  extends ResponseHandler

{	
	
	public IndexPageResponseHandler(IndexPage page) {
        this.page = page;
 
    }

  private final IndexPage page;

@Override
public final void onFailure(Throwable error) {
	
	// Dismissing is tied to the same checkversion test that guards the dialog's creation in
	// onStart.
	if(!"checkversion".equals(page.checkAction))
	{
	
	page.progressDialog.dismiss();
	
	}
	
if(error.getMessage()!=null)
{
	Toast.makeText(page.getApplicationContext(), error.getMessage(),
			Toast.LENGTH_LONG).show();
}

}

@Override
public final void onFinish() {
	
	if(!"checkversion".equals(page.checkAction))
	{
	
	page.progressDialog.dismiss();
	}
	Log.d("onFinish", "postfinish");
}

@Override
public final void onStart() {
	
	if(!"checkversion".equals(page.checkAction))
	{
	page.progressDialog = new ProgressDialog(page);
	page.progressDialog.setCancelable(true);
	page.progressDialog.setMessage("Loading...");
	page.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	page.progressDialog.setProgress(0);
		    // reset the bar to the default value of 0
	page.progressDialog.show();
	}

	Log.i("EOH", "onStart()");
}

@Override
public final  void onSuccess(String response) {
	
	if(!"checkversion".equals(page.checkAction))
	{
		page.progressDialog.dismiss();
	}
	
	if(AppUtils.handleTokenError(response)==false)
	{
		return;
	}
	
	Log.i("postonSuccess response", response);
	 System.out.println("success");
	 
	 
	 // the server version comes before the first ':'
	 if(response.indexOf(":")>0)
	 {
		 
		 String localversion=AppUtils.getVersionName(page.getApplicationContext());
		
		 // For a response of the form version:a:b, versionParts[0] is the server version, and the
		 // message shows only when at least three parts exist, so version:a alone prompts nothing;
		 // indexOf above 0 ensures the version part is non-empty.
		 String[] versionParts = response.split("\\:");
		 
		 Log.i("localversion=",localversion);
		 

		 if(AppUtils.isNewerVersion(versionParts[0], localversion))
		 {
			 if(versionParts.length>2){
			 AppUtils.showMessageDialog(page,page.getString(R.string.NewversionAvailable));
			 }
		 }
		 
	 }
	 
		
		
}	



}
