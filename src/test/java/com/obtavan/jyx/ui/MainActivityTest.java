/*
 * Tests the home screen: a two-page ViewPager filled from the server with dot indicators, and page
 * taps that open AppActivity or UpdataDialog. It also covers image entries and popup rows opening
 * their screens, entry layout on a small screen with ads on, the update check running only from
 * the day's second start, and pages shown from the cache once the server stops. Several tests
 * start the activity twice, and the second start relies on what the first one stored.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.util.XUtil;
import com.jyx.view.UpdataDialog;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

	/**
	 * Builds the activity and waits until the pager's adapter holds both pages.
	 */
	private ViewPager start() {
		ViewPager pager = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.guidePages);
		await(() -> pager.getAdapter().getCount() == 2);
		return pager;
	}

	/**
	 * Pops the next started activity, so each call must follow the click that started it, in the
	 * same order.
	 */
	static void opens(Activity from, Class<?> to) {
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Down and up at the same point, the up 50 ms after the down in event time, as a tap produces.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	@Test
	public void home() {
		ViewPager pager = start();
		MainActivity a = (MainActivity) pager.getContext();
		assertEquals("表情应用推荐", text(pager.getChildAt(0), R.id.textView1));
		assertEquals("下载斗图神器", text(pager.getChildAt(1), R.id.textView1));
		ViewGroup dots = a.findViewById(R.id.xpview);
		assertEquals(2, dots.getChildCount());

		// false switches the page without a smooth scroll, so the tap that follows lands on that
		// page.
		pager.setCurrentItem(0, false);
		tap(pager);
		assertEquals("http://apps.example/app.html",
				shadowOf(a).getNextStartedActivity().getStringExtra("intentkey_value"));
		pager.setCurrentItem(1, false);
		assertEquals(R.drawable.point_select,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		tap(pager);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		assertEquals("软件下载", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.updata_text));

		int[] images = { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5 };
		Class<?>[] screens = { MadeObtavanActivity.class, ChatActivity.class, SbChatActivity.class,
				ObtavanBBsImageActivity.class, WeixinCarmerActivity.class };
		for (int i = 0; i < images.length; i++) {
			a.findViewById(images[i]).performClick();
			opens(a, screens[i]);
		}
		int[] rows = { R.id.add_msg_layout, R.id.team_member_layout, R.id.add_task_layout };
		Class<?>[] rowscreens = { MessageActivity.class, AboutUsActivity.class, ObtavanListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// Each round opens the popup with next and reads the latest popup window before
			// tapping a row.
			a.findViewById(R.id.next).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals(View.GONE, popup.findViewById(R.id.j_member_layout).getVisibility());
			popup.findViewById(rows[i]).performClick();
			opens(a, rowscreens[i]);
		}
	}

	/** Robolectric's default screen is 320x470dp: with the ads on, each entry scrolls into view whole. */
	@Test
	public void everyEntryShowsWholeOnSmallScreen() {
		Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setint("baidussp_load", 1);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.sign_id }) {
			View entry = a.findViewById(id);
			// requestRectangleOnScreen asks the scrolling parent to bring the whole entry into
			// view. The visible height must then equal image1's full height, so an entry cut off
			// by the ads would show less; e.g. 90 of 120 px.
			entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()));
			Rect shown = new Rect();
			assertTrue(entry.getGlobalVisibleRect(shown));
			assertEquals(a.findViewById(R.id.image1).getHeight(), shown.height());
		}
	}

	@Test
	public void updateCheckFromSecondStartOfDay() {
		ViewPager pager = start();
		await(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView1)).getDrawable() != null);
		// The first start of the day shows no update dialog and records today's date under the
		// class name plus "_data".
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(XUtil.GetNowdata(), Sharedpreference.getinitstance(pager.getContext())
				.getstring(MainActivity.class.getName() + "_data"));

		// A second start on the same day runs the update check.
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("1.1 版：新增表情包，修复已知问题", text(d.getWindow().getDecorView(), R.id.updata_text));
	}

	@Test
	public void updateCheckAnsweredByAnErrorPage() throws Exception {
		start();
		errorPages();
		// The error page is served only for the second start, which runs the update check; the
		// logs under tag "aa" must then hold its body.
		Robolectric.buildActivity(MainActivity.class).setup();
		// the answer is logged as it arrives, and read right after in the same callback
		await(() -> ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> l.msg.equals("<b>Fatal error</b><<<<<<<<<<")));
	}

	@Test
	public void pagesFromCacheWithoutServer() {
		start();
		server.stop();
		// The server is down for this start, so the page title can only come from what the first
		// start stored.
		ViewPager pager = start();
		assertEquals("下载斗图神器", text(pager.getChildAt(1), R.id.textView1));
	}
}
