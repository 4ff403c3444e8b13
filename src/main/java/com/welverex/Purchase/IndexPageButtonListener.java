/*
 * Click listener that asks the IndexPage to show its server URL dialog whenever the attached view
 * is tapped.
 */
package com.welverex.Purchase;

import android.view.View;

final class IndexPageButtonListener implements View.OnClickListener {

public IndexPageButtonListener(IndexPage activity) {
    this.activity = activity;
}

// variables
private final IndexPage activity;

@Override
public final void onClick(final View v) {
    
	activity.showServerUrlDialog();
}

}
