package com.priroza.Config;

import android.view.View;

final class SixthButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    SixthButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.downloadApp(userSpace);
    }
}
