package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.Store.list;
import static stubserver.Store.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's device, user, wallet, member-card, comment and customer-service endpoints. Users
 * register with an SMS code this server issues and keeps (BackendServer.smsCode), log in by phone or card number,
 * change and reset passwords; the customer-service side answers every message it receives.
 */
final class UserApi {
	private final Store s;
	private final Map<String, String> smsPurpose = new HashMap<>();

	UserApi(Store s) {
		this.s = s;
	}

	void register(Map<String, BackendServer.Api> m) {
		m.put("/innmall/user/union/authdevice", this::authDevice);
		m.put("/system/v1/iamcoming", this::iamComing);
		m.put("/system/v1/checkversion", this::checkVersion);
		m.put("/system/v1/getpulllist", this::pullList);
		m.put("/user/union/sendpwdmsg", this::sendSms);
		m.put("/user/union/register", this::registerUser);
		m.put("/user/union/authphone", this::authPhone);
		m.put("/user/v1/authwx", this::authWeixin);
		m.put("/user/v1/alidatecode", this::captcha);
		m.put("/user/v1/phoneauth", this::phoneAuth);
		m.put("/user/union/show", this::show);
		m.put("/user/union/modify", this::modify);
		m.put("/user/union/modifypwd", this::modifyPassword);
		m.put("/user/union/modifyforgetmsg", this::resetPassword);
		m.put("/user/union/logout", this::logout);
		m.put("/userhome/v1/homeinfo", this::homeInfo);
		m.put("/userhome/v1/userabout", r -> ok(obj("items", s.seed.getJSONArray("more"))));
		m.put("/innmallpay/walletlist", this::walletList);
		m.put("/innmallpay/wallet", this::wallet);
		m.put("/innmallpay/detail", this::balanceDetail);
		m.put("/mmb/v1/boundlist", this::boundList);
		m.put("/mmb/v1/binding", this::bind);
		m.put("/mmb/v1/mycard", this::myCard);
		m.put("/mmb/v1/unbinding", this::unbind);
		m.put("/innmall_comments/v1/hotelist", this::comments);
		m.put("/innmall_comments/v1/ragslist", this::tags);
		m.put("/innmall_comments/v1/add", this::addComment);
		m.put("/usermsg/v1/getNewMessages", this::newMessages);
		m.put("/usermsg/v1/updateMessages", this::updateMessages);
		m.put("/usermsg/v1/uploadMessage", this::uploadMessage);
	}

	// ---------------------------------------------------------------- start

	/** An anonymous token; isLoggedIn() on the app is false for tokens starting with "device". */
	private Object authDevice(Req r) {
		Store.Device d = s.device(r);
		d.uid = null;
		d.token = "device" + Store.hex(12);
		return ok(obj("token", d.token, "uid", ""));
	}

	/** The start announcement (a wap page) goes to a device on its first start only, and only while the seed enables it. */
	private Object iamComing(Req r) {
		Store.Device d = s.device(r);
		d.visits++;
		JSONObject start = s.seed.getJSONObject("appStart");
		boolean show = start.getBooleanValue("enabled") && d.visits == 1;
		return ok(obj("syscode", show ? -1 : 0, "itemtype", show ? start.getString("itemtype") : "", "itemvalue", show ? start.getString("itemvalue") : "",
				"visits", d.visits));
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
			int v = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
			if (u != v) return Integer.compare(u, v);
		}
		return 0;
	}

	/** The newest version in the data against the client's p.version; desc lists what the client misses. */
	private Object checkVersion(Req r) {
		JSONObject v = s.seed.getJSONObject("version");
		String client = r.p.getString("version") == null ? "0" : r.p.getString("version");
		JSONArray missed = new JSONArray();
		List<String> lines = new ArrayList<>();
		for (JSONObject h : list(v, "history")) {
			if (compareVersion(h.getString("ver"), client) > 0) {
				missed.add(h);
				lines.add(h.getString("ver") + ": " + h.getString("desc"));
			}
		}
		boolean newer = compareVersion(v.getString("newest"), client) > 0;
		return ok(obj("server_version", v.getString("newest"), "client_version", client, "platform", "android", "force", newer ? v.getString("force") : "0",
				"desc", newer ? String.join("\n", lines) : "已是最新版本", "force_desc", v.getString("force_desc"), "url", v.getString("url"), "history", missed));
	}

	/** Badge counts from the caller's state. */
	private Object pullList(Req r) {
		Store.Account a = s.account(r);
		int coupons = 0, cards = 0, unread = 0;
		for (JSONObject c : a.coupons) if (!c.getBooleanValue("used") && !c.getBooleanValue("seen")) coupons++;
		for (JSONObject c : a.cards.values()) if (c.getBooleanValue("fresh")) cards++;
		for (JSONObject m : a.messages) if (m.getBooleanValue("service") && !m.getBooleanValue("read") && !m.getBooleanValue("deleted")) unread++;
		JSONArray items = new JSONArray();
		items.add(obj("subject", "balance", "count", a.unseenBalance, "hint", a.unseenBalance > 0 ? "余额有变动" : "", "type", "badge"));
		items.add(obj("subject", "coupon", "count", coupons, "hint", coupons > 0 ? coupons + "张新优惠券" : "", "type", "badge"));
		items.add(obj("subject", "customservice", "count", unread, "hint", unread > 0 ? "客服有新回复" : "", "type", "badge"));
		items.add(obj("subject", "sharecard", "count", cards, "hint", cards > 0 ? "新绑定的会员卡" : "", "type", "badge"));
		return ok(obj("timeline", String.valueOf(System.currentTimeMillis()), "items", items));
	}

	// ---------------------------------------------------------------- users

	/** act 0: register (the phone must be new); otherwise a password reset (the phone must be known). */
	private Object sendSms(Req r) {
		String phone = r.str("phone"), act = r.str("act");
		if (!phone.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
		boolean known = s.userByLogin(phone) != null;
		if ("0".equals(act) && known) return fail(0, "该手机号已注册");
		if (!"0".equals(act) && !known) return fail(0, "该手机号尚未注册");
		String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
		s.smsCodes.put(phone, code);
		smsPurpose.put(phone, "0".equals(act) ? "register" : "reset");
		return ok(obj("phone", phone, "expire", 600));
	}

	private boolean useCode(String phone, String code, String purpose) {
		if (code.isEmpty() || !code.equals(s.smsCodes.get(phone)) || !purpose.equals(smsPurpose.get(phone))) return false;
		s.smsCodes.remove(phone);
		return true;
	}

	/** RegisterResultCallback: stat 1 hands back the card number and password, 2 is a correctable error, 3 closes the form. */
	private Object registerUser(Req r) {
		String phone = r.str("phone"), pwd = r.str("password");
		if (!phone.matches("1\\d{10}")) return fail(2, "请输入正确的手机号");
		if (s.userByLogin(phone) != null) return fail(3, "该手机号已注册，请直接登录");
		if (pwd.length() < 6) return fail(2, "密码至少6位");
		if (!useCode(phone, r.str("vcode"), "register")) return fail(2, "短信验证码错误");
		String uid = String.valueOf(100000 + s.users.size() + 1);
		String cardno = "88" + String.format("%08d", Integer.parseInt(uid));
		JSONObject u = obj("uid", uid, "phone", phone, "password", pwd, "nick", r.str("nick").isEmpty() ? phone : r.str("nick"), "email", r.str("email"),
				"idcardType", r.str("idcardType"), "idcard", r.str("idcard"), "gender", r.str("gender"), "cardno", cardno, "points", 0, "created", Store.now());
		s.users.put(uid, u);
		welcome(s.accountOf("u:" + uid));
		return ok(obj("cardno", cardno, "password", pwd));
	}

	/** The seed's gifts to a new user: a balance and coupons. */
	private void welcome(Store.Account a) {
		JSONObject gift = s.seed.getJSONObject("newUser");
		s.changeBalance(a, new BigDecimal(gift.getString("balance")), gift.getString("balanceDesc"));
		for (JSONObject c : list(gift, "coupons")) a.coupons.add(c.clone());
	}

	private Object login(Store.Device d, JSONObject u) {
		d.uid = u.getString("uid");
		d.token = Store.hex(16);
		return ok(obj("token", d.token, "uid", d.uid));
	}

	private Object authPhone(Req r) {
		JSONObject u = s.userByLogin(r.str("username"));
		if (u == null || !u.getString("password").equals(r.str("password"))) return fail(0, "用户名或密码错误");
		return login(s.device(r), u);
	}

	/** A WeChat auth code stands for one WeChat user; the first login creates the account. */
	private Object authWeixin(Req r) {
		String code = r.str("code");
		if (code.isEmpty()) return fail(0, "微信授权失败");
		JSONObject u = null;
		for (JSONObject x : s.users.values()) if (code.equals(x.getString("wx"))) u = x;
		if (u == null) {
			String uid = String.valueOf(100000 + s.users.size() + 1);
			u = obj("uid", uid, "phone", "", "password", Store.hex(8), "nick", "微信用户" + uid, "email", "", "idcard", "", "wx", code,
					"cardno", "88" + String.format("%08d", Integer.parseInt(uid)), "points", 0, "created", Store.now());
			s.users.put(uid, u);
			welcome(s.accountOf("u:" + uid));
		}
		return login(s.device(r), u);
	}

	private Object captcha(Req r) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) code.append(letters.charAt(Store.RANDOM.nextInt(letters.length())));
		s.device(r).captcha = code.toString();
		String id = Store.hex(6);
		s.captchas.put(id, code.toString());
		return ok(obj("codeUrl", s.base + "/captcha/" + id + ".png"));
	}

	/** validateCode "0" when the picture code matches, "1" (and a new picture) when not. */
	private Object phoneAuth(Req r) {
		Store.Device d = s.device(r);
		boolean right = d.captcha != null && d.captcha.equalsIgnoreCase(r.str("validateCode"));
		if (right) d.captcha = null;
		JSONObject o = ok(obj("validateCode", right ? "0" : "1"));
		o.put("msg", right ? "" : "验证码错误，请重新输入");
		return o;
	}

	private Object show(Req r) {
		JSONObject u = s.user(r);
		if (u == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		Store.Account a = s.account(r);
		String vip = a.cards.isEmpty() ? "普通用户" : a.cards.values().iterator().next().getString("cardName");
		return ok(obj("uid", u.getString("uid"), "name", u.getString("nick"), "phone", u.getString("phone"), "email", u.getString("email"),
				"idcard", u.getString("idcard"), "cardno", u.getString("cardno"), "pointTotal", String.valueOf(u.getIntValue("points")), "vipName", vip));
	}

	private Object modify(Req r) {
		JSONObject u = s.user(r);
		if (u == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		String phone = r.str("phone"), email = r.str("email");
		if (!phone.isEmpty() && !phone.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
		JSONObject other = phone.isEmpty() ? null : s.userByLogin(phone);
		if (other != null && other != u) return fail(0, "该手机号已被其他账号使用");
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(0, "请输入正确的邮箱");
		if (!r.str("nick").isEmpty()) u.put("nick", r.str("nick"));
		if (!phone.isEmpty()) u.put("phone", phone);
		u.put("email", email);
		return ok(null);
	}

	private Object modifyPassword(Req r) {
		JSONObject u = s.user(r);
		if (u == null) u = s.userByLogin(r.str("phone").isEmpty() ? r.str("cardno") : r.str("phone"));
		if (u == null) return fail(0, "用户不存在");
		if (!u.getString("password").equals(r.str("oldpwd"))) return fail(0, "原密码错误");
		if (r.str("newpwd").length() < 6) return fail(0, "新密码至少6位");
		u.put("password", r.str("newpwd"));
		return ok(null);
	}

	private Object resetPassword(Req r) {
		String phone = r.str("phone");
		JSONObject u = s.userByLogin(phone);
		if (u == null) return fail(0, "该手机号尚未注册");
		if (r.str("newpwd").length() < 6) return fail(0, "新密码至少6位");
		if (!useCode(phone, r.str("code"), "reset")) return fail(0, "短信验证码错误");
		u.put("password", r.str("newpwd"));
		return ok(null);
	}

	private Object logout(Req r) {
		Store.Device d = s.device(r);
		d.uid = null;
		d.token = null;
		JSONObject o = ok(null);
		o.put("msg", "success"); // LogoutCallback takes only stat 1 with msg "success" as a logout
		return o;
	}

	/** The user-centre rows with descriptions from the caller's state. */
	private Object homeInfo(Req r) {
		JSONObject u = s.user(r);
		Store.Account a = s.account(r);
		int upcoming = 0, unread = 0;
		String owner = s.owner(r);
		for (JSONObject o : s.orders) if (owner.equals(o.getString("owner")) && !o.getBooleanValue("deleted") && Store.active(s.refresh(o))) upcoming++;
		for (JSONObject m : a.messages) if (m.getBooleanValue("service") && !m.getBooleanValue("read") && !m.getBooleanValue("deleted")) unread++;
		JSONArray items = new JSONArray();
		for (JSONObject seedItem : list(s.seed, "userCenter")) {
			JSONObject item = seedItem.clone();
			boolean needsLogin = item.getBooleanValue("login");
			item.remove("login");
			String type = item.getString("type");
			String desc = item.getString("desc");
			if (u == null && needsLogin) desc = "登录后查看";
			else if ("userinfo".equals(type)) desc = u == null ? "点击登录" : u.getString("nick");
			else if ("myorders".equals(type)) desc = upcoming > 0 ? upcoming + "个待入住" : "";
			else if ("mycards".equals(type)) desc = a.cards.isEmpty() ? desc : "已绑定" + a.cards.size() + "张";
			else if ("wallet".equals(type)) desc = "余额￥" + a.balance.setScale(2);
			else if ("myhotels".equals(type)) desc = a.favorites.isEmpty() ? "" : a.favorites.size() + "家";
			else if ("feedback".equals(type)) desc = unread > 0 ? unread + "条新回复" : desc;
			item.put("desc", desc);
			item.put("effect", obj("bold", "feedback".equals(type) && unread > 0 ? 1 : 0, "color", "feedback".equals(type) && unread > 0 ? "#ff6600" : "#999999"));
			items.add(item);
		}
		return ok(obj("items", items));
	}

	// ---------------------------------------------------------------- wallet

	private Object walletList(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONArray items = new JSONArray();
		for (JSONObject w : list(s.seed, "wallet")) {
			JSONObject item = w.clone();
			if ("wallet".equals(item.getString("type"))) {
				item.put("note", obj("name", "￥" + s.account(r).balance.setScale(2), "color", "#ff6600"));
			}
			items.add(item);
		}
		return ok(obj("walletList", items));
	}

	private Object wallet(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		return ok(obj("balance", s.account(r).balance.setScale(2).toString(), "balanceDesc", "可用余额", "symbol", "￥",
				"rechargeWays", s.seed.getJSONArray("rechargeWays")));
	}

	/** The balance changes; reading them clears the balance badge. */
	private Object balanceDetail(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		Store.Account a = s.account(r);
		a.unseenBalance = 0;
		return ok(obj("isDetail", a.balanceLog.isEmpty() ? 0 : 1, "change", a.balanceLog));
	}

	// ---------------------------------------------------------------- member cards

	/** A card in HotelCard's bean names (card lists). */
	private JSONObject card(JSONObject brand, JSONObject bound) {
		boolean site = brand.getBooleanValue("site");
		JSONObject c = obj("brandType", brand.getString("code"), "brandName", brand.getString("name"), "shortName", brand.getString("short"),
				"logo", s.base + "/img/logo.png", "logos", s.base + "/img/logo.png", "ico", s.base + "/img/icon.png", "cardImg", s.base + "/img/card.png",
				"backImg", s.base + "/img/card.png", "backImg2", s.base + "/img/card.png", "backColor", brand.getString("color"), "unit", "折起",
				"discount", list(brand, "levels").get(list(brand, "levels").size() - 1).getBigDecimal("rate").movePointRight(1).stripTrailingZeros().toPlainString(),
				"bind", bound != null, "status", bound != null || site ? 1 : 0,
				"bind_desc", "绑定后预订享" + brand.getString("name") + "会员价", "nobind_desc", site ? "使用官网会员账号登录即可绑定" : "该品牌暂未开放绑定",
				"hint", site || bound != null ? "" : "该品牌暂未开放绑定", "bind_params", obj("type", site ? "engine" : "none", "url", ""));
		JSONArray notify = new JSONArray();
		if (bound != null) {
			c.putAll(obj("username", bound.getString("username"), "phone", bound.getString("mobile"), "cardNo", bound.getString("cardNo"),
					"cardName", bound.getString("cardName"), "point", bound.getString("points")));
			if (bound.getBooleanValue("fresh")) notify.add(obj("subject", "sharecard", "hint", "新绑定", "count", 1, "type", "badge"));
		}
		c.put("notify_items", notify);
		return c;
	}

	private Object boundList(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		Store.Account a = s.account(r);
		JSONObject binding = obj("fast", new JSONArray(), "high", new JSONArray()), can = obj("fast", new JSONArray(), "high", new JSONArray());
		for (JSONObject b : s.brands.values()) {
			JSONObject bound = a.cards.get(b.getString("code"));
			(bound != null ? binding : can).getJSONArray(b.getString("group")).add(card(b, bound));
		}
		return ok(obj("binding", binding, "canbinding", can, "newbinding", obj("text1", "绑定会员卡", "text2", "享会员价、积分与专属权益")));
	}

	/** Binds a card scraped by the web-session engine; the chain site's cards are checked against its members. */
	private Object bind(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject brand = s.brands.get(r.str("brandType"));
		if (brand == null) return fail(0, "品牌不存在");
		String cardNo = r.str("cardNo"), level = r.str("cardName");
		if (cardNo.isEmpty()) return fail(0, "没有读取到会员卡号");
		String points = r.str("userpoint");
		if (brand.getBooleanValue("site")) {
			JSONObject member = null;
			for (JSONObject m : list(s.seed.getJSONObject("chain"), "members")) if (cardNo.equals(m.getString("cardno"))) member = m;
			if (member == null || (!r.str("username").isEmpty() && !r.str("username").equals(member.getString("username")))) return fail(0, "会员信息校验失败");
			level = member.getString("level");
			points = member.getString("points");
		} else if (Store.rate(brand, level) == 1.0) {
			level = list(brand, "levels").get(0).getString("member");
		}
		Store.Account a = s.account(r);
		a.cards.put(brand.getString("code"), obj("brandType", brand.getString("code"), "username", r.str("username"), "cardNo", cardNo, "cardName", level,
				"mobile", r.str("mobile"), "points", points, "name", r.str("name"), "idcard", r.str("idcard"), "email", r.str("email"),
				"time", Store.now(), "fresh", true));
		for (JSONObject h : s.hotels.values()) if (Store.brandOf(h.getString("hid")).equals(brand.getString("code"))) s.roomsChanged(h.getString("hid"));
		return ok(card(brand, a.cards.get(brand.getString("code"))));
	}

	/** A bound card in HotelCardParser's names; reading it clears its "new" badge. */
	private Object myCard(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		JSONObject brand = s.brands.get(r.str("brandType"));
		Store.Account a = s.account(r);
		JSONObject bound = brand == null ? null : a.cards.get(brand.getString("code"));
		if (bound == null) return fail(0, "尚未绑定该品牌会员卡");
		bound.put("fresh", false);
		JSONObject c = card(brand, bound);
		int coupons = 0;
		for (JSONObject x : a.coupons) if (!x.getBooleanValue("used")) coupons++;
		c.putAll(obj("name", bound.getString("name"), "mobile", bound.getString("mobile"), "logo", s.base + "/img/logo.png",
				"moreEquity", s.base + "/wap/help", "points", obj("count", bound.getString("points")), "cash", obj("count", "0"),
				"coupon", obj("count", String.valueOf(coupons), "url", s.base + "/wap/coupons"), "equity", brand.getJSONArray("equity"),
				"share", obj("sharemsg", "我绑定了" + brand.getString("name") + "会员卡", "weixin", brand.getString("name") + "会员卡",
						"weixin_title", brand.getString("name"), "weixin_url", s.base + "/wap/about")));
		if ("high".equals(brand.getString("group"))) {
			c.put("high", obj("credit_info", obj("url", s.base + "/wap/help")));
			JSONArray bind = a.corps.getOrDefault(brand.getString("code"), new JSONArray()), can = new JSONArray();
			JSONArray all = s.seed.getJSONObject("corps").getJSONArray(brand.getString("code"));
			if (all != null) for (Object corp : all) if (!bind.contains(corp)) can.add(corp);
			c.put("corp_list", obj("brand_type", brand.getString("code"), "binding_max", s.seed.getString("corpMax"), "nobind_desc", "绑定协议公司后可享协议价",
					"binding", bind, "canbinding", can));
		}
		return ok(c);
	}

	private Object unbind(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		Store.Account a = s.account(r);
		JSONObject bound = a.cards.get(r.str("brandType"));
		if (bound == null) return fail(0, "尚未绑定该品牌会员卡");
		String login = r.str("loginName");
		if (!login.isEmpty() && !login.equals(bound.getString("username")) && !login.equals(bound.getString("cardNo"))) return fail(0, "会员账号不符");
		a.cards.remove(r.str("brandType"));
		for (JSONObject h : s.hotels.values()) if (Store.brandOf(h.getString("hid")).equals(r.str("brandType"))) s.roomsChanged(h.getString("hid"));
		return ok(null);
	}

	// ---------------------------------------------------------------- comments

	/**
	 * pagesize is the page index (from 0, as the app counts), pagemax the page size; a page holds up to pagemax entries of the
	 * hotel's comments followed by its crawled ones, so a short page is the last. Scores are averaged over the hotel's comments.
	 */
	private Object comments(Req r) {
		String hid = r.str("hid");
		JSONObject h = s.hotels.get(hid);
		if (h == null) return fail(0, "酒店不存在");
		List<JSONObject> mine = new ArrayList<>();
		for (int i = s.comments.size() - 1; i >= 0; i--) if (hid.equals(s.comments.get(i).getString("hid"))) mine.add(s.comments.get(i));
		mine.sort((x, y) -> y.getString("created_time").compareTo(x.getString("created_time")));
		Map<String, double[]> sums = new LinkedHashMap<>();
		for (JSONObject c : mine) {
			for (String part : c.getString("scores").split(",")) {
				String[] kv = part.split(":");
				double[] acc = sums.computeIfAbsent(kv[0], k -> new double[2]);
				acc[0] += Double.parseDouble(kv[1]);
				acc[1]++;
			}
		}
		List<String> used = new ArrayList<>();
		double total = 0;
		for (Map.Entry<String, double[]> e : sums.entrySet()) {
			double avg = e.getValue()[0] / e.getValue()[1];
			total += avg;
			used.add(e.getKey() + ":" + String.format("%.1f", avg));
		}
		int page = Math.max(0, r.num("pagesize", 0)), size = Math.max(1, r.num("pagemax", 20));
		List<JSONObject> all = new ArrayList<>(mine);
		for (JSONObject c : list(s.seed, "crawler")) if (hid.equals(c.getString("hid"))) all.add(c);
		JSONArray results = new JSONArray(), crawler = new JSONArray();
		for (int i = page * size; i < Math.min((page + 1) * size, all.size()); i++) {
			JSONObject c = all.get(i);
			if (i >= mine.size()) {
				crawler.add(c);
				continue;
			}
			// the app shows a comment's picture from its first tag's card_id (CommentAdapter)
			JSONArray tags = new JSONArray();
			for (Object t : c.getJSONArray("tags")) {
				JSONObject tag = ((JSONObject) t).clone();
				tag.put("card_id", c.getString("pic"));
				tags.add(tag);
			}
			results.add(obj("content", c.getString("content"), "vated", c.getString("vated"), "created_time", c.getString("created_time"), "chamber", c.getString("chamber"),
					"hid", hid, "order_id", c.getString("order_id"), "share_id", c.getString("id"), "side", c.getString("side"), "nickname", c.getString("nickname"),
					"headimgurl", c.getString("headimgurl"), "tags", tags));
		}
		String score = sums.isEmpty() ? h.getString("score") : String.format("%.1f", total / sums.size());
		return ok(obj("sorce", score, "usedtags", String.join(",", used), "results", results, "crawler", crawler, "total", mine.size()));
	}

	/** Tag groups by kind (an array of arrays, as TagsListParser reads them) and the tags the caller used before. */
	private Object tags(Req r) {
		Map<String, JSONArray> byKind = new LinkedHashMap<>();
		for (JSONObject t : list(s.seed, "commentTags")) byKind.computeIfAbsent(t.getString("kind"), k -> new JSONArray()).add(t);
		JSONArray usertags = new JSONArray();
		String owner = s.owner(r);
		for (JSONObject c : s.comments) {
			if (!owner.equals(c.getString("owner"))) continue;
			for (Object t : c.getJSONArray("tags")) {
				JSONObject tag = obj("kind", ((JSONObject) t).getString("kind"), "name", ((JSONObject) t).getString("name"));
				if (!usertags.contains(tag)) usertags.add(tag);
			}
		}
		JSONArray results = new JSONArray();
		results.addAll(byKind.values());
		return ok(obj("results", results, "usertags", usertags));
	}

	/** A comment (Comment.createCommitText) on a stay of the caller's: an order that began, once per order. */
	private Object addComment(Req r) {
		if (s.user(r) == null) return fail(Store.NEED_LOGIN, Store.NEED_LOGIN_MSG);
		Object raw = r.json.get("comment");
		JSONObject c = raw instanceof JSONObject ? (JSONObject) raw : JSON.parseObject(String.valueOf(raw));
		if (c == null || c.getString("content") == null || c.getString("content").trim().isEmpty()) return fail(0, "请填写点评内容");
		String hid = c.getString("hid");
		if (!s.hotels.containsKey(hid)) return fail(0, "酒店不存在");
		String orderId = c.getString("order_id");
		if (orderId != null && !orderId.isEmpty()) {
			JSONObject o = s.order(r, orderId);
			if (o == null || !hid.equals(o.getString("hid"))) return fail(0, "订单不存在");
			if (o.getIntValue("status") != 2 && o.getIntValue("status") != 4) return fail(0, "入住后才能点评");
			for (JSONObject x : s.comments) if (orderId.equals(x.getString("order_id"))) return fail(0, "该订单已点评");
		}
		String id = s.nextId();
		String pic = c.getString("pic");
		if (pic != null && !pic.isEmpty()) s.pictures.put(id, Base64.getDecoder().decode(pic));
		// vated "0" is a like and "1" a complaint (CommentCommitActivity); neither box checked sends none
		boolean like = !"1".equals(c.getString("vated"));
		int score = like ? 5 : 3;
		JSONObject u = s.user(r);
		s.comments.add(obj("id", id, "hid", hid, "owner", s.owner(r), "order_id", orderId, "nickname", u.getString("nick"), "content", c.getString("content").trim(),
				"vated", like ? "0" : "1", "side", like ? "好评" : "吐槽", "scores", "房间:" + score + ",服务:" + score + ",位置:" + score + ",卫生:" + score,
				"headimgurl", s.base + "/img/avatar.png", "created_time", Store.now(), "chamber", c.getString("chamber"),
				"tags", c.getJSONArray("tags") == null ? new JSONArray() : c.getJSONArray("tags"), "pic", pic == null || pic.isEmpty() ? "" : s.base + "/userimg/" + id));
		JSONObject reply = ok(obj("id", id));
		reply.put("msg", "点评成功");
		return reply;
	}

	// ---------------------------------------------------------------- customer service

	/** Service-side messages after the timeline (a message sequence number). */
	private Object newMessages(Req r) {
		s.lastChatDevice = s.device(r).id;
		Store.Account a = s.account(r);
		long since = Long.parseLong("0" + r.str("timeline").replaceAll("\\D", ""));
		long last = since;
		JSONArray msgs = new JSONArray();
		for (JSONObject m : a.messages) {
			if (!m.getBooleanValue("service") || m.getBooleanValue("deleted") || m.getLongValue("seq") <= since) continue;
			msgs.add(obj("msgid", m.getString("msgid"), "msgtype", m.getString("msgtype"), "text", m.getString("text"), "link", m.getString("link"),
					"thumb", m.getString("thumb"), "imgurl", m.getString("imgurl"), "title", m.getString("title"), "autoreply", m.getIntValue("autoreply"),
					"sendTime", m.getString("sendTime")));
			last = Math.max(last, m.getLongValue("seq"));
		}
		return ok(obj("timeline", String.valueOf(last), "msgs", msgs));
	}

	/** optype 0 marks messages read, 1 deletes them; msgids is comma separated. */
	private Object updateMessages(Req r) {
		Store.Account a = s.account(r);
		int changed = 0;
		for (String id : r.str("msgids").split(",")) {
			for (JSONObject m : a.messages) {
				if (!id.isEmpty() && id.equals(m.getString("msgid"))) {
					m.put(r.num("optype", 0) == 1 ? "deleted" : "read", true);
					changed++;
				}
			}
		}
		return ok(obj("count", changed));
	}

	/**
	 * The multipart upload carries no "p": the sender is the device of the Authorization token, else the device that polls
	 * the chat. The reply is top-level (no result); the service answers at once and the answer arrives on the next poll.
	 */
	private Object uploadMessage(Req r) {
		Store.Device byToken = s.byToken(r.header("Authorization"));
		String deviceId = byToken != null ? byToken.id : s.lastChatDevice != null ? s.lastChatDevice : "anonymous";
		Store.Device d = s.devices.computeIfAbsent(deviceId, k -> {
			Store.Device x = new Store.Device();
			x.id = k;
			return x;
		});
		Store.Account a = s.accountOf(d.uid != null ? "u:" + d.uid : "d:" + d.id);
		String guid = r.str("msgguid"), type = r.str("msgtype"), text = r.str("text");
		for (JSONObject m : a.messages) {
			if (!guid.isEmpty() && guid.equals(m.getString("guid"))) {
				JSONObject dup = fail(0, "重复的消息");
				dup.put("msgid", m.getString("msgid"));
				return dup;
			}
		}
		byte[] image = r.parts.get("image");
		boolean picture = image != null && image.length > 0;
		if (!picture && text.isEmpty()) return fail(0, "消息内容不能为空");
		String id = "m" + s.nextId();
		if (picture) s.pictures.put(id, image);
		JSONObject mine = obj("msgid", id, "guid", guid, "msgtype", picture ? "user_image" : "user_text", "text", text, "service", false,
				"imgurl", picture ? s.base + "/userimg/" + id : "", "sendTime", Store.now(), "seq", s.seq);
		a.messages.add(mine);
		a.messages.add(obj("msgid", "m" + s.nextId(), "msgtype", "text", "text", answer(text, picture), "service", true, "read", false, "autoreply", 1,
				"link", "", "thumb", "", "imgurl", "", "title", "", "sendTime", Store.now(), "seq", s.seq));
		JSONObject reply = obj("stat", 1, "msg", "");
		reply.putAll(obj("msgid", id, "msgtype", type, "text", text, "imgurl", mine.getString("imgurl"), "sendTime", mine.getString("sendTime"), "autoreply", 1));
		return reply;
	}

	private String answer(String text, boolean picture) {
		JSONObject service = s.seed.getJSONObject("service");
		if (picture) return service.getString("image");
		for (JSONObject rule : list(service, "replies")) if (text.contains(rule.getString("keyword"))) return rule.getString("text");
		return service.getString("default");
	}
}
