/*
 * Bound at construction to one AboutUs instance, so whichever view it is set on, a click ends that
 * same screen.
 */
package com.welverex.Purchase;

import android.view.View;

/**
 * Closes the AboutUs screen on click.
 */
final class ReturnButtonListener implements android.view.View.OnClickListener {

	ReturnButtonListener(AboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}

	public void onClick(View v) {
		aboutUs.finish();
	}

	final AboutUs aboutUs;
}
