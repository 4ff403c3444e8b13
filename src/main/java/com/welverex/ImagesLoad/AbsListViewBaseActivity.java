/*
 * Adds a list or grid view field that subclasses assign and use.
 */
package com.welverex.ImagesLoad;

import android.widget.AbsListView;

/**
 * Base of the image screens that show their pictures in a list or grid.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {

	protected AbsListView listView;
}
