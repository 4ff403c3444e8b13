package com.priroza.Config;

import android.view.View;

final class FirstButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    FirstButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        userSpace.showLoginDialog();
    }
}
