/*
 * Shows SearchActivity dialog 2 when its field gains focus. Because that id is not 1,
 * SearchDateSetListener writes the picked date to checkoutInput.
 */
package com.welverex.Purchase;

import android.view.View;

final class SearchSecondFocusListener implements View.OnFocusChangeListener
{
    final SearchActivity activity;

    SearchSecondFocusListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            this.activity.showDialog(2);
    }
}
