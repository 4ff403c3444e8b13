package com.priroza.Config;

import android.view.View;

final class SeventhButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    SeventhButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.openSetServerUrl(userSpace);
    }
}
