/*
 * Dialog button listener that logs the update URL and opens it with an ACTION_VIEW intent started
 * from the UserSpace activity.
 */
package com.priroza.Config;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class UpdateUrlClickListener implements DialogInterface.OnClickListener {
    final UserSpace userSpace;
    final String url;

    UpdateUrlClickListener(UserSpace space, String url) {
        userSpace = space;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i("updateurl", url);
        // Uri.parse does not check the URL, and startActivity throws ActivityNotFoundException
        // when no app can handle the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        userSpace.startActivity(intent);
    }
}
