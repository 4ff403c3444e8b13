/*
 * Copies each top-level key into a HashMap, so key order is lost and nested values stay JSONObject
 * or JSONArray.
 */
package com.welverex.net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Reads a flat JSON object, such as the login reply, into a map. */
public final class JsonParser {

	/** Parses text from its first "{" to its last "}"; null when that is no JSON object. */
	public static Map<String, Object> parse(String text) {
		try {
			// Trimming to the braces drops surrounding text, so "ok{\"id\":3}" parses to {id=3}.
			// Text without "{" throws in substring, and null text throws too; both end in the
			// catch and return null.
			JSONObject json = new JSONObject(text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1));
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.get(key));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}
}
