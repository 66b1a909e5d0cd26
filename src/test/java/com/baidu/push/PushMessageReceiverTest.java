/*
 * Sends the push message broadcast with a JSON payload to the app's own package and checks three
 * effects. A row appears in the Messages table with the payload's title, type and url. The noti
 * counter in shared preferences goes up by one. A notification appears with the message's title,
 * and tapping it opens MessageActivity.
 */
package com.baidu.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jyx.util.Sharedpreference;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.db.SqlHelper;
import com.obtavan.jyx.ui.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message that arrives is stored, counted and notified. */
public class PushMessageReceiverTest extends AppTest {

	@Test
	public void messageIsStoredCountedAndNotified() {
		Context app = RuntimeEnvironment.getApplication();
		// Starts the counter at 2 so the test can see it become 3.
		Sharedpreference.getinitstance(app).setint("noti", 2);
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message_string", "{\"type\":1,\"title\":\"新表情\",\"message\":\"快来看\",\"url\":\"http://web.example/\",\"imagepath\":\"\"}"));
		// The broadcast is delivered on the main looper, so the looper is run until idle before
		// any check.
		shadowOf(Looper.getMainLooper()).idle();
		List<ContentValues> rows = SqlHelper.getinitstanc(app)
				.PriseCusorr3(SqlHelper.getSqlinstance(app).rawQuery("select * from Messages", null));
		assertEquals(1, rows.size());
		assertEquals("新表情", rows.get(0).getAsString("title"));
		assertEquals(1, (int) rows.get(0).getAsInteger("type"));
		assertEquals("http://web.example/", rows.get(0).getAsString("url"));
		assertEquals(3, Sharedpreference.getinitstance(app).getint("noti"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under id 0.
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("新表情", shadowOf(n).getContentTitle());
		assertEquals(MessageActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
