/*
 * Opens SellAdd in edit mode for the tapped row, passing the list's flag and the row's "Id" so the
 * editor loads that record. It is started for a result with request code 0, so Sell's
 * onActivityResult runs when the editor closes.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SellItemClickListener implements AdapterView.OnItemClickListener {
    final Sell activity;

    SellItemClickListener(Sell activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap row = (HashMap) activity.listView.getItemAtPosition(position);
        Intent editIntent = new Intent();
        editIntent.setClass(activity, SellAdd.class);
        Bundle bundle = new Bundle();
        bundle.putString("mode", "edit");
        bundle.putString("flag", activity.flag);
        bundle.putString("id", (String) row.get("Id"));
        editIntent.putExtras(bundle);
        activity.startActivityForResult(editIntent, 0);
    }
}
