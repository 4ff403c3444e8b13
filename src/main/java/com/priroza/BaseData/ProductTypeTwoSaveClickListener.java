/*
 * Save button of the ProductTypeTwo add and edit dialog. It cleans the name and unit through
 * ProductTypeTwo.cleanKeyword. An empty name is refused with a toast and the dialog stays open.
 * Otherwise it builds one record as JSON text and posts it to the server's addData handler, and
 * the "mode" parameter tells the server whether the record is an add or an edit.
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

final class ProductTypeTwoSaveClickListener implements View.OnClickListener {
	final ProductTypeTwo owner;
	final EditText nameInput;
	final EditText unitInput;
	final Dialog dialog;
	ProductTypeTwoSaveClickListener(ProductTypeTwo owner, EditText nameInput
		, EditText unitInput, Dialog dialog)
		{
		this.owner = owner;
		this.nameInput = nameInput;
		this.unitInput = unitInput;
		this.dialog = dialog;
		}
	
			public final void onClick(View view) {
				String name = ProductTypeTwo.cleanKeyword(nameInput.getText().toString());
				String unit = ProductTypeTwo.cleanKeyword(unitInput.getText().toString());
				
				Log.i("name,,unit:", name + "," + unit);
				if (name.length() == 0)
				{
					Toast.makeText(owner.getApplicationContext(), "Please input name", Toast.LENGTH_LONG)
					.show();
					
				}
				else 
				{			
					dialog.dismiss();
					
					Log.i("AlertDialog",
							"TextEntry 1 Entered "
									+ nameInput.getText().toString());

					RequestParams params = new RequestParams();
					// Edit mode reuses owner.selectedId from the tapped row. Add mode sends 0 as
					// both id and serverid. Either way owner.action records the kind of request.
					if (owner.mode == "edit")
					{
						owner.action = "edit";
						params.put("mode", "edit");
					}
					else
					{
						owner.action = "add";
						params.put("mode", "add");
						owner.selectedId = "0";
					}
					if (owner.parentId.length() == 0)
						owner.parentId = "0";
					// pid in tableData comes from the spinner's current category name via
					// findIdByName.
					owner.parentId = ProductTypeTwo.findIdByName(owner.categorySpinner.getSelectedItem().toString());
					
					// The record is a JSON object followed by "|". For example, with id 0, pid 3,
					// unit "kg", name "Tea" and userId 7 it becomes
					// {"id":0,"serverid":0,"pid":3,"datafrom":1,"unit":"kg","remark":"","typename":"Tea","flag":1,"userid":7}|
					String tableData = "{\"id\":" + owner.selectedId + ",\"serverid\":" + owner.selectedId
							+ ",\"pid\":" + owner.parentId + ",\"datafrom\":1,\"unit\":\"" + unit + "\",\"remark\":\"" + "" + "\",\"typename\":\""
							+ name + "\",\"flag\":1,\"userid\":" + owner.userId + "}|";
					Log.i("tableData", "tableData=" + String.valueOf(tableData));
					
					SharedPreferences userinfo = owner
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
					params.put("userid", owner.userId);
					params.put("table", "producttypetwo");
					params.put("tableData", tableData);
					params.put("userrole",owner.userRole);
					// The base address is the "server" preference, or the weburl string resource
					// when that preference is absent. The addData handler path is then appended to
					// it.
					String serverpath = userinfo.getString("server",
							owner.getString(R.string.weburl));
					String uri = serverpath + "httpbusiness/addData.ashx";
					owner.postRequest(params,	uri);
				}
			}
		}
