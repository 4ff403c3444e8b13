/*
 * Dialog click listener whose click does nothing; the stored AccountAdd reference is never read.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final AccountAdd activity;

    NoOpClickListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
