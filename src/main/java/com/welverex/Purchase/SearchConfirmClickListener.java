package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchConfirmClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchConfirmClickListener(SearchActivity paramSearchActivity)
    {
        activity = paramSearchActivity;
    }

    public void onClick(View paramView)
    {
        // Reuses the launching intent, adds the built query under "sql", and returns it with
        // RESULT_OK to onActivityResult of the caller.
        Intent localIntent = activity.getIntent();
        Bundle localBundle = new Bundle();
        localBundle.putString("sql", SearchActivity.buildSearchCondition(activity));
        localIntent.putExtras(localBundle);
        activity.setResult(Activity.RESULT_OK, localIntent);
        activity.finish();
    }
}
