/*
 * Back button handler that closes the BaseData activity by calling finish on it.
 */
package com.priroza.BaseData;

import android.view.View;

final class BaseDataBackListener implements View.OnClickListener {
	BaseDataBackListener(BaseData data) {
		this.data = data;
	}

	final BaseData data;

	@Override
	public final void onClick(View v) {
		data.finish();
	}


}
