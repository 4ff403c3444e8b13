/*
 * Finishes the UserList activity on any click of its view, closing the screen.
 */
package com.priroza.BaseData;

import android.view.View;

final class UserListCloseClickListener implements View.OnClickListener {
    final UserList userList;

    UserListCloseClickListener(UserList userList) {
        this.userList = userList;
    }

		@Override
		public final void onClick(View v) {
			userList.finish();
		}
}
