package com.priroza.BaseData;

import android.view.View;

/**
 * Delegates to UserList.search when the refresh button is tapped.
 */
final class UserListRefreshClickListener implements View.OnClickListener {
    final UserList userList;

    UserListRefreshClickListener(UserList userList) {
        this.userList = userList;
    }

		@Override
		public final void onClick(View v) {
			UserList.search(userList);
		}
}
