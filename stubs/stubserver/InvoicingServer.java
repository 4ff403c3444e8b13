/*
 * Stand-in for the app's server (it stands in for the real backend, which cannot be had).
 * A small HTTP server on 127.0.0.1 that answers the app's .ashx requests (shared/gaps/api-1.md
 * and api-2.md) from what the app has stored in it, in memory, and serves the uploaded pictures
 * and the statistics web pages.
 * It starts unpaid: every data request is answered "nopass_buy" until a test calls markPaid().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InvoicingServer {
	private static final int PAGE = 50;
	private static final String POWER = "1.1.1.1.1.1.1.1.1.1.1.1.1.1.1";
	private static final List<String> DATA = Arrays.asList("getlist", "adddata", "deletedata", "getdata",
			"getdatabyid", "getdatabybarcode", "getproducttype", "getproducttypetwo", "getwarehouse", "getuserdownlist",
			"getstocklist", "getprintdata", "getproductlist", "searchproductlist", "searchpurchase", "searchsell",
			"searchcost", "addcolorsizeqty", "uploadinvoicing", "getpicturelist", "getuserlist");
	private static final List<String> OA = Arrays.asList("workreport", "news", "approval", "askforleave",
			"registration");
	private static final List<String> BASE = Arrays.asList("producttypetwo", "supplier", "user", "warehouse");
	private static final List<String> PAGED = Arrays.asList("purchase", "sell", "cost", "order", "product",
			"workreport", "news", "approval", "askforleave", "registration");
	private static final List<String> FLAGGED = Arrays.asList("purchase", "sell", "cost", "order");
	// search filters: '=' same value, '~' contains, '@' same day; "param:column" where they differ
	private static final String[] PURCHASE_FIND = { "=colorid", "=sizeid", "=supplierid", "=warehouseid",
			"=staffid", "~barcode", "~productname", "~unit", "~remark", "@date:effecttime", "~ordernum", "@makedate",
			"@validdate", "=batch" };
	private static final String[] SELL_FIND = { "=customerid", "=salesid", "=colorid", "=sizeid", "~barcode",
			"~productname", "~unit", "~remark", "~ordernum", "@date:selltime", "=batch" };
	private static final String[] COST_FIND = { "=costuserid", "=typeid", "=costtype", "~userfor", "~remark",
			"@date:userdate" };
	// product filter columns: the first four compared as values, the others by "contains"
	private static final List<String> PRODUCT_FIND = Arrays.asList("typeone", "typetwo", "warehouseid", "unit",
			"barcode", "productname", "remark", "parameter");
	private static final Pattern CONDITION = Pattern.compile("(?i)(\\w+)\\s*(?:=|like)\\s*'((?:[^']|'')*)'");

	private final HttpServer http;
	private final Store store = new Store();
	private volatile boolean paid;
	/** Version offered by CheckVersion; null = no update configured. */
	String latestVersion;
	private String versionNote;
	/** The app package the update downloads from picture/InvoicingManage.apk; null = none. */
	private byte[] updatePackage;

	private InvoicingServer(HttpServer http) {
		this.http = http;
	}

	/** Binds 127.0.0.1:port (0 = any free port) and returns once listening. */
	public static InvoicingServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		InvoicingServer server = new InvoicingServer(http);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Only tests call this, in-process. */
	public void markPaid() {
		paid = true;
	}

	public synchronized void setLatestVersion(String version, String note) {
		latestVersion = version;
		versionNote = note;
	}

	public synchronized void setUpdatePackage(byte[] apk) {
		updatePackage = apk;
	}

	/** Copies of the stored records of an entity, e.g. "product", "sell", "account". */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : store.all(Store.entity(table))) {
			out.add(new LinkedHashMap<>(r));
		}
		return out;
	}

	public static void main(String[] args) throws Exception {
		InvoicingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Stand-in invoicing server (unpaid) listening on http://127.0.0.1:" + server.port() + "/");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/picture/invoicingmanage.apk")) {
				byte[] apk;
				synchronized (this) {
					apk = updatePackage;
				}
				send(ex, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
				return;
			}
			if (path.startsWith("/picture/invoicing/")) {
				byte[] picture;
				synchronized (this) {
					picture = store.pictures.get(path.substring(19).replace("/thumbnail/", "/"));
				}
				send(ex, picture == null ? 404 : 200, "image/jpeg", picture == null ? new byte[0] : picture);
				return;
			}
			String rawQuery = ex.getRequestURI().getRawQuery();
			if (rawQuery != null && rawQuery.chars().allMatch(c -> c < 256)) {
				// the request line is read byte by byte: raw UTF-8 (e.g. CJK) arrives as Latin-1
				rawQuery = new String(rawQuery.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new LinkedHashMap<>();
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (path.endsWith(".html") && cookie != null) {
				// the report pages know the user only by the cookie MyWebview sets
				Records.form(cookie.replace(';', '&'), p);
			}
			Records.form(rawQuery, p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				multipart(body, type, p, files);
			} else {
				Records.form(new String(body, StandardCharsets.UTF_8), p);
			}
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
			String reply;
			synchronized (this) {
				reply = reply(name, p, files, rawQuery);
			}
			send(ex, reply == null ? 404 : 200, (name.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8",
					(reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	private String reply(String name, Map<String, String> p, Map<String, byte[]> files, String rawQuery) {
		String table = Store.entity(p.get("table"));
		if (name.equals("login")) {
			return login(table, p);
		}
		if (name.equals("checkversion")) {
			return latestVersion == null ? "latest" : latestVersion + ":" + versionNote + ":1";
		}
		if (name.equals("getlist") && table.equals("checkconnect")) {
			return "success";
		}
		if (name.endsWith(".html")) {
			return paid ? report(name, Records.num(p.getOrDefault("businessuserid", p.get("userid"))), p) : "nopass_buy";
		}
		if (!DATA.contains(name)) {
			return null;
		}
		if (!paid) {
			return "nopass_buy";
		}
		String owner = Records.num(p.get("userid"));
		String id = Records.get(p, "id");
		switch (name) {
		case "getlist":
			return list(table, owner, p);
		case "searchpurchase":
			return search("purchase", owner, p, PURCHASE_FIND);
		case "searchsell":
			return search("sell", owner, p, SELL_FIND);
		case "searchcost":
			return search("cost", owner, p, COST_FIND);
		case "getdata":
			return data(table, owner, id);
		case "getdatabyid":
			return dataById(table, owner, id);
		case "getdatabybarcode":
			return byBarcode(table, owner, Records.get(p, "barcode"));
		case "getproducttype":
			return "all".equalsIgnoreCase(p.get("belong")) ? bundle(owner)
					: Records.pairs(named(types(owner, Records.get(p, "belong")), p.get("name")));
		case "getproducttypetwo":
			List<String[]> two = new ArrayList<>();
			for (Map<String, String> r : store.owned("producttypetwo", owner)) {
				if (Records.same(Records.get(r, "pid"), p.get("pid"))) {
					two.add(new String[] { r.get("id"), Records.get(r, "typename") });
				}
			}
			return Records.pairs(two);
		case "getwarehouse":
			return Records.pairs(idNames("warehouse", owner));
		case "getuserdownlist":
			return userDownList(owner);
		case "getstocklist":
			return stock(owner, p.get("name"), "1".equals(Records.get(p, "hascolor")));
		case "getprintdata":
			return printData(owner, Records.get(p, "ordernum"));
		case "getproductlist":
			if ("purchase".equalsIgnoreCase(Records.get(p, "table"))) {
				List<Map<String, String>> products = store.owned("product", owner);
				products.removeIf(r -> !Records.contains(Records.get(r, "productname"), p.get("productname")));
				Collections.reverse(products);
				return rows(page(products, p), Records::productOnline);
			}
			return rows(productFilter(owner, p, rawQuery), Records::product);
		case "searchproductlist":
			return rows(productFilter(owner, p, rawQuery), Records::productOnline);
		case "adddata":
			return add(table, owner, p, files);
		case "deletedata":
			return delete(table, owner, p);
		case "addcolorsizeqty":
			return colorSizeQty(table, owner, p);
		case "uploadinvoicing":
			return cart(p);
		case "getpicturelist":
			return pictureList(owner, p);
		default:
			return userList(owner, p);
		}
	}

	private static String rows(List<Map<String, String>> rows, Function<Map<String, String>, String> format) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : rows) {
			sb.append(format.apply(r)).append('|');
		}
		return sb.toString();
	}

	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
		int page = Math.max(1, (int) Records.dbl(Records.get(p, "pageid")));
		int from = Math.min(rows.size(), (page - 1) * PAGE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	private static String flag(Map<String, String> r) {
		return Records.get(r, "flag").isEmpty() ? "1" : Records.get(r, "flag");
	}

	private static String belong(Map<String, String> r, String dflt) {
		return Records.get(r, "belong").isEmpty() ? dflt : Records.get(r, "belong");
	}

	/** Sale-order lines come with flag 3/4; the sale lists ask for 1/2. */
	private static void saleFlag(String table, Map<String, String> v) {
		String f = Records.num(Records.get(v, "flag"));
		if (table.equals("sell") && (f.equals("3") || f.equals("4"))) {
			v.put("flag", f.equals("3") ? "1" : "2");
		}
	}

	private String list(String table, String owner, Map<String, String> p) {
		if (!PAGED.contains(table) && !BASE.contains(table)) {
			return "";
		}
		String find = Records.get(p, table.equals("product") ? "productname"
				: table.equals("order") ? "ordernum" : OA.contains(table) ? "content" : "name");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : store.owned(table, owner)) {
			String text = table.equals("order") ? Records.get(r, "ordernum")
					: OA.contains(table) ? Records.get(r, "title") + " " + Records.get(r, "content") + " " + Records.get(r, "addtime")
					: Store.nameOf(table, r);
			if (FLAGGED.contains(table) && p.containsKey("flag") && !Records.same(flag(r), p.get("flag"))
					|| table.equals("supplier") && !Records.same(belong(r, "supplier"), p.getOrDefault("belong", "supplier"))
					|| !Records.contains(text, find)) {
				continue;
			}
			rows.add(r);
		}
		if (PAGED.contains(table)) {
			Collections.reverse(rows);
			rows = page(rows, p);
		} else if (Records.dbl(Records.get(p, "pageid")) > 1) {
			rows.clear();
		}
		return rows(rows, r -> Records.row(store, table, r));
	}

	private String search(String table, String owner, Map<String, String> p, String[] filters) {
		List<Map<String, String>> rows = new ArrayList<>();
		next: for (Map<String, String> r : store.owned(table, owner)) {
			if (p.containsKey("flag") && !Records.same(flag(r), p.get("flag"))) {
				continue;
			}
			for (String f : filters) {
				String[] keys = f.substring(1).split(":");
				String want = Records.get(p, keys[0]);
				String have = Records.get(r, keys[keys.length - 1]);
				if (want.isEmpty()) {
					continue;
				}
				boolean match = f.charAt(0) == '=' ? Records.same(have, want)
						: f.charAt(0) == '~' ? Records.contains(have, want)
						: have.startsWith(want.substring(0, Math.min(10, want.length())));
				if (!match) {
					continue next;
				}
			}
			rows.add(r);
		}
		Collections.reverse(rows);
		return rows(rows, r -> Records.row(store, table, r));
	}

	/** Products of the owner matching the filter of a search URL: "<sql-like conditions>&table=..." or k=v pairs. */
	private List<Map<String, String>> productFilter(String owner, Map<String, String> p, String rawQuery) {
		String raw = rawQuery == null ? "" : rawQuery;
		int cut = raw.toLowerCase(Locale.ROOT).indexOf("&table=");
		String where = Records.decode(cut < 0 ? "" : raw.substring(0, cut));
		Map<String, String> conditions = new LinkedHashMap<>();
		if (where.indexOf('\'') >= 0) {
			// only read as data against the whitelist, never run
			Matcher m = CONDITION.matcher(where);
			while (m.find()) {
				conditions.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2).replace("''", "'"));
			}
		} else {
			for (String k : PRODUCT_FIND) {
				if (p.containsKey(k)) {
					conditions.put(k, p.get(k));
				}
			}
		}
		List<Map<String, String>> out = new ArrayList<>();
		next: for (Map<String, String> r : store.owned("product", owner)) {
			for (Map.Entry<String, String> c : conditions.entrySet()) {
				int k = PRODUCT_FIND.indexOf(c.getKey());
				String want = c.getValue().trim();
				if (k < 0 || want.isEmpty()) {
					continue;
				}
				String have = Records.get(r, k == 3 ? "unitid" : c.getKey());
				if (k < 4 ? !Records.same(have, want) : !Records.contains(have, want.replaceAll("^%+|%+$", ""))) {
					continue next;
				}
			}
			out.add(r);
		}
		Collections.reverse(out);
		return out;
	}

	private String data(String table, String owner, String id) {
		Map<String, String> r = store.find(table, owner, id);
		if (r == null) {
			return "";
		}
		switch (table) {
		case "product":
			List<String> images = Records.images(r);
			return Records.productDetail(r) + (images.isEmpty() ? "" : "$$" + String.join(",", images));
		case "purchase":
			return bundle(owner) + "$$" + Records.purchaseRecord(r);
		case "sell":
			return bundle(owner) + "$$" + Records.sellRecord(r);
		case "cost":
			return userDownList(owner) + "$$" + Records.costRecord(r);
		default:
			return "";
		}
	}

	private String dataById(String table, String owner, String id) {
		Map<String, String> r = store.find(table, owner, id);
		if (r != null && table.equals("order")) {
			return "-$$" + Records.row(store, "order", r);
		}
		if (r == null || !table.equals("product")) {
			return "";
		}
		List<String> fields = new ArrayList<>();
		fields.add(Records.productDetail(r));
		fields.addAll(Records.images(r));
		fields.add(owner);
		return String.join(",", fields);
	}

	/** The latest line with that barcode, else a line made from the product with it. */
	private String byBarcode(String table, String owner, String barcode) {
		boolean sale = table.equals("sell");
		List<Map<String, String>> lines = store.owned(sale ? "sell" : "purchase", owner);
		for (int i = lines.size() - 1; i >= 0 && !barcode.isEmpty(); i--) {
			if (barcode.equalsIgnoreCase(Records.get(lines.get(i), "barcode"))) {
				return sale ? Records.sellRecord(lines.get(i)) : Records.purchaseRecord(lines.get(i));
			}
		}
		for (Map<String, String> prod : store.owned("product", owner)) {
			if (barcode.isEmpty() || !barcode.equalsIgnoreCase(Records.get(prod, "barcode"))) {
				continue;
			}
			Map<String, String> v = new HashMap<>();
			v.put("barcode", Records.get(prod, "barcode"));
			v.put("productname", Records.get(prod, "productname"));
			v.put("unit", Records.get(prod, "unitid"));
			v.put("warehouseid", Records.get(prod, "warehouseid"));
			v.put("buyprice", Records.get(prod, "buyprice"));
			v.put("sellprice", Records.get(prod, "sellprice"));
			if (sale) {
				v.put("sellnum", "1");
				v.put("shouldpay", Records.get(prod, "sellprice"));
				v.put("actualpay", Records.get(prod, "sellprice"));
				return Records.sellRecord(v);
			}
			v.put("producttype", Records.get(prod, "typeone"));
			v.put("typetwoid", Records.get(prod, "typetwo"));
			v.put("innum", "1");
			return Records.purchaseRecord(v);
		}
		return "";
	}

	private List<String[]> types(String owner, String belong) {
		List<String[]> out = new ArrayList<>();
		for (Map<String, String> r : store.owned("producttype", owner)) {
			if (Records.same(belong(r, "product"), belong)) {
				out.add(new String[] { r.get("id"), Records.get(r, "typename") });
			}
		}
		return out;
	}

	private static List<String[]> named(List<String[]> pairs, String name) {
		pairs.removeIf(pair -> !Records.contains(pair[1], name));
		return pairs;
	}

	private List<String[]> idNames(String entity, String owner) {
		List<String[]> out = new ArrayList<>();
		for (Map<String, String> r : store.owned(entity, owner)) {
			out.add(new String[] { r.get("id"), Store.nameOf(entity, r) });
		}
		return out;
	}

	private static String orSelect(List<String[]> list) {
		return list.isEmpty() ? "0,|select," : Records.pairs(list);
	}

	/** Spinner lists of the purchase and sale forms: categories, colours, sizes, partners, warehouses, staff. */
	private String bundle(String owner) {
		List<String[]> categories = types(owner, "product");
		// the sale form uses the lists only when the first one is longer than 20 characters
		categories.add(0, new String[] { "0", "select category one" });
		return String.join(":", Records.pairs(categories), orSelect(types(owner, "color")),
				orSelect(types(owner, "size")), orSelect(idNames("supplier", owner)),
				orSelect(idNames("warehouse", owner)), orSelect(idNames("user", owner)));
	}

	private String userDownList(String owner) {
		List<String[]> users = idNames("user", owner);
		List<String[]> costTypes = types(owner, "cost");
		users.add(0, new String[] { "0", "select" });
		costTypes.add(0, new String[] { "0", "select" });
		return Records.pairs(users) + ":" + Records.pairs(costTypes);
	}

	private static boolean sameProduct(Map<String, String> product, Map<String, String> line) {
		String barcode = Records.get(product, "barcode");
		return barcode.isEmpty() ? Records.get(product, "productname").equalsIgnoreCase(Records.get(line, "productname"))
				: barcode.equalsIgnoreCase(Records.get(line, "barcode"));
	}

	/**
	 * Rows Id,Name,Warehouse,Stock,Purchase,Sell per product and warehouse (with colors: and per
	 * colour and size, named in Name), from the stored lines.
	 */
	private String stock(String owner, String name, boolean colors) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> prod : store.owned("product", owner)) {
			if (!Records.contains(Records.get(prod, "productname"), name)) {
				continue;
			}
			// per warehouse id (with colors: "warehouse:colour:size" ids): stock, purchased, sold
			Map<String, double[]> byWarehouse = new LinkedHashMap<>();
			byWarehouse.put(Records.num(Records.get(prod, "warehouseid")) + (colors ? ":0:0" : ""),
					new double[] { Records.dbl(Records.get(prod, "initstock")), 0, 0 });
			for (String entity : new String[] { "purchase", "sell" }) {
				for (Map<String, String> line : store.owned(entity, owner)) {
					if (!sameProduct(prod, line)) {
						continue;
					}
					double[] s = byWarehouse.computeIfAbsent(Records.num(Records.get(line, "warehouseid"))
							+ (colors ? ":" + Records.num(Records.get(line, "colorid")) + ":"
									+ Records.num(Records.get(line, "sizeid")) : ""), k -> new double[3]);
					String f = Records.num(flag(line));
					if (entity.equals("purchase")) {
						double q = Records.dbl(Records.get(line, "innum"));
						s[0] += f.equals("2") || f.equals("5") ? -q : q;
						s[1] += f.equals("1") ? q : 0;
					} else {
						double q = Records.dbl(Records.get(line, "sellnum"));
						s[0] += f.equals("2") ? q : -q;
						s[2] += f.equals("1") ? q : 0;
					}
				}
			}
			for (Map.Entry<String, double[]> e : byWarehouse.entrySet()) {
				double[] s = e.getValue();
				String[] k = e.getKey().split(":");
				String kind = k.length < 3 || k[1].equals("0") && k[2].equals("0") ? ""
						: " " + store.name("producttype", owner, k[1]) + " " + store.name("producttype", owner, k[2]);
				sb.append(String.join(",", prod.get("id"), Records.last(Records.clean(Records.get(prod, "productname"))) + kind,
						store.name("warehouse", owner, k[0]), Records.num(s[0]), Records.num(s[1]),
						Records.num(s[2]))).append('|');
			}
		}
		return sb.toString();
	}

	/** Amounts per day (yyyy-MM-dd) of the owner's purchase or sale lines of a flag. */
	private Map<String, Double> perDay(String owner, String entity, String flag) {
		boolean sale = entity.equals("sell");
		Map<String, Double> out = new TreeMap<>();
		for (Map<String, String> l : store.owned(entity, owner)) {
			String day = Records.date(Records.get(l, sale ? "selltime" : "effecttime"));
			if (Records.same(flag(l), flag)) {
				out.merge(day.substring(0, Math.min(10, day.length())), Records.dbl(Records.get(l, sale ? "sellnum" : "innum"))
						* Records.dbl(Records.get(l, sale ? "sellprice" : "buyprice")), Double::sum);
			}
		}
		return out;
	}

	/** The statistics and should-pay web pages (api-2.md 2.16): plain HTML tables from the store. */
	private String report(String page, String owner, Map<String, String> p) {
		String[] trends = { "purchasetrend.html", "purchasereturntrend.html", "selltrend.html", "sellreturntrend.html" };
		int trend = Arrays.asList(trends).indexOf(page);
		List<String[]> rows = new ArrayList<>();
		if (trend >= 0) {
			rows.add(new String[] { "Date", "Amount" });
			perDay(owner, trend < 2 ? "purchase" : "sell", trend % 2 == 0 ? "1" : "2")
					.forEach((day, amount) -> rows.add(new String[] { day, Records.num(amount) }));
		} else if (page.equals("profittrend.html")) {
			rows.add(new String[] { "Date", "Sales", "Purchases", "Profit" });
			Map<String, Double> sales = perDay(owner, "sell", "1");
			Map<String, Double> bought = perDay(owner, "purchase", "1");
			Set<String> days = new TreeSet<>(sales.keySet());
			days.addAll(bought.keySet());
			for (String day : days) {
				double s = sales.getOrDefault(day, 0.0);
				double b = bought.getOrDefault(day, 0.0);
				rows.add(new String[] { day, Records.num(s), Records.num(b), Records.num(s - b) });
			}
		} else if (page.equals("stocktrend.html")) {
			rows.add(new String[] { "Product", "Warehouse", "Stock", "Purchased", "Sold" });
			for (String r : stock(owner, "", false).split("\\|")) {
				if (!r.isEmpty()) {
					rows.add(Arrays.copyOfRange(r.split(","), 1, 6));
				}
			}
		} else if (page.equals("orderlist.html") || page.equals("shouldpay.html") || page.equals("actuallypay.html")) {
			// order list of a kind; should pay: what customers owe (sale orders), actually pay: what is owed to suppliers
			boolean list = page.equals("orderlist.html");
			String kind = list ? Records.get(p, "flag") : page.equals("shouldpay.html") ? "3" : "1";
			rows.add(list ? new String[] { "Order", "Partner", "Should pay", "Paid" } : new String[] { "Partner", "Owed" });
			Map<String, Double> owed = new TreeMap<>();
			for (Map<String, String> o : store.owned("order", owner)) {
				String partner = store.name("supplier", owner, Records.get(o, "supplierid"));
				double should = Records.dbl(Records.get(o, "shouldpay"));
				double paid = Records.dbl(Records.get(o, "actualpay"));
				if (Records.same(flag(o), kind) && list) {
					rows.add(new String[] { Records.get(o, "ordernum"), partner, Records.num(should), Records.num(paid) });
				} else if (Records.same(flag(o), kind)) {
					owed.merge(partner, should - paid, Double::sum);
				}
			}
			owed.forEach((partner, amount) -> rows.add(new String[] { partner, Records.num(amount) }));
		} else if (page.equals("myorder.html")) {
			// the shopping-cart lines this user bought, from every seller
			rows.add(new String[] { "Order", "Product", "Quantity", "Amount" });
			for (Map<String, String> l : store.all("sell")) {
				if (Records.same(Records.get(l, "buyerid"), owner)) {
					rows.add(new String[] { Records.get(l, "ordernum"), Records.get(l, "productname"),
							Records.num(Records.get(l, "sellnum")), Records.num(Records.get(l, "shouldpay")) });
				}
			}
		} else {
			return null;
		}
		StringBuilder sb = new StringBuilder("<html><body><table border=\"1\">");
		for (String[] r : rows) {
			sb.append("<tr>");
			for (String cell : r) {
				sb.append("<td>").append(cell.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</td>");
			}
			sb.append("</tr>");
		}
		return sb.append("</table></body></html>").toString();
	}

	private Map<String, String> byOrderNum(String owner, String orderNum) {
		Map<String, String> found = null;
		for (Map<String, String> o : store.owned("order", owner)) {
			if (!orderNum.isEmpty() && orderNum.equalsIgnoreCase(Records.get(o, "ordernum"))) {
				found = o;
			}
		}
		return found;
	}

	/** Receipt text of an order for the Bluetooth printer. */
	private String printData(String owner, String orderNum) {
		Map<String, String> order = byOrderNum(owner, orderNum);
		StringBuilder lines = new StringBuilder();
		for (String entity : new String[] { "purchase", "sell" }) {
			boolean sale = entity.equals("sell");
			for (Map<String, String> l : store.owned(entity, owner)) {
				if (orderNum.isEmpty() || !orderNum.equalsIgnoreCase(Records.get(l, "ordernum"))) {
					continue;
				}
				double q = Records.dbl(Records.get(l, sale ? "sellnum" : "innum"));
				double price = Records.dbl(Records.get(l, sale ? "sellprice" : "buyprice"));
				lines.append(Records.get(l, "productname")).append("  ").append(Records.num(q)).append(" x ")
						.append(Records.num(price)).append(" = ").append(Records.num(q * price)).append('\n');
			}
		}
		if (order == null && lines.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder("Order " + orderNum + "\n");
		if (order != null) {
			sb.append("Date ").append(Records.get(order, "addtime")).append("\nPartner ")
					.append(store.name("supplier", owner, Records.get(order, "supplierid"))).append('\n');
		}
		sb.append(lines);
		if (order != null) {
			sb.append("Should pay ").append(Records.num(Records.get(order, "shouldpay"))).append("\nPaid ")
					.append(Records.num(Records.get(order, "actualpay"))).append("\nDiscount ")
					.append(Records.num(Records.get(order, "preferential"))).append("\nShipping ")
					.append(Records.num(Records.get(order, "shipping"))).append('\n');
		}
		return sb.toString();
	}

	/** True when another record of the owner already has this name (products: name or barcode). */
	private boolean taken(String table, String owner, Map<String, String> v, Map<String, String> self) {
		String name = Store.nameOf(table, v);
		String barcode = Records.get(v, "barcode");
		if (!BASE.contains(table) && !table.equals("producttype") && !table.equals("product")) {
			return false;
		}
		for (Map<String, String> r : store.owned(table, owner)) {
			if (r == self) {
				continue;
			}
			boolean sameName = !name.isEmpty() && name.equalsIgnoreCase(Store.nameOf(table, r));
			if (table.equals("product") ? sameName || !barcode.isEmpty() && barcode.equalsIgnoreCase(Records.get(r, "barcode"))
					: sameName && (table.equals("producttype") ? Records.same(belong(r, "product"), belong(v, "product"))
					: table.equals("supplier") ? Records.same(belong(r, "supplier"), belong(v, "supplier"))
					: !table.equals("producttypetwo") || Records.same(Records.get(r, "pid"), Records.get(v, "pid")))) {
				return true;
			}
		}
		return false;
	}

	private String add(String table, String owner, Map<String, String> p, Map<String, byte[]> files) {
		if (!PAGED.contains(table) && !BASE.contains(table) && !table.equals("producttype")) {
			return "fail";
		}
		String reply = "fail";
		Map<String, String> target = null;
		for (Map<String, String> v : Records.parse(p.get("tabledata"))) {
			v.remove("userid");
			if (table.equals("order")) {
				// the kind comes from the request; the record's flag is a constant 1
				v.remove("flag");
				if (p.containsKey("flag")) {
					v.put("flag", p.get("flag"));
				}
			}
			if (table.equals("producttype") && Records.get(v, "belong").isEmpty() && p.containsKey("belong")) {
				v.put("belong", p.get("belong"));
			}
			saleFlag(table, v);
			String id = Records.num(Records.get(v, "serverid"));
			id = id.equals("0") ? Records.get(v, "id") : id;
			target = null;
			if ("edit".equalsIgnoreCase(p.get("mode")) || table.equals("order")) {
				target = store.find(table, owner, id);
				if (target == null && table.equals("order")) {
					target = byOrderNum(owner, Records.get(v, "ordernum"));
				}
			}
			Map<String, String> merged = new HashMap<>(target == null ? v : target);
			merged.putAll(v);
			if (taken(table, owner, merged, target)) {
				return table.equals("product") ? "nameexists" : "exists";
			}
			if (target != null) {
				String keep = target.get("id");
				target.putAll(v);
				target.put("id", keep);
				target.put("userid", owner);
				reply = "editsuccess";
			} else {
				if (table.equals("order") && !v.containsKey("flag")) {
					v.put("flag", "1");
				}
				target = store.insert(table, owner, v);
				reply = table.equals("order") ? "editsuccess"
						: table.equals("product") || OA.contains(table) ? "addsuccess" : "0:" + target.get("id");
			}
		}
		if (target != null && !files.isEmpty() && (table.equals("product") || OA.contains(table))) {
			String dir = (OA.contains(table) ? "approval/" : "") + owner + "/";
			Set<String> names = new LinkedHashSet<>(Records.images(target));
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				store.pictures.put((dir + f.getKey()).toLowerCase(Locale.ROOT), f.getValue());
				names.add(f.getKey());
			}
			if (table.equals("product")) {
				target.put("images", String.join(",", names));
			} else if (Records.get(target, "image").isEmpty()) {
				target.put("image", files.keySet().iterator().next());
			}
		}
		return reply;
	}

	private String delete(String table, String owner, Map<String, String> p) {
		String id = Records.get(p, "id");
		boolean done;
		if (table.equals("purchase")) {
			// the list screens send "invoicing" for purchase lines, sale lines and cost entries
			done = store.delete("purchase", owner, id) || store.delete("sell", owner, id)
					|| store.delete("cost", owner, id);
		} else {
			done = (PAGED.contains(table) || BASE.contains(table) || table.equals("producttype"))
					&& store.delete(table, owner, id);
		}
		if (!done && table.equals("order")) {
			Map<String, String> order = byOrderNum(owner, Records.get(p, "ordernum"));
			done = order != null && store.all("order").remove(order);
		}
		return done ? "deletesuccess" : "deletefail";
	}

	/** One line per colour, size and quantity of "colorId:sizeId,qty;...|...", from the template record. */
	private String colorSizeQty(String table, String owner, Map<String, String> p) {
		List<Map<String, String>> template = Records.parse(p.get("tabledata"));
		if (template.isEmpty() || !table.equals("purchase") && !table.equals("sell")) {
			return "fail";
		}
		boolean sale = table.equals("sell");
		String first = null;
		for (String block : Records.get(p, "colorsizeqty").split("\\|")) {
			int c = block.indexOf(':');
			for (String sizeQty : c < 0 ? new String[0] : block.substring(c + 1).split(";")) {
				String[] f = sizeQty.split(",");
				if (f.length < 2) {
					continue;
				}
				Map<String, String> v = new LinkedHashMap<>(template.get(0));
				v.remove("userid");
				double q = Records.dbl(f[1]);
				double amount = q * Records.dbl(Records.get(v, sale ? "sellprice" : "buyprice"));
				v.put("colorid", block.substring(0, c).trim());
				v.put("sizeid", f[0].trim());
				v.put(sale ? "sellnum" : "innum", Records.num(q));
				v.put(sale ? "shouldpay" : "totalprice", Records.num(amount));
				v.put("actualpay", Records.num(amount));
				saleFlag(table, v);
				String id = store.insert(table, owner, v).get("id");
				first = first == null ? id : first;
			}
		}
		return first == null ? "fail" : "0:" + first;
	}

	/** Shopping-cart order: sale lines owned by each line's seller, completed from the seller's product. */
	private String cart(Map<String, String> p) {
		String first = null;
		for (Map<String, String> v : Records.parse(p.get("tabledata"))) {
			String seller = Records.num(v.remove("userid"));
			String barcode = Records.get(v, "barcode");
			for (Map<String, String> prod : store.owned("product", seller)) {
				if (!barcode.isEmpty() && barcode.equalsIgnoreCase(Records.get(prod, "barcode"))) {
					v.put("productname", Records.get(prod, "productname"));
					v.put("buyprice", Records.get(prod, "buyprice"));
					v.put("producttype", Records.get(prod, "typeone"));
					v.put("typetwoid", Records.get(prod, "typetwo"));
					v.put("warehouseid", Records.get(prod, "warehouseid"));
				}
			}
			saleFlag("sell", v);
			String id = store.insert("sell", seller, v).get("id");
			first = first == null ? id : first;
		}
		return first == null ? "fail" : "0:" + first;
	}

	private static boolean given(String id) {
		return id != null && !id.trim().isEmpty() && !Records.same(id, "0");
	}

	/** Picture names of the account's products, narrowed by category and search text. */
	private String pictureList(String owner, Map<String, String> p) {
		List<String> names = new ArrayList<>();
		String one = p.get("typeoneid");
		String two = p.get("typetwoid");
		String text = p.get("searchtext");
		for (Map<String, String> r : store.owned("product", owner)) {
			if (given(one) && !Records.same(Records.get(r, "typeone"), one)
					|| given(two) && !Records.same(Records.get(r, "typetwo"), two)
					|| !Records.contains(Records.get(r, "productname"), text)
							&& !Records.contains(Records.get(r, "barcode"), text)) {
				continue;
			}
			names.addAll(Records.images(r));
		}
		return String.join(",", names);
	}

	/** Account record userid,username,phone,address,contact,email,role,regdate; or its update. */
	private String userList(String owner, Map<String, String> p) {
		Map<String, String> account = store.find("account", null, owner);
		if (account == null) {
			return "";
		}
		if ("update".equalsIgnoreCase(p.get("action"))) {
			for (String k : new String[] { "phone", "address", "contact", "email" }) {
				if (p.containsKey(k)) {
					account.put(k, p.get(k));
				}
			}
			return "updatesuccess";
		}
		List<String> f = new ArrayList<>(Collections.singletonList(account.get("id")));
		for (String k : new String[] { "username", "phone", "address", "contact", "email" }) {
			f.add(Records.clean(Records.get(account, k)));
		}
		f.add(Records.num(Records.get(account, "role")));
		f.add(Records.last(Records.date(Records.get(account, "regdate"))));
		return String.join(",", f);
	}

	private String login(String table, Map<String, String> p) {
		String user = Records.get(p, "username");
		String password = Records.get(p, "password");
		String email = Records.get(p, "email");
		if (table.equals("register") && !user.isEmpty()) {
			for (Map<String, String> a : store.all("account")) {
				if (user.equalsIgnoreCase(a.get("username"))) {
					return "exists";
				}
				if (!email.isEmpty() && email.equalsIgnoreCase(a.get("email"))) {
					return "emailexists";
				}
			}
			Map<String, String> v = new LinkedHashMap<>();
			v.put("username", user);
			v.put("password", password.toLowerCase(Locale.ROOT));
			v.put("email", email);
			v.put("phone", Records.get(p, "phone"));
			v.put("address", Records.get(p, "address"));
			v.put("contact", "");
			v.put("recommenduser", Records.get(p, "recommenduser"));
			v.put("appname", Records.get(p, "appname"));
			v.put("role", "1");
			v.put("regdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
			Map<String, String> account = store.insert("account", "0", v);
			account.put("userid", account.get("id"));
			return account.get("id");
		}
		if (table.equals("login")) {
			for (Map<String, String> a : store.all("account")) {
				if (user.equalsIgnoreCase(a.get("username")) && password.equalsIgnoreCase(a.get("password"))) {
					String token = UUID.randomUUID().toString().replace("-", "");
					a.put("token", token);
					return "{\"userid\":\"" + a.get("id") + "\",\"role\":\"1\",\"power\":\"" + POWER
							+ "\",\"staffid\":\"0\",\"token\":\"" + token + "\"}";
				}
			}
			return "login fail";
		}
		return "fail";
	}

	/** Puts the text fields of a multipart body into p and its files (by file name) into files. */
	private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
		if (!boundary.find()) {
			return;
		}
		byte[] delimiter = ("\r\n--" + boundary.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			int next = indexOf(data, delimiter, start);
			int head = indexOf(data, blank, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			String file = attribute(headers, "filename");
			byte[] content = Arrays.copyOfRange(data, head + 4, next);
			if (file != null && !file.isEmpty()) {
				files.put(file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1), content);
			} else if (name != null) {
				p.put(name.toLowerCase(Locale.ROOT), new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
