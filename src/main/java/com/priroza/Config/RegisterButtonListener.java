/*
 * Passes a button tap to showRegisterDialog on the UserSpace it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class RegisterButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    RegisterButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        userSpace.showRegisterDialog();
    }
}
