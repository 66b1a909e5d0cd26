// Stands in for the app's backend (its JSON services and image hosts), which can't be had: a loopback
// HTTP server, reached through the JVM's http.proxyHost/http.proxyPort, answering from the data files beside it.
// The update service answers over HTTPS only, through https.proxyHost/https.proxyPort (a CONNECT tunnel),
// with a certificate made for this run that only a client given trust() accepts.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {

	/** The hosts the app's code calls each script on. */
	private static final Map<String, List<String>> HOSTS = Map.of(
			"navigationpage.php", List.of("service-one.example"),
			"UpdataApp.php", List.of("service-two.example", "updates.example"),
			"emjoe_getlistemojes.php", List.of("api.example"),
			"selecte_emojedashi.php", List.of("api.example"),
			"selecte_emojechat.php", List.of("api.app.example"),
			"addimagechat.php", List.of("api.app.example"),
			"getsb_image.php", List.of("images.example"));

	/** The scripts served over HTTPS only. */
	private static final List<String> SECURE = List.of("UpdataApp.php");
	private static SSLContext tls;

	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private final JSONObject navigation = load("navigation.json");
	private final JSONObject versions = load("versions.json");
	private final JSONObject packs = load("packs.json");
	private final JSONArray posts = load("posts.json");
	private final JSONObject comments = load("comments.json");
	private final JSONArray strips = load("strips.json");
	private final byte[][] pngs = { bytes("placeholder1.png"), bytes("placeholder2.png"), bytes("placeholder3.png") };

	private BackendServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secure.createContext("/", this::handle);
		tunnel = new ServerSocket(0, 0, server.getAddress().getAddress());
	}

	public static BackendServer start() {
		try {
			BackendServer backend = new BackendServer();
			backend.server.start();
			backend.secure.start();
			daemon(backend::tunnel);
			return backend;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The CONNECT tunnel's port, for https.proxyPort. */
	public int securePort() {
		return tunnel.getLocalPort();
	}

	/** Sockets that accept this run's certificate, for HttpsURLConnection's default. */
	public SSLSocketFactory trust() {
		return tls.getSocketFactory();
	}

	public void stop() {
		server.stop(0);
		secure.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A key pair and a self-signed certificate for the secure hosts, made once a run with keytool. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = File.createTempFile("backend", ".p12");
			store.delete();
			store.deleteOnExit();
			char[] pass = "backend".toCharArray();
			String names = "SAN=dns:" + String.join(",dns:", HOSTS.get(SECURE.get(0)));
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass),
					"-alias", "backend", "-keyalg", "EC", "-dname", "CN=backend", "-ext", names, "-validity", "2")
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass);
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, pass);
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		}
		return tls;
	}

	/** Answers each CONNECT with 200 and then carries its bytes to and from the HTTPS server. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				Socket target = new Socket(secure.getAddress().getAddress(), secure.getAddress().getPort());
				InputStream in = client.getInputStream();
				for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) != -1;) { // the head ends at CRLF CRLF
					last = last << 8 | b;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				daemon(() -> pipe(target, client));
				daemon(() -> pipe(client, target));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
			in.transferTo(out);
		} catch (IOException e) {
			// either side closed
		}
	}

	private static void daemon(Runnable work) {
		Thread t = new Thread(work);
		t.setDaemon(true);
		t.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (ex.getRequestMethod().equals("GET") && name.endsWith(".png")) {
			send(ex, 200, "image/png", pngs[Math.floorMod(path.hashCode(), pngs.length)]);
			return;
		}
		List<String> hosts = HOSTS.get(name);
		String host = ex instanceof HttpsExchange ? ex.getRequestHeaders().getFirst("Host") : uri.getHost();
		if (hosts == null || !hosts.contains(host) || SECURE.contains(name) != ex instanceof HttpsExchange) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> q = form(uri.getRawQuery());
		JSONObject answer;
		switch (name) {
		case "navigationpage.php":
			JSONArray pages = navigation.getJSONArray(q.get("index"));
			answer = result("return", pages != null);
			if (pages != null) {
				answer.put("data", pages);
			}
			break;
		case "UpdataApp.php":
			JSONObject release = versions.getJSONObject(q.get("pakage"));
			boolean newer = release != null && compare(release.getString("version"), q.get("version")) > 0;
			answer = result("J_return", newer);
			if (newer) {
				JSONObject x = new JSONObject(true);
				x.put("type", release.getString("type"));
				x.put("istest", release.getString("istest"));
				x.put("content", release.getString("content"));
				answer.put("X_data", x);
			}
			break;
		case "emjoe_getlistemojes.php":
			JSONArray list = packs.getJSONArray(q.get("_package"));
			answer = page(list == null ? new JSONArray() : list, q);
			break;
		case "selecte_emojedashi.php":
			List<Object> all = new ArrayList<>();
			for (Object o : posts) {
				JSONObject post = new JSONObject(true);
				post.putAll((JSONObject) o);
				post.put("chat", String.valueOf(commentsOf(post.getString("id")).size()));
				all.add(post);
			}
			answer = page(all, q);
			break;
		case "selecte_emojechat.php":
			List<Object> chat = new ArrayList<>(commentsOf(q.get("j_id")));
			chat.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("time"))
					.thenComparing(o -> ((JSONObject) o).getIntValue("id")).reversed());
			answer = page(chat, q);
			break;
		case "addimagechat.php":
			answer = result("J_return", addComment(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)),
					ex.getRemoteAddress().getAddress().getHostAddress()));
			break;
		default: // getsb_image.php
			answer = result("J_return", !strips.isEmpty());
			answer.put("J_data", strips);
		}
		send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** Stores a comment on post imageid answering comment j_id ("0": none); false when it can't. */
	private boolean addComment(Map<String, String> f, String ip) {
		String text = f.getOrDefault("_text", ""), jid = f.get("j_id"), post = f.get("imageid");
		if (text.isEmpty() || posts.stream().noneMatch(p -> ((JSONObject) p).getString("id").equals(post))) {
			return false;
		}
		JSONArray list = commentsOf(post);
		String jdata = "";
		if (!"0".equals(jid)) {
			JSONObject answered = (JSONObject) list.stream().filter(c -> ((JSONObject) c).getString("id").equals(jid))
					.findFirst().orElse(null);
			if (answered == null) {
				return false;
			}
			jdata = answered.toJSONString();
		}
		int next = 1;
		for (Object l : comments.values()) {
			for (Object c : (JSONArray) l) {
				next = Math.max(next, ((JSONObject) c).getIntValue("id") + 1);
			}
		}
		JSONObject c = new JSONObject(true);
		c.put("id", String.valueOf(next));
		c.put("cid", jid);
		c.put("jdata", jdata);
		c.put("ipstr", "本机");
		c.put("ip", ip);
		c.put("content", text);
		c.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		list.add(c);
		comments.put(post, list);
		return true;
	}

	private JSONArray commentsOf(String post) {
		JSONArray list = comments.getJSONArray(post);
		return list == null ? new JSONArray() : list;
	}

	/** Records [page*size, page*size+size) of all; an empty page answers J_return false. */
	private static JSONObject page(List<Object> all, Map<String, String> q) {
		int size = Integer.parseInt(q.get("size"));
		int from = Integer.parseInt(q.get("page")) * size;
		List<Object> part = from < all.size() ? all.subList(from, Math.min(all.size(), from + size)) : List.of();
		JSONObject answer = result("J_return", !part.isEmpty());
		if (!part.isEmpty()) {
			answer.put("J_data", part);
		}
		return answer;
	}

	private static JSONObject result(String key, boolean value) {
		JSONObject o = new JSONObject(true);
		o.put(key, value);
		return o;
	}

	/** Compares dotted version numbers ("1.10" > "1.9"; missing parts count as 0). */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** Parses a query or an application/x-www-form-urlencoded body. */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@SuppressWarnings("unchecked")
	private static <T> T load(String file) {
		return (T) JSON.parse(new String(bytes(file), StandardCharsets.UTF_8), Feature.OrderedField);
	}

	private static byte[] bytes(String file) {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + file)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
