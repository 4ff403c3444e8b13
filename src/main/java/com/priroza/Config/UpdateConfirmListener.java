/*
 * Handles the confirm button of an update prompt by starting the DownloadAndInstall screen from
 * UserSpace.
 */
package com.priroza.Config;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.welverex.Purchase.DownloadAndInstall;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UserSpace userSpace;
    final String url;

    UpdateConfirmListener(UserSpace space, String url) {
        userSpace = space;
        this.url = url;
    }

    // DownloadAndInstall fetches the new package from the saved server itself.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The URL given at construction is only logged; the started screen gets no extras.
        Log.i("updateurl", url);
        Intent intent = new Intent();
        // UserSpace serves as the Context both for resolving the target class and for starting it.
        intent.setClass(userSpace, DownloadAndInstall.class);
        userSpace.startActivity(intent);
    }
}
