/*
 * Answers the backend's city, search, hotel-detail, favourite and protocol-company paths over the
 * shared Store: BackendServer calls register once, then calls each handler with the store locked,
 * so handlers read and write Store fields directly. Most replies are built from the seed (s.seed,
 * s.hotels, s.brands) plus the caller's Store.Account from s.account(r). Search lists and hotel
 * detail price rooms the same way: a plan's average nightly price is Store.stayPrice over
 * Store.nights, with integer division, and detail then scales it by the caller's member rate.
 * Favourites, feedback and protocol-company bindings change store state, and the detail change
 * times reflect them.
 */
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.Store.list;
import static stubserver.Store.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stands in for the backend's city, search, hotel-detail, favourite and star-hotel endpoints: every reply is computed
 * from the seed hotels and the caller's state (distance from lat/lnt, prices and rooms left for the dates, the
 * caller's member level and protocol companies).
 */
final class HotelApi {
	/**
	 * The shared store; handlers do no locking of their own and rely on BackendServer.handle
	 * synchronizing on it around each call.
	 */
	private final Store s;

	HotelApi(Store s) {
		this.s = s;
	}

	/**
	 * Keys are exact paths; handle strips one trailing slash before the lookup, so "/city/list/"
	 * reaches cityList too. Two path pairs share a handler and differ only in the flag passed.
	 */
	void register(Map<String, BackendServer.Api> m) {
		m.put("/city/list", this::cityList);
		m.put("/home/union/homepage", this::homepage);
		m.put("/hotel/union/speedsearch", this::speedSearch);
		m.put("/hotel/union/screening", this::screening);
		m.put("/hotelsearch/v1/initsearch", this::initSearch);
		m.put("/hotelsearch/v1/autocomplete", this::autoComplete);
		m.put("/hotelsearch/v1/biz", r -> landmarks(r, false));
		m.put("/innmall_recommend/v1/viewp", r -> landmarks(r, true));
		m.put("/hotelsearch/v1/feedback", this::feedback);
		m.put("/assist/hotel/yibai/image", r -> ok(obj("imgList", s.seed.getJSONArray("introduction"))));
		m.put("/hotel/union/hoteldetail", this::detail);
		m.put("/hotel/v1/clientgrab", this::clientGrab);
		m.put("/hotel/union/addfavorite", r -> favorite(r, true));
		m.put("/hotel/union/cancelfavorite", r -> favorite(r, false));
		m.put("/userhome/v1/myfavorites", this::myFavorites);
		m.put("/highlevel/v1/corplist", this::corpList);
		m.put("/highlevel/v1/update_corplist", this::updateCorpList);
	}

	/** org.json on the app side: stat 2 means the list the app holds (versionDate) is current. */
	private Object cityList(Req r) {
		String version = s.seed.getString("cityVersion");
		// A missing cityVersion in the seed throws here, which handle turns into stat 0. On a
		// match the reply carries no result at all.
		if (version.equals(r.str("versionDate"))) return fail(2, "城市列表已是最新");
		JSONArray hot = new JSONArray();
		// The TreeMap sorts the letter groups; putAll then sets them as keys beside versionDate
		// and 热点城市, so a hot city appears both in the hot list and in its letter group.
		Map<String, JSONArray> byLetter = new TreeMap<>();
		for (JSONObject c : list(s.seed, "cities")) {
			JSONObject city = obj("cityName", c.getString("name"), "cityNamePY", c.getString("py"), "isProvCapital", c.getIntValue("capital"),
					"local", c.getString("lat") + "," + c.getString("lng"));
			if (c.getBooleanValue("hot")) hot.add(city);
			byLetter.computeIfAbsent(c.getString("letter"), k -> new JSONArray()).add(city);
		}
		JSONObject result = obj("versionDate", version, "热点城市", hot);
		result.putAll(byLetter);
		return ok(result);
	}

	private Object homepage(Req r) {
		// A missing lat or lnt reads as 0, and a position of 0,0 counts as no position in the
		// nearby count below.
		double lat = r.dbl("lat", 0), lng = r.dbl("lnt", 0);
		// Passing an empty name leaves the city to be found from the position alone.
		String city = s.cityName("", lat, lng);
		JSONArray pics = new JSONArray();
		for (JSONObject n : list(s.seed, "notices")) {
			// A notice with an empty city is shown everywhere; any other only where its city
			// equals the resolved one.
			if (n.getString("city").isEmpty() || n.getString("city").equals(city)) {
				pics.add(obj("picUrl", n.getString("picUrl"), "url", n.getString("url"), "action", n.getIntValue("action")));
			}
		}
		List<JSONObject> upcoming = new ArrayList<>();
		String owner = s.owner(r);
		for (JSONObject o : s.orders) {
			// The && chain calls s.refresh only for the caller's orders that are not deleted, and
			// counts them only if Store.active holds for the refreshed order.
			if (owner.equals(o.getString("owner")) && !o.getBooleanValue("deleted") && Store.active(s.refresh(o))) upcoming.add(o);
		}
		// Empty check-in and check-out, the same default stay that screening and landmarks price
		// with.
		LocalDate[] tonight = Store.stay("", "");
		int count = 0;
		for (JSONObject h : s.hotels.values()) {
			// A hotel counts only when a position was sent, it lies within 10 km and at least one
			// of its rooms has a room left for that stay.
			if ((lat != 0 || lng != 0) && Store.km(h, lat, lng) <= 10 && bookable(h, tonight)) count++;
		}
		// The text keeps ${count} literally and sends the number beside it in count.
		JSONObject show = obj("hotelCount", obj("content", "附近${count}家酒店今晚可订", "count", count));
		// showContent is 3 with one upcoming order (its summary attached), 2 with several (only
		// the count), and 1 with none.
		if (upcoming.size() == 1) {
			show.put("showContent", 3);
			show.put("oneOrder", OrderApi.summary(upcoming.get(0)));
		} else if (upcoming.size() > 1) {
			show.put("showContent", 2);
			show.put("manyOrder", obj("content", "您有${count}个待入住的订单", "count", upcoming.size()));
		} else {
			show.put("showContent", 1);
		}
		return ok(obj("hpPics", pics, "show", show));
	}

	private boolean bookable(JSONObject h, LocalDate[] stay) {
		// Stops at the first room with any left; a hotel without rooms is not bookable.
		for (JSONObject room : list(h, "rooms")) if (s.available(h, room, stay) > 0) return true;
		return false;
	}

	private Object speedSearch(Req r) {
		double lat = r.dbl("lat", 0), lng = r.dbl("lnt", 0);
		LocalDate[] stay = Store.stay(r.str("checkIn"), r.str("checkOut"));
		// Without resultCount at most 300 hotels are returned.
		int limit = r.num("resultCount", 300);
		Store.Account a = s.account(r);
		List<JSONObject> near = new ArrayList<>();
		// Without lat/lnt the distances are taken from 0,0, so only hotels within 30 km of that
		// point qualify.
		for (JSONObject h : s.hotels.values()) if (Store.km(h, lat, lng) <= 30) near.add(h);
		// Nearest first; the distance is recomputed for each comparison.
		near.sort(Comparator.comparingDouble(h -> Store.km(h, lat, lng)));
		JSONArray hls = new JSONArray();
		double far = 0;
		for (JSONObject h : near.subList(0, Math.min(limit, near.size()))) {
			far = Math.max(far, Store.km(h, lat, lng));
			hls.add(entry(h, stay, a));
		}
		// mr is the farthest returned distance rounded up, but never below 3: a farthest hotel at
		// 7.2 km gives "8", an empty list gives "3".
		return ok(obj("mr", String.valueOf(Math.max(3, (int) Math.ceil(far))), "lat", String.valueOf(lat), "lnt", String.valueOf(lng),
				"in", stay[0].toString(), "out", stay[1].toString(), "sh", String.valueOf(hls.size()), "hls", hls));
	}

	/** One hotel of a result list, in HotelsParser's short keys. */
	private JSONObject entry(JSONObject h, LocalDate[] stay, Store.Account a) {
		// The brand code is derived from the hid alone.
		String brand = Store.brandOf(h.getString("hid"));
		// min only counts plans of rooms that still have rooms left, minAll counts every offered
		// plan; the second is the fallback when the hotel is full.
		int min = Integer.MAX_VALUE, minAll = Integer.MAX_VALUE;
		Set<String> beds = new LinkedHashSet<>(), pays = new LinkedHashSet<>();
		for (JSONObject room : list(h, "rooms")) {
			int left = s.available(h, room, stay);
			beds.add(room.getString("bed"));
			for (JSONObject plan : list(room, "plans")) {
				if (!s.offered(plan, stay, a, brand)) continue;
				pays.add(plan.getString("payment"));
				// Integer division: a stay priced 599 over 2 nights gives 299.
				int avg = Store.stayPrice(plan.getIntValue("price"), stay) / Store.nights(stay);
				minAll = Math.min(minAll, avg);
				if (left > 0) min = Math.min(min, avg);
			}
		}
		boolean any = min != Integer.MAX_VALUE;
		// With no offered plan at all, mp stays Integer.MAX_VALUE and is sent as such; screening
		// and landmarks parse it back like any other price.
		int mp = any ? min : minAll;
		// pc reads the first image, so each hotel in the seed needs a non-empty images list or
		// this throws. st is 1 only if some offered plan belongs to a room with rooms left.
		return obj("hid", h.getString("hid"), "na", h.getString("name"), "la", h.getString("lat"), "ln", h.getString("lng"),
				"mpd", "￥" + mp + "起", "mp", String.valueOf(mp), "lg", h.getString("logo"), "sv", h.getString("service"), "hp", brand,
				"pt", String.join(",", pays), "sc", h.getString("score"), "st", any ? 1 : 0, "rt", String.join(",", beds),
				"act", h.getString("act"), "pc", list(h, "images").get(0).getString("url"), "tags", h.getJSONArray("tags"));
	}

	private List<JSONObject> hotelsIn(String city, double lat, double lng) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject h : s.hotels.values()) {
			// With an empty city the hotels within 30 km of the position are taken, otherwise
			// those whose city equals it exactly.
			if (city.isEmpty() ? Store.km(h, lat, lng) <= 30 : city.equals(h.getString("city"))) out.add(h);
		}
		return out;
	}

	/** Filter conditions built from the hotels of the city: price bands that hold hotels, their beds, services, brands, payments. */
	private Object screening(Req r) {
		double lat = r.dbl("lat", 0), lng = r.dbl("lnt", 0);
		List<JSONObject> hs = hotelsIn(s.cityName(r.str("city"), lat, lng), lat, lng);
		LocalDate[] tonight = Store.stay("", "");
		Store.Account a = s.account(r);
		// Inclusive integer bounds, so 150 and 151 fall in neighbouring bands with no gap.
		int[][] bands = { { 0, 150 }, { 151, 300 }, { 301, 500 }, { 501, 99999 } };
		String[] bandNames = { "150元以下", "151-300元", "301-500元", "500元以上" };
		Map<String, String> price = new LinkedHashMap<>(), beds = new LinkedHashMap<>(), services = new LinkedHashMap<>(),
				brandMap = new LinkedHashMap<>(), pays = new LinkedHashMap<>();
		Map<String, String> serviceNames = Map.of("wf", "免费WiFi", "pk", "停车场", "sw", "游泳池");
		// Bands form the outer loop, so price keys come out in band order whatever the hotel
		// order: hotels at 120 and 420 give "0-150" then "301-500". Each hotel's entry is rebuilt
		// once per band.
		for (int i = 0; i < bands.length; i++) {
			for (JSONObject h : hs) {
				int mp = Integer.parseInt(entry(h, tonight, a).getString("mp"));
				if (mp >= bands[i][0] && mp <= bands[i][1]) price.put(bands[i][0] + "-" + bands[i][1], bandNames[i]);
			}
		}
		for (JSONObject h : hs) {
			for (JSONObject room : list(h, "rooms")) {
				beds.put(room.getString("bed"), room.getString("bed"));
				for (JSONObject plan : list(room, "plans")) pays.put(plan.getString("payment"), plan.getString("payment"));
			}
			// Only the service codes wf, pk and sw become conditions; other codes in the comma
			// list are dropped.
			for (String sv : h.getString("service").split(",")) if (serviceNames.containsKey(sv)) services.put(sv, serviceNames.get(sv));
			String brand = Store.brandOf(h.getString("hid"));
			// Every hotel's brand must exist in s.brands, or this throws and the call ends in stat
			// 0.
			brandMap.put(brand, s.brands.get(brand).getString("name"));
		}
		// An ordered JSONObject, so the five conditions keep this order in the reply.
		JSONObject result = new JSONObject(true);
		result.put("price", condition("价格", price));
		result.put("roomType", condition("床型", beds));
		result.put("service", condition("设施", services));
		result.put("brand", condition("品牌", brandMap));
		result.put("preferentialType", condition("支付方式", pays));
		return ok(result);
	}

	private JSONObject condition(String title, Map<String, String> items) {
		JSONArray c = new JSONArray();
		items.forEach((k, v) -> c.add(obj("key", k, "value", v)));
		return obj("title", title, "normalicon", s.base + "/img/icon.png", "clickicon", s.base + "/img/icon_on.png", "condition", c);
	}

	private String city(Req r) {
		// curLat and curLnt are read straight from the request's p object and default to 0 when
		// absent.
		return s.cityName(r.str("city"), r.p.getDoubleValue("curLat"), r.p.getDoubleValue("curLnt"));
	}

	private static String loc(JSONObject o) {
		return o.getString("lat") + "," + o.getString("lng");
	}

	/**
	 * The destination picker's categories: the city's places grouped by kind (left column), then by sub-kind (centre),
	 * each place an item in the app's {"name":"lat,lng"} form (right).
	 */
	private Object initSearch(Req r) {
		String city = city(r);
		Map<String, Map<String, JSONArray>> groups = new LinkedHashMap<>();
		for (JSONObject pl : list(s.seed, "places")) {
			if (!pl.getString("city").equals(city)) continue;
			// The sub-kind is the text after the first colon of category, so "a:b" gives "b";
			// without a colon the whole category is kept.
			String kind = pl.getString("category").substring(pl.getString("category").indexOf(':') + 1);
			// Groups by place type, then sub-kind, both in first-seen order; each item is a
			// one-key object serialized to text, in the {"name":"lat,lng"} form.
			groups.computeIfAbsent(pl.getString("type"), k -> new LinkedHashMap<>()).computeIfAbsent(kind, k -> new JSONArray())
					.add(obj(pl.getString("name"), loc(pl)).toJSONString());
		}
		JSONArray result = new JSONArray();
		groups.forEach((title, kinds) -> {
			JSONArray results = new JSONArray();
			kinds.forEach((kind, items) -> results.add(obj("name", kind, "location", "", "items", items)));
			result.add(obj("title", title, "clickicon", s.base + "/img/icon_on.png", "normalicon", s.base + "/img/icon.png", "results", results));
		});
		return ok(result);
	}

	/** Matches the keyword against the city's places and hotels (name or address). */
	private Object autoComplete(Req r) {
		// Case is ignored by lowercasing both the keyword and the name or address before the
		// substring test.
		String city = city(r), kw = r.str("keyword").toLowerCase();
		JSONArray result = new JSONArray();
		// An empty keyword returns an empty list rather than every place.
		if (kw.isEmpty()) return ok(result);
		for (JSONObject pl : list(s.seed, "places")) {
			// An empty city lets places of every city through; places come before hotels in the
			// result.
			if ((city.isEmpty() || city.equals(pl.getString("city"))) && matches(pl, kw)) {
				result.add(obj("title", pl.getString("name"), "sitename", pl.getString("name"), "tag", pl.getString("type"), "location", loc(pl), "source", "place"));
			}
		}
		for (JSONObject h : s.hotels.values()) {
			if ((city.isEmpty() || city.equals(h.getString("city"))) && matches(h, kw)) {
				result.add(obj("title", h.getString("name"), "sitename", h.getString("name"), "tag", "酒店", "location", loc(h), "source", "hotel"));
			}
		}
		return ok(result);
	}

	static boolean matches(JSONObject o, String kw) {
		return o.getString("name").toLowerCase().contains(kw) || o.getString("address").toLowerCase().contains(kw);
	}

	/** biz: business districts and stations of the city; viewp: its sights with the hotels around each. */
	private Object landmarks(Req r, boolean sights) {
		String city = city(r);
		JSONArray results = new JSONArray(), hotels = new JSONArray(), images = new JSONArray();
		Store.Account a = s.account(r);
		LocalDate[] tonight = Store.stay("", "");
		for (JSONObject pl : list(s.seed, "places")) {
			// The != on two booleans acts as exclusive-or: viewp keeps only places of type 景点, biz
			// keeps every other type.
			if (!pl.getString("city").equals(city) || sights != "景点".equals(pl.getString("type"))) continue;
			if (!sights) {
				results.add(obj("name", pl.getString("name"), "location", loc(pl)));
				continue;
			}
			int total = 0, min = Integer.MAX_VALUE;
			for (JSONObject h : s.hotels.values()) {
				// Hotels are counted by distance alone, within 3 km of the sight, whatever city
				// they are in.
				if (Store.km(h, pl.getDoubleValue("lat"), pl.getDoubleValue("lng")) <= 3) {
					total++;
					min = Math.min(min, Integer.parseInt(entry(h, tonight, a).getString("mp")));
				}
			}
			// mpd is the cheapest mp of those hotels, or empty when none lies within 3 km.
			results.add(obj("name", pl.getString("name"), "location", loc(pl), "total", String.valueOf(total), "imagess", s.base + "/img/banner.png",
					"flag", pl.getString("type"), "mpd", total == 0 ? "" : String.valueOf(min)));
		}
		// Position 0,0 is passed, so with an empty city the hotel list falls back to 30 km around
		// that point.
		for (JSONObject h : hotelsIn(city, 0, 0)) {
			hotels.add(sights ? obj("hid", h.getString("hid"), "name", h.getString("name"), "lat", h.getString("lat"), "lnt", h.getString("lng"),
					"score", h.getString("score"), "imagess", h.getString("logo")) : obj("hid", h.getString("hid"), "name", h.getString("name")));
			if (!sights) images.add(h.getString("logo"));
		}
		JSONObject result = obj("results", results, "hotels", hotels);
		if (!sights) result.put("images", images);
		return ok(result);
	}

	private Object feedback(Req r) {
		// Keeps the request's fields except p, adds the device id and time; count is the total
		// across all devices.
		JSONObject f = r.json.clone();
		f.remove("p");
		f.put("device", s.device(r).id);
		f.put("time", Store.now());
		s.feedbacks.add(f);
		return ok(obj("count", s.feedbacks.size()));
	}

	// ---------------------------------------------------------------- hotel detail

	private Object detail(Req r) {
		JSONObject h = s.hotels.get(r.str("hid"));
		if (h == null) return fail(0, "酒店不存在");
		Store.Account a = s.account(r);
		String hid = h.getString("hid");
		// type 1 asks only for the hotel's static info, guarded by a change time.
		if ("1".equals(r.str("type"))) {
			String changed = h.getString("updated");
			// The change time is the later of the hotel's updated text and the caller's last
			// favourite change for it; both are compared as text, so they must share one sortable
			// format.
			if (a.favChanged.containsKey(hid)) changed = max(changed, Store.time(a.favChanged.get(hid)));
			String client = r.str("detailChangeTime");
			JSONObject status = obj("status", 1, "detailChangeTime", changed);
			// An empty client time always gets the detail; an equal or later one gets status 2 and
			// no detail.
			if (!client.isEmpty() && client.compareTo(changed) >= 0) {
				status.put("status", 2);
			} else {
				status.put("detail", info(h, a));
			}
			return ok(obj("detailStatus", status));
		}
		LocalDate[] stay = Store.stay(r.str("checkIn"), r.str("checkOut"));
		JSONObject brand = s.brands.get(Store.brandOf(hid));
		JSONObject grab = s.grabs.get(grabKey(hid, stay));
		// A grab older than 30 minutes (1,800,000 ms) is ignored as if absent.
		if (grab != null && System.currentTimeMillis() - grab.getLongValue("time") > 30 * 60 * 1000L) grab = null;
		// Site brands need a fresh grab unless the app passes op "r".
		boolean needGrab = brand.getBooleanValue("site") && grab == null && !"r".equals(r.str("op"));
		// The room change time is the latest of server start, the last room change recorded for
		// this hotel and the grab's time.
		long changed = Math.max(s.started, s.roomChanged.getOrDefault(hid, 0L));
		if (grab != null) changed = Math.max(changed, grab.getLongValue("time"));
		boolean star = "high".equals(brand.getString("group"));
		JSONArray rooms = new JSONArray();
		int min = Integer.MAX_VALUE;
		boolean any = false;
		for (JSONObject room : list(h, "rooms")) {
			// With a grab, rooms left come from its remain map by roomId, where a missing id reads
			// as 0.
			int left = grab != null ? grab.getJSONObject("remain").getIntValue(room.getString("roomId")) : s.available(h, room, stay);
			JSONObject json = roomJson(h, room, stay, a, left, star);
			// Room types with no plan offered to this caller are left out.
			if (json == null) continue;
			rooms.add(json);
			any |= left > 0;
			// min runs over full rooms too; any is set only by a room with rooms left.
			min = Math.min(min, json.getJSONObject("booking").getJSONObject("roomPrice").getIntValue("price"));
		}
		JSONObject group = obj("hid", hid, "checkIn", stay[0].toString(), "checkOut", stay[1].toString(), "checkInDays", String.valueOf(Store.nights(stay)),
				"date", LocalDate.now().toString(), "status", any ? 1 : 0, "mpd", rooms.isEmpty() ? "" : "￥" + min + "起", star ? "starHdRooms" : "hdRooms", rooms);
		// dataStatus 2 tells the app to run the grab list attached below before the rooms are
		// final.
		JSONObject result = obj("roomGroupStatus", obj("dataStatus", needGrab ? 2 : 1, "roomStatusChangeTime", Store.time(changed), "roomGroup", group));
		if (needGrab) result.put("grab", grabList(h, stay));
		return ok(result);
	}

	static String max(String a, String b) {
		// Text comparison; on a tie the first argument is returned.
		return a.compareTo(b) >= 0 ? a : b;
	}

	static String grabKey(String hid, LocalDate[] stay) {
		// Keyed by hotel and both dates, as "hid|checkIn|checkOut", so a grab only serves the
		// exact stay it was made for.
		return hid + "|" + stay[0] + "|" + stay[1];
	}

	private JSONObject info(JSONObject h, Store.Account a) {
		String hid = h.getString("hid"), brand = Store.brandOf(hid);
		int comments = 0;
		// Counts this hotel's comments by scanning the whole comment list.
		for (JSONObject c : s.comments) if (hid.equals(c.getString("hid"))) comments++;
		JSONArray imgs = h.getJSONArray("images");
		// isFavorite reflects this caller's account only.
		return obj("hid", hid, "fullName", h.getString("name"), "shortName", h.getString("short"), "group", brand,
				"hotelGroupName", s.brands.get(brand).getString("name"), "lat", h.getDoubleValue("lat"), "lnt", h.getDoubleValue("lng"),
				"address", h.getString("address"), "region", h.getString("region"), "isFavorite", a.favorites.containsKey(hid) ? 1 : 0,
				"phone", h.getString("phone"), "service", h.getString("service"), "pic", h.getString("logo"),
				"share", obj("weixin", h.getString("name") + "，" + h.getString("address"), "weixintitle", h.getString("name"),
						"weixinurl", s.base + "/wap/hotel?hid=" + hid, "weiboMessage", "推荐酒店：" + h.getString("name") + " " + s.base + "/wap/hotel?hid=" + hid),
				"commentDetail", obj("score", h.getString("score"), "commentNum", String.valueOf(comments), "detailUrl", s.base + "/wap/comments?hid=" + hid),
				"hotelImg", obj("imgNum", imgs.size(), "hotelImgs", imgs));
	}

	/** A room type: its cheapest offered plan as booking, every plan as a favourable room, protocol plans as company rooms (star hotels). */
	private JSONObject roomJson(JSONObject h, JSONObject room, LocalDate[] stay, Store.Account a, int left, boolean star) {
		// The cheapest plan's booking and description stand for the whole room type.
		String brand = Store.brandOf(h.getString("hid"));
		JSONArray favorable = new JSONArray(), company = new JSONArray();
		JSONObject cheapest = null;
		for (JSONObject plan : list(room, "plans")) {
			if (!s.offered(plan, stay, a, brand)) continue;
			JSONObject booking = booking(h, room, plan, stay, a, left);
			JSONObject item = obj("roomName", plan.getString("name"), "roomImg", room.getString("img"), "booking", booking,
					"description", description(h, room, plan, left));
			(plan.getBooleanValue("corp") ? company : favorable).add(item);
			// Strict less-than keeps the first plan on a price tie.
			if (cheapest == null || price(booking) < price(cheapest.getJSONObject("booking"))) cheapest = item;
		}
		if (cheapest == null) return null;
		JSONObject json = obj("roomName", room.getString("name"), "roomImg", room.getString("img"), "booking", cheapest.getJSONObject("booking"),
				"description", cheapest.getJSONObject("description"), "favorableRooms", favorable, "minPrice", cheapest.getJSONObject("booking").getJSONObject("roomPrice"));
		// companyRooms is only sent for star hotels, though corp plans of other hotels still
		// compete for the cheapest.
		if (star) json.put("companyRooms", company);
		return json;
	}

	private static int price(JSONObject booking) {
		return booking.getJSONObject("roomPrice").getIntValue("price");
	}

	private JSONObject booking(JSONObject h, JSONObject room, JSONObject plan, LocalDate[] stay, Store.Account a, int left) {
		JSONObject brand = s.brands.get(Store.brandOf(h.getString("hid")));
		// An average of 300 with a level rate of 0.9 gives a member price of 270 below.
		int avg = Store.stayPrice(plan.getIntValue("price"), stay) / Store.nights(stay);
		String level = s.memberLevel(a, brand.getString("code"));
		JSONArray members = new JSONArray();
		for (JSONObject l : list(brand, "levels")) {
			// Only levels with a discount (rate under 1) are listed.
			if (l.getDoubleValue("rate") < 1) members.add(obj("member", l.getString("member"), "price", String.valueOf(Math.round(avg * l.getDoubleValue("rate")))));
		}
		boolean phone = plan.getBooleanValue("phone");
		// No rooms left gives 0 (满房) whatever the plan; otherwise phone-only plans give 2, online
		// booking 1.
		int status = left <= 0 ? 0 : phone ? 2 : 1;
		JSONArray tels = new JSONArray();
		if (phone) tels.add(obj("key", "酒店前台 " + h.getString("phone"), "value", h.getString("phone")));
		// The brand's booking line is added only for phone plans of brands that have a tel.
		if (phone && brand.containsKey("tel")) tels.add(obj("key", brand.getString("name") + "预订中心 " + brand.getString("tel"), "value", brand.getString("tel")));
		// The caller's own price is the average scaled by Store.rate for their level, rounded;
		// with no level, member is sent as an empty string. 均价 marks stays of more than one night.
		JSONObject price = obj("price", String.valueOf(Math.round(avg * Store.rate(brand, level))), "priceMarket", plan.getString("market"), "symbol", "￥",
				"priceDesc", String.valueOf(Math.round(avg * Store.rate(brand, level))), "priceSuffix", Store.nights(stay) > 1 ? "均价" : "", "priceType", "预付".equals(plan.getString("payment")) ? 2 : 1,
				"member", level == null ? "" : level, "memberPrices", members);
		return obj("roomId", room.getString("roomId"), "ratePlanId", plan.getString("ratePlanId"), "bookingType", brand.getIntValue("bookingType"),
				"status", status, "button", status == 0 ? "满房" : phone ? "电话预订" : "预订", "roomPrice", price, "tels", tels);
	}

	private JSONObject description(JSONObject h, JSONObject room, JSONObject plan, int left) {
		JSONArray descs = new JSONArray();
		descs.add(obj("key", "床型", "value", room.getString("bed")));
		descs.add(obj("key", "面积", "value", room.getString("area")));
		descs.add(obj("key", "楼层", "value", room.getString("floor")));
		// Prepaid plans get the online-payment tip, all others the pay-at-hotel tip; advance days
		// are appended when positive.
		String tips = "预付".equals(plan.getString("payment")) ? "需在线支付，下单后30分钟内有效" : "到店付款，保留至入住当天18:00";
		if (plan.getIntValue("advanceDays") > 0) tips += "；需提前" + plan.getIntValue("advanceDays") + "天预订";
		// Zero or fewer rooms left reads 满房, one or two read 仅剩N间, more read 有房.
		return obj("basicInfo", room.getString("bed") + " " + room.getString("area") + " " + room.getString("floor"), "roomTips", tips,
				"tags", room.getJSONArray("tags"), "roomNumDesc", left <= 0 ? "满房" : left <= 2 ? "仅剩" + left + "间" : "有房",
				"paymentType", plan.getString("payment"), "backCash", h.getString("act"), "roomDescriptions", descs);
	}

	/** The chain site's hotels have no feed: their live rooms are grabbed by the app's web-session engine (rule "chaingrab"). */
	private JSONArray grabList(JSONObject h, LocalDate[] stay) {
		JSONArray params = new JSONArray();
		// The chain site knows the hotel by its webId, not by hid.
		params.add(obj("key", "hotelid", "value", h.getString("webId")));
		params.add(obj("key", "checkin", "value", stay[0].toString()));
		params.add(obj("key", "checkout", "value", stay[1].toString()));
		JSONArray grab = new JSONArray();
		grab.add(obj("rule", "chaingrab", "action", "grab", "tips", "正在查询实时房态", "params", params));
		return grab;
	}

	private Object clientGrab(Req r) {
		JSONObject h = s.hotels.get(r.str("hid"));
		if (h == null) return fail(0, "酒店不存在");
		boolean site = s.brands.get(Store.brandOf(h.getString("hid"))).getBooleanValue("site");
		// Brands without a site get an empty grab list.
		return ok(obj("grab", site ? grabList(h, Store.stay(r.str("checkIn"), r.str("checkOut"))) : new JSONArray()));
	}

	// ---------------------------------------------------------------- favourites and star hotels

	private Object favorite(Req r, boolean add) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		String hid = r.str("hid");
		if (!s.hotels.containsKey(hid)) return fail(0, "酒店不存在");
		Store.Account a = s.account(r);
		// Adding a hotel already favourited or removing one that is not fails, so repeats change
		// nothing.
		if (add == a.favorites.containsKey(hid)) return fail(0, add ? "已经收藏过了" : "没有收藏这家酒店");
		if (add) a.favorites.put(hid, System.currentTimeMillis());
		else a.favorites.remove(hid);
		// Stamped on removal too, so a later type 1 detail call sees a newer change time and
		// resends isFavorite.
		a.favChanged.put(hid, System.currentTimeMillis());
		return ok(obj("count", a.favorites.size()));
	}

	/** Favourites grouped by city, newest first. */
	private Object myFavorites(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		Map<String, JSONArray> byCity = new LinkedHashMap<>();
		// Reverses the order in which the favourites map yields its keys; cities are then grouped
		// in the order first met in that reversed list.
		List<String> hids = new ArrayList<>(s.account(r).favorites.keySet());
		java.util.Collections.reverse(hids);
		for (String hid : hids) {
			JSONObject h = s.hotels.get(hid);
			JSONObject brand = s.brands.get(Store.brandOf(hid));
			byCity.computeIfAbsent(h.getString("city"), k -> new JSONArray()).add(obj("hid", hid, "name", h.getString("name"),
					"htype", brand.getString("group"), "score", h.getString("score"), "logo", h.getString("logo"), "sv", h.getString("service"),
					"sname", brand.getString("name"), "address", h.getString("address"), "source", brand.getString("code")));
		}
		JSONArray result = new JSONArray();
		byCity.forEach((city, hotels) -> result.add(obj("group", city, "hotels", hotels)));
		return ok(result);
	}

	private JSONObject corps(Store.Account a, String brand) {
		JSONArray all = s.seed.getJSONObject("corps").getJSONArray(brand);
		JSONArray bound = a.corps.getOrDefault(brand, new JSONArray()), can = new JSONArray();
		// canbinding is the brand's companies minus those already bound, compared with equals; a
		// brand with no companies gives an empty list and the 暂无 text.
		if (all != null) for (Object c : all) if (!bound.contains(c)) can.add(c);
		return obj("brand_type", brand, "binding_max", s.seed.getString("corpMax"), "nobind_desc", all == null ? "该品牌暂无协议公司" : "绑定协议公司后可享协议价",
				"binding", bound, "canbinding", can);
	}

	private Object corpList(Req r) {
		return ok(corps(s.account(r), r.str("brand_type")));
	}

	/** Replaces the caller's protocol companies of a brand (binding: their set_codes); only the brand's own companies, at most binding_max. */
	private Object updateCorpList(Req r) {
		String brand = r.str("brand_type");
		JSONArray all = s.seed.getJSONObject("corps").getJSONArray(brand);
		Object raw = r.json.get("binding");
		// binding may arrive as a JSON array, as JSON text to parse, or empty or missing, which
		// clears the binding.
		JSONArray wanted = raw instanceof JSONArray ? (JSONArray) raw : raw == null || raw.toString().isEmpty() ? new JSONArray() : JSON.parseArray(raw.toString());
		JSONArray bound = new JSONArray();
		for (int i = 0; i < wanted.size(); i++) {
			Object w = wanted.get(i);
			// Each wanted entry is either an object carrying set_code or the code itself.
			String code = w instanceof JSONObject ? ((JSONObject) w).getString("set_code") : String.valueOf(w);
			for (int j = 0; all != null && j < all.size(); j++) if (all.getJSONObject(j).getString("set_code").equals(code)) bound.add(all.get(j));
		}
		// Any unknown code makes the sizes differ: two codes with one unknown bind 1 of 2 and the
		// whole update fails, with nothing changed.
		if (bound.size() != wanted.size()) return fail(0, "协议公司不存在");
		if (bound.size() > Integer.parseInt(s.seed.getString("corpMax"))) return fail(0, "最多绑定" + s.seed.getString("corpMax") + "家协议公司");
		Store.Account a = s.account(r);
		// Replaces the brand's whole list for this caller rather than adding to it.
		a.corps.put(brand, bound);
		// Flags every hotel of that brand through s.roomsChanged, since the binding alters what
		// this caller is offered there.
		for (JSONObject h : s.hotels.values()) if (Store.brandOf(h.getString("hid")).equals(brand)) s.roomsChanged(h.getString("hid"));
		return ok(corps(a, brand));
	}
}
