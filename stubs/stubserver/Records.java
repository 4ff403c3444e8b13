/*
 * Stand-in for the app's server (it stands in for the real backend, which cannot be had).
 * Text handling for InvoicingServer: the lenient parsers for the app's hand-built tableData and
 * query strings, output hygiene, and the positional row formats the app's screens read back.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Records {
	/** Placeholder for an empty text where a field must not be empty. */
	static final String NONE = "-";

	private Records() {
	}

	/** Records of a tableData text: "{...}|{...}|", keys lower-cased, null and "null" read as "". */
	static List<Map<String, String>> parse(String s) {
		List<Map<String, String>> out = new ArrayList<>();
		int n = s == null ? 0 : s.length();
		int i = 0;
		while (i < n) {
			int open = s.indexOf('{', i);
			if (open < 0) {
				break;
			}
			Map<String, String> rec = new LinkedHashMap<>();
			i = open + 1;
			while (i < n) {
				i = skip(s, i, " \t\r\n,");
				if (i >= n || s.charAt(i) == '}') {
					i++;
					break;
				}
				String key;
				char c = s.charAt(i);
				if (c == '"' || c == '\'') {
					int e = s.indexOf(c, i + 1);
					e = e < 0 ? n : e;
					key = s.substring(i + 1, e);
					i = e + 1;
				} else {
					int e = i;
					while (e < n && ":,}".indexOf(s.charAt(e)) < 0) {
						e++;
					}
					key = s.substring(i, e).trim();
					i = e;
				}
				i = skip(s, i, " \t\r\n");
				if (i >= n || s.charAt(i) != ':') {
					continue;
				}
				i = skip(s, i + 1, " \t\r\n");
				String val;
				if (i < n && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
					// a string ends at its quote only when a ',' or '}' follows, so stray quotes
					// typed by the user stay in the text
					char q = s.charAt(i);
					StringBuilder b = new StringBuilder();
					int j = i + 1;
					for (; j < n; j++) {
						char ch = s.charAt(j);
						if (ch == '\\' && j + 5 < n && s.charAt(j + 1) == 'u' && s.substring(j + 2, j + 6).matches("[0-9a-fA-F]{4}")) {
							b.append((char) Integer.parseInt(s.substring(j + 2, j + 6), 16));
							j += 5;
							continue;
						}
						if (ch == '\\' && j + 1 < n && "\"\\/nrtbf'".indexOf(s.charAt(j + 1)) >= 0) {
							char e = s.charAt(++j);
							b.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
							continue;
						}
						if (ch == q) {
							int k = skip(s, j + 1, " \t\r\n");
							if (k >= n || s.charAt(k) == ',' || s.charAt(k) == '}') {
								break;
							}
						}
						b.append(ch);
					}
					val = b.toString();
					i = j + 1;
				} else {
					int e = i;
					while (e < n && s.charAt(e) != ',' && s.charAt(e) != '}') {
						e++;
					}
					val = s.substring(i, e).trim();
					i = e;
				}
				if (!key.isEmpty()) {
					rec.put(key.toLowerCase(Locale.ROOT), val.equals("null") ? "" : val);
				}
			}
			out.add(rec);
		}
		return out;
	}

	private static int skip(String s, int i, String chars) {
		while (i < s.length() && chars.indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		return i;
	}

	/** Puts the pairs of a query string or form body into the map, keys lower-cased. */
	static void form(String raw, Map<String, String> into) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			int e = pair.indexOf('=');
			String k = decode(e < 0 ? pair : pair.substring(0, e)).trim().toLowerCase(Locale.ROOT);
			if (!k.isEmpty()) {
				into.put(k, e < 0 ? "" : decode(pair.substring(e + 1)));
			}
		}
	}

	/** URL decoding (UTF-8) that keeps a '%' literal where no valid escape follows it. */
	static String decode(String s) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			if (c != '%') {
				out.append(c == '+' ? ' ' : c);
				i++;
				continue;
			}
			ByteArrayOutputStream run = new ByteArrayOutputStream();
			for (int j = i; j + 2 < n && s.charAt(j) == '%' && Character.digit(s.charAt(j + 1), 16) >= 0
					&& Character.digit(s.charAt(j + 2), 16) >= 0; j += 3) {
				run.write(Character.digit(s.charAt(j + 1), 16) * 16 + Character.digit(s.charAt(j + 2), 16));
			}
			byte[] bytes = run.toByteArray();
			int k = bytes.length;
			String text = null;
			while (k > 0 && text == null) {
				try {
					text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes, 0, k)).toString();
				} catch (CharacterCodingException e) {
					k--; // the longest run of escapes that is valid UTF-8
				}
			}
			if (text == null) {
				out.append('%');
				i++;
			} else {
				out.append(text);
				i += 3 * k;
			}
		}
		return out.toString();
	}

	static String get(Map<String, String> r, String key) {
		String v = r == null ? null : r.get(key);
		return v == null ? "" : v.trim();
	}

	/** Text for a row: without the separators | , : $ of the app's formats, nor line breaks. */
	static String clean(String s) {
		return s.replaceAll("[|,:$\r\n]", "");
	}

	/** A date or time keeps its ':' (no reader of these fields splits on it). */
	static String date(String s) {
		return s.replaceAll("[|,$\r\n]", "");
	}

	static String last(String s) {
		return s.isEmpty() ? NONE : s;
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A number as the app reads it: "0" for empty or non-numbers, no ".0" on whole numbers. */
	static String num(String s) {
		return num(dbl(s == null ? "" : s));
	}

	static String num(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** Equal as numbers when both are numbers, else as texts ignoring case. */
	static boolean same(String a, String b) {
		a = a == null ? "" : a.trim();
		b = b == null ? "" : b.trim();
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (RuntimeException e) {
			return a.equalsIgnoreCase(b);
		}
	}

	/** True when the needle is empty or found in the text, ignoring case. */
	static boolean contains(String text, String needle) {
		return needle == null || needle.trim().isEmpty()
				|| (text != null && text.toLowerCase(Locale.ROOT).contains(needle.trim().toLowerCase(Locale.ROOT)));
	}

	private static String t(Map<String, String> r, String k) {
		return clean(get(r, k));
	}

	private static String n(Map<String, String> r, String k) {
		return num(get(r, k));
	}

	private static String d(Map<String, String> r, String k) {
		return date(get(r, k));
	}

	static List<String> images(Map<String, String> r) {
		List<String> out = new ArrayList<>();
		for (String f : get(r, "images").split(",")) {
			if (!clean(f).isEmpty()) {
				out.add(clean(f));
			}
		}
		return out;
	}

	/** Pair list "id1,id2,|name1,name2," of the records (ids as given), "" for none. */
	static String pairs(List<String[]> idNames) {
		if (idNames.isEmpty()) {
			return "";
		}
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (String[] p : idNames) {
			ids.append(p[0]).append(',');
			names.append(last(clean(p[1]))).append(',');
		}
		return ids + "|" + names;
	}

	/** Product row of the product lists (15 fields). */
	static String product(Map<String, String> r) {
		List<String> img = images(r);
		return String.join(",", r.get("id"), n(r, "typeone"), n(r, "typetwo"), last(t(r, "productname")),
				t(r, "barcode"), t(r, "specification"), n(r, "buyprice"), n(r, "sellprice"), n(r, "wholesaleprice"),
				img.isEmpty() ? NONE : img.get(0), n(r, "initstock"), n(r, "minstock"), n(r, "maxstock"),
				last(t(r, "unitid")), r.get("userid"));
	}

	/** One product for its form (19 fields). */
	static String productDetail(Map<String, String> r) {
		return String.join(",", r.get("id"), n(r, "typeone"), n(r, "typetwo"), n(r, "typethree"), r.get("userid"),
				t(r, "productname"), t(r, "barcode"), t(r, "specification"), n(r, "buyprice"), n(r, "sellprice"),
				n(r, "wholesaleprice"), n(r, "initstock"), n(r, "currentstock"), n(r, "minstock"), n(r, "maxstock"),
				t(r, "unitid"), t(r, "remark"), t(r, "parameter"), n(r, "warehouseid"));
	}

	/** Product row of the purchase-product list (14 fields). */
	static String productOnline(Map<String, String> r) {
		return String.join(",", r.get("id"), n(r, "typeone"), n(r, "typetwo"), "0", "0", "0", n(r, "warehouseid"),
				last(t(r, "productname")), t(r, "barcode"), n(r, "buyprice"), n(r, "wholesaleprice"), n(r, "sellprice"),
				n(r, "initstock"), last(t(r, "unitid")));
	}

	/** A purchase line for its form (21 fields). */
	static String purchaseRecord(Map<String, String> r) {
		return String.join(",", n(r, "id"), n(r, "producttype"), n(r, "typetwoid"), n(r, "colorid"), n(r, "sizeid"),
				n(r, "supplierid"), n(r, "warehouseid"), t(r, "barcode"), t(r, "productname"), n(r, "innum"),
				n(r, "buyprice"), n(r, "sellprice"), n(r, "buyprice"), t(r, "unit"), t(r, "remark"), d(r, "effecttime"),
				t(r, "ordernum"), d(r, "makedate"), d(r, "validdate"), t(r, "batch"), n(r, "staffid"));
	}

	/** A sale line for its form (17 fields). */
	static String sellRecord(Map<String, String> r) {
		return String.join(",", n(r, "id"), n(r, "customerid"), n(r, "salesid"), t(r, "barcode"), t(r, "productname"),
				n(r, "sellnum"), n(r, "sellprice"), n(r, "shouldpay"), n(r, "actualpay"), t(r, "unit"), t(r, "remark"),
				d(r, "selltime"), n(r, "warehouseid"), t(r, "ordernum"), t(r, "batch"), n(r, "colorid"), n(r, "sizeid"));
	}

	/** A cost entry for its form (8 fields). */
	static String costRecord(Map<String, String> r) {
		return String.join(",", n(r, "id"), n(r, "costuserid"), n(r, "typeid"), t(r, "userfor"), n(r, "cost"),
				d(r, "userdate"), t(r, "remark"), n(r, "costtype"));
	}

	/** Row of a getList reply for an entity; names of linked records come from the store. */
	static String row(Store store, String entity, Map<String, String> r) {
		String owner = r.get("userid");
		String id = r.get("id");
		switch (entity) {
		case "purchase":
			return String.join(",", id, t(r, "productname"), t(r, "barcode"), n(r, "buyprice"), n(r, "innum"),
					last(d(r, "effecttime")));
		case "sell":
			return String.join(",", id, t(r, "productname"), t(r, "barcode"), n(r, "sellprice"), n(r, "sellnum"),
					last(d(r, "selltime")));
		case "cost":
			return String.join(",", id, t(r, "userfor"), n(r, "cost"), store.name("user", owner, get(r, "costuserid")),
					last(d(r, "userdate")));
		case "order":
			return String.join(",", id, t(r, "ordernum"), store.name("supplier", owner, get(r, "supplierid")),
					n(r, "shouldpay"), n(r, "actualpay"), n(r, "preferential"), n(r, "shipping"), n(r, "supplierid"),
					n(r, "staffid"), n(r, "warehouseid"), t(r, "remark"), n(r, "flag"));
		case "product":
			return product(r);
		case "producttypetwo":
			return String.join(",", id, store.name("producttype", owner, get(r, "pid")), last(t(r, "typename")),
					n(r, "pid"), t(r, "remark"), last(t(r, "unit")));
		case "supplier":
		case "user":
			return String.join(",", id, last(clean(Store.nameOf(entity, r))), last(t(r, "address")),
					last(t(r, "phone")), last(clean(get(r, "remarks").isEmpty() ? get(r, "remark") : get(r, "remarks"))));
		case "warehouse":
			return String.join(",", id, last(t(r, "warehousename")), last(t(r, "remark")));
		default:
			return oaRow(store, entity, r);
		}
	}

	private static String oaRow(Store store, String entity, Map<String, String> r) {
		String user = store.name("account", null, r.get("userid"));
		List<String> f = new ArrayList<>(Arrays.asList(r.get("id"), user, last(t(r, "title"))));
		switch (entity) {
		case "approval":
			f.addAll(Arrays.asList(last(t(r, "content")), last(d(r, "addtime")), t(r, "image"),
					last(d(r, "starttime")), last(d(r, "endtime"))));
			break;
		case "askforleave":
			f.addAll(Arrays.asList(last(t(r, "content")), last(d(r, "starttime")), last(d(r, "endtime"))));
			break;
		case "registration":
			f.addAll(Arrays.asList(last(t(r, "address")), last(t(r, "content")), last(d(r, "addtime"))));
			break;
		default:
			f.addAll(Arrays.asList(last(t(r, "content")), last(d(r, "addtime")), t(r, "image")));
		}
		return String.join(",", f);
	}
}
