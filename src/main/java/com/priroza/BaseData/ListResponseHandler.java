/*
 * Receives server replies for the product list screen and routes them by the activity's
 * requestType. A list page is shown or appended, search results replace the list, and a
 * "deletesuccess" reply removes the row recorded in deletePosition. A loading dialog is shown on
 * start and hidden on success, failure and finish.
 */
package com.priroza.BaseData;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

final class ListResponseHandler extends ResponseHandler
{
  final ProductListOnline activity;
  
  ListResponseHandler(ProductListOnline activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public final void onSuccess(String response)
  {
    LoadingDialog.hideLoading();

    // Processing stops here when handleTokenError returns false, so nothing below runs for that
    // reply.
    if(!AppUtils.handleTokenError(response))return;
    // A "nopass_buy" reply shows a purchase prompt and opens the purchase page in a browser
    // instead of touching the list.
    if("nopass_buy".equals(response)){
    	Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
    	Uri uri = Uri.parse("http://shop.example/invoicing/buy.aspx");
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	this.activity.startActivity(intent);
    }
    else{
    Log.i("get response", response);
    if ("getdatalist".equals(this.activity.requestType)) {
     // A page that arrives while rows already exist is added after them; with no rows it builds
     // the list from scratch.
     if (this.activity.productList.size() > 0) ProductListOnline.appendProducts(this.activity, response);
     else ProductListOnline.showProducts(this.activity, response);
    }
    else if ("search".equals(this.activity.requestType)) {
     ProductListOnline.showProducts(this.activity, response);
    }
    else if ("deletesuccess".equals(response)) {
     // The delete reply is checked only when requestType is neither "getdatalist" nor "search".
     this.activity.productList.remove(this.activity.deletePosition);
     this.activity.adapter.notifyDataSetChanged();
    }
    }
  }

  @Override
  public final void onFailure(Throwable error)
  {
    LoadingDialog.hideLoading();

    if (error.getMessage() != null) Log.i("OnFailure1!", error.getMessage());
  }

  @Override
  public final void onFinish()
  {
    LoadingDialog.hideLoading();
    Log.d("onFinish", "postfinish");
  }

  @Override
  public final void onStart()
  {
    LoadingDialog.showLoading(this.activity, "loading");
    Log.i("EOH", "onStart()");
  }
}
