/*
 * Passes a button tap to UserSpace.checkVersion, with the screen it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class CheckVersionButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    CheckVersionButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.checkVersion(userSpace);
    }
}
