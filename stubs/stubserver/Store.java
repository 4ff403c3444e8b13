/*
 * Stand-in for the app's server (it stands in for the real backend, which cannot be had).
 * The in-memory store behind InvoicingServer: the records the app sends, per entity, owned by
 * an account id, numbered from one id sequence shared by all tables; and the uploaded pictures.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
	private long lastId;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** Picture bytes by lower-case path under picture/invoicing/, e.g. "12/a.jpg", "approval/12/b.jpg". */
	final Map<String, byte[]> pictures = new HashMap<>();

	/** The canonical entity of a table parameter: compared ignoring case, with the app's aliases. */
	static String entity(String table) {
		String t = table == null ? "" : table.trim().toLowerCase(Locale.ROOT);
		return t.equals("invoicing") ? "purchase" : t.equals("orders") ? "order" : t;
	}

	List<Map<String, String>> all(String entity) {
		return tables.computeIfAbsent(entity, k -> new ArrayList<>());
	}

	List<Map<String, String>> owned(String entity, String owner) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : all(entity)) {
			if (owner.equals(r.get("userid"))) {
				out.add(r);
			}
		}
		return out;
	}

	/** The record with that id (owner null = any owner), or null. */
	Map<String, String> find(String entity, String owner, String id) {
		String key = Records.num(id);
		for (Map<String, String> r : all(entity)) {
			if (r.get("id").equals(key) && (owner == null || owner.equals(r.get("userid")))) {
				return r;
			}
		}
		return null;
	}

	Map<String, String> insert(String entity, String owner, Map<String, String> values) {
		Map<String, String> r = new LinkedHashMap<>(values);
		r.put("id", String.valueOf(++lastId));
		r.put("userid", owner);
		all(entity).add(r);
		return r;
	}

	boolean delete(String entity, String owner, String id) {
		Map<String, String> r = find(entity, owner, id);
		return r != null && all(entity).remove(r);
	}

	/** The shown name of a record of an entity, "" when it has none. */
	static String nameOf(String entity, Map<String, String> r) {
		switch (entity) {
		case "producttype":
		case "producttypetwo":
			return Records.get(r, "typename");
		case "supplier":
			return Records.get(r, "name");
		case "user":
			return Records.get(r, "name").isEmpty() ? Records.get(r, "username") : Records.get(r, "name");
		case "warehouse":
			return Records.get(r, "warehousename");
		case "product":
			return Records.get(r, "productname");
		case "account":
			return Records.get(r, "username");
		default:
			return "";
		}
	}

	/** The name of the owner's record with that id, or the placeholder. */
	String name(String entity, String owner, String id) {
		Map<String, String> r = find(entity, owner, id);
		return Records.last(Records.clean(r == null ? "" : nameOf(entity, r)));
	}
}
