package com.priroza.BaseData;

import android.content.DialogInterface;

/**
 * A dialog button handler whose click performs no action of its own.
 */
final class UserListNoOpListener2 implements
		DialogInterface.OnClickListener {
    final UserList userList;

    UserListNoOpListener2(UserList param) {
        userList = param;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
