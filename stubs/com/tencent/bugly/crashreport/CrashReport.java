package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the crash reporter's start call (the crash-report service cannot be had): crashes
 * stay with the platform's own handler, so initCrashReport does nothing.
 */
public final class CrashReport {

	/**
	 * This ignores all its arguments and starts nothing, unlike the crash-report SDK, which starts
	 * collecting crashes here.
	 */
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
