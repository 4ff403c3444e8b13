package com.priroza.Config;

import android.view.View;

final class ThirdButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    ThirdButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        UserSpace.logout(userSpace);
    }
}
