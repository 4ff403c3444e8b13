/*
 * Opens the image of a tapped NewsList row by passing its position to NewsList.openImage; the view
 * and id are unused.
 */
package com.welverex.OA;

import android.view.View;
import android.widget.AdapterView;

final class NewsListItemClickListener implements
		AdapterView.OnItemClickListener {
	final NewsList newsList;

	NewsListItemClickListener(NewsList newsList) {
		this.newsList = newsList;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {

		NewsList.openImage(this.newsList,position);
	}

}
