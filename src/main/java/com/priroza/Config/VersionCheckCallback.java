/*
 * Handles the HTTP reply of a version check made from UserSpace. onStart shows a spinner
 * ProgressDialog, and onSuccess, onFailure and onFinish dismiss it, all only when
 * UserSpace.requestType is not "checkversion". Because loadingDialog is created only in onStart,
 * that test must give the same answer in every callback. A reply with a colon is split into
 * fields. If the first field is newer than the installed version name, an update dialog may be
 * shown; if not, a toast says the app is up to date.
 */
package com.priroza.Config;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.util.AppUtils;

final class VersionCheckCallback extends ResponseHandler {
    final UserSpace userSpace;

    VersionCheckCallback(UserSpace space) {
        super();
        userSpace = space;
    }

    @Override
    public final void onSuccess(String content) {
        if (!"checkversion".equals(userSpace.requestType)) {
            userSpace.loadingDialog.dismiss();
        }
        // Processing goes on only when AppUtils.handleTokenError returns true for this reply.
        if (!AppUtils.handleTokenError(content)) {
            return;
        }

        Log.i("postonSuccess response", content);
        System.out.println("success");
        // indexOf > 0 needs at least one character before the first colon, so an empty reply, one
        // without a colon, or one starting with a colon does nothing.
        if (content.indexOf(":") > 0) {
            String localversion = AppUtils.getVersionName(userSpace.getApplicationContext());
            // For a reply like "2.1:abc:x", versionInfo[0] is "2.1" and is compared with the local
            // version, and versionInfo[1] "abc" goes to showUpdateDialog.
            String[] versionInfo = content.split("\\:");
            Log.i("localversion=", localversion);
            if (AppUtils.isNewerVersion(versionInfo[0], localversion)) {
                // Three fields are required even though only two are read, so a newer version with
                // exactly two fields shows nothing.
                if (versionInfo.length > 2) {
                    UserSpace.showUpdateDialog(userSpace, versionInfo[1], "http://www.appupdates.example/picture/InvoicingManage.apk");
                }
            } else {
                Toast.makeText(userSpace.getApplicationContext(), "你的是最新版本", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        if (!"checkversion".equals(userSpace.requestType)) {
            userSpace.loadingDialog.dismiss();
        }
        // The null check keeps a null message away from Log.i.
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    @Override
    public final void onFinish() {
        // onFinish dismisses again after onSuccess or onFailure has done so; a dialog that is no
        // longer showing is not affected.
        if (!"checkversion".equals(userSpace.requestType)) {
            userSpace.loadingDialog.dismiss();
        }
        Log.d("onFinish", "postfinish");
    }

    @Override
    public final void onStart() {
        if (!"checkversion".equals(userSpace.requestType)) {
            // A new dialog is created for each request and stored on UserSpace so the later
            // callbacks can dismiss it; setCancelable(true) lets the user close it with back.
            userSpace.loadingDialog = new ProgressDialog(userSpace);
            userSpace.loadingDialog.setCancelable(true);
            userSpace.loadingDialog.setMessage("Loading...");
            userSpace.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            userSpace.loadingDialog.setProgress(0);
            userSpace.loadingDialog.show();
        }
        Log.i("EOH", "onStart()");
    }
}
