package com.welverex.Purchase;

import android.view.View;

final class SearchFirstFocusListener implements View.OnFocusChangeListener
{
    final SearchActivity activity;

    SearchFirstFocusListener(SearchActivity paramSearchActivity)
    {
        activity = paramSearchActivity;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        // Shows dialog 1 only on gaining focus. Losing focus does nothing.
        if (paramBoolean)
            this.activity.showDialog(1);
    }
}
