/*
 * Tests the picture list screen. It fetches picture urls from the server, lists them above a
 * footer, returns the tapped picture's url with result code 1000 and finishes. It caches the list
 * for the day under a preference key made of its class name plus "_data". The static pick lets
 * other screens' tests complete a pick they started.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageListActivityTest extends AppTest {
	private ImageListActivity screen;

	/** Opens the picture list; the count leaves out the list's footer. */
	private ListView open(Intent intent) {
		screen = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
		return screen.findViewById(R.id.list);
	}

	/**
	 * getCount includes the footer; e.g. 8 pictures plus 1 footer gives 9, and subtracting the
	 * footer leaves 8.
	 */
	private static int pictures(ListView rows) {
		return rows.getCount() - rows.getFooterViewsCount();
	}

	/** Opens the picture list the caller started, taps its first picture and hands the result back. */
	static void pick(Activity caller) {
		Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(ImageListActivity.class.getName(), start.getComponent().getClassName());
		// pick is static and runs outside this class's tests, so a fresh instance is made to hold
		// its own screen field.
		ImageListActivityTest test = new ImageListActivityTest();
		ListView rows = test.open(start);
		await(() -> pictures(rows) > 0);
		rows.getChildAt(0).findViewById(R.id.imageView1).performClick();
		// Passes back whatever result code and intent the list screen set, unchecked.
		shadowOf(caller).receiveResult(start, shadowOf(test.screen).getResultCode(), shadowOf(test.screen).getResultIntent());
	}

	@Test
	public void picturesFromServerTapReturnsUrl() {
		ListView rows = open(null);
		await(() -> pictures(rows) > 0);
		assertEquals(8, pictures(rows));
		ImageView second = rows.getChildAt(1).findViewById(R.id.imageView1);
		await(() -> second.getDrawable() != null);
		second.performClick();
		assertTrue(screen.isFinishing());
		assertEquals(1000, shadowOf(screen).getResultCode());
		assertEquals("http://images.example/sb/2.png", shadowOf(screen).getResultIntent().getStringExtra("intentkey_value"));
	}

	/** A later open the same day reads the cached list; on another day it asks the server again. */
	@Test
	public void cachedForTheDay() {
		ListView first = open(null);
		await(() -> pictures(first) > 0);
		// With the server stopped, a second open that still lists 8 pictures shows the list came
		// from the cache.
		server.stop();
		assertEquals(8, pictures(open(null)));
		// Writing a past date under the cache key makes the cache stale, so the next open asks the
		// stopped server, shows a toast on failure and lists no picture.
		screen.getSharedPreferences("jyx", Context.MODE_PRIVATE).edit()
				.putString(ImageListActivity.class.getName() + "_data", "2000-01-01").commit();
		ListView later = open(null);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(0, pictures(later));
	}
}
