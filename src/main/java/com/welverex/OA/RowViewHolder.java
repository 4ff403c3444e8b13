/*
 * Plain holder of three TextView fields with no logic of its own; whatever fills a row sets and
 * reads them.
 */
package com.welverex.OA;

import android.widget.TextView;

/**
 * The name, date and content views of one workreport_item row, kept in the row's tag.
 */
final class RowViewHolder {
	TextView username;
	TextView dateTime;
	TextView content;
}
