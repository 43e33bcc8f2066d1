/*
 * Stand-in for the sign-in, pay and CDN servers that OpenApiService and HttpUtil call. A small
 * HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) answering ClientUtil's service
 * (/smartngcore/service/), pay (/yunpay/service/) and CDN (/game/yyysdk/) pages with ResponseTO
 * JSON computed from the request. It keeps every request it was sent, for tests to read.
 */
package cn.calbefen.sdk.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {

	private static final String SERVICE = "/smartngcore/service/";
	private static final String PAY = "/yunpay/service/";
	private static final String CDN = "/game/yyysdk/";
	private static final ObjectMapper JSON = new ObjectMapper();

	/** One request as the server got it: page, URL-decoded parameters, headers, uploaded files. */
	public static class Request {
		public final String path;
		public final String method;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new HashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String path, String method) {
			this.path = path;
			this.method = method;
		}
	}

	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	/** live ticket to its user id */
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
	/** resource name to its path under the CDN, and the bytes served there */
	private final Map<String, String> resources = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> cdnFiles = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong sequence = new AtomicLong(1000);

	/** The prompt channel number promptchannel.html hands out. */
	public volatile String promptChannel = "886";

	public StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		putResource("tj_logo", "res/tj_logo_1.png", "logo version 1".getBytes(StandardCharsets.UTF_8));
	}

	/** The domain to hand to ClientUtil.setDebugDomain. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds or changes a type-1 resource and the file the CDN serves for it. */
	public synchronized void putResource(String name, String path, byte[] content) {
		resources.put(name, path);
		cdnFiles.put(path, content);
	}

	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	/** The last request to a page whose path ends with the given text, or null. */
	public synchronized Request last(String pageSuffix) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.endsWith(pageSuffix)) {
				return requests.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		Request req = read(ex);
		synchronized (this) {
			requests.add(req);
		}
		byte[] body;
		int status = 200;
		try {
			if (req.path.startsWith(CDN)) {
				body = cdn(req.path.substring(CDN.length()));
			} else if (req.path.startsWith(SERVICE)) {
				body = json(service(req.path.substring(SERVICE.length()), req));
			} else if (req.path.startsWith(PAY)) {
				body = json(pay(req.path.substring(PAY.length()), req));
			} else {
				body = null;
			}
		} catch (IllegalArgumentException e) {
			body = json(error("1", e.getMessage()));
		}
		if (body == null) {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/**
	 * Config files are generated, not stored: for example 7/9/12.txt gives cpId=7, game=9,
	 * channel=12 and spNO set to promptChannel. Any other path serves only bytes added through
	 * putResource, and is otherwise a 404.
	 */
	private byte[] cdn(String path) {
		String[] parts = path.split("/");
		if (parts.length == 3 && parts[2].endsWith(".txt")) {
			String channel = parts[2].substring(0, parts[2].length() - 4);
			return ("cpId=" + parts[0] + "\ngame=" + parts[1] + "\nchannel=" + channel + "\nspNO=" + promptChannel)
					.getBytes(StandardCharsets.UTF_8);
		}
		return cdnFiles.get(path);
	}

	private Map<String, Object> service(String page, Request req) {
		switch (page) {
		case "register.html": {
			String account = need(req, "account");
			if (!need(req, "password").equals(need(req, "repassword"))) {
				throw new IllegalArgumentException("passwords differ");
			}
			if (passwords.putIfAbsent(account, req.params.get("password")) != null) {
				throw new IllegalArgumentException("account exists: " + account);
			}
			return login(account);
		}
		case "login.html":
		case "guestlogin.html": {
			String account = need(req, "account");
			if (!need(req, "password").equals(passwords.get(account))) {
				throw new IllegalArgumentException("wrong account or password");
			}
			return login(account);
		}
		case "guestregister.html": {
			String account = "guest" + sequence.incrementAndGet();
			String password = UUID.randomUUID().toString().substring(0, 8);
			passwords.put(account, password);
			Map<String, Object> res = login(account);
			result(res).put("password", password);
			return res;
		}
		case "bindingaccount.html": {
			String old = need(req, "accountold");
			String account = need(req, "account");
			if (passwords.remove(old) == null) {
				throw new IllegalArgumentException("unknown guest account: " + old);
			}
			passwords.put(account, need(req, "password"));
			return login(account);
		}
		case "logout.html": {
			String user = user(req);
			tickets.remove(req.params.get("ticket"));
			Map<String, Object> res = success(user);
			res.put("logoutRequest", true);
			return res;
		}
		// Beyond checking that the ticket is live, these pages keep nothing; their server, role
		// and heartbeat parameters are ignored.
		case "heartbeat.html":
		case "logoutserver.html":
		case "loginserver.html":
		case "create_role.html":
			return success(user(req));
		case "promptchannel.html":
			return success(Map.of("spNO", promptChannel));
		case "sdkresources.html":
		case "sdklibrarys.html": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (this) {
				for (Map.Entry<String, String> e : resources.entrySet()) {
					list.add(Map.of("name", e.getKey(), "filePath", e.getValue(), "type", 1));
				}
			}
			return success(list);
		}
		// Only country is required. The place is echoed back and not stored.
		case "loc_info.html":
			need(req, "country");
			return success(req.params.get("country") + "/" + req.params.get("province") + "/" + req.params.get("city"));
		case "common/launch.html":
			return success(need(req, "gpkg"));
		// The pay channel list is fixed at two entries, whatever the game id.
		case "common/game_pay_config.html": {
			long game = Long.parseLong(need(req, "sequnm"));
			return success(Arrays.asList(Map.of("id", 1, "gameId", game, "payChannelId", 14, "payChannelName", "ALIPAY_MOBILE"),
					Map.of("id", 2, "gameId", game, "payChannelId", 68, "payChannelName", "WECHAT_PAY")));
		}
		default:
			if (page.startsWith("thirduser/")) {
				return channelLogin(page.substring("thirduser/".length()), req);
			}
			return null;
		}
	}

	/** The channel's own user id parameter, by login page. */
	private static final Map<String, String> CHANNEL_USER = Map.ofEntries(Map.entry("downjoylogin.html", "mid"),
			Map.entry("anzhicheckuser.html", "account"), Map.entry("newlogin.html", "tid"), Map.entry("qihoologin.html", "code"),
			Map.entry("qihoologinnew.html", "code"), Map.entry("wan37login.html", "code"),
			Map.entry("wandoujialogin.html", "wandoujia_uid"), Map.entry("login_baidu_duoku.html", "dkId"),
			Map.entry("uclogin.html", "sid"), Map.entry("oppologin.html", "oppoid"), Map.entry("bainalogin.html", "SID"),
			Map.entry("lenovologin.html", "token"), Map.entry("g3login.html", "token"), Map.entry("muzhiwanlogin.html", "token"),
			Map.entry("xiaomilogin.html", "tid"));

	/**
	 * No channel is asked to verify the login. The user id is the page name up to its first dot
	 * plus the id parameter, so uclogin.html with sid=42 logs in uclogin:42.
	 */
	private Map<String, Object> channelLogin(String page, Request req) {
		String key = CHANNEL_USER.get(page);
		if (key == null) {
			return null;
		}
		return login(page.substring(0, page.indexOf('.')) + ":" + need(req, key));
	}

	private Map<String, Object> pay(String page, Request req) {
		switch (page) {
		case "order/create.html":
		case "duoku/createorder.html": {
			String user = user(req);
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("orderId", "CB" + sequence.incrementAndGet());
			order.put("userId", user);
			order.put("amount", Integer.valueOf(need(req, "amount")));
			order.put("gameServerId", Long.valueOf(need(req, "serverid")));
			order.put("extInfo", req.params.get("extinfo"));
			order.put("productName", req.params.get("productName"));
			return success(order);
		}
		case "order/createchargelog.html":
			return success(Map.of("chargeLogId", "CL" + sequence.incrementAndGet(), "pid", need(req, "pid"), "amount",
					need(req, "amount")));
		case "order/error_msg.html":
			return success(need(req, "orderid"));
		// No card is checked or charged: any non-empty card number and password succeed.
		case "szf/dopay.html":
			need(req, "cardno");
			need(req, "cardpwd");
			return success("card " + req.params.get("cardno") + " charged " + need(req, "amount"));
		case "alipay/paywithplugin.html":
			// The order string has a fixed partner value and no signature.
			return success("partner=\"stub\"&out_trade_no=\"CB" + sequence.incrementAndGet() + "\"&total_fee=\"" + need(req, "amount") + "\"");
		// Nothing is verified here; the request's parameters are echoed back as the result.
		case "order/billingupdateandverify.html":
		case "play168/dopay.html":
			return success(new LinkedHashMap<String, String>(req.params));
		case "order/batchupdateandverify.html":
			return success(need(req, "data"));
		case "tstore/confirm.html":
			return success(need(req, "txid"));
		default:
			return null;
		}
	}

	private Map<String, Object> login(String userId) {
		String ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(ticket, userId);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userId", userId);
		user.put("account", userId);
		Map<String, Object> res = success(user);
		res.put("ticket", ticket);
		return res;
	}

	private String user(Request req) {
		String user = tickets.get(need(req, "ticket"));
		if (user == null) {
			throw new IllegalArgumentException("unknown ticket");
		}
		return user;
	}

	private static String need(Request req, String name) {
		String value = req.params.get(name);
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("missing " + name);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> result(Map<String, Object> res) {
		return (Map<String, Object>) res.get("businessResult");
	}

	private static Map<String, Object> success(Object result) {
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("success", true);
		res.put("businessResult", result);
		return res;
	}

	private static Map<String, Object> error(String code, String msg) {
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("success", false);
		res.put("errorCode", Map.of("code", code, "msg", msg));
		return res;
	}

	private static byte[] json(Object value) throws IOException {
		return value == null ? null : JSON.writeValueAsBytes(value);
	}

	private static Request read(HttpExchange ex) throws IOException {
		Request req = new Request(ex.getRequestURI().getPath(), ex.getRequestMethod());
		for (String name : new String[] { "country", "province", "city", "nettype" }) {
			String value = ex.getRequestHeaders().getFirst(name);
			if (value != null) {
				req.headers.put(name, URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		parseQuery(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body;
		try (InputStream is = ex.getRequestBody()) {
			body = is.readAllBytes();
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else if (body.length > 0 && body[0] == '{') {
			Map<?, ?> map = JSON.readValue(body, Map.class);
			for (Map.Entry<?, ?> e : map.entrySet()) {
				req.params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		} else {
			parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
		}
		String proid = req.params.get("prtchid");
		if (proid != null) {
			// the client keeps the prompt channel number Base64-encoded
			req.params.put("prtchid", new String(Base64.getDecoder().decode(proid), StandardCharsets.UTF_8));
		}
		return req;
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, part.length() - 2);
			String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
