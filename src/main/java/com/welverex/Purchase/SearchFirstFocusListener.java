/*
 * Shows SearchActivity dialog 1 when its field gains focus, the id for which SearchDateSetListener
 * fills checkinInput. Losing focus does nothing.
 */
package com.welverex.Purchase;

import android.view.View;

final class SearchFirstFocusListener implements View.OnFocusChangeListener
{
    final SearchActivity activity;

    SearchFirstFocusListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            this.activity.showDialog(1);
    }
}
