package com.google.b;

/**
 * Stand-in for the scanner library's result type, known only by this name: the text of a decoded
 * barcode and its format.
 */
public final class n {
	private final String text;
	private final Object format;

	public n(String text, Object format) {
		this.text = text;
		this.format = format;
	}

	/** The barcode's text. */
	public String a() {
		return text;
	}

	/** The barcode's format. */
	public Object d() {
		return format;
	}
}
