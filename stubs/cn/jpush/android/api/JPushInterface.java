package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK's entry point (the push service cannot be had): there is nothing to
 * register with, so init does nothing.
 */
public final class JPushInterface {

	/**
	 * This does nothing here, unlike the push SDK, whose init starts its push service.
	 */
	public static void init(Context context) {
	}
}
