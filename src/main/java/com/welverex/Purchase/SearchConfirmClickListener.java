package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchConfirmClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchConfirmClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Reuses the launching intent, adds the built query under "sql", and returns it with
        // RESULT_OK to onActivityResult of the caller.
        Intent intent = activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("sql", SearchActivity.buildSearchCondition(activity));
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
