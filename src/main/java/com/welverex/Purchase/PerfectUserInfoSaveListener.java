/*
 * Click listener that calls save on the PerfectUserInfo activity given at construction whenever
 * its view is tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class PerfectUserInfoSaveListener implements View.OnClickListener {

public PerfectUserInfoSaveListener(PerfectUserInfo activity) {
  this.perfectUserInfo = activity;
}

// variables
private final PerfectUserInfo perfectUserInfo;

@Override
public final void onClick(final View v) {
	perfectUserInfo.save();
}

}
