/*
 * Delete button of the ProductTypeTwo edit dialog: in edit mode it closes the dialog and posts a
 * delete of the record identified by owner.selectedId to the server's deleteData handler.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;

final class ProductTypeTwoDeleteClickListener implements View.OnClickListener {
	final ProductTypeTwo owner;
	final Dialog dialog;
	ProductTypeTwoDeleteClickListener(ProductTypeTwo owner, Dialog dialog) 
	{ 
		this.owner = owner; this.dialog = dialog;
	}
	public final void onClick(View view) {
		// The item click listener sets mode to "edit". In any other mode this tap does nothing and
		// the dialog stays open.
		if (owner.mode == "edit")
		{							
			dialog.dismiss();

			SharedPreferences userinfo = owner.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			RequestParams params = new RequestParams();
			params.put("userid", owner.userId);
			params.put("table", "producttypetwo");
			
			params.put("id", owner.selectedId);
			params.put("userrole",owner.userRole);
			// The base address is the "server" entry of the "user_info" preferences, with the
			// weburl string resource as the fallback.
			String serverpath = userinfo.getString("server",
					owner.getString(R.string.weburl));
			String uri = serverpath + "httpbusiness/deleteData.ashx";
			owner.postRequest(params,uri);
			// rowValue, which was filled from the tapped row, is cleared once the request has been
			// sent.
			owner.rowValue = "";
		}
	
	}
}
