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
        if (!AppUtils.handleTokenError(content)) {
            return;
        }

        String response = content;

        Log.i("postonSuccess response", response);
        System.out.println("success");
        if (response.indexOf(":") > 0) {
            new AppUtils();
            String localversion = AppUtils.getVersionName(userSpace.getApplicationContext());
            String[] version_info = response.split("\\:");
            Log.i("localversion=", localversion);
            // compared part by part as whole numbers, so 1.10 is newer than 1.9 and 1.0.1 than 1.0
            String[] serverParts = version_info[0].trim().split("\\."), localParts = localversion.split("\\.");
            int newer = 0;
            for (int i = 0; newer == 0 && i < Math.max(serverParts.length, localParts.length); i++)
                newer = Integer.compare(i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0, i < localParts.length ? Integer.parseInt(localParts[i]) : 0);
            if (newer > 0) {
                if (version_info.length > 2) {
                    UserSpace.showUpdateDialog(userSpace, version_info[1], "http://www.appupdates.example/picture/InvoicingManage.apk");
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
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    @Override
    public final void onFinish() {
        if (!"checkversion".equals(userSpace.requestType)) {
            userSpace.loadingDialog.dismiss();
        }
        Log.d("onFinish", "postfinish");
    }

    @Override
    public final void onStart() {
        if (!"checkversion".equals(userSpace.requestType)) {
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
