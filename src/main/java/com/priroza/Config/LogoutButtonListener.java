/*
 * Passes a button tap to UserSpace.logout, with the screen it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class LogoutButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    LogoutButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.logout(userSpace);
    }
}
