package com.welverex.Purchase;

import android.view.View;

final class SearchSecondFocusListener implements View.OnFocusChangeListener
{
    final SearchActivity activity;

    SearchSecondFocusListener(SearchActivity paramSearchActivity)
    {
        activity = paramSearchActivity;
    }

    public void onFocusChange(View paramView, boolean paramBoolean)
    {
        // Shows dialog 2 only on gaining focus. Losing focus does nothing.
        if (paramBoolean)
            this.activity.showDialog(2);
    }
}
