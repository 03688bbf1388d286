/*
 * Answers the app's non-backend requests from the seed data and the shared Store, with register
 * mapping exact paths and path prefixes to handlers. On the chain site, a GET of the login form
 * issues a one-time _csrf token kept in csrf, and the POST login spends it to get a session token.
 * member() then looks that token up from the token parameter or the CHAINSID cookie, so the member
 * page and every order call work only after a successful login.
 */
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.Store.list;
import static stubserver.Store.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.BackendServer.Page;

/**
 * Stands in for what the app reaches besides its backend's JSON API: the web-session engine's rule configs
 * (/webcfg/v1/*), its server functions (/webfunc/v1/{func}), the H5 pages and images the data links, the crash-log
 * collector, the map web service (/ws/geocoder/v1, /ws/place/v1/search) and a small hotel-chain site (/chain/*: login
 * form, member page, room check, orders) whose members are in seed.json "chain".
 */
final class OutsideApi {
	private final Store s;
	private final Set<String> csrf = new HashSet<>();

	OutsideApi(Store s) {
		this.s = s;
	}

	void register(Map<String, BackendServer.Api> m, Map<String, BackendServer.Api> prefixes) {
		m.put("/webcfg/v1/update", this::configVersions);
		// raw config text with no envelope; a brand without rules gets an empty body (the app then has no config)
		m.put("/webcfg/v1/down", r -> s.seed.getJSONObject("webcfg").containsKey(r.str("rule"))
				? s.seed.getJSONObject("webcfg").getJSONObject(r.str("rule")) : "");
		m.put("/webcfg/v1/querypasswd", this::queryPassword);
		m.put("/webcfg/v1/webreport", this::webReport);
		prefixes.put("/webfunc/v1/", this::webFunc);
		m.put("/assist/log/v2.0/posterror", this::crashLog);
		m.put("/ws/geocoder/v1", this::geocoder);
		m.put("/ws/place/v1/search", this::placeSearch);
		prefixes.put("/wap/", this::wap);
		prefixes.put("/img/", r -> resource("/img/" + r.path.substring(5)));
		prefixes.put("/captcha/", this::captchaImage);
		prefixes.put("/userimg/", this::userImage);
		// Answers any /download/ path with a short text line under the package content type, not
		// an installable package as a real download would serve.
		prefixes.put("/download/", r -> new Page("application/vnd.android.package-archive",
				("placeholder package " + r.path.substring(10)).getBytes(StandardCharsets.UTF_8)));
		m.put("/chain/login", this::chainLogin);
		m.put("/chain/member", this::chainMember);
		m.put("/chain/rooms", this::chainRooms);
		m.put("/chain/order/price", r -> chainOrder(r, "price"));
		m.put("/chain/order/create", r -> chainOrder(r, "create"));
		m.put("/chain/order/query", r -> chainOrder(r, "query"));
		m.put("/chain/order/cancel", r -> chainOrder(r, "cancel"));
	}

	// ---------------------------------------------------------------- web-session engine

	/** Top-level {"cfgs":{rule:{version}}}, read by webhacker/ConfigManager. */
	private Object configVersions(Req r) {
		JSONObject cfgs = new JSONObject(true);
		s.seed.getJSONObject("webcfg").forEach((name, cfg) -> cfgs.put(name, obj("version", ((JSONObject) cfg).getString("version"))));
		return obj("stat", 1, "msg", "", "cfgs", cfgs);
	}

	/** The login type of the brand's rules and the login name of the caller's bound card; this server never learns passwords. */
	private Object queryPassword(Req r) {
		String brand = r.str("brandType");
		JSONObject cfg = s.seed.getJSONObject("webcfg").getJSONObject(brand);
		if (cfg == null) return fail(0, "该品牌不支持会员登录");
		JSONArray params = new JSONArray();
		params.add(obj("name", "logintype", "value", cfg.getString("logintype")));
		JSONObject card = s.account(r).cards.get(brand);
		if (card != null && !card.getString("username").isEmpty()) params.add(obj("name", "username", "value", card.getString("username")));
		return ok(obj("brandType", brand, "params", params));
	}

	private Object webReport(Req r) {
		JSONObject report = r.json.clone();
		report.remove("p");
		report.put("device", s.device(r).id);
		report.put("time", Store.now());
		s.webReports.add(report);
		return ok(null);
	}

	/** grabrooms: the chain site's room check relayed by the engine; the hotel's rooms for those dates follow it for 30 minutes. */
	private Object webFunc(Req r) {
		String func = r.path.substring("/webfunc/v1/".length());
		if (!"grabrooms".equals(func)) return obj("stat", 0, "msg", "未知函数: " + func, "grabStat", 0);
		JSONObject rooms = JSON.parseObject(r.text);
		JSONObject hotel = null;
		for (JSONObject h : s.hotels.values()) if (rooms.getString("hotelid").equals(h.getString("webId"))) hotel = h;
		if (hotel == null || rooms.getIntValue("code") != 0) return obj("stat", 0, "msg", "房态数据无效", "grabStat", 0);
		JSONObject remain = new JSONObject();
		for (JSONObject room : list(rooms, "rooms")) remain.put(room.getString("roomtype"), room.getIntValue("remain"));
		LocalDate[] stay = Store.stay(rooms.getString("checkin"), rooms.getString("checkout"));
		s.grabs.put(HotelApi.grabKey(hotel.getString("hid"), stay), obj("time", System.currentTimeMillis(), "remain", remain));
		return obj("stat", 1, "msg", "", "grabStat", 1, "count", remain.size());
	}

	// ---------------------------------------------------------------- pages, images, crash log

	private Object crashLog(Req r) {
		s.crashReports.add(new String(r.body, StandardCharsets.UTF_8));
		return ok(obj("count", s.crashReports.size()));
	}

	/** Only the PNGs of the data folder's img/ (never any other resource, e.g. the key). */
	private static Page resource(String name) throws Exception {
		if (!name.matches("/img/[\\w-]+\\.png")) return new Page("image/png", null);
		try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
			return new Page("image/png", in == null ? null : Req.readAll(in));
		}
	}

	/** The picture of an issued captcha: its code drawn dark on a light ground (JDK imaging). */
	private Object captchaImage(Req r) throws Exception {
		String code = s.captchas.get(r.path.substring("/captcha/".length()).replaceAll("\\.png$", ""));
		if (code == null) return new Page("image/png", null);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF2F2F2));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x333333));
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
		g.drawString(code, (img.getWidth() - g.getFontMetrics().stringWidth(code)) / 2, 30);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return new Page("image/png", png.toByteArray());
	}

	private Object userImage(Req r) {
		byte[] b = s.pictures.get(r.path.substring("/userimg/".length()));
		boolean png = b != null && b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
		return new Page(png ? "image/png" : "image/jpeg", b);
	}

	private static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The H5 pages: the seed's pages, the campaign with its hotels, a hotel's page and its comments. */
	private Object wap(Req r) {
		String name = r.path.substring("/wap/".length());
		JSONObject h = s.hotels.get(r.str("hid"));
		StringBuilder body = new StringBuilder();
		if ("hotel".equals(name) || "comments".equals(name)) {
			if (h == null) return new Page("text/html", null);
			body.append("<h2>").append(esc(h.getString("name"))).append("</h2><p>").append(esc(h.getString("address"))).append("</p><p>评分 ")
					.append(h.getString("score")).append("</p>");
			for (JSONObject c : s.comments) {
				if (h.getString("hid").equals(c.getString("hid")) && "comments".equals(name)) {
					body.append("<div class=\"comment\"><b>").append(esc(c.getString("nickname"))).append("</b> ").append(esc(c.getString("created_time")))
							.append("<p>").append(esc(c.getString("content"))).append("</p></div>");
				}
			}
			return Page.html(h.getString("name"), body.toString());
		}
		JSONObject page = s.seed.getJSONObject("pages").getJSONObject(name);
		if (page == null) return new Page("text/html", null);
		body.append("<h2>").append(page.getString("title")).append("</h2>").append(page.getString("body"));
		if ("campaign".equals(name)) {
			body.append("<ul>");
			for (JSONObject x : s.hotels.values()) {
				if (!x.getString("act").isEmpty()) {
					body.append("<li><a href=\"").append(s.base).append("/wap/hotel?hid=").append(x.getString("hid")).append("\">")
							.append(esc(x.getString("name"))).append("</a> ").append(esc(x.getString("act"))).append("</li>");
				}
			}
			body.append("</ul>");
		}
		return Page.html(page.getString("title"), body.toString());
	}

	// ---------------------------------------------------------------- map web service

	/** Reverse geocoding: the nearest place or hotel of the data and the nearest city. */
	private Object geocoder(Req r) {
		// Unlike a real reverse geocoder, this one does not resolve a coordinate to its actual
		// address. It picks the nearest seeded place or hotel if that lies within 3 km, and
		// otherwise gives only province and city, with street and street number always empty.
		String[] ll = r.str("location").split(",");
		double lat, lng;
		try {
			lat = Double.parseDouble(ll[0]);
			lng = Double.parseDouble(ll[1]);
		} catch (Exception e) {
			return obj("status", 310, "message", "请求参数信息有误");
		}
		JSONObject city = s.nearestCity(lat, lng);
		JSONObject near = null;
		List<JSONObject> spots = new ArrayList<>(list(s.seed, "places"));
		spots.addAll(s.hotels.values());
		for (JSONObject p : spots) if (near == null || Store.km(p, lat, lng) < Store.km(near, lat, lng)) near = p;
		String cityName = city.getString("name") + "市";
		boolean close = Store.km(near, lat, lng) <= 3;
		return obj("status", 0, "message", "query ok", "result", obj("location", obj("lat", lat, "lng", lng),
				"address", close ? near.getString("address") : city.getString("province") + cityName,
				"formatted_addresses", obj("recommend", close ? near.getString("name") : cityName, "rough", cityName),
				"address_component", obj("nation", "中国", "province", city.getString("province"), "city", cityName,
						"district", close && near.containsKey("region") ? near.getString("region") : "", "street", "", "street_number", "")));
	}

	/** Keyword search in a city (boundary=region(city,1)) over the data's places and hotels. */
	private Object placeSearch(Req r) {
		// Searches only the seeded places and hotels, not a full place database as the real map
		// web service does, so any keyword outside the seed data finds nothing.
		Matcher m = Pattern.compile("region\\(([^,)]*)").matcher(r.str("boundary"));
		String city = s.cityName(m.find() ? m.group(1) : "", 0, 0), kw = r.str("keyword").toLowerCase();
		if (kw.isEmpty()) return obj("status", 310, "message", "keyword不能为空");
		JSONArray data = new JSONArray();
		for (JSONObject p : list(s.seed, "places")) {
			if ((city.isEmpty() || city.equals(p.getString("city"))) && HotelApi.matches(p, kw)) {
				data.add(obj("id", "p" + data.size(), "title", p.getString("name"), "address", p.getString("address"), "category", p.getString("category"),
						"location", obj("lat", p.getDoubleValue("lat"), "lng", p.getDoubleValue("lng"))));
			}
		}
		for (JSONObject h : s.hotels.values()) {
			if ((city.isEmpty() || city.equals(h.getString("city"))) && HotelApi.matches(h, kw)) {
				boolean star = "high".equals(s.brands.get(Store.brandOf(h.getString("hid"))).getString("group"));
				data.add(obj("id", h.getString("hid"), "title", h.getString("name"), "address", h.getString("address"),
						"category", star ? "酒店宾馆:星级酒店" : "酒店宾馆:经济型酒店", "location", obj("lat", h.getDoubleValue("lat"), "lng", h.getDoubleValue("lng"))));
			}
		}
		int size = Math.max(1, r.num("page_size", 10)), index = Math.max(1, r.num("page_index", 1));
		JSONArray page = new JSONArray();
		page.addAll(data.subList(Math.min((index - 1) * size, data.size()), Math.min(index * size, data.size())));
		return obj("status", 0, "message", "query ok", "count", data.size(), "data", page);
	}

	// ---------------------------------------------------------------- the hotel chain's site (brand of seed "chain")

	private JSONObject chain() {
		return s.seed.getJSONObject("chain");
	}

	/** The member logged in with the request's token (a parameter or the CHAINSID cookie). */
	private JSONObject member(Req r) {
		String token = r.str("token");
		Matcher m = Pattern.compile("CHAINSID=([0-9a-f]+)").matcher(r.header("Cookie"));
		if (token.isEmpty() && m.find()) token = m.group(1);
		String name = s.chainSessions.get(token);
		for (JSONObject x : list(chain(), "members")) if (x.getString("username").equals(name)) return x;
		return null;
	}

	/** GET: the login form (a one-time _csrf and inputs whose ids the app's WebView collects); POST: the JSON login. */
	private Object chainLogin(Req r) {
		if (!"POST".equals(r.ex.getRequestMethod())) {
			String token = Store.hex(8);
			csrf.add(token);
			return Page.html("悦途会员登录", "<form id=\"innmall_engine_form\" method=\"post\" action=\"" + s.base + "/chain/login\">"
					+ "<input type=\"hidden\" name=\"_csrf\" id=\"_csrf\" value=\"" + token + "\"/>"
					+ "<p>会员账号 <input type=\"text\" name=\"username\" id=\"username\" value=\"\"/></p>"
					+ "<p>密码 <input type=\"password\" name=\"password\" id=\"passwd\" value=\"\"/></p></form>"
					+ "<p><a href=\"innmall://engine_submit\">登录</a></p>");
		}
		if (!csrf.remove(r.str("_csrf"))) return obj("code", 2, "error", "页面已过期，请重试");
		for (JSONObject mb : list(chain(), "members")) {
			if (mb.getString("username").equals(r.str("username")) && mb.getString("password").equals(r.str("password"))) {
				String token = Store.hex(16);
				s.chainSessions.put(token, mb.getString("username"));
				Page page = new Page("application/json; charset=utf-8", obj("code", 0, "token", token, "timeout", chain().getString("timeout"),
						"name", mb.getString("name")).toJSONString().getBytes(StandardCharsets.UTF_8));
				page.headers.put("Set-Cookie", "CHAINSID=" + token + "; Path=/");
				return page;
			}
		}
		return obj("code", 1, "error", "用户名或密码错误");
	}

	private Object chainMember(Req r) {
		JSONObject mb = member(r);
		if (mb == null) return Page.html("请登录", "<div id=\"error\">login</div>");
		StringBuilder b = new StringBuilder("<h2>会员中心</h2>");
		String[][] fields = { { "name", "姓名", "name" }, { "cardno", "会员卡号", "cardno" }, { "level", "会员等级", "level" }, { "mobile", "手机", "mobile" },
				{ "points", "积分", "points" }, { "idcard", "证件号", "idcard" }, { "email", "邮箱", "email" } };
		for (String[] f : fields) b.append("<p>").append(f[1]).append("：<span id=\"").append(f[0]).append("\">").append(esc(mb.getString(f[2]))).append("</span></p>");
		return Page.html("会员中心", b.toString());
	}

	private JSONObject chainHotel(String webId) {
		for (JSONObject h : s.hotels.values()) if (webId.equals(h.getString("webId"))) return h;
		return null;
	}

	/** The public room check: rooms left and the rack rate for the stay. */
	private Object chainRooms(Req r) {
		JSONObject h = chainHotel(r.str("hotelid"));
		if (h == null) return obj("code", 1, "error", "酒店不存在");
		LocalDate[] stay = Store.stay(r.str("checkin"), r.str("checkout"));
		JSONArray rooms = new JSONArray();
		for (JSONObject room : list(h, "rooms")) {
			int left = s.available(h, room, stay);
			rooms.add(obj("roomtype", room.getString("roomId"), "name", room.getString("name"), "remain", left,
					"price", Store.stayPrice(list(room, "plans").get(0).getIntValue("price"), stay) / Store.nights(stay), "status", left > 0 ? "available" : "full"));
		}
		return obj("code", 0, "hotelid", r.str("hotelid"), "checkin", stay[0].toString(), "checkout", stay[1].toString(), "rooms", rooms);
	}

	/** price, create, query and cancel of the chain site's member orders; a missing login answers error "login". */
	private Object chainOrder(Req r, String op) {
		JSONObject mb = member(r);
		if (mb == null) return obj("code", 9, "error", "login");
		if ("query".equals(op) || "cancel".equals(op)) {
			for (JSONObject o : s.chainOrders) {
				if (!o.getString("order_id").equals(r.str("order_id")) || !o.getString("username").equals(mb.getString("username"))) continue;
				if ("cancel".equals(op)) {
					if (!"booked".equals(o.getString("state"))) return obj("code", 1, "error", "订单不能取消");
					o.put("state", "cancelled");
					s.roomsChanged(chainHotel(o.getString("hotelid")).getString("hid"));
				}
				boolean cancelled = "cancelled".equals(o.getString("state"));
				boolean done = !cancelled && !LocalDate.now().isBefore(Store.date(o.getString("checkOut"), LocalDate.now()));
				return obj("code", 0, "order_id", o.getString("order_id"), "status", cancelled ? "1" : done ? "4" : "0",
						"status_desc", cancelled ? "已取消" : done ? "已完成" : "预订成功", "price_total", o.getString("price_total"));
			}
			return obj("code", 1, "error", "订单不存在");
		}
		JSONObject h = chainHotel(r.str("hotelid"));
		JSONObject room = h == null ? null : s.room(h, r.str("roomtype"));
		if (room == null) return obj("code", 1, "error", "房型不存在");
		LocalDate[] stay = Store.stay(r.str("checkin"), r.str("checkout"));
		int count = Math.max(1, r.num("roomcount", 1)), left = s.available(h, room, stay);
		if (left < count) return obj("code", 1, "error", left == 0 ? "该房型已满" : "房间不足，仅剩" + left + "间");
		double rate = Store.rate(s.brands.get(chain().getString("brand")), mb.getString("level"));
		String total = String.valueOf(Math.round(Store.stayPrice(list(room, "plans").get(0).getIntValue("price"), stay) * rate) * count);
		if ("price".equals(op)) {
			return obj("code", 0, "price_total", total, "userrank", mb.getString("level"), "guestname", mb.getString("name"), "mobile", mb.getString("mobile"),
					"remain", String.valueOf(Math.min(left, 3)), "tel", h.getString("phone"));
		}
		if (r.str("guestname").isEmpty() || !r.str("contactphone").matches("1\\d{10}")) return obj("code", 1, "error", "请填写入住人和正确的手机号");
		String id = "YT" + s.nextId();
		s.chainOrders.add(obj("order_id", id, "username", mb.getString("username"), "hotelid", r.str("hotelid"), "roomtype", room.getString("roomId"),
				"checkIn", stay[0].toString(), "checkOut", stay[1].toString(), "roomcount", count, "guestname", r.str("guestname"),
				"contactphone", r.str("contactphone"), "price_total", total, "state", "booked", "time", Store.now()));
		s.roomsChanged(h.getString("hid"));
		return obj("code", 0, "order_id", id, "status", "0", "status_desc", "预订成功", "price_total", total, "tel", h.getString("phone"));
	}
}
