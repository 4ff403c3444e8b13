/*
 * Top menu of the office module. It shows five localized titles under a custom title bar on a
 * white list. A tap starts the screen for that row with startActivityForResult and request code 0.
 * No onActivityResult override exists, so results are not used.
 */
package com.welverex.OA;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.invoicing.R;

/**
 * Mobile office menu. The tapped position picks the OA screen to open.
 */
public class ListOA extends ListActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setListAdapter, which creates the content view.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// Order matters: onListItemClick maps positions to these entries.
		String[] menuItems = new String[] { getString(R.string.News),
				getString(R.string.Approval), getString(R.string.AskForLeave),
				getString(R.string.WorkReport), getString(R.string.Registration) };
		setListAdapter(new ArrayAdapter(this, R.layout.simple_list_item, menuItems));

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		((Button) findViewById(R.id.returnButton)).setOnClickListener(new ReturnClickListener(this));

		// getListView works here because setListAdapter has already created the list view.
		getListView().setBackgroundColor(Color.WHITE);
	}

	protected void onListItemClick(final ListView list, final View view,
			final int position, final long id) {
		Class newClass;
		// Position 0 falls to default and opens NewsList, as does any position above 4; for
		// example, position 2 opens AskForLeave.
		switch (position) {
		case 1: newClass = ApprovalList.class; break;
		case 2: newClass = AskForLeave.class; break;
		case 3: newClass = WorkReport.class; break;
		case 4: newClass = Registration.class; break;
		default: newClass = NewsList.class; break;
		}
		Intent intent = new Intent();
		intent.setClass(ListOA.this, newClass);
		ListOA.this.startActivityForResult(intent, 0);
	}
}
