/*
 * Pairs a hidden key with a display label, and toString returns the label so list widgets show the
 * label while getKey gives the key.
 */
package com.welverex.Purchase;

public final class KeyValuePair {

	private String key = "";
	// label is the value to display
	private String label = "";

	public KeyValuePair() {
		key = "";
		label = "";
	}

	public KeyValuePair(String id, String labelvalue) {
		key = id;
		label = labelvalue;
	}

	public String getKey() {
		return key;
	}

	public String toString() {
		return label;
	}
}
