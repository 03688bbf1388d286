/*
 * Serves the order and payment routes listed in register, keeping orders as JSON objects in the
 * shared Store's orders list. quote prices a booking from the hotel, room and rate plan in the
 * request, with the caller's member rate per night and any usable coupon. It refuses the booking
 * when the caller is not logged in, the plan is missing, not offered or phone-only, or too few
 * rooms are left; verify and create both build on it. create, upload, cancel, delete and the
 * Alipay notice change orders, while orderList and detail read them after Store.refresh. Payment
 * takes two calls: selectPay or rechargeSign records an unpaid payment with its signature, and
 * only a later alipayNotify whose trade number, signature and amount all match that record marks
 * it paid, then books the order or credits the balance.
 */
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.Store.list;
import static stubserver.Store.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the backend's order and pay endpoints: orders are verified and priced from the seed plans, the
 * caller's member level, coupon and the rooms left, then created, listed, detailed, cancelled, deleted; web orders made
 * on the chain site are uploaded. Pay signing hands out what the pay stand-ins take; a payment is paid only when Alipay's
 * notice of it arrives (the pay stand-in posts one on a paid answer that a test sets). Alipay's update service for its
 * quick-pay plug-in (/msp) offers the seed's plug-in to older clients.
 */
final class OrderApi {
	private final Store s;
	/** signs pay requests; a fresh value per run, so no signature outlives the server */
	private final String signKey = Store.hex(16);

	OrderApi(Store s) {
		this.s = s;
	}

	void register(Map<String, BackendServer.Api> m) {
		m.put("/order/v1/verify", this::verify);
		m.put("/order/v1/translate", this::translate);
		m.put("/order/v1/create", this::create);
		m.put("/order/v1/upload", this::upload);
		m.put("/order/v1/list", this::orderList);
		m.put("/order/v1/detail", this::detail);
		m.put("/order/v1/cancel", this::cancel);
		m.put("/order/v1/delete", this::delete);
		m.put("/order/v1/payVerify", this::payVerify);
		m.put("/innmallpay/pay/impay/select", this::selectPay);
		m.put("/innmallpay/alipay/trade/sign", this::rechargeSign);
		m.put("/innmallpay/notify", this::alipayNotify);
		m.put("/wxpay/pay/v1/unifiedOrder", this::weixinOrder);
		m.put("/msp/x.htm", this::mspUpdate);
		m.put("/msp/" + s.seed.getJSONObject("alipayPlugin").getString("file"), this::mspPlugin);
	}

	/** A priced booking, or the reply that refuses it. */
	private static final class Quote {
		JSONObject hotel, room, plan, brand, coupon, refusal;
		LocalDate[] stay;
		int roomNum, left, total, discount;
		String level;
		final JSONArray nights = new JSONArray();
		final List<JSONObject> coupons = new ArrayList<>();
	}

	private Quote quote(Req r, String checkIn, String checkOut, String roomNum) {
		Quote q = new Quote();
		q.hotel = s.hotels.get(r.str("hid"));
		q.room = q.hotel == null ? null : s.room(q.hotel, r.str("roomId"));
		q.plan = q.room == null ? null : Store.plan(q.room, r.str("ratePlanId"));
		if (s.user(r) == null) {
			q.refusal = fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
			return q;
		}
		if (q.plan == null) {
			q.refusal = fail(0, "房型不存在");
			return q;
		}
		q.brand = s.brands.get(Store.brandOf(q.hotel.getString("hid")));
		q.stay = Store.stay(r.str(checkIn), r.str(checkOut));
		q.roomNum = Math.max(1, r.num(roomNum, 1));
		Store.Account a = s.account(r);
		q.left = s.available(q.hotel, q.room, q.stay);
		if (!s.offered(q.plan, q.stay, a, q.brand.getString("code")) || q.plan.getBooleanValue("phone")) {
			q.refusal = fail(3, q.plan.getBooleanValue("phone") ? "该价格仅支持电话预订" : "该价格已不可预订，为您获取最新房态");
		} else if (q.left < q.roomNum) {
			q.refusal = fail(3, q.left == 0 ? "房型已满，为您获取最新房态" : "该房型仅剩" + q.left + "间");
		}
		if (q.refusal != null) return q;
		q.level = s.memberLevel(a, q.brand.getString("code"));
		double rate = Store.rate(q.brand, q.level);
		for (LocalDate d = q.stay[0]; d.isBefore(q.stay[1]); d = d.plusDays(1)) {
			int p = (int) Math.round(Store.nightPrice(q.plan.getIntValue("price"), d) * rate) * q.roomNum;
			q.total += p;
			q.nights.add(obj("left", d.toString(), "middle", q.roomNum + "间", "right", "￥" + p, "color", "#333333"));
		}
		String chosen = r.str("coupon");
		for (JSONObject c : a.coupons) {
			if (c.getBooleanValue("used") || q.total < c.getIntValue("min")) continue;
			q.coupons.add(c);
			c.put("seen", true);
			if (c.getString("id").equals(chosen)) q.coupon = c;
		}
		q.discount = q.coupon == null ? 0 : q.coupon.getIntValue("cashAmount");
		return q;
	}

	private Object verify(Req r) {
		Quote q = quote(r, "checkin", "checkout", "roomNum");
		if (q.refusal != null) return q.refusal;
		JSONObject user = s.user(r);
		int pay = q.total - q.discount;
		boolean prepay = "预付".equals(q.plan.getString("payment"));
		JSONArray text = new JSONArray(new ArrayList<>(q.nights));
		if (q.discount > 0) text.add(obj("left", "优惠券", "middle", q.coupon.getString("name"), "right", "-￥" + q.discount, "color", "#ff6600"));
		text.add(obj("left", "总额", "middle", q.roomNum + "间" + Store.nights(q.stay) + "晚", "right", "￥" + pay, "color", "#ff5004"));
		JSONObject priceDetail = obj("title", "房费明细", "tips", prepay ? "在线预付" : "到店付款", "saveMoney", String.valueOf(q.discount), "text", text);
		JSONArray booking = new JSONArray();
		booking.add(row("basic", "酒店", q.hotel.getString("name")));
		booking.add(row("basic", "房型", q.room.getString("name") + "(" + q.plan.getString("name") + ")"));
		booking.add(row("basic", "日期", q.stay[0] + " 至 " + q.stay[1] + " 共" + Store.nights(q.stay) + "晚"));
		booking.add(row("addRoom", "房间数", q.roomNum + "间", "detail", obj("maxNum", Math.min(q.left, 3), "ifCustomer", 1)));
		JSONArray guest = new JSONArray();
		guest.add(row("edit", "入住人", user.getString("nick"), "name", "guestname"));
		guest.add(row("edit", "联系电话", user.getString("phone"), "name", "contactphone"));
		JSONArray choice = new JSONArray();
		choice.add(obj("key", "不使用优惠券", "value", "0"));
		for (JSONObject c : q.coupons) choice.add(obj("key", c.getString("name"), "value", c.getString("id")));
		JSONArray other = new JSONArray();
		if (!q.coupons.isEmpty()) {
			other.add(row("choice", "优惠券", q.coupon == null ? "不使用优惠券" : q.coupon.getString("name"), "name", "coupon", "detail", obj("choice", choice),
					"note", obj("value", q.discount > 0 ? "-￥" + q.discount : q.coupons.size() + "张可用", "color", "#ff6600")));
		}
		other.add(row("priceDetail", "房费明细", "￥" + pay, "detail", priceDetail));
		other.add(row("tel", "酒店电话", q.hotel.getString("phone"), "detail", obj("tel", q.hotel.getString("phone"))));
		other.add(row("window", "取消规则", "查看", "detail", obj("title", "取消规则", "detail", prepay
				? "预付订单支付前可随时取消；支付后入住前一天18:00前可免费取消。" : "入住当天18:00前可免费取消。")));
		JSONArray groups = new JSONArray();
		groups.add(obj("name", "预订信息", "color", "#333333", "icon", s.base + "/img/icon.png", "rows", booking));
		groups.add(obj("name", "入住信息", "color", "#333333", "icon", s.base + "/img/icon.png", "rows", guest));
		groups.add(obj("name", "费用", "color", "#333333", "icon", s.base + "/img/icon.png", "rows", other));
		String channel = q.brand.getString("name") + (q.level == null ? "" : " " + q.level);
		JSONObject info = obj("channelName", channel, "totalPrice", String.valueOf(pay), "userRank", q.level == null ? "非会员" : q.level,
				"priceTip", q.discount > 0 ? "已优惠￥" + q.discount : "", "priceDetail", priceDetail, "fnPrice", prepay ? "0" : String.valueOf(pay));
		return ok(obj("tips", prepay ? "预付订单请在30分钟内完成支付###<c color=\"#ff6600\">超时订单将自动取消</c>" : "房间保留至入住当天18:00",
				"orderInfo", info, "groups", groups, "coupons", obj("selected", q.coupon == null ? "0" : q.coupon.getString("id"),
						"count", q.coupons.size(), "discount", String.valueOf(q.discount))));
	}

	private static JSONObject row(String type, String key, String value, Object... more) {
		JSONObject o = obj("type", type, "key", key, "value", value);
		o.putAll(obj(more));
		return o;
	}

	/** Web booking for the chain site's hotels: the rule and params the app's web-session engine runs (verify_order). */
	private Object translate(Req r) {
		JSONObject h = s.hotels.get(r.str("hid"));
		if (h == null) return fail(0, "酒店不存在");
		JSONObject brand = s.brands.get(Store.brandOf(h.getString("hid")));
		if (!brand.getBooleanValue("site")) return fail(0, "该酒店不支持网站预订");
		JSONObject room = s.room(h, r.str("roomId"));
		if (room == null) return fail(0, "房型不存在");
		LocalDate[] stay = Store.stay(r.str("checkIn"), r.str("checkOut"));
		JSONArray params = new JSONArray();
		for (Object[] kv : new Object[][] { { "hotelid", h.getString("webId") }, { "roomtype", room.getString("roomId") }, { "checkin", stay[0].toString() },
				{ "checkout", stay[1].toString() }, { "logintype", brand.getString("logintype") }, { "roomNum", String.valueOf(Math.min(3, s.available(h, room, stay))) },
				{ "ifCustomer", "1" }, { "session.hid", h.getString("hid") } }) {
			params.add(obj("key", kv[0], "value", kv[1]));
		}
		JSONArray rows = new JSONArray();
		rows.add(row("basic", "酒店", h.getString("name")));
		rows.add(row("basic", "房型", room.getString("name")));
		JSONArray bookings = new JSONArray();
		bookings.add(obj("btnDesc", "官网会员预订", "bookingType", 0));
		return ok(obj("rule", brand.getString("code"), "action", "verify_order", "tips", "使用" + brand.getString("name") + "会员账号在官网预订",
				"params", params, "row", rows, "bookings", bookings));
	}

	private Object create(Req r) {
		Quote q = quote(r, "checkin", "checkout", "roomcount");
		if (q.refusal != null) return q.refusal;
		String guests = r.str("guestname"), phone = r.str("contactphone");
		if (guests.isEmpty()) return fail(0, "请填写入住人姓名");
		if (!phone.matches("1\\d{10}")) return fail(0, "请填写正确的联系电话");
		if (q.coupon == null) q.coupon = couponFrom(r.json.get("coupons"), q.coupons);
		q.discount = q.coupon == null ? 0 : q.coupon.getIntValue("cashAmount");
		int pay = q.total - q.discount;
		if (!r.str("price_total").isEmpty() && Store.money(r.str("price_total")) != pay) return fail(0, "房价已变化，请返回重新确认");
		boolean prepay = "预付".equals(q.plan.getString("payment"));
		String id = s.nextId();
		JSONObject o = obj("innerId", id, "owner", s.owner(r), "hid", q.hotel.getString("hid"), "hotelName", q.hotel.getString("name"),
				"roomId", q.room.getString("roomId"), "roomName", q.room.getString("name"), "ratePlanId", q.plan.getString("ratePlanId"),
				"checkIn", q.stay[0].toString(), "checkOut", q.stay[1].toString(), "roomNum", q.roomNum, "guestName", guests, "contactPhone", phone,
				"totalPrice", pay, "payment", q.plan.getString("payment"), "userRank", q.level == null ? "非会员" : q.level, "bookingType", 1,
				"channelName", q.brand.getString("name"), "outId", q.brand.getString("code") + id, "created", System.currentTimeMillis(),
				"createTime", Store.now(), "coupon", q.coupon == null ? "" : q.coupon.getString("id"), "paid", false);
		Store.setStatus(o, prepay ? 5 : 0, prepay ? "待支付" : "预订成功");
		if (q.coupon != null) q.coupon.put("used", true);
		s.orders.add(o);
		s.roomsChanged(q.hotel.getString("hid"));
		return ok(obj("innerId", id, "outId", o.getString("outId"), "status", o.getIntValue("status"), "statusDesc", o.getString("statusDesc"),
				"color", prepay ? "#ff6600" : "#2e9e5b", "tips", prepay ? "请在30分钟内完成支付" : "酒店将为您保留房间至入住当天18:00",
				"basicInfo", obj("userrank", o.getString("userRank"), "price_total", String.valueOf(pay)), "payInfo", payInfo(o)));
	}

	/** The verify reply's coupons object travels back on create; its selected id names the coupon. */
	private static JSONObject couponFrom(Object coupons, List<JSONObject> usable) {
		JSONObject c = coupons instanceof JSONObject ? (JSONObject) coupons
				: coupons instanceof String && ((String) coupons).startsWith("{") ? JSON.parseObject((String) coupons) : null;
		String id = c == null ? null : c.getString("selected");
		for (JSONObject u : usable) if (u.getString("id").equals(id)) return u;
		return null;
	}

	/** A web order made on the chain site, sent up after the engine's create/query; kept under its outside order id. */
	private Object upload(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		String outId = r.str("order_id"), owner = s.owner(r);
		if (outId.isEmpty()) return fail(0, "缺少网站订单号");
		JSONObject h = s.hotels.get(r.str("hid"));
		if (h == null) {
			for (JSONObject x : s.hotels.values()) if (r.str("hotelid").equals(x.getString("webId"))) h = x;
		}
		if (h == null) return fail(0, "酒店不存在");
		JSONObject o = null;
		for (JSONObject x : s.orders) if (owner.equals(x.getString("owner")) && outId.equals(x.getString("outId"))) o = x;
		if (o == null) {
			JSONObject room = s.room(h, r.str("roomtype"));
			o = obj("innerId", s.nextId(), "owner", owner, "hid", h.getString("hid"), "hotelName", h.getString("name"), "roomId", r.str("roomtype"),
					"roomName", room != null ? room.getString("name") : r.str("roomtypename"), "ratePlanId", "", "bookingType", 0, "outId", outId,
					"channelName", s.brands.get(Store.brandOf(h.getString("hid"))).getString("name"), "payment", "到店付",
					"created", System.currentTimeMillis(), "createTime", Store.now(), "paid", false);
			s.orders.add(o);
		}
		String guest = r.str("guestname").isEmpty() ? r.str("name") : r.str("guestname");
		String phone = r.str("contactphone").isEmpty() ? r.str("mobile") : r.str("contactphone");
		o.putAll(obj("checkIn", r.str("checkin"), "checkOut", r.str("checkout"), "roomNum", Math.max(1, r.num("roomcount", 1)), "guestName", guest,
				"contactPhone", phone, "totalPrice", Store.money(r.str("price_total")),
				"userRank", r.str("userrank"), "rule", r.str("rule")));
		int status = r.num("order_status", 0);
		Store.setStatus(o, status, r.str("order_status_desc").isEmpty() ? (status == 1 ? "已取消" : "预订成功") : r.str("order_status_desc"));
		JSONObject web = r.json.clone();
		web.remove("p");
		o.put("web", web);
		return ok(obj("innerId", o.getString("innerId")));
	}

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM月dd日 EEE", Locale.CHINA);

	/** An order in the list shape Order.fromJson reads (list, home page). */
	static JSONObject summary(JSONObject o) {
		int st = o.getIntValue("status");
		LocalDate[] stay = Store.stay(o.getString("checkIn"), o.getString("checkOut"));
		return obj("innerId", o.getString("innerId"), "hid", o.getString("hid"), "hotelName", o.getString("hotelName"), "roomType", o.getString("roomId"),
				"roomTypeDesc", o.getString("roomName"), "checkIn", o.getString("checkIn"), "checkOut", o.getString("checkOut"),
				"totalPrice", "￥" + o.getIntValue("totalPrice"), "payMode", o.getString("payment"), "checkInDesc", DAY.format(stay[0]),
				"checkOutDesc", DAY.format(stay[1]), "status", st, "roomNum", o.getIntValue("roomNum"), "statusDesc", o.getString("statusDesc"),
				"createTime", o.getString("createTime"), "canDel", st == 1 || st == 4 ? 1 : 0, "delDesc", st == 1 || st == 4 ? "删除订单" : "订单进行中，不能删除");
	}

	/** Newest first, paged by sinceId: a page holds the orders older than sinceId; the reply's sinceId is "0" on the last page. */
	private Object orderList(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		long since = Long.parseLong("0" + r.str("sinceId").replaceAll("[^0-9]", ""));
		int size = r.num("pageSize", 10) > 0 ? r.num("pageSize", 10) : 10;
		String owner = s.owner(r);
		List<JSONObject> mine = new ArrayList<>();
		for (int i = s.orders.size() - 1; i >= 0; i--) {
			JSONObject o = s.orders.get(i);
			if (owner.equals(o.getString("owner")) && !o.getBooleanValue("deleted") && (since == 0 || o.getLongValue("innerId") < since)) mine.add(s.refresh(o));
		}
		JSONArray page = new JSONArray();
		for (JSONObject o : mine.subList(0, Math.min(size, mine.size()))) page.add(summary(o));
		String next = mine.size() > size ? page.getJSONObject(page.size() - 1).getString("innerId") : "0";
		return ok(obj("sinceId", next, "orders", page));
	}

	private JSONObject payInfo(JSONObject o) {
		boolean prepay = "预付".equals(o.getString("payment"));
		String before = Store.time(o.getLongValue("created") + 30 * 60 * 1000L);
		return obj("payStatus", o.getBooleanValue("paid") ? 1 : 0, "payStatusDesc", o.getBooleanValue("paid") ? "已支付" : o.getIntValue("status") == 5 ? "待支付" : "",
				"payBeforeTime", before, "payCancelTime", before, "payAmount", "￥" + o.getIntValue("totalPrice"), "payType", prepay ? 2 : 1,
				"needPay", prepay && o.getIntValue("status") == 5 ? 2 : 0);
	}

	private Object detail(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject o = s.order(r, r.str("innerId"));
		if (o == null) return fail(0, "订单不存在");
		JSONObject h = s.hotels.get(o.getString("hid"));
		int st = o.getIntValue("status");
		boolean commented = false;
		for (JSONObject c : s.comments) commented |= o.getString("innerId").equals(c.getString("order_id"));
		String[] colors = { "#2e9e5b", "#999999", "#1d6fb8", "#999999", "#666666", "#ff6600" };
		String tips = st == 5 ? "请在${time}内完成支付，超时订单将自动取消" : st == 0 ? "房间保留至入住当天18:00" : "";
		JSONObject share = obj("sharemsg", "我预订了" + o.getString("hotelName"), "weixin", o.getString("hotelName") + " " + o.getString("checkIn") + "入住",
				"weixin_title", o.getString("hotelName"), "weixin_url", s.base + "/wap/hotel?hid=" + o.getString("hid"), "pengyouquan", "我预订了" + o.getString("hotelName"),
				"pengyouquan_title", o.getString("hotelName"), "pengyouquan_url", s.base + "/wap/hotel?hid=" + o.getString("hid"));
		JSONObject basic = obj("innerId", o.getString("innerId"), "outid", o.getString("outId"), "hid", o.getString("hid"), "hotelPrefix", Store.brandOf(o.getString("hid")),
				"hotelName", o.getString("hotelName"), "roomName", o.getString("roomName"), "hotelAddress", h.getString("address"), "hotelTel", h.getString("phone"),
				"lat", h.getDoubleValue("lat"), "lnt", h.getDoubleValue("lng"), "checkIn", o.getString("checkIn"), "checkOut", o.getString("checkOut"),
				"totalPrice", "￥" + o.getIntValue("totalPrice"), "payMode", o.getString("payment"), "roomNum", o.getIntValue("roomNum"),
				"createTime", o.getString("createTime"), "userRank", o.getString("userRank"), "payInfo", payInfo(o), "share", share,
				"comments", obj("star", Float.parseFloat(h.getString("score")), "note", commented ? "已点评" : st == 2 || st == 4 ? "写点评，分享入住感受" : "入住后可点评",
						"icon", s.base + "/img/icon.png", "color", "#ff6600", "name", "点评", "url", s.base + "/wap/comments?hid=" + o.getString("hid"),
						"hasComment", commented ? "1" : st == 2 || st == 4 ? "0" : "2"));
		JSONObject data = obj("roomtype", o.getString("roomId"), "hotelid", h.getString("webId") == null ? o.getString("hid") : h.getString("webId"),
				"roomcount", String.valueOf(o.getIntValue("roomNum")), "tel400", "400-000-0000");
		if (o.getJSONObject("web") != null) data.putAll(o.getJSONObject("web"));
		JSONArray rows = new JSONArray();
		rows.add(row("basic", "入住人", o.getString("guestName")));
		rows.add(row("basic", "联系电话", o.getString("contactPhone")));
		rows.add(row("tel", "酒店电话", h.getString("phone"), "detail", obj("tel", h.getString("phone"))));
		if (st == 5) rows.add(row("pay", "去支付", "￥" + o.getIntValue("totalPrice")));
		JSONArray groups = new JSONArray();
		groups.add(obj("name", "订单信息", "color", "#333333", "icon", s.base + "/img/icon.png", "rows", rows));
		return ok(obj("bookingType", o.getIntValue("bookingType"), "channelName", o.getString("channelName"), "userRank", o.getString("userRank"),
				"orderStatus", obj("status", st, "statusDesc", o.getString("statusDesc"), "tips", tips, "color", colors[Math.min(st, 5)]),
				"basicInfo", basic, "data", data, "groups", groups));
	}

	private Object cancel(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject o = s.order(r, r.str("innerId"));
		if (o == null) return fail(0, "订单不存在");
		if (o.getIntValue("status") != 0 && o.getIntValue("status") != 5) return fail(0, "订单当前状态不能取消");
		Store.setStatus(o, 1, "已取消");
		for (JSONObject c : s.account(r).coupons) if (c.getString("id").equals(o.getString("coupon"))) c.put("used", false);
		s.roomsChanged(o.getString("hid"));
		return ok(obj("innerId", o.getString("innerId"), "status", 1));
	}

	private Object delete(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject o = s.order(r, r.str("innerId"));
		if (o == null) return fail(0, "订单不存在");
		if (o.getIntValue("status") != 1 && o.getIntValue("status") != 4) return fail(0, "订单进行中，不能删除");
		o.put("deleted", true);
		return ok(obj("innerId", o.getString("innerId")));
	}

	// ---------------------------------------------------------------- pay

	private JSONObject unpaid(Req r, String innerId) {
		JSONObject o = s.order(r, innerId);
		return o != null && o.getIntValue("status") == 5 && !o.getBooleanValue("paid") ? o : null;
	}

	private Object payVerify(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject o = unpaid(r, r.str("innerId"));
		if (o == null) return fail(0, "订单无需支付");
		String amount = o.getIntValue("totalPrice") + ".00";
		JSONArray types = new JSONArray();
		for (JSONObject t : list(s.seed, "payTypes")) types.add(obj("type", t.getString("type"), "name", t.getString("name"), "value", amount));
		JSONObject innmall = obj("pay_amount", "￥" + amount, "cancel_notice", "请在" + Store.time(o.getLongValue("created") + 30 * 60 * 1000L)
				+ "前完成支付###超时订单将自动取消###支付后入住前一天18:00前可免费取消", "paynum", amount, "title", o.getString("hotelName"), "payTypes", types);
		JSONArray params = new JSONArray();
		params.add(obj("key", "innerId", "value", o.getString("innerId")));
		return ok(obj("innmallPay", innmall, "params", params));
	}

	/**
	 * Signs with a SHA-256 hash of the content joined to this instance's random key, not with the
	 * RSA key pair that Alipay's mobile.securitypay service uses, so only this server can check
	 * these signatures.
	 */
	private String sign(String content) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256").digest((content + signKey).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/** Alipay's order string for the pay stand-in: content plus this server's signature; the payment stays unpaid until notified. */
	private JSONObject alipay(Req r, String tradeNo, String subject, String amount, String kind) throws Exception {
		String content = "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + amount + "\"&notify_url=\"" + s.base + "/innmallpay/notify\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		String sign = sign(content);
		s.payments.add(obj("kind", kind, "channel", "alipay", "tradeNo", tradeNo, "amount", amount, "owner", s.owner(r), "state", "unpaid", "time", Store.now(),
				"sign", sign));
		return ok(obj("isSuccess", true, "content", content, "sign", sign));
	}

	/**
	 * Alipay's notice of a paid trade, posted to the notify_url of the signed request: the trade, its signature and total
	 * must be what this server signed. Its payment is then paid, and with it the order (which is booked) or the recharge.
	 */
	private Object alipayNotify(Req r) {
		JSONObject pay = null;
		for (JSONObject p : s.payments) {
			// A match needs the notice to carry back the very signature this server issued for the
			// trade, whereas Alipay signs its notices with its own key over the notice's fields.
			if ("alipay".equals(p.getString("channel")) && p.getString("tradeNo").equals(r.str("out_trade_no")) && p.getString("sign").equals(r.str("sign"))
					&& p.getString("amount").equals(r.str("total_fee"))) pay = p;
		}
		boolean paid = pay != null && "TRADE_SUCCESS".equals(r.str("trade_status"));
		if (paid && "unpaid".equals(pay.getString("state"))) {
			pay.put("state", "paid");
			if ("recharge".equals(pay.getString("kind"))) s.changeBalance(s.accountOf(pay.getString("owner")), new BigDecimal(pay.getString("amount")), "支付宝充值");
			for (JSONObject o : s.orders) {
				if ("order".equals(pay.getString("kind")) && o.getString("innerId").equals(pay.getString("tradeNo")) && pay.getString("owner").equals(o.getString("owner"))
						&& s.refresh(o).getIntValue("status") == 5) {
					o.put("paid", true);
					Store.setStatus(o, 0, "预订成功");
				}
			}
		}
		return new BackendServer.Page("text/plain; charset=utf-8", (paid ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
	}

	private Object selectPay(Req r) throws Exception {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject o = unpaid(r, r.str("id"));
		if (o == null) return fail(0, "订单无需支付");
		String amount = o.getIntValue("totalPrice") + ".00";
		if (!r.str("finalPrice").isEmpty() && Store.money(r.str("finalPrice")) != o.getIntValue("totalPrice")) return fail(0, "支付金额与订单不符");
		if (!"alipay".equals(r.str("payMethod"))) return fail(0, "暂不支持该支付方式");
		return alipay(r, o.getString("innerId"), o.getString("hotelName"), amount, "order");
	}

	/** Wallet recharge by Alipay. */
	private Object rechargeSign(Req r) throws Exception {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		double fee;
		try {
			fee = Double.parseDouble(r.str("total_fee"));
		} catch (NumberFormatException e) {
			return fail(0, "请输入正确的金额");
		}
		if (fee <= 0 || fee > 5000) return fail(0, "充值金额需在0.01-5000元之间");
		return alipay(r, "R" + s.nextId(), "账户充值", String.format("%.2f", fee), "recharge");
	}

	/** Alipay's plug-in update check (a plain JSON POST {action, data:{platform, version}}): newer than the caller's → its download. */
	private Object mspUpdate(Req r) {
		JSONObject req = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
		JSONObject plugin = s.seed.getJSONObject("alipayPlugin");
		if (req == null || !"update".equals(req.getString("action")) || req.getJSONObject("data") == null) return obj("needUpdate", "false", "error", "bad request");
		boolean newer = compareVersions(plugin.getString("version"), req.getJSONObject("data").getString("version")) > 0;
		return obj("needUpdate", String.valueOf(newer), "updateUrl", newer ? s.base + "/msp/" + plugin.getString("file") : "", "version", plugin.getString("version"));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0) - (i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	/** The plug-in package: an archive (as an APK is) holding its version, large enough for the download to report progress. */
	private Object mspPlugin(Req r) throws Exception {
		JSONObject plugin = s.seed.getJSONObject("alipayPlugin");
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			zip.setLevel(0);
			zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
			zip.write((plugin.getString("note") + " " + plugin.getString("version")).getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
			zip.write(new byte[64 * 1024]);
		}
		return new BackendServer.Page("application/vnd.android.package-archive", bytes.toByteArray());
	}

	/** WeChat's app-pay parameters, signed the way the WeChat API signs (sorted key=value&key=KEY, MD5, upper case). */
	private Object weixinOrder(Req r) throws Exception {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject o = unpaid(r, r.str("order_id"));
		if (o == null) return fail(0, "订单无需支付");
		Map<String, String> p = new TreeMap<>();
		p.put("appid", "wxstub");
		p.put("partnerid", "stub" + r.str("channel_type"));
		p.put("prepayid", "wx" + Store.hex(12));
		p.put("noncestr", Store.hex(8));
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		p.put("package", "Sign=WXPay");
		StringBuilder sb = new StringBuilder();
		p.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
		// Signs in WeChat's scheme but with this instance's key and a random prepay id, without
		// placing any order with WeChat; nothing here later marks a wxpay payment paid, since
		// alipayNotify matches only alipay payments.
		byte[] d = MessageDigest.getInstance("MD5").digest((sb + "key=" + signKey).getBytes(StandardCharsets.UTF_8));
		StringBuilder sign = new StringBuilder();
		for (byte b : d) sign.append(String.format("%02X", b));
		s.payments.add(obj("kind", "order", "channel", "wxpay", "tradeNo", o.getString("innerId"), "amount", o.getIntValue("totalPrice") + ".00",
				"owner", s.owner(r), "state", "unpaid", "time", Store.now()));
		return ok(obj("partnerid", p.get("partnerid"), "prepay_id", p.get("prepayid"), "noncestr", p.get("noncestr"), "timestamp", p.get("timestamp"),
				"wxpackage", p.get("package"), "sign", sign.toString()));
	}
}
