/*
 * Deletes the product type being edited. Only in edit mode does it close the dialog, post the
 * user, table, selected id and role to the server's delete endpoint, and clear the stored type
 * name.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;

 final class DeleteTypeClickListener implements View.OnClickListener {
 final ProductType type;
 final Dialog dialog;
 
 DeleteTypeClickListener(ProductType type, Dialog dialog)
   {
     this.type = type;
     this.dialog = dialog;
   }
   @Override
   public final void onClick(View view)
   {
 	if(this.type.mode == "edit") {
   	    dialog.dismiss();
        SharedPreferences settings = type.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("userid", type.userId);
	    params.put("table", "producttype");
	    params.put("id", this.type.selectedId);
	    params.put("userrole",type.userRole);
	    // The server base comes from the saved "server" preference, falling back to the app's
	    // weburl string resource when none is saved.
	    String url = settings.getString("server",type.getString(R.string.weburl)) + "httpbusiness/deleteData.ashx";
	    type.postRequest(params, url);
	    type.name="";
   	}
   }
 }
