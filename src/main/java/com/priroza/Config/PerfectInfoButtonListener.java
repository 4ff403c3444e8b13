/*
 * Passes a button tap to UserSpace.openPerfectUserInfo, with the screen it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class PerfectInfoButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    PerfectInfoButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.openPerfectUserInfo(userSpace);
    }
}
