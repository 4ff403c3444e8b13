package com.priroza.Config;

import android.view.View;

final class FourthButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    FourthButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.checkVersion(userSpace);
    }
}
