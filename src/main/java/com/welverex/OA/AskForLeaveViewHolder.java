package com.welverex.OA;

import android.widget.TextView;

final class AskForLeaveViewHolder {
	TextView username;
	TextView dateTime;
	TextView content;
	final AskForLeaveAdapter adapter;

	AskForLeaveViewHolder(AskForLeaveAdapter adapter) {
		this.adapter = adapter;
	}
}
