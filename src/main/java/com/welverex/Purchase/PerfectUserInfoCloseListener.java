/*
 * Click listener that finishes the PerfectUserInfo activity given at construction whenever its
 * view is tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class PerfectUserInfoCloseListener implements View.OnClickListener {

public PerfectUserInfoCloseListener(PerfectUserInfo activity) {
  this.perfectUserInfo = activity;
}

// variables
private final PerfectUserInfo perfectUserInfo;

@Override
public final void onClick(final View v) {
  perfectUserInfo.finish();
}

}
