/*
 * Passes a button tap to UserSpace.openSetServerUrl, with the screen it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class SetServerUrlButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    SetServerUrlButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.openSetServerUrl(userSpace);
    }
}
