package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the push SDK's base activity (the push service cannot be had): a plain Activity.
 */
public class InstrumentedActivity extends Activity {
}
