// Stands in for the app's backend (its JSON services and image hosts), which can't be had: a loopback
// HTTP server, reached through the JVM's http.proxyHost/http.proxyPort, answering from the data files beside it.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	private final HttpServer server;
	private final JSONObject navigation = load("navigation.json");
	private final JSONObject versions = load("versions.json");
	private final JSONObject packs = load("packs.json");
	private final JSONArray posts = load("posts.json");
	private final JSONObject comments = load("comments.json");
	private final JSONArray strips = load("strips.json");
	private final byte[][] pngs = { bytes("placeholder1.png"), bytes("placeholder2.png"), bytes("placeholder3.png") };

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	public static BackendServer start() {
		try {
			BackendServer backend = new BackendServer();
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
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
		if (hosts == null || !hosts.contains(uri.getHost())) {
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
