/*
 * A public static field that is null until assigned; nothing here clears it.
 */
package com.welverex.net;

import android.app.Activity;

/** The home screen, kept once it has started. */
public final class ActivityHolder {
	public static Activity activity;
}
