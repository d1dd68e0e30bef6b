/*
 * Stand-in for the app's servers: its own server (api.storeapp.example and the other host names of
 * it) and the apis.baidu.com services (deals, cities, weather, air quality, dictionary, phone
 * numbers). One server on 127.0.0.1, HTTP on port 80 and HTTPS on 443 (key and certificate of the host
 * names in standin.p12, which the tests trust), routes by path; stubs/hosts maps the host names here.
 * A session cookie, a password or an SMS code is taken over HTTPS only: plain HTTP refuses it (403).
 * Its data comes from data.json beside it; users, sessions, codes, collections, coupons, comments
 * and orders are kept in memory.
 */
package com.standin.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {
	private static final String HOST = "http://api.storeapp.example";
	private static final String IMG = HOST + "/img/";
	// System properties (shared by every class loader of a JVM): the bound server, and the copy of
	// this class that answers (Robolectric may load this class once per sandbox).
	private static final String BOUND = "standin.server";
	private static final String SERVING = "standin.server.handler";
	private static StandInServer instance;

	private final JsonObject data;
	private final Random random = new Random();
	private int seq;
	private int versionCode;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();
	private final Map<String, Map<String, JsonObject>> claimed = new HashMap<String, Map<String, JsonObject>>();
	private final Map<String, JsonArray> comments = new HashMap<String, JsonArray>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonArray> orderLines = new HashMap<String, JsonArray>();

	private StandInServer() {
		InputStream in = StandInServer.class.getResourceAsStream("data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		versionCode = data.getAsJsonObject("version").get("versionCode").getAsInt();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			passwords.put(u.get("username").getAsString(), u.remove("password").getAsString());
			addUser(u);
		}
	}

	/** Starts the server once per JVM; this copy of the class answers from now on. */
	public static synchronized void start() {
		if (instance == null) {
			instance = new StandInServer();
		}
		Properties p = System.getProperties();
		synchronized (p) {
			p.put(SERVING, instance);
			if (p.get(BOUND) != null) {
				return;
			}
			try {
				final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				final HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				char[] password = "standin".toCharArray();
				KeyStore keys = KeyStore.getInstance("PKCS12");
				keys.load(StandInServer.class.getResourceAsStream("standin.p12"), password);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, password);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(kmf.getKeyManagers(), null, null);
				tls.setHttpsConfigurator(new HttpsConfigurator(context));
				HttpHandler serving = new HttpHandler() {
					public void handle(HttpExchange ex) throws IOException {
						((HttpHandler) System.getProperties().get(SERVING)).handle(ex);
					}
				};
				server.createContext("/", serving);
				tls.createContext("/", serving);
				// started from a daemon thread, so its threads never keep the JVM alive
				Thread t = new Thread() {
					public void run() {
						server.start();
						tls.start();
					}
				};
				t.setDaemon(true);
				t.start();
				t.join();
				p.put(BOUND, server);
			} catch (Exception e) {
				System.out.println("[stand-in server] ports 80 and 443 already bound, keeping them: " + e);
				p.put(BOUND, e.toString());
			}
		}
	}

	/** The last SMS code sent to a phone number, or null. */
	public static synchronized String lastCode(String mobile) {
		return instance.codes.get(mobile);
	}

	/** Marks an order paid (state "2"); false for an unknown order. */
	public static synchronized boolean setOrderPaid(String orderId) {
		JsonObject o = instance.orders.get(orderId);
		if (o != null) {
			o.addProperty("state", "2");
		}
		return o != null;
	}

	/** Sets the version code of the latest app package. */
	public static synchronized void setLatestVersionCode(int code) {
		instance.versionCode = code;
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			synchronized (StandInServer.class) {
				route(ex);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		q.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String sid = null;
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				if (c.trim().startsWith("PHPSESSID=")) {
					sid = c.trim().substring(10);
				}
			}
		}
		if (!(ex instanceof HttpsExchange) && (cookie != null || q.containsKey("password")
				|| q.containsKey("validcode"))) {
			send(ex, 403, "text/plain", "HTTPS only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = sid == null ? null : sessions.get(sid);
		JsonObject user = name == null ? null : users.get(name);
		if (path.startsWith("/img/") && path.matches("/img/[a-z]+\\.png")) {
			InputStream in = StandInServer.class.getResourceAsStream(path.substring(5));
			if (in != null) {
				send(ex, 200, "image/png", readAll(in));
				return;
			}
		}
		if (path.equals("/app/update.apk")) {
			send(ex, 200, "application/vnd.android.package-archive", appPackage());
			return;
		}
		JsonObject out;
		if (path.equals("/api/user/register")) {
			out = register(ex, q);
		} else if (path.equals("/api/user/login")) {
			out = login(ex, q);
		} else if (path.equals("/api/user/info")) {
			out = user == null ? fail("请先登录") : ok(user);
		} else if (path.equals("/api/user/logout")) {
			out = user == null ? fail("请先登录") : ok("注销成功");
			sessions.remove(sid);
		} else if (path.equals("/api/user/changepwd")) {
			out = changePassword(user, q);
		} else if (path.equals("/api/user/updateInfo")) {
			out = updateInfo(user, q);
		} else if (path.equals("/api/site/sendCode")) {
			out = sendCode(q.get("mobile"));
		} else if (path.equals("/api/site/checkCode")) {
			String code = codes.get(q.get("mobile"));
			out = code != null && code.equals(q.get("validcode")) ? ok("验证成功") : fail("验证码错误");
		} else if (path.equals("/api/collect")) {
			out = collectList(user);
		} else if (path.equals("/api/collect/addStore") || path.equals("/api/collect/removeStore")) {
			out = collect(user, q.get("store"), path.endsWith("addStore"));
		} else if (path.equals("/api/reply/add")) {
			out = comment(user, q.get("store"), q.get("body"));
		} else if (path.equals("/api/coupon")) {
			out = user == null ? fail("请先登录") : list(coupons(name));
		} else if (path.equals("/api/coupon/add")) {
			out = claimCoupon(user, q.get("coupon"));
		} else if (path.equals("/api/store")) {
			String keyword = q.get("keyword");
			out = keyword == null || keyword.isEmpty() ? fail("请输入店铺名称") : list(shops(null, null, keyword));
		} else if (path.equals("/api/store/recommend")) {
			out = ok(shops("recommend", strip(q.get("city")), null));
		} else if (path.equals("/api/store/agent")) {
			// the city's food agent shops, for the food page: the food and online-ordering categories
			JsonArray food = new JsonArray();
			for (JsonElement e : shops("agent", strip(q.get("city")), null)) {
				String cat = e.getAsJsonObject().getAsJsonArray("categoryId").get(0).getAsString();
				if (cat.equals("55877fcd6ec6b68c05000031") || cat.equals("560a00e48a9474cc3500002c")) {
					food.add(e);
				}
			}
			out = ok(food);
		} else if (path.equals("/api/store/nearby")) {
			out = nearby(q.get("lat"), q.get("lng"), q.get("category"));
		} else if (path.equals("/api/store/code")) {
			JsonObject s = ownShop(q.get("code"));
			out = s != null && s.has("agent") ? ok(shopJson(s)) : fail("没有此店铺");
		} else if (path.equals("/api/app/info")) {
			out = city("name", strip(q.get("city"))) == null ? fail("没有此城市")
					: ok(obj("goodImg", IMG + "splash.png"));
		} else if (path.equals("/api/app/version")) {
			JsonObject v = obj("versionCode", versionCode);
			v.addProperty("versionName", versionCode + ".0");
			v.addProperty("url", HOST + "/app/update.apk");
			v.add("desc", data.getAsJsonObject("version").get("desc"));
			out = ok(v);
		} else if (path.equals("/api/good/goodCategory")) {
			JsonElement menu = data.getAsJsonObject("menus").get(String.valueOf(q.get("storeId")));
			out = menu == null ? fail("该店铺暂时没有商品信息") : ok(menu);
		} else if (path.equals("/api/foodorder")) {
			out = placeOrder(user, q.get("categoryId"), q.get("price"), q.get("count"));
		} else if (path.equals("/api/backstagefood/") || path.equals("/api/backstagefood")) {
			out = user == null ? fail("请先登录") : list(orders(user));
		} else if (path.startsWith("/api/backstagefood/")) {
			JsonArray lines = orderLines.get(path.substring(19));
			out = lines == null ? fail("没有此订单") : ok(lines);
		} else if (path.equals("/apistore/dealservice/shops")) {
			out = dealShops(q);
		} else if (path.equals("/apistore/dealservice/shop")) {
			out = dealShop(q.get("shop_id"));
		} else if (path.equals("/apistore/dealservice/cities")) {
			out = dealCities();
		} else if (path.equals("/apistore/cityservice/citylist")) {
			out = cityList();
		} else if (path.equals("/apistore/weatherservice/cityinfo")) {
			JsonObject c = city("name", strip(q.get("cityname")));
			out = c == null ? obj("retMsg", "城市不存在") : obj("retMsg", "success");
			if (c != null) {
				JsonObject r = obj("cityName", c.get("name").getAsString());
				r.add("cityCode", c.get("code"));
				out.add("retData", r);
			}
		} else if (path.equals("/apistore/weatherservice/recentweathers")) {
			out = weather(q.get("cityid"));
		} else if (path.equals("/apistore/aqiservice/aqi")) {
			out = air(strip(q.get("city")));
		} else if (path.equals("/apistore/tranlateservice/dictionary")) {
			out = dictionary(q.get("query"), q.get("from"), q.get("to"));
		} else if (path.equals("/apistore/mobilephoneservice/mobilephone")) {
			out = phone(q.get("tel"));
		} else {
			send(ex, 404, "application/json; charset=utf-8", "{\"success\":false,\"data\":\"not found\"}"
					.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String json = new GsonBuilder().disableHtmlEscaping().create().toJson(out);
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	// ---- own server: users ----

	private JsonObject sendCode(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		// The code is only kept in memory and printed to standard output, so no SMS reaches the
		// phone as it would from a real code service; tests read it back through lastCode.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[stand-in server] SMS code for " + mobile + ": " + code);
		return ok("验证码已发送");
	}

	private JsonObject register(HttpExchange ex, Map<String, String> q) {
		String name = q.get("username");
		String pwd = q.get("password");
		if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
			return fail("用户名和密码不能为空");
		}
		if (users.containsKey(name)) {
			return fail("该手机号已经注册");
		}
		if (!pwd.equals(q.get("repassword"))) {
			return fail("两次输入的密码不一致");
		}
		JsonObject u = obj("username", name);
		passwords.put(name, pwd);
		addUser(u);
		return session(ex, u);
	}

	private void addUser(JsonObject u) {
		u.addProperty("_id", newId());
		users.put(u.get("username").getAsString(), u);
	}

	private JsonObject login(HttpExchange ex, Map<String, String> q) {
		String name = q.get("username");
		String pwd = passwords.get(name);
		if (pwd == null || !pwd.equals(q.get("password"))) {
			return fail("用户名或密码错误");
		}
		return session(ex, users.get(name));
	}

	private JsonObject session(HttpExchange ex, JsonObject u) {
		String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(++seq);
		sessions.put(sid, u.get("username").getAsString());
		ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
		return ok(u);
	}

	private JsonObject changePassword(JsonObject user, Map<String, String> q) {
		if (user == null) {
			return fail("请先登录");
		}
		String name = user.get("username").getAsString();
		String pwd = q.get("password");
		if (!passwords.get(name).equals(q.get("oldpassword"))) {
			return fail("原密码错误");
		}
		if (pwd == null || pwd.isEmpty()) {
			return fail("新密码不能为空");
		}
		passwords.put(name, pwd);
		return ok("修改成功");
	}

	private JsonObject updateInfo(JsonObject user, Map<String, String> q) {
		if (user == null) {
			return fail("请先登录");
		}
		if (q.containsKey("age") && !q.get("age").matches("\\d{1,3}")) {
			return fail("年龄格式错误");
		}
		for (String k : new String[] {"nickname", "sex", "address", "summary"}) {
			if (q.containsKey(k)) {
				user.addProperty(k, q.get(k));
			}
		}
		if (q.containsKey("age")) {
			user.addProperty("age", Integer.parseInt(q.get("age")));
		}
		return ok("修改成功");
	}

	// ---- own server: shops, collections, comments, coupons ----

	private JsonObject ownShop(String id) {
		for (JsonElement e : data.getAsJsonArray("shops")) {
			if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject shopJson(JsonObject s) {
		JsonObject o = s.deepCopy();
		o.addProperty("logo", IMG + "shop.png");
		JsonArray imgs = new JsonArray();
		imgs.add(IMG + "shop.png");
		o.add("topimgs", imgs);
		o.add("cost", s.get("avgPrice"));
		String level = s.get("level").getAsString();
		o.addProperty("score", level.isEmpty() ? 0 : Double.parseDouble(level));
		JsonArray coupons = new JsonArray();
		if (o.has("couponIds")) {
			for (JsonElement id : o.remove("couponIds").getAsJsonArray()) {
				coupons.add(coupon(id.getAsString()));
			}
		}
		o.add("coupons", coupons);
		return o;
	}

	// own shops with the given flag in the given city (both optional) whose name holds the keyword
	private JsonArray shops(String flag, String city, String keyword) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			JsonObject s = e.getAsJsonObject();
			if ((flag == null || s.has(flag) && (city == null || city.equals(s.get("city").getAsString())))
					&& (keyword == null || s.get("name").getAsString().contains(keyword))) {
				out.add(shopJson(s));
			}
		}
		return out;
	}

	private JsonObject nearby(String lat, String lng, String category) {
		final double la, ln;
		try {
			la = Double.parseDouble(lat);
			ln = Double.parseDouble(lng);
		} catch (RuntimeException e) {
			return fail("位置参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : shops("agent", null, null)) {
			JsonObject s = e.getAsJsonObject();
			int d = distance(la, ln, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
			String cat = s.getAsJsonArray("categoryId").get(0).getAsString();
			if (d <= 50000 && (category == null || category.isEmpty() || category.equals(cat))) {
				s.addProperty("distance", d);
				found.add(s);
			}
		}
		sortByDistance(found);
		return list(toArray(found));
	}

	private JsonObject collectList(JsonObject user) {
		if (user == null) {
			return fail("请先登录");
		}
		JsonArray out = new JsonArray();
		for (String id : collectsOf(user)) {
			out.add(shopJson(ownShop(id)));
		}
		return list(out);
	}

	private Set<String> collectsOf(JsonObject user) {
		String name = user.get("username").getAsString();
		if (!collects.containsKey(name)) {
			collects.put(name, new LinkedHashSet<String>());
		}
		return collects.get(name);
	}

	private JsonObject collect(JsonObject user, String store, boolean add) {
		if (user == null) {
			return fail("请先登录");
		}
		if (add) {
			if (ownShop(store) == null) {
				return fail("没有此店铺");
			}
			collectsOf(user).add(store);
			return ok("收藏成功");
		}
		return collectsOf(user).remove(store) ? ok("取消收藏成功") : fail("未收藏该店铺");
	}

	private JsonObject comment(JsonObject user, String store, String body) {
		if (user == null) {
			return fail("请先登录");
		}
		if (body == null || body.trim().isEmpty()) {
			return fail("评论内容不能为空");
		}
		if (ownShop(store) == null && deal(store) == null) {
			return fail("没有此店铺");
		}
		if (!comments.containsKey(store)) {
			comments.put(store, new JsonArray());
		}
		JsonObject c = obj("_id", newId());
		c.addProperty("store", store);
		c.addProperty("body", body);
		c.add("creator", user.get("_id"));
		c.addProperty("created_at", now("yyyy-MM-dd HH:mm:ss", 0));
		comments.get(store).add(c);
		return ok("评论成功");
	}

	private JsonObject coupon(String id) {
		for (JsonElement e : data.getAsJsonArray("coupons")) {
			if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
				return e.getAsJsonObject().deepCopy();
			}
		}
		return null;
	}

	private Map<String, JsonObject> coupons(String name) {
		if (!claimed.containsKey(name)) {
			claimed.put(name, new LinkedHashMap<String, JsonObject>());
		}
		return claimed.get(name);
	}

	private JsonObject claimCoupon(JsonObject user, String id) {
		if (user == null) {
			return fail("请先登录");
		}
		JsonObject c = coupon(id);
		if (c == null) {
			return fail("没有此优惠券");
		}
		Map<String, JsonObject> mine = coupons(user.get("username").getAsString());
		if (mine.containsKey(id)) {
			return fail("已领取过该优惠券");
		}
		c.addProperty("state", "1");
		c.addProperty("created_at", now("yyyy-MM-dd HH:mm:ss", 0));
		mine.put(id, c);
		return ok("领取成功");
	}

	// ---- own server: orders ----

	private JsonObject placeOrder(JsonObject user, String store, String price, String count) {
		if (user == null) {
			return fail("请先登录");
		}
		JsonElement menu = data.getAsJsonObject("menus").get(String.valueOf(store));
		if (menu == null || ownShop(store) == null) {
			return fail("没有此店铺");
		}
		JsonArray lines = new JsonArray();
		try {
			new BigDecimal(price);
			for (String item : count.split(";")) {
				String[] kv = item.split(":");
				JsonObject food = food(menu.getAsJsonArray(), kv[0]);
				int n = Integer.parseInt(kv[1]);
				if (food == null || n < 1) {
					return fail("订单信息有误");
				}
				JsonObject line = obj("name", food.get("title").getAsString());
				line.addProperty("totalprice", new BigDecimal(food.get("price").getAsString())
						.multiply(new BigDecimal(n)).stripTrailingZeros().toPlainString());
				line.addProperty("count", String.valueOf(n));
				lines.add(line);
			}
		} catch (RuntimeException e) {
			return fail("订单信息有误");
		}
		JsonObject o = obj("_id", newId());
		o.addProperty("categoryId", store);
		o.add("categoryname", ownShop(store).get("name"));
		o.addProperty("price", price);
		o.add("creator", user.get("_id"));
		o.addProperty("created_at", now("yyyy-MM-dd HH:mm:ss", 0));
		o.addProperty("state", "1");
		orders.put(o.get("_id").getAsString(), o);
		orderLines.put(o.get("_id").getAsString(), lines);
		JsonObject r = obj("_id", o.get("_id").getAsString());
		r.addProperty("price", price);
		return ok(r);
	}

	private JsonObject food(JsonArray menu, String id) {
		for (JsonElement sort : menu) {
			for (JsonElement f : sort.getAsJsonObject().getAsJsonArray("goods")) {
				if (f.getAsJsonObject().get("_id").getAsString().equals(id)) {
					return f.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonArray orders(JsonObject user) {
		JsonArray out = new JsonArray();
		for (JsonObject o : orders.values()) {
			if (o.get("creator").equals(user.get("_id"))) {
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * The response is labelled as an Android package, but this archive holds only a version.txt
	 * entry with the version name and no manifest or code, so unlike a real app package it cannot
	 * be installed.
	 */
	private byte[] appPackage() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((versionCode + ".0\n").getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}

	// ---- apis.baidu.com: deals and cities ----
	// a deal row: [shop_id, shop_name, city_id, cat_id, [subcat_id...], lat, lng, price (fen),
	// sale_num, score, address, phone]

	private JsonArray deal(String id) {
		for (JsonElement e : data.getAsJsonArray("deals")) {
			if (e.getAsJsonArray().get(0).getAsString().equals(id)) {
				return e.getAsJsonArray();
			}
		}
		return null;
	}

	private JsonObject dealShops(Map<String, String> q) {
		JsonObject city = city("id", q.get("city_id"));
		String cat = q.get("cat_id") == null ? "" : q.get("cat_id");
		String sub = q.get("subcat_id");
		int page, size;
		double la = 0, ln = 0;
		String loc = q.get("location");
		try {
			page = Integer.parseInt(q.get("page"));
			size = Integer.parseInt(q.get("page_size"));
			if (loc != null) {
				ln = Double.parseDouble(loc.split(",")[0]);
				la = Double.parseDouble(loc.split(",")[1]);
			}
		} catch (RuntimeException e) {
			return obj("msg", "参数错误");
		}
		if (city == null || !city.has("deals") || page < 1 || size < 1) {
			return obj("msg", "参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("deals")) {
			JsonArray r = e.getAsJsonArray();
			if (r.get(2).getAsString().equals(q.get("city_id")) && (cat.isEmpty() || cat.equals(r.get(3).getAsString()))
					&& (sub == null || has(r.get(4).getAsJsonArray(), sub))) {
				JsonObject s = obj("shop_id", r.get(0).getAsInt());
				s.add("shop_name", r.get(1));
				s.add("latitude", r.get(5));
				s.add("longitude", r.get(6));
				if (loc != null) {
					s.addProperty("distance", distance(la, ln, r.get(5).getAsDouble(), r.get(6).getAsDouble()));
				}
				JsonObject deal = obj("tiny_image", IMG + "shop.png");
				deal.add("promotion_price", r.get(7));
				deal.add("sale_num", r.get(8));
				deal.add("score", r.get(9));
				JsonArray deals = new JsonArray();
				deals.add(deal);
				s.add("deals", deals);
				found.add(s);
			}
		}
		if (loc != null) {
			sortByDistance(found);
		}
		int from = Math.min((page - 1) * size, found.size());
		JsonObject body = obj("total", found.size());
		body.add("shops", toArray(found.subList(from, Math.min(from + size, found.size()))));
		JsonObject out = obj("msg", "success");
		out.add("data", body);
		return out;
	}

	private JsonObject dealShop(String id) {
		JsonArray r = deal(id);
		if (r == null) {
			return obj("msg", "fail");
		}
		JsonObject s = obj("shop_id", r.get(0).getAsInt());
		s.add("shop_name", r.get(1));
		s.add("latitude", r.get(5));
		s.add("longitude", r.get(6));
		s.add("address", r.get(10));
		s.add("phone", r.get(11));
		JsonObject out = obj("msg", "success");
		out.add("shop", s);
		return out;
	}

	private JsonObject city(String key, String value) {
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject dealCities() {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonObject c = e.getAsJsonObject();
			if (c.has("deals")) {
				JsonObject o = obj("city_id", c.get("id").getAsString());
				o.add("short_name", c.get("name"));
				list.add(o);
			}
		}
		JsonObject out = obj("msg", "success");
		out.add("cities", list);
		return out;
	}

	private JsonObject cityList() {
		Map<String, JsonArray> groups = new TreeMap<String, JsonArray>();
		groups.put("!hot", new JsonArray());
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = obj("city_name", c.get("name").getAsString());
			o.add("city_id", c.get("id"));
			if (c.has("hot")) {
				groups.get("!hot").add(o);
			}
			String key = c.get("key").getAsString();
			if (!groups.containsKey(key)) {
				groups.put(key, new JsonArray());
			}
			groups.get(key).add(o);
		}
		JsonArray result = new JsonArray();
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			JsonObject o = obj("begin_key", g.getKey().replace("!", ""));
			o.add("city_list", g.getValue());
			result.add(o);
		}
		JsonObject out = new JsonObject();
		out.add("result", result);
		return out;
	}

	// ---- apis.baidu.com: weather, air quality, dictionary, phone numbers ----

	private JsonObject weather(String code) {
		// The weather is fixed per city code in data.json and only its dates follow the clock
		// (today, then one more day per forecast entry), whereas a live weather service reports
		// the current conditions.
		JsonObject w = code == null ? null : data.getAsJsonObject("weather").getAsJsonObject(code);
		if (w == null) {
			return obj("errMsg", "暂无该城市天气");
		}
		JsonObject today = w.deepCopy();
		today.remove("forecast");
		today.addProperty("date", now("yyyy-MM-dd", 0));
		today.addProperty("week", now("EEEE", 0));
		JsonArray index = new JsonArray();
		for (JsonElement e : w.getAsJsonArray("index")) {
			JsonObject item = obj("code", e.getAsJsonArray().get(0).getAsString());
			item.add("details", e.getAsJsonArray().get(1));
			index.add(item);
		}
		today.add("index", index);
		JsonArray forecast = new JsonArray();
		int day = 0;
		for (JsonElement e : w.getAsJsonArray("forecast")) {
			day++;
			JsonObject f = obj("date", now("yyyy-MM-dd", day));
			f.addProperty("week", now("EEEE", day));
			f.add("hightemp", e.getAsJsonArray().get(0));
			f.add("lowtemp", e.getAsJsonArray().get(1));
			f.add("type", e.getAsJsonArray().get(2));
			forecast.add(f);
		}
		JsonObject r = obj("cityid", code);
		r.add("today", today);
		r.add("forecast", forecast);
		JsonObject out = obj("errMsg", "success");
		out.add("retData", r);
		return out;
	}

	private JsonObject air(String city) {
		JsonArray a = city == null ? null : data.getAsJsonObject("air").getAsJsonArray(city);
		if (a == null) {
			return obj("retMsg", "城市不存在");
		}
		// The index is a fixed figure per city from data.json and only the time stamp follows the
		// clock (the current hour), unlike a live air quality service.
		int aqi = a.get(0).getAsInt();
		String[] levels = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
		JsonObject r = obj("city", city);
		r.addProperty("time", now("yyyy-MM-dd HH:00:00", 0));
		r.addProperty("aqi", String.valueOf(aqi));
		r.addProperty("level", levels[aqi <= 200 ? Math.max(0, aqi - 1) / 50 : aqi <= 300 ? 4 : 5]);
		r.add("core", a.get(1));
		JsonObject out = obj("retMsg", "success");
		out.add("retData", r);
		return out;
	}

	private JsonObject dictionary(String query, String from, String to) {
		boolean en = "en".equals(from) && "zh".equals(to);
		if (query == null || !en && !("zh".equals(from) && "en".equals(to))) {
			return obj("errMsg", "参数错误");
		}
		String word = en ? query.trim().toLowerCase() : query.trim();
		JsonObject entry = data.getAsJsonObject("dict").getAsJsonObject(from).getAsJsonObject(word);
		JsonObject result = obj("word_name", entry == null ? "" : word);
		JsonArray symbols = new JsonArray();
		if (entry != null) {
			JsonObject symbol = entry.deepCopy();
			JsonArray parts = new JsonArray();
			for (JsonElement e : entry.getAsJsonArray("parts")) {
				JsonObject p = obj("part", e.getAsJsonArray().get(0).getAsString());
				p.add("means", e.getAsJsonArray().get(1));
				parts.add(p);
			}
			symbol.add("parts", parts);
			symbols.add(symbol);
		}
		result.add("symbols", symbols);
		JsonObject r = obj("from", from);
		r.addProperty("to", to);
		r.add("dict_result", result);
		JsonObject out = obj("errMsg", "success");
		out.add("retData", r);
		return out;
	}

	private JsonObject phone(String tel) {
		JsonObject prefixes = data.getAsJsonObject("phones");
		if (tel != null && tel.trim().matches("1\\d{10}")) {
			for (int n = 7; n >= 3; n--) {
				JsonElement c = prefixes.get(tel.trim().substring(0, n));
				if (c != null) {
					JsonObject r = obj("telString", tel.trim());
					r.add("carrier", c);
					JsonObject out = obj("errMsg", "success");
					out.add("retData", r);
					return out;
				}
			}
		}
		return obj("errMsg", "号码不正确");
	}

	// ---- helpers ----

	private static String strip(String city) {
		return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static boolean has(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static int distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static void sortByDistance(List<JsonObject> list) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return a.get("distance").getAsInt() - b.get("distance").getAsInt();
			}
		});
	}

	private static JsonArray toArray(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			out.add(o);
		}
		return out;
	}

	private String newId() {
		return String.format("5e%022x", ++seq);
	}

	private static String now(String pattern, int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plusDays);
		return new SimpleDateFormat(pattern, java.util.Locale.CHINA).format(c.getTime());
	}

	private static JsonObject obj(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof Number) {
			o.addProperty(key, (Number) value);
		} else {
			o.addProperty(key, (String) value);
		}
		return o;
	}

	private static JsonObject ok(Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		if (data instanceof JsonElement) {
			o.add("data", (JsonElement) data);
		} else {
			o.addProperty("data", (String) data);
		}
		return o;
	}

	private static JsonObject list(JsonArray list) {
		JsonObject d = new JsonObject();
		d.add("list", list);
		return ok(d);
	}

	private static JsonObject list(Map<String, JsonObject> map) {
		return list(toArray(new ArrayList<JsonObject>(map.values())));
	}

	private static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("data", message);
		return o;
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
