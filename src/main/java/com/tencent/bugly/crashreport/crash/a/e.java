/*
 * Declares three overloaded boolean checks that take crash times and crash or process strings.
 */
package com.tencent.bugly.crashreport.crash.a;

public interface e {
    boolean a(long crashTime, long currentTime, String crashType);

    boolean a(long crashTime);

    boolean a(String processName, int crashTime, String crashType, String crashMessage);
}
