/*
 * Passes a button tap to UserSpace.downloadApp, with the screen it was built with.
 */
package com.priroza.Config;

import android.view.View;

final class DownloadAppButtonListener implements View.OnClickListener {
    final UserSpace userSpace;

    DownloadAppButtonListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.downloadApp(userSpace);
    }
}
