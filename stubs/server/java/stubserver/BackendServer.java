package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (the server behind AppConfig.serverUrl) and for the outside services the app calls:
 * the map web service (AppConfig.mapServiceUrl), the crash-log collector (AppConfig.crashLogUrl), the H5 pages and
 * images its data links, the web-session engine's rule configs and a small hotel-chain site those rules talk to.
 * It binds 127.0.0.1 on a free port, loads /seed.json from the classpath and keeps all state in memory.
 */
public final class BackendServer {
	/** One endpoint: returns a JSON object, a {@link Page} or a String (sent as JSON text). */
	interface Api {
		Object call(Req r) throws Exception;
	}

	/** A reply that is not JSON: an HTML page, an image or a file. */
	static final class Page {
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<>();

		Page(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		static Page html(String title, String body) {
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
					+ "<title>" + title + "</title></head><body>" + body + "</body></html>";
			return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The app's envelope: {"stat":1,"msg":"","result":{...}}. */
	static JSONObject ok(Object result) {
		JSONObject o = Store.obj("stat", 1, "msg", "");
		if (result != null) o.put("result", result);
		return o;
	}

	/** Errors travel in stat/msg with HTTP 200 (12-14 make the app drop its login). */
	static JSONObject fail(int stat, String msg) {
		return Store.obj("stat", stat, "msg", msg);
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String baseUrl;
	private final byte[] key;
	final Store store;
	private final Map<String, Api> routes = new HashMap<>();
	private final Map<String, Api> prefixes = new HashMap<>();

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		try (InputStream in = BackendServer.class.getResourceAsStream("/innmallkey.key")) {
			if (in == null) throw new IOException("innmallkey.key is not on the classpath");
			key = new String(Req.readAll(in), StandardCharsets.US_ASCII).trim().getBytes(StandardCharsets.UTF_8);
		}
		store = new Store(baseUrl);
		new HotelApi(store).register(routes);
		new OrderApi(store).register(routes);
		new UserApi(store).register(routes);
		new OutsideApi(store).register(routes, prefixes);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static BackendServer start() throws IOException {
		BackendServer server = new BackendServer();
		server.http.start();
		return server;
	}

	/** "http://127.0.0.1:PORT", no trailing slash. */
	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The SMS code this server last issued for a phone (register or password reset), or null. */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	/** The picture-captcha code this server issued to a device (/user/v1/alidatecode), or null. */
	public String captchaCode(String deviceId) {
		synchronized (store) {
			Store.Device d = store.devices.get(deviceId);
			return d == null ? null : d.captcha;
		}
	}

	/** Bodies received on the crash-log path, oldest first. */
	public List<String> crashReports() {
		synchronized (store) {
			return new ArrayList<>(store.crashReports);
		}
	}

	/** The web-session engine's reports (/webcfg/v1/webreport) as JSON text, oldest first. */
	public List<String> webReports() {
		synchronized (store) {
			List<String> out = new ArrayList<>();
			for (JSONObject o : store.webReports) out.add(o.toJSONString());
			return out;
		}
	}

	/** Every order the app server holds (created or uploaded), as JSON text, oldest first. */
	public List<String> orders() {
		synchronized (store) {
			List<String> out = new ArrayList<>();
			for (JSONObject o : store.orders) out.add(o.toJSONString());
			return out;
		}
	}

	/** Orders made on the small hotel-chain site (through the web-session engine), as JSON text. */
	public List<String> chainOrders() {
		synchronized (store) {
			List<String> out = new ArrayList<>();
			for (JSONObject o : store.chainOrders) out.add(o.toJSONString());
			return out;
		}
	}

	/** Publishes a release: from now on the version check offers it (forced or not) and /download/ serves it. */
	public void publishVersion(String version, boolean force) {
		synchronized (store) {
			JSONObject v = store.seed.getJSONObject("version");
			v.put("newest", version);
			v.put("force", force ? "1" : "0");
			v.put("url", baseUrl + "/download/innmall_" + version + ".apk");
			v.getJSONArray("history").add(0, Store.obj("ver", version, "desc", force ? "重要更新" : "新版本"));
		}
	}

	/** Turns the start announcement (the page /system/v1/iamcoming names to a device's first start) on or off. */
	public void announceOnStart(boolean on) {
		synchronized (store) {
			store.seed.getJSONObject("appStart").put("enabled", on);
		}
	}

	/** The customer-service chat of the user with this phone (their messages and the service's), as JSON text, oldest first. */
	public List<String> chatMessages(String phone) {
		synchronized (store) {
			List<String> out = new ArrayList<>();
			JSONObject u = store.userByLogin(phone);
			if (u != null) for (JSONObject m : store.accountOf("u:" + u.getString("uid")).messages) out.add(m.toJSONString());
			return out;
		}
	}

	/** Pay signings handed out, each with its state (unpaid, or paid once Alipay notified it), as JSON text. */
	public List<String> payments() {
		synchronized (store) {
			List<String> out = new ArrayList<>();
			for (JSONObject o : store.payments) out.add(o.toJSONString());
			return out;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req r = new Req(ex, key);
			String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
			Api api = routes.get(path);
			if (api == null) {
				for (Map.Entry<String, Api> e : prefixes.entrySet()) if (path.startsWith(e.getKey())) api = e.getValue();
			}
			synchronized (store) {
				out = api != null ? api.call(r) : fail(0, "接口不存在: " + path);
			}
		} catch (Exception e) {
			System.err.println("[stubserver] " + ex.getRequestURI() + ": " + e);
			out = fail(0, "服务器错误: " + e.getMessage());
		}
		Page page = out instanceof Page ? (Page) out
				: new Page("application/json; charset=utf-8", (out instanceof String ? (String) out
						: JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", page.type);
		for (Map.Entry<String, String> h : page.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
		ex.sendResponseHeaders(page.body == null ? 404 : 200, page.body == null || page.body.length == 0 ? -1 : page.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (page.body != null) os.write(page.body);
		}
	}
}
