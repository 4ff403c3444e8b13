/*
 * Saves a product type name typed into the edit dialog. Empty input shows a toast and leaves the
 * dialog open. Otherwise the dialog closes and the screen's action and selectedId are set for an
 * edit or an add. A single JSON record followed by '|' is then built and posted to the server's
 * add endpoint.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;

import org.json.JSONObject;

final class SaveTypeClickListener implements View.OnClickListener {
final EditText text;
final Dialog dialog;
final ProductType type;

SaveTypeClickListener(ProductType productType, EditText text,Dialog dialog)
  {
    this.type = productType;
    this.text = text;
    this.dialog=dialog;
    
  }
	@Override
    public final void onClick(View v){
		String caption = this.text.getText().toString();
		if(caption.length()==0){
			Toast.makeText(type.getApplicationContext(), "Please input Username", Toast.LENGTH_LONG).show();
			return;
		}
        dialog.dismiss();
        RequestParams params = new RequestParams();
        
        if(type.mode == "edit") {
        	type.action = "edit";
        	params.put("mode", "edit");
        	params.put("id", type.selectedId); 
        }
        else{
        	type.action = "add";
        	params.put("mode", "add");
        	type.selectedId ="0";
        }	    
        String tableData = "{\"typename\":"
            + JSONObject.quote(this.text.getText().toString()).replace("|", "\\u007c")
            + ",\"id\":"
            +type.selectedId
            +",\"typeindex\":0,\"serverid\":"
            +type.selectedId
            +",\"belong\":\""
            + type.belong
            + "\",\"datafrom\":1,\"addtime\":\""
           	+ com.welverex.util.AppUtils.currentDateTime()
            +"\",\"flag\":1,\"userid\":"
            + type.userId
            +",\"addeditdel\":1}|";
        Log.i("tableData", "tableData=".concat(String.valueOf(tableData)));
        
        SharedPreferences settings = type.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        params.put("belong", type.belong);
        params.put("userid", type.userId);
        params.put("table", "producttype");            
        params.put("tableData", tableData);
        params.put("userrole",type.userRole);
        String url = settings.getString("server",type.getString(R.string.weburl)) + "httpbusiness/addData.ashx";
        type.postRequest(params, url);
	}
}
