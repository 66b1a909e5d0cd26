package com.obtavan.jyx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtavan.jyx.uitl.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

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
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		new File(Constants.FILE_PATH).mkdirs();
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/**
	 * Runs the main looper until done holds: background work posts its results there.
	 */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
