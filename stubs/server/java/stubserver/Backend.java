// Stands in for the app's backend: a small HTTP(S) server on the JDK's com.sun.net.httpserver.
// POST bodies (a JSON array holding one object, a JSON object, a form or a multipart upload)
// are routed on their "request" field whatever the path; GET serves the files its data names
// (stubs/server/files), uploaded avatars (/uploads/...) and a few generated web pages
// (/pages/...). Start it in-process with Backend.start(), or alone with main().
//
// System properties (all optional):
//   stubserver.home               folder holding data/ and files/ (default: stubs/server found from user.dir upwards)
//   stubserver.bind               address to bind (default 127.0.0.1)
//   stubserver.http.port          HTTP port (default 80; 0 picks a free port; -1 no HTTP)
//   stubserver.https.port         HTTPS port (default 443; 0 picks a free port)
//   stubserver.keystore           PKCS12 keystore for HTTPS (made by cert.sh); without it HTTPS is off
//   stubserver.keystore.password  its password (default "stubserver", as cert.sh makes it)
//   stubserver.seed               seed of the random draws, codes and tokens (default 7)
//   stubserver.log                true: print each call and each phone code
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
	private static Backend running;

	private final Path home;
	private final Map<String, Api.Action> routes = new HashMap<>();
	private final boolean log = Boolean.getBoolean("stubserver.log");
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService pool;
	private Clock clock = Clock.systemDefaultZone();
	private Data data;
	private State state;
	private final java.util.Set<String> failing = new java.util.HashSet<>();

	private Backend(Path home) throws IOException {
		this.home = home;
		CitysApi.register(routes);
		MallApi.register(routes);
		UserApi.register(routes);
		CommentApi.register(routes);
		LotteryApi.register(routes);
		ExchangeApi.register(routes);
		TaskApi.register(routes);
		SearchApi.register(routes);
		ClientApi.register(routes);
		reset();
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized Backend start() throws IOException {
		if (running != null) {
			return running;
		}
		Backend b = new Backend(findHome());
		b.listen();
		running = b;
		return b;
	}

	/** Stops the running server, if any. */
	public static synchronized void stop() {
		if (running != null) {
			running.close();
			running = null;
		}
	}

	/** The running server, or null. */
	public static synchronized Backend get() {
		return running;
	}

	/** Reloads the data files and forgets every change (users, points, comments...). */
	public synchronized void reset() throws IOException {
		failing.clear();
		data = new Data(home.resolve("data"));
		state = new State(data, new Random(Long.getLong("stubserver.seed", 7L)), clock.getZone(), clock.millis() / 1000);
	}

	/** The server's clock (the day decides daily logins, tasks and lottery counts). */
	public synchronized void setClock(Clock clock) {
		this.clock = clock;
		state.zone = clock.getZone();
	}

	/** Tests: the next call of this action fails with err_code 1, as a busy server answers. */
	public synchronized void failNext(String action) {
		failing.add(action);
	}

	/** The code get_phone_code last issued for this phone (there is no SMS), or null. */
	public synchronized String phoneCode(String phone) {
		State.PhoneCode c = state.phoneCodes.get(phone);
		return c == null ? null : c.code;
	}

	/** A user's points, or -1 for an unknown user. */
	public synchronized int score(String userId) {
		State.User u = state.users.get(userId);
		return u == null ? -1 : u.score;
	}

	/** The shop ids a user has collected, oldest first. */
	public synchronized List<Integer> favourites(String userId) {
		return new ArrayList<>(state.users.get(userId).favourites.keySet());
	}

	public int httpPort() {
		return http == null ? -1 : http.getAddress().getPort();
	}

	public int httpsPort() {
		return https == null ? -1 : https.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		Backend b = start();
		System.out.println("stubserver: http port " + b.httpPort() + ", https port " + b.httpsPort() + ", home " + b.home);
		Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
		Thread.currentThread().join();
	}

	static Path findHome() {
		String prop = System.getProperty("stubserver.home");
		if (prop != null) {
			return Paths.get(prop).toAbsolutePath();
		}
		for (Path d = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); d != null; d = d.getParent()) {
			if (Files.isDirectory(d.resolve("stubs/server/data"))) {
				return d.resolve("stubs/server");
			}
			if (Files.isDirectory(d.resolve("data")) && d.endsWith(Paths.get("stubs", "server"))) {
				return d;
			}
		}
		throw new IllegalStateException("stubs/server not found from " + System.getProperty("user.dir") + "; set -Dstubserver.home");
	}

	private void listen() throws IOException {
		String bind = System.getProperty("stubserver.bind", "127.0.0.1");
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		int httpPort = Integer.getInteger("stubserver.http.port", 80);
		String keystore = System.getProperty("stubserver.keystore");
		try {
			if (httpPort >= 0) {
				http = HttpServer.create(new InetSocketAddress(bind, httpPort), 0);
				http.createContext("/", this::handle);
				http.setExecutor(pool);
				http.start();
			}
			if (keystore != null && !keystore.isEmpty()) {
				https = HttpsServer.create(new InetSocketAddress(bind, Integer.getInteger("stubserver.https.port", 443)), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
				https.createContext("/", this::handle);
				https.setExecutor(pool);
				https.start();
			}
		} catch (IOException | RuntimeException e) {
			close();
			throw e;
		}
	}

	private static SSLContext sslContext(String keystore) throws IOException {
		char[] password = System.getProperty("stubserver.keystore.password", "stubserver").toCharArray();
		try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot use keystore " + keystore + ": " + e, e);
		}
	}

	private void close() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (https != null) {
			https.stop(0);
			https = null;
		}
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			if (method.equals("POST")) {
				api(ex);
			} else if (method.equals("GET") || method.equals("HEAD")) {
				get(ex);
			} else {
				send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			JSONObject reply = Api.reply(500, "server error: " + t);
			sendJson(ex, 500, reply);
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		Map<String, Req.Part> files = Req.newFiles();
		JSONObject params;
		try {
			params = Req.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, files);
		} catch (RuntimeException e) {
			sendJson(ex, 200, Api.reply(1, "请求格式错误"));
			return;
		}
		JSONObject reply;
		String action;
		synchronized (this) {
			Req r = new Req(params, files, data, state, clock.millis() / 1000);
			action = r.action();
			Api.Action route = routes.get(action);
			if (failing.remove(action)) {
				reply = Api.reply(1, "服务器繁忙");
			} else if (route == null) {
				reply = Api.reply(1, "unknown request: " + action);
			} else {
				try {
					reply = route.run(r);
				} catch (Api.Fail f) {
					reply = f.reply;
				}
			}
			reply.put("pops", r.pops);
		}
		if (log) {
			System.out.println("[stubserver] " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI()
					+ " " + action + " -> " + reply.getIntValue("err_code") + " " + reply.getString("err_msg"));
		}
		sendJson(ex, 200, reply);
	}

	private void get(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (path.startsWith("uploads/")) {
			State.Upload up;
			synchronized (this) {
				up = state.uploads.get(path.substring(8));
			}
			if (up != null) {
				sendRange(ex, up.contentType, up.bytes);
				return;
			}
		} else if (path.startsWith("pages/")) {
			String html;
			synchronized (this) {
				html = page(path.substring(6));
			}
			if (html != null) {
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else {
			if (path.startsWith("files/")) {
				path = path.substring(6);
			}
			Path root = home.resolve("files").normalize();
			Path file = root.resolve(path).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				sendRange(ex, contentType(file.getFileName().toString()), Files.readAllBytes(file));
				return;
			}
		}
		send(ex, 404, "text/plain", ("not found: /" + path).getBytes(StandardCharsets.UTF_8));
	}

	/** Generated pages: dp_<shop id>.html (a shop's review page), msg_<id>.html (a message). */
	private String page(String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(dp|msg)_(\\d+)\\.html").matcher(name);
		if (!m.matches()) {
			return null;
		}
		int id = Integer.parseInt(m.group(2));
		if (m.group(1).equals("dp")) {
			JSONObject shop = data.shopById.get(id);
			if (shop == null) {
				return null;
			}
			JSONObject mall = data.mallOfShop(shop);
			StringBuilder sb = new StringBuilder();
			sb.append("<h1>").append(esc(shop.getString("name"))).append("</h1>");
			sb.append("<p>").append(esc(shop.getString("desc_title"))).append("</p>");
			sb.append("<p>").append(esc(mall.getString("name"))).append(" · ").append(esc(mall.getString("address"))).append("</p>");
			if (!shop.getString("phone").isEmpty()) {
				sb.append("<p>电话：").append(esc(shop.getString("phone"))).append("</p>");
			}
			int count = 0;
			StringBuilder list = new StringBuilder();
			for (State.Comment c : state.comments) {
				if (c.type == 1 && c.target == id) {
					count++;
					list.append("<li>").append(esc(c.content)).append("</li>");
				}
			}
			sb.append("<h2>点评 ").append(count).append("</h2><ul>").append(list).append("</ul>");
			return html(shop.getString("name"), sb.toString());
		}
		JSONObject msg = data.messageById.get(id);
		String title = null;
		String text = null;
		String img = null;
		long time = 0;
		if (msg != null) {
			title = msg.getString("title");
			text = msg.getString("text");
			img = msg.getString("img");
			time = msg.getLongValue("time");
		}
		for (State.Message um : state.userMessages) {
			if (um.id == id) {
				title = um.title;
				text = um.text;
				img = um.img;
				time = um.time;
			}
		}
		if (title == null) {
			return null;
		}
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
		return html(title, "<h1>" + esc(title) + "</h1><p>" + date + "</p><p>" + esc(text) + "</p><img src=\""
				+ esc(Data.url(img)) + "\">");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".json")) {
			return "application/json; charset=utf-8";
		}
		if (n.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		if (n.endsWith(".zip")) {
			return "application/zip";
		}
		if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/** Sends a file, honouring "Range: bytes=N-" / "bytes=N-M" (206), or 416 past its end. */
	private static void sendRange(HttpExchange ex, String type, byte[] bytes) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String[] se = range.substring(6).trim().split("-", -1);
			try {
				long start;
				long end;
				if (se[0].isEmpty()) {
					start = Math.max(0, bytes.length - Long.parseLong(se[1]));
					end = bytes.length - 1;
				} else {
					start = Long.parseLong(se[0]);
					end = se[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Long.parseLong(se[1]));
				}
				if (start >= bytes.length || start > end) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
					send(ex, 416, type, new byte[0]);
					return;
				}
				byte[] part = new byte[(int) (end - start + 1)];
				System.arraycopy(bytes, (int) start, part, 0, part.length);
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
				send(ex, 206, type, part);
				return;
			} catch (NumberFormatException e) {
				// not a range we read: send everything
			}
		}
		send(ex, 200, type, bytes);
	}

	private static void sendJson(HttpExchange ex, int status, JSONObject reply) throws IOException {
		String text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
		send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		}
		ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
