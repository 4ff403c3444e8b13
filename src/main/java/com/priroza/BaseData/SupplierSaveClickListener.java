/*
 * Save button of the Supplier add and edit dialog. It runs name, address, phone and remark through
 * Supplier.sanitize. An empty name is refused with a toast and the dialog stays open. Otherwise it
 * builds one record, tagged with owner.belong, as JSON text and posts it to the server's addData
 * handler.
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

final class SupplierSaveClickListener implements View.OnClickListener {
	final Supplier owner;
	final EditText nameInput;
	final EditText addressInput;
	final EditText phoneInput;
	final EditText remarkInput;
	final Dialog dialog;
	SupplierSaveClickListener(Supplier owner, EditText nameInput, EditText addressInput, EditText phoneInput, EditText remarkInput, Dialog dialog)
		{
		this.owner = owner;
		this.nameInput = nameInput;
		this.addressInput = addressInput;
		this.phoneInput = phoneInput;
		this.remarkInput = remarkInput;
		this.dialog = dialog;
		}
	
			public final void onClick(View view) {
				String name = Supplier.sanitize(nameInput.getText().toString());
				String address =Supplier.sanitize(addressInput.getText().toString());
				String phone = Supplier.sanitize(phoneInput.getText().toString());
				String remark = Supplier.sanitize(remarkInput.getText().toString());
				
				Log.i("name,address,phone,remark:", name + "," +  address+ ","
						+ phone + "," + remark);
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
					// Edit mode keeps owner.editId. Add mode sends 0 as both id and serverid.
					// owner.action records which kind of request was sent.
					if (owner.mode == "edit")
					{
						owner.action = "edit";
						params.put("mode", "edit");
					}
					else
					{
						owner.action = "add";
						params.put("mode", "add");
						owner.editId = "0";
					}
					// For example, with editId 0, address "North", name "Tea", phone "123", belong
					// "supplier" and userId 7, the record becomes
					// {"id":0,"serverid":0,"addeditdel":1,"datafrom":1,"remarks":"","overdraft":0,"actualpay":0,"address":"North","name":"Tea","phone":"123","belong":"supplier","flag":1,"userid":7}|
					String tableData = "{\"id\":" + owner.editId + ",\"serverid\":" + owner.editId
							+ ",\"addeditdel\":1,\"datafrom\":1,\"remarks\":\"" + remark + "\",\"overdraft\":0,\"actualpay\":0,\"address\":\"" + address + "\",\"name\":\""
							+ name + "\",\"phone\":\"" + phone + "\",\"belong\":\""
							+ owner.belong + "\",\"flag\":1,\"userid\":" + owner.userId + "}|";
					Log.i("tableData", "tableData=" + String.valueOf(tableData));
					
					SharedPreferences userinfo = owner
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
					params.put("userid", owner.userId);
					params.put("table", "supplier");
					params.put("tableData", tableData);
					params.put("userrole",owner.userRole);
					// The "server" preference supplies the base address, with the weburl string
					// resource as the fallback.
					String serverpath = userinfo.getString("server",
							owner.getString(R.string.weburl));
					String uri = serverpath + "httpbusiness/addData.ashx";
					owner.post(params,	uri);
				}
			}
		}
