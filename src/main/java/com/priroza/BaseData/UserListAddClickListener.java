/*
 * Forwards any click on its view to UserList.add on the activity it was built with.
 */
package com.priroza.BaseData;

import android.view.View;

final class UserListAddClickListener implements View.OnClickListener {
    final UserList userList;

    UserListAddClickListener(UserList userList) {
        this.userList = userList;
    }

		@Override
		public final void onClick(View v) {
			userList.add();
		}
}
