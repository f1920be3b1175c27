/*
 * Stand-in for the GamePlus game server (not rebuilt here): a small HTTP server on this machine that
 * answers the URLs the code calls in the {"code","msg","data"} form, and serves update files.
 */
package gameplusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlusServer {
	/** Price of each product, in yuan. */
	private static final Map<String, String> PRICES = new HashMap<String, String>();
	static {
		PRICES.put("p0001", "1.00");
		PRICES.put("p0002", "6.00");
	}

	/** What the device-data, activation and crash-report requests carried. */
	public final List<String> deviceData = new CopyOnWriteArrayList<String>();
	public final List<String> activations = new CopyOnWriteArrayList<String>();
	public final List<String> crashReports = new CopyOnWriteArrayList<String>();
	/** The "data" of each activation answer. */
	public volatile String activationAnswer = "1";
	/** When set, UC logins are refused with this message. */
	public volatile String loginRefusal;
	/** The "ext" of each UC order. */
	public final List<String> orderExtends = new CopyOnWriteArrayList<String>();
	/** When set, update files are served whole, as by a server that ignores Range. */
	public volatile boolean ignoreRange;

	private final Set<String> keys = ConcurrentHashMap.newKeySet();
	private final Set<String> paidGameOrders = ConcurrentHashMap.newKeySet();
	private final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
	private final AtomicInteger orderCount = new AtomicInteger();
	private final HttpServer http;
	private final File folder;

	/** Listens on the port (0: a free one) and serves files from the folder. */
	public GamePlusServer(int port, File folder) throws IOException {
		this.folder = folder;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Orders for this game order, made or still to come, are reported paid. */
	public void markPaid(String gameOrder) {
		paidGameOrders.add(gameOrder);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> query = params(ex.getRequestURI().getRawQuery());
		Map<String, String> form = params(body);
		try {
			switch (path) {
			case "/v1/handshake":
				String key = UUID.randomUUID().toString().substring(0, 24);
				keys.add(key);
				ok(ex, new JSONObject().put("key", key));
				break;
			case "/v1/device/data":
				deviceData.add(body);
				ok(ex, "");
				break;
			case "/v1/device/activate":
				activations.add(ex.getRequestURI().getRawQuery());
				ok(ex, activationAnswer);
				break;
			case "/v1/exception/report":
				crashReports.add(body + "&sign=" + ex.getRequestHeaders().getFirst("sign"));
				ok(ex, "");
				break;
			case "/v1/account/uc/user":
				ucLogin(ex, query.get("sid"), query.get("cipher"));
				break;
			case "/v1/ucpay/order":
				orderExtends.add(form.get("ext"));
				order(ex, form.get("productid"), form.get("gameorder"));
				break;
			case "/v1/ucpay/order/status":
				String gameOrder = orders.get("" + query.get("orderid"));
				if (gameOrder == null) {
					fail(ex, "订单不存在。");
				} else {
					ok(ex, new JSONObject().put("status", paidGameOrders.contains(gameOrder) ? "1" : "0"));
				}
				break;
			case "/v1/account/ticket":
				if (signedIn(form)) {
					ok(ex, new JSONObject().put("ticket", UUID.randomUUID().toString()));
				} else {
					fail(ex, "ticket已失效。");
				}
				break;
			case "/v1/account/logout":
				tickets.remove("" + form.get("userid"));
				ok(ex, "");
				break;
			default:
				serveFile(ex, path);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private void ucLogin(HttpExchange ex, String sid, String cipher) throws IOException, JSONException {
		if (sid == null || sid.isEmpty() || loginRefusal != null) {
			fail(ex, loginRefusal != null ? loginRefusal : "sid不能为空。");
			return;
		}
		if (keys.stream().noneMatch(key -> decrypts(key, cipher))) {
			fail(ex, "登录校验失败。");
			return;
		}
		String userid = "uc_" + sid;
		String ticket = UUID.randomUUID().toString();
		tickets.put(userid, ticket);
		ok(ex, new JSONObject().put("user_id", userid).put("ticket", ticket).put("ucid", sid)
				.put("nickName", "玩家" + sid));
	}

	private void order(HttpExchange ex, String productId, String gameOrder) throws IOException, JSONException {
		String money = PRICES.get(productId);
		if (money == null) {
			fail(ex, "商品不存在。");
			return;
		}
		String orderId = "order" + orderCount.incrementAndGet();
		orders.put(orderId, "" + gameOrder);
		ok(ex, new JSONObject().put("order_id", orderId).put("gorder_id", gameOrder).put("money", money));
	}

	/** Whether the cipher is the device id encrypted with a key that the handshake gave out. */
	private static boolean decrypts(String key, String cipher) {
		try {
			Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
					.generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			return new String(des.doFinal(Base64.getDecoder().decode(cipher)), StandardCharsets.UTF_8).startsWith("deviceid=");
		} catch (Exception e) {
			return false;
		}
	}

	private boolean signedIn(Map<String, String> form) {
		String ticket = tickets.get("" + form.get("userid"));
		return ticket != null && ticket.equals(form.get("ticket"));
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		File file = new File(folder, path);
		if (folder == null || !file.isFile()) {
			send(ex, 404, new byte[0]);
			return;
		}
		byte[] all = Files.readAllBytes(file.toPath());
		int from = 0;
		int to = all.length - 1;
		String range = ignoreRange ? null : ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", -1);
			from = Integer.parseInt(bounds[0]);
			if (!bounds[1].isEmpty()) {
				to = Math.min(to, Integer.parseInt(bounds[1]));
			}
			if (from > to) {
				send(ex, 416, new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		}
		send(ex, range == null ? 200 : 206, Arrays.copyOfRange(all, from, to + 1));
	}

	private static Map<String, String> params(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void ok(HttpExchange ex, Object data) throws IOException, JSONException {
		answer(ex, "0", "", data);
	}

	private static void fail(HttpExchange ex, String message) throws IOException, JSONException {
		answer(ex, "-1", message, "");
	}

	private static void answer(HttpExchange ex, String code, String msg, Object data) throws IOException, JSONException {
		String json = new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
