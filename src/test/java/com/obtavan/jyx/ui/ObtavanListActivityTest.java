/*
 * Robolectric tests of ObtavanListActivity. The tests read each row's name, count and download
 * label, press download, and check the pack and its images stored through UserContentProvider_1.
 * They also follow a row into GridViewActivity and cover an already stored pack, the last-page
 * footer, the back key without network, paging through 120 packs, and the points check when
 * baidussp_load is 1. The activity and list fields are set by open, or directly by a test, before
 * the row helpers read them.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.db.ContentProviderConstant.UserContentProvider_1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ObtavanListActivityTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ObtavanListActivity activity;
	private ListView list;

	/**
	 * Builds a new activity, keeps it and its list for the helpers, and holds until the first page
	 * is on screen.
	 */
	private void open() {
		activity = Robolectric.buildActivity(ObtavanListActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list);
		await(() -> list.getChildCount() == 5); // 4 packs and the footer
	}

	/**
	 * row is a visible child index, so it matches the adapter position only while the list is
	 * unscrolled.
	 */
	private TextView text(int row, int id) {
		return (TextView) list.getChildAt(row).findViewById(id);
	}

	/**
	 * Clicks the row's download label and waits until it reads menu_down, which the tests treat as
	 * a finished download.
	 */
	private void download(int row) {
		TextView down = text(row, R.id.down);
		down.performClick();
		await(() -> down.getText().toString().equals(app.getString(R.string.menu_down)));
	}

	@Test
	public void downloadStoresThePackAndItsImages() {
		open();
		assertEquals("萌猫日常", text(0, R.id.text1).getText().toString());
		assertEquals("8张", text(0, R.id.text3).getText().toString());
		assertEquals(app.getString(R.string.menu_no_down), text(0, R.id.down).getText().toString());
		download(0);
		// Asks the adapter for a fresh view of position 0, so the downloaded label must come from
		// the adapter's data and not only from the TextView that was clicked.
		View redrawn = list.getAdapter().getView(0, null, list);
		assertEquals(app.getString(R.string.menu_down), ((TextView) redrawn.findViewById(R.id.down)).getText().toString());
		// CONTENT_URI_2 holds packs and CONTENT_URI_1 holds their images. One pack row and eight
		// image rows sorted by _id must exist, each image tied to the pack through its id column
		// and numbered 1 to 8 in its url.
		Cursor pack = app.getContentResolver().query(UserContentProvider_1.CONTENT_URI_2, null, null, null, null);
		assertEquals(1, pack.getCount());
		pack.moveToFirst();
		assertEquals("萌猫日常", pack.getString(pack.getColumnIndex("Name")));
		String id = pack.getString(pack.getColumnIndex("_id"));
		Cursor images = app.getContentResolver().query(UserContentProvider_1.CONTENT_URI_1, null, null, null, "_id");
		assertEquals(8, images.getCount());
		for (int i = 1; images.moveToNext(); i++) {
			assertEquals("http://images.example/emoji/pack1/" + i + ".png", images.getString(images.getColumnIndex("image")));
			assertEquals(id, images.getString(images.getColumnIndex("id")));
		}
		activity.findViewById(R.id.back).performClick();
		// Going back after a download must finish the activity with result 1. The stored-pack test
		// expects 0 when nothing was downloaded in the session.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowOpensThePackGrid() {
		open();
		// Clicking row 1's l1 area must start GridViewActivity. That intent is fed to a new
		// GridViewActivity, which must show the pack's title and 12 cells, and the test waits
		// until the first cell's image loads.
		list.getChildAt(1).findViewById(R.id.l1).performClick();
		GridViewActivity grid = Robolectric.buildActivity(GridViewActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("熊猫斗图", ((TextView) grid.findViewById(R.id.title)).getText().toString());
		GridView cells = (GridView) grid.findViewById(R.id.gview);
		assertEquals(12, cells.getAdapter().getCount());
		await(() -> ((ImageView) cells.getChildAt(0).findViewById(R.id.image0)).getDrawable() != null);
	}

	@Test
	public void storedPackMarkedAndLastPageFinished() {
		// The pack is stored by Name alone before opening. Only a match on the name can then mark
		// row 1 as downloaded and leave its label without a click listener.
		ContentValues stored = new ContentValues();
		stored.put("Name", "熊猫斗图");
		app.getContentResolver().insert(UserContentProvider_1.CONTENT_URI_2, stored);
		open();
		assertEquals(app.getString(R.string.menu_down), text(1, R.id.down).getText().toString());
		assertFalse(text(1, R.id.down).hasOnClickListeners());
		assertEquals(app.getString(R.string.menu_no_down), text(0, R.id.down).getText().toString());
		// one page of 4 (< 50): the footer says so and asks for no further page
		assertEquals("加载完成", ((TextView) list.getChildAt(4)).getText().toString());
		// Clicking the finished footer must not start another load. The latest dialog is expected
		// to exist but not to be showing.
		list.getChildAt(4).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.back).performClick();
		assertEquals(0, shadowOf(activity).getResultCode());
	}

	@Test
	public void backKeyWithoutNetworkClosesWithResultZero() {
		// With no active network, the back key must be consumed, finish the activity and leave
		// result 0.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(ObtavanListActivity.class).setup().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bottomLoadsEachPageOnce() throws Exception {
		// With 120 packs the list needs several pages. Scrolling until the footer shows the
		// finished text must yield exactly the ids 1 to 120 that ids(1, 120) gives, so no page may
		// be loaded twice or skipped.
		grow("packs", "com.fightingemoje.jyx.www", 5, 120);
		activity = Robolectric.buildActivity(ObtavanListActivity.class).setup().get();
		assertEquals(ids(1, 120), scrollAll((ListView) activity.findViewById(R.id.list), "加载完成"));
	}

	@Test
	public void downloadCostsPointsWhenAdsOn() {
		// With baidussp_load at 1 and 100 points, the first download goes through. The second
		// download is expected to find too few points: it opens ShowInActivity, shows the toast,
		// leaves row 1 not downloaded and keeps the store at one pack.
		Sharedpreference.getinitstance(app).setint("baidussp_load", 1);
		OffersManager.addPoints(app, 100);
		open();
		download(0);
		text(1, R.id.down).performClick();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowInActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("您当前积分不够", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.menu_no_down), text(1, R.id.down).getText().toString());
		Cursor packs = app.getContentResolver().query(UserContentProvider_1.CONTENT_URI_2, null, null, null, null);
		assertEquals(1, packs.getCount());
		// The wall is built from the captured intent and its looper is idled. A balance ending in
		// 0 shows that the first download used up the 100 points.
		ShowInActivity show = Robolectric.buildActivity(ShowInActivity.class, wall).setup().get();
		shadowOf(show.getMainLooper()).idle();
		assertTrue(((TextView) show.findViewById(R.id.score)).getText().toString().endsWith(" 0"));
	}
}
