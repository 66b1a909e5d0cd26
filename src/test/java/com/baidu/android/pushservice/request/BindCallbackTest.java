/*
 * Tests how BindCallback handles a reply. On code 0, a bind stores the channel id in the request
 * and in the PushDatabase bindings and reports bind success, and an unbind clears both. On any
 * other code the earlier state stays and the listener hears the code together with the reply's
 * error_msg. The listener records each call as a line of text, so the tests can check which call
 * was made and with which code.
 */
package com.baidu.android.pushservice.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.pushservice.db.PushDatabase;
import com.obtavan.jyx.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The reply to a bind or unbind request. */
public class BindCallbackTest extends AppTest {
	private final PushRequest request = new PushRequest();
	/**
	 * Lines such as "bind 0 " followed by the message, in the order the listener was called.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final ResultListener listener = new ResultListener() {
		@Override
		public void onBindSuccess(int resultCode, String message) {
			heard.add("bind " + resultCode + " " + message);
		}

		@Override
		public void onUnbindSuccess(int resultCode, String message) {
			heard.add("unbind " + resultCode + " " + message);
		}
	};

	@Test
	public void bindSuccessSavesTheBinding() {
		// true makes this a bind; the empty map is a reply with no fields.
		new BindCallback(request, true, "app-b", "ch-1", listener).onResult(0, new HashMap<String, String>());
		assertEquals("ch-1", request.channelId);
		assertEquals("ch-1", PushDatabase.getInstance().bindings.get("app-b"));
		assertTrue(heard.get(0).startsWith("bind 0 "));
	}

	@Test
	public void unbindSuccessRemovesTheBinding() {
		// Sets up an existing binding in both the request and the database, so the test can see
		// the unbind remove it from each.
		request.saveBinding("app-u", "ch-2");
		PushDatabase.getInstance().insertBinding("app-u", "ch-2");
		new BindCallback(request, false, "app-u", "ch-2", listener).onResult(0, new HashMap<String, String>());
		assertNull(request.channelId);
		assertFalse(PushDatabase.getInstance().bindings.containsKey("app-u"));
		assertTrue(heard.get(0).startsWith("unbind 0 "));
	}

	@Test
	public void failureKeepsTheStateAndReportsTheCode() {
		HashMap<String, String> reply = new HashMap<String, String>();
		reply.put("error_msg", "channel refused");
		request.saveBinding("app-f", "ch-0");
		// The request held ch-0 before this call, and the failed reply must not replace it with
		// ch-3.
		new BindCallback(request, true, "app-f", "ch-3", listener).onResult(30602, reply);
		assertEquals("ch-0", request.channelId);
		assertFalse(PushDatabase.getInstance().bindings.containsKey("app-f"));
		assertTrue(heard.get(0).startsWith("bind 30602 "));
		assertTrue(heard.get(0).contains("channel refused"));
	}
}
