/*
 * Robolectric tests of MessageActivity. Each test seeds rows into the Messages table with add,
 * builds a new activity with open, and reads the rendered rows through row and title. The tests
 * expect the newest id first, a button and layout chosen by each message's type, deletes that drop
 * both the list row and the table row, and no extra database descriptors left open when the screen
 * is reopened.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.view.UpdataDialog;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.db.Db_Constant;
import com.obtavan.jyx.db.SqlHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The message center. */
public class MessageActivityTest extends AppTest {
	/**
	 * The application context shared by the preference calls, the SqlHelper calls and the database
	 * path lookup.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void showsNewestFirstAndClearsTheNotification() {
		// Ids 1 to 3 with types 1, 2 and 0. The list is expected in descending id order, so id 3
		// is row 0 and id 1 is row 2.
		add(1, 1, "网页");
		add(2, 2, "下载");
		add(3, 0, "通知");
		// The unread count is set to 3 and a notification with id 0 is posted. The assertions
		// below then expect opening the screen to reset the count to 0 and leave no notification
		// posted.
		Sharedpreference.getinitstance(app).setint("noti", 3);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(0, new Notification());
		ListView list = open();
		assertEquals("通知", title(list, 0));
		assertEquals("下载", title(list, 1));
		assertEquals("网页", title(list, 2));
		assertEquals(0, Sharedpreference.getinitstance(app).getint("noti"));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void eachTypeHasItsButton() {
		add(1, 1, "网页");
		add(2, 2, "下载");
		add(3, 0, "通知");
		ListView list = open();
		// Row 0 holds the type 0 message, whose play button is expected to be gone.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.play).getVisibility());
		// Row 2 holds the type 1 message with id 1. Its button must start AppActivity with that
		// row's url column in the intentkey_value extra.
		row(list, 2).findViewById(R.id.play).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://web.example/1", web.getStringExtra("intentkey_value"));
		// Row 1 holds the type 2 message. Its button must bring up an UpdataDialog instead of
		// starting an activity.
		row(list, 1).findViewById(R.id.play).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		list.performItemClick(row(list, 2), 2, 0); // a type 1 row opens its page too
		assertEquals(web.getStringExtra("intentkey_value"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("intentkey_value"));
	}

	/** Type 3 messages carry a picture; a row keeps the layout of its message after deletes. */
	@Test
	public void deleteRemovesRowFromListAndTable() {
		// In list order the rows are id 3 (type 2), id 2 (type 3, the only one with an imagepath)
		// and id 1 (type 1).
		add(1, 1, "网页");
		add(2, 3, "图片");
		add(3, 2, "下载");
		ListView list = open();
		// Removing row 0 (id 3) leaves 2 rows with the picture message on top. Only that row may
		// hold an image1 view, so the row below it must not take over the picture layout.
		row(list, 0).findViewById(R.id.id_remove).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("图片", title(list, 0));
		assertNotNull(row(list, 0).findViewById(R.id.image1));
		assertNull(row(list, 1).findViewById(R.id.image1));
		// Removing the picture row leaves only id 1. Its row must lack image1, and the Messages
		// table must hold exactly one row.
		row(list, 0).findViewById(R.id.id_remove).performClick();
		assertEquals("网页", title(list, 0));
		assertNull(row(list, 0).findViewById(R.id.image1));
		assertEquals(1, SqlHelper.getSqlinstance(app).rawQuery("select * from Messages", null).getCount());
	}

	@Test
	public void noMessagesShowsTheEmptyView() {
		// With an empty table, the list's empty view must be visible and show the given text.
		ListView list = open();
		TextView empty = (TextView) list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无消息", empty.getText().toString());
	}

	@Test
	public void reopeningKeepsOneDatabaseConnection() throws IOException {
		// The first open sets the baseline count of descriptors on the database file. Two more
		// activity instances must not raise it, so the reopened screens must not leave further
		// connections open.
		open();
		long files = openDatabaseFiles();
		open();
		open();
		assertEquals(files, openDatabaseFiles());
	}

	/** The file descriptors this process holds on the app's database file. */
	private long openDatabaseFiles() throws IOException {
		// The path is resolved to its real form because the links in /proc/self/fd point at real
		// paths, and Path.equals compares paths as text.
		Path db = app.getDatabasePath(Db_Constant.APP_SQLPATH).toPath().toRealPath();
		// On Linux each entry of /proc/self/fd is a symbolic link to what that descriptor holds
		// open. The try-with-resources closes the directory stream, whose own descriptor never
		// matches the database file.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(db);
				} catch (IOException e) {
					return false; // closed meanwhile
				}
			}).count();
		}
	}

	/**
	 * Builds the url column from the id and gives imagepath a value only for type 3, so only
	 * picture messages carry a path. The message and time columns are fixed, and no test here
	 * asserts them.
	 */
	private void add(int id, int type, String title) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("type", type);
		v.put("title", title);
		v.put("message", "内容");
		v.put("time", "2015-06-01 10:00");
		v.put("url", "http://web.example/" + id);
		v.put("imagepath", type == 3 ? "/sdcard/none.png" : "");
		SqlHelper.getinitstanc(app).baseInsertdb(v, "Messages");
	}

	/**
	 * setup drives the new activity through create, start and resume before the list is looked up.
	 * Every call builds another MessageActivity instance.
	 */
	private ListView open() {
		return (ListView) Robolectric.buildActivity(MessageActivity.class).setup().get()
				.findViewById(R.id.id_swipelistview);
	}

	/**
	 * Children exist only after layout, so this waits until the list has no layout pending. The
	 * index is a visible child index, which equals the adapter position only while the list is
	 * unscrolled.
	 */
	private static View row(ListView list, int row) {
		await(() -> !list.isLayoutRequested());
		return list.getChildAt(row);
	}

	private static String title(ListView list, int row) {
		return ((TextView) row(list, row).findViewById(R.id.text1)).getText().toString();
	}
}
