/*
 * Base of the Robolectric tests. Before each test it starts a BackendServer, points the JVM's HTTP
 * and HTTPS proxy settings at it on loopback, makes HTTPS connections accept its certificate,
 * creates the picture folder and resets static singletons. After each test it clears the proxy
 * settings and stops the server. Helper methods let a test change the server's data (grow,
 * errorPages) and run the main looper until background results arrive (await, scrollAll).
 */
package com.obtavan.jyx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobads.appoffers.OffersManager;
import com.jyx.util.ProgressBarUtil;
import com.obtavan.jyx.db.SqlHelper;
import com.obtavan.jyx.uitl.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;
import net.tsz.afinal.FinalBitmap;

/**
 * Runs each test as a device would: the backend stand-in on loopback behind the JVM's proxy
 * setting, and the app's picture folder in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
		// With these proxy properties set, plain requests to any host go to the server's plain
		// port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.securePort()));
		// The socket factory from the server trusts its certificate, so HTTPS handshakes through
		// its secure port succeed.
		HttpsURLConnection.setDefaultSSLSocketFactory(server.trust());
		// Constants creates the folder only when the class is first loaded, so each test makes
		// sure it exists.
		new File(Constants.FILE_PATH).mkdirs();
		// statics of the app and its stand-ins outlive a test: start each as a fresh process would
		SqlHelper.database = null;
		setstatic(SqlHelper.class, "databasehelper", null);
		setstatic(FinalBitmap.class, "instance", null);
		setstatic(OffersManager.class, "listener", null);
		// ProgressBarUtil gets a new instance rather than null, built through its private
		// no-argument constructor.
		setstatic(ProgressBarUtil.class, "instance", newinstance(ProgressBarUtil.class));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		// The properties are cleared first, so no later code sends requests through a server that
		// has stopped.
		server.stop();
	}

	private static void setstatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			// A wrong field name fails the test at once instead of leaving the old static value in
			// place.
			throw new AssertionError(e);
		}
	}

	private static Object newinstance(Class<?> type) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Copies the first record of a list that the backend stand-in serves, as older records with ids
	 * from..to, so that the list holds more than a page.
	 */
	protected void grow(String field, String key, int from, int to) throws ReflectiveOperationException {
		Field f = BackendServer.class.getDeclaredField(field);
		f.setAccessible(true);
		// When key is null, the field itself is the list; otherwise the field is an object holding
		// the list under key.
		JSONArray list = key == null ? (JSONArray) f.get(server) : ((JSONObject) f.get(server)).getJSONArray(key);
		for (int id = from; id <= to; id++) {
			// Each copy is a clone of record 0 with a new id and one fixed time. For example,
			// grow(f, null, 21, 40) appends twenty records with ids 21 to 40.
			JSONObject copy = (JSONObject) list.getJSONObject(0).clone();
			copy.put("id", String.valueOf(id));
			copy.put("time", "2000-01-01 00:00");
			list.add(copy);
		}
	}

	/** From now on the backend answers every request, plain or secure, with a server's error page. */
	protected void errorPages() throws ReflectiveOperationException {
		for (String name : new String[] { "server", "secure" }) {
			Field f = BackendServer.class.getDeclaredField(name);
			f.setAccessible(true);
			HttpServer s = (HttpServer) f.get(server);
			// The root context is removed first because createContext rejects a path that already
			// has a context.
			s.removeContext("/");
			s.createContext("/", ex -> {
				byte[] page = "<b>Fatal error</b>".getBytes(StandardCharsets.UTF_8);
				// Status 200 with an HTML body, so the client gets a successful reply whose body
				// is not the data it expects.
				ex.sendResponseHeaders(200, page.length);
				ex.getResponseBody().write(page);
				ex.close();
			});
		}
	}

	/**
	 * Scrolls the list to its end until the footer there reads done; the ids of the items it holds.
	 */
	protected static List<String> scrollAll(ListView list, String done) throws ReflectiveOperationException {
		await(() -> {
			// The end is reached only when the last position is visible and its row is a TextView
			// reading done. The check runs before the scroll, so the list gets another poll to
			// load and show what follows.
			boolean end = list.getLastVisiblePosition() == list.getCount() - 1 && done.equals(
					((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
			// Each poll scrolls to the last position, which brings the footer into view.
			list.setSelection(list.getCount() - 1);
			return end;
		});
		List<String> ids = new ArrayList<String>();
		// Skips header and footer rows; each item must have a public String field named id.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			Object item = list.getItemAtPosition(i);
			ids.add((String) item.getClass().getField("id").get(item));
		}
		return ids;
	}

	/** The ids from..to, counting up or down. */
	protected static List<String> ids(int from, int to) {
		List<String> ids = new ArrayList<String>();
		// The step is the sign of to minus from, and the loop stops one step past to. For example,
		// ids(3, 1) gives 3, 2, 1, and ids(2, 2) gives an empty list because the step is 0.
		for (int id = from; id != to + Integer.signum(to - from); id += Integer.signum(to - from)) {
			ids.add(String.valueOf(id));
		}
		return ids;
	}

	/**
	 * Runs the main looper until done holds: background work posts its results there.
	 */
	protected static void await(BooleanSupplier done) {
		// The deadline is 15 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs the tasks posted to the main looper, then sleeps 20 ms so background threads
			// can post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
