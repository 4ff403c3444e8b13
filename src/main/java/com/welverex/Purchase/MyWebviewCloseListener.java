/*
 * Click listener that finishes the MyWebview activity given at construction when its view is
 * tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class MyWebviewCloseListener implements View.OnClickListener {

public MyWebviewCloseListener(MyWebview activity) {
  this.myWebview = activity;
}

// variables
private final MyWebview myWebview;

@Override
public final void onClick(final View v) {
	myWebview.finish();
}

}
