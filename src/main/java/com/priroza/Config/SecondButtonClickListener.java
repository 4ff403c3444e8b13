package com.priroza.Config;

import android.view.View;

final class SecondButtonClickListener implements View.OnClickListener {
    final UserSpace userSpace;

    SecondButtonClickListener(UserSpace space) {
        userSpace = space;
    }

    @Override
    public final void onClick(View v) {
        userSpace.showRegisterDialog();
    }
}
