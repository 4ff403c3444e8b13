/*
 * Adds no behaviour to RadioGroup. Both constructors only forward; the second lets the class be
 * inflated from layout XML with attributes.
 */
package com.welverex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A row of radio buttons shown as segments; the segments' look comes from their background. */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
