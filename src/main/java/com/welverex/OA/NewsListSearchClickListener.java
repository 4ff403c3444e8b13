/*
 * Runs NewsList.search on its list whenever the view it is attached to is clicked.
 */
package com.welverex.OA;

import android.view.View;

final class NewsListSearchClickListener implements View.OnClickListener {
	final NewsList newsList;

	NewsListSearchClickListener(NewsList newsList) {
		this.newsList = newsList;
	}

	@Override
	public final void onClick(View v) {
		NewsList.search(this.newsList);
	}
}
