/*
 * Item click listener for the IndexPage list that records the tapped position on the page and
 * opens the matching menu item.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class IndexItemClickListener implements AdapterView.OnItemClickListener {

    public IndexItemClickListener(IndexPage indexPage) {
        this.indexPage = indexPage;
    }

    // variables
    private final IndexPage indexPage;

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v, final int pos, final long id) {
       indexPage.selectedIndex = pos;
    	
      // Logs the one-based item number, so position 0 logs as 1.
      Log.i("aa", String.valueOf(pos + 1));
      indexPage.openMenuItem(indexPage.selectedIndex);
   
     
    }

}
