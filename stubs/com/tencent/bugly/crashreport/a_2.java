package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the crash reporter's start call (the crash-report service cannot be had): crashes
 * stay with the platform's own handler, so a does nothing.
 */
public final class a_2 {

	public static void a(Context context, String appId) {
	}
}
