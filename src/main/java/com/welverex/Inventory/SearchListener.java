/*
 * Search-button handler that empties the shown rows, stores the search text and reloads page 1
 * through loadPage.
 */
package com.welverex.Inventory;

import android.view.View;

final class SearchListener implements View.OnClickListener {
	final InventoryList activity;	
	SearchListener(InventoryList activity) { this.activity = activity; }
	
	public final void onClick(View v) {
		if(!activity.searchEdit.getText().equals(""))
			{
			if(activity.dataList.size()>0){activity.dataList.clear();  activity.adapter.notifyDataSetChanged();}
			// Apostrophes, hyphens and ampersands are stripped before the text is sent as the name
			// parameter.
			activity.searchName=activity.searchEdit.getText().toString().replace("'", "").replace("-", "").replace("&", "");
			activity.pageIndex=1; 
			activity.loadPage(1);
			}
	}
}
