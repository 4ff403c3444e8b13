/*
 * Reacts to a tap on a user row by recording its position, its Id and a comma-joined
 * Name,Address,Phone,Remark string on the UserList activity. In "select" mode it returns the Id
 * and name to the caller as RESULT_OK extras and finishes. In any other mode it switches to "edit"
 * and opens the form.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class UserListItemClickListener implements AdapterView.OnItemClickListener {
    final UserList userList;

    UserListItemClickListener(UserList userList) {
        this.userList = userList;
    }

	@SuppressWarnings({ "unchecked" })
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Each list item must be a String-to-String HashMap; any other item type fails this cast.
		HashMap<String, String> map = (HashMap<String, String>) userList.listView
				.getItemAtPosition(position);
		userList.selectedPosition = position;
		userList.editId = map.get("Id");
		userList.editFields = map.get("Name") + "," + map.get("Address") + ","
				+ map.get("Phone") + "," + map.get("Remark");
		Log.i("showText", userList.editFields);

		if ("select".equals(userList.mode)) {
			Intent intent = userList.getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("Id", userList.editId);
			bundle.putString("name", map.get("Name"));
			intent.putExtras(bundle);
			userList.setResult(Activity.RESULT_OK, intent);
			userList.finish();
		} else {
			userList.mode = "edit";
			userList.showForm();
		}

	}
}
