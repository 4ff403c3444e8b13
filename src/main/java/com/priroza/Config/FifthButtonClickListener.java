package com.priroza.Config;

import android.view.View;

final class FifthButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    FifthButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.openPerfectUserInfo(userSpace);
    }
}
