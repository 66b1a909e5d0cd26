/*
 * Tests the chat screen that builds a staged conversation. Text from chat_et becomes a left or
 * right row depending on which send button is pressed, pictures come from ImageListActivity, rows
 * are deleted through a dialog, and next renders every row into one image for PreVeiwActivity.
 * Further tests cover empty input, choosing each side's head picture by camera or gallery, and
 * renaming the title through UsernickNameActivity. The chat and list fields are set by open and
 * used by the helpers, so open must run first.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ChatActivityTest extends AppTest {
	private ChatActivity chat;
	private ListView list;

	private void open() {
		chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		list = chat.findViewById(R.id.chat_list);
	}

	/**
	 * side is a button view id (chat_left or chat_right), not a row index.
	 */
	private void send(int side, String text) {
		((EditText) chat.findViewById(R.id.chat_et)).setText(text);
		chat.findViewById(side).performClick();
	}

	/**
	 * Idles first so pending adapter changes are laid out; i indexes the visible children, which
	 * matches the adapter position only while the list is not scrolled.
	 */
	private View row(int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i);
	}

	/**
	 * A left-side row puts the head image before the bubble rl, so comparing left edges tells the
	 * side whatever the widths are.
	 */
	private static boolean headleft(View row) {
		return row.findViewById(R.id.iv_userhead).getLeft() < row.findViewById(R.id.rl).getLeft();
	}

	/** Taps the row of the latest dialog that reads text. */
	static void tap(int text) {
		ArrayList<View> found = new ArrayList<View>();
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		sheet.findViewsWithText(found, sheet.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
		// found.get(0) throws when no view carries the text, which fails the test; with several
		// matches, the first in view-tree order is clicked.
		found.get(0).performClick();
	}

	/**
	 * A device with a mounted card and a media store: Android hands the camera a media uri for the
	 * app's file (targetSdk 22), and the camera writes that file (shot).
	 */
	static void camera() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering MediaStand under the media store authority routes the activity's media store
		// calls to MediaStand.call.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
	}

	/**
	 * Written by MediaStand.call with the argument of the latest call; it is static so the
	 * provider instance Robolectric creates can reach it, and the head test reads it as the
	 * expected camera path.
	 */
	static String shot;

	/**
	 * Only call does anything: it records arg in shot and answers with a bundle holding a fixed
	 * content uri under EXTRA_STREAM. The other provider methods return null or 0.
	 */
	public static class MediaStand extends ContentProvider {
		public Bundle call(String method, String arg, Bundle extras) {
			shot = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void messagesPictureDeleteAndPreview() {
		open();
		send(R.id.chat_left, "hello");
		send(R.id.chat_right, "world");
		chat.findViewById(R.id.chat_image).performClick();
		// Finishes the picture pick the image button started, handing the first picture's result
		// back to chat.
		ImageListActivityTest.pick(chat);
		assertEquals("hello", ((TextView) row(0).findViewById(R.id.tv_chatcontent)).getText().toString());
		assertTrue(headleft(row(0)));
		assertEquals("world", ((TextView) row(1).findViewById(R.id.tv_chatcontent)).getText().toString());
		assertFalse(headleft(row(1)));
		// The picture row's drawable loads later, so row heights are read only after it is set.
		await(() -> ((ImageView) row(2).findViewById(R.id.tv_chatimage)).getDrawable() != null);
		int text = row(1).getHeight(), picture = row(2).getHeight();
		row(0).findViewById(R.id.rl).performClick();
		tap(R.string.delete_);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("world", ((TextView) row(0).findViewById(R.id.tv_chatcontent)).getText().toString());
		// After the delete, one text row and one picture row remain, and ten more text rows make
		// 11 text rows. With text rows 50 px high and a picture row 120 px high, the preview must
		// be 11*50+120 = 670 px.
		for (int i = 0; i < 10; i++) {
			send(R.id.chat_left, "m" + i);
		}
		chat.findViewById(R.id.next).performClick();
		Intent preview = shadowOf(chat).getNextStartedActivity();
		assertEquals(PreVeiwActivity.class.getName(), preview.getComponent().getClassName());
		byte[] png = preview.getByteArrayExtra("intentkey_mark");
		// every row, one below another, though the list shows only some
		assertEquals(11 * text + picture, BitmapFactory.decodeByteArray(png, 0, png.length).getHeight());
		// The list itself is shorter than its rows, so the preview cannot be a plain capture of
		// the list.
		assertTrue(list.getHeight() < 11 * text);
	}

	@Test
	public void emptyTextShowsToast() {
		open();
		for (int side : new int[] { R.id.chat_left, R.id.chat_right }) {
			// The reset makes each side's check see its own toast, not the one the other side
			// left.
			ShadowToast.reset();
			send(side, "");
			assertEquals(chat.getString(R.string.input_txt), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Left head: camera 1, gallery 3; right head: 2 and 4; the picture's path is kept per side. */
	@Test
	public void headPictureRequestCodesPerSide() {
		camera();
		open();
		send(R.id.chat_left, "a");
		send(R.id.chat_right, "b");
		for (int side = 0; side < 2; side++) {
			for (int gallery = 0; gallery < 2; gallery++) {
				row(side).findViewById(R.id.iv_userhead).performClick();
				tap(gallery == 0 ? R.string.camere : R.string.photo);
				IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
				assertEquals(side + 1 + 2 * gallery, pick.requestCode);
				assertEquals(gallery == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.intent.getAction());
				// A camera result carries no data intent, so the activity must use the path it
				// gave the media store, captured in shot; a gallery result carries a file uri for
				// a newly created file.
				String path = gallery == 0 ? shot : picked("head" + side + ".png");
				shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
						gallery == 0 ? null : new Intent().setData(Uri.parse("file://" + path)));
				// Each side keeps its path under its own key in the "jyx" preferences, so a
				// mixed-up request code would put it under the other side's key.
				assertEquals(path, chat.getSharedPreferences("jyx", Context.MODE_PRIVATE)
						.getString(side == 0 ? "LEFT_HEAD_IMAGE_KYE" : "RIGHT_HEAD_IMAGE_KYE", null));
			}
		}
	}

	/** A picture in the gallery: a file the picker hands back. */
	private static String picked(String name) {
		// createNewFile returns false for a file that already exists, which still yields the same
		// path; an IOException becomes an AssertionError so the helper needs no checked throws.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file.getPath();
	}

	/** The title opens the nickname screen; the typed name comes back with 10086 and becomes the title. */
	@Test
	public void nicknameBecomesTitle() {
		open();
		chat.findViewById(R.id.title).performClick();
		IntentForResult start = shadowOf(chat).getNextStartedActivityForResult();
		// The nickname screen is built from the very intent chat started, so it receives whatever
		// chat passed.
		UsernickNameActivity nick = Robolectric.buildActivity(UsernickNameActivity.class, start.intent).setup().get();
		((EditText) nick.findViewById(R.id.et)).setText("小明");
		nick.findViewById(R.id.next).performClick();
		assertTrue(nick.isFinishing());
		assertEquals(10086, shadowOf(nick).getResultCode());
		assertEquals("小明", shadowOf(nick).getResultIntent().getStringExtra("intentkey_value"));
		// Hands the nickname screen's result code 10086 and intent back to chat as though it had
		// returned.
		shadowOf(chat).receiveResult(start.intent, 10086, shadowOf(nick).getResultIntent());
		assertEquals("小明", ((TextView) chat.findViewById(R.id.title)).getText().toString());
	}
}
