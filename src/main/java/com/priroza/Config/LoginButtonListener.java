/*
 * Passes a button tap to showLoginDialog on the UserSpace it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    LoginButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        userSpace.showLoginDialog();
    }
}
