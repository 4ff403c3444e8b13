/*
 * Switches the user list between suppliers and customers when a button in segmentGroup is checked.
 * Either button sets belong, then clears rows, resets the page index and loads the first page, in
 * that order, so the new list starts empty. Other groups or buttons are ignored.
 */
package com.priroza.BaseData;

import android.util.Log;
import android.widget.RadioGroup;

import com.welverex.invoicing.R;

final class UserListRoleChangeListener implements RadioGroup.OnCheckedChangeListener {
    final UserList userList;

    UserListRoleChangeListener(UserList userList) {
        this.userList = userList;
    }

		@Override
		public final void onCheckedChanged(RadioGroup group, int checkedId) {
			Log.d("checkedId",String.valueOf(checkedId));
			if (group == userList.segmentGroup) {
				if (checkedId == R.id.button_one) {
					userList.belong = "supplier";
					userList.clearRows();
					UserList.resetPageIndex(userList);
					UserList.loadFirstPage(userList);
				} else if (checkedId == R.id.button_two) {
					userList.belong = "customer";
					userList.clearRows();
					UserList.resetPageIndex(userList);
					UserList.loadFirstPage(userList);
				}
			}
	}
}
