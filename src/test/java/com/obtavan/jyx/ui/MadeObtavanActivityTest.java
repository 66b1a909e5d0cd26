/*
 * Tests the emoji-making screen reached from MainActivity's image1. Stored packs fill its menu,
 * and a pack's images become ImageTouchView stickers on the AbsoluteLayout canvas that can be
 * dragged and deleted. Text from EditTextActivity becomes a coloured sticker, and a mosaic result
 * replaces the background and clears the stickers. Returning from the pack list reloads the packs,
 * and next sends a PNG of the canvas to PreVeiwActivity. store must run before open so the screen
 * finds the packs when created; open sets made and canvas.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.bean.JyxBean;
import com.obtavan.jyx.db.ContentProviderConstant.UserContentProvider_1;
import com.obtavan.jyx.view.ImageTouchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.stream.IntStream;

public class MadeObtavanActivityTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private MadeObtavanActivity made;
	private AbsoluteLayout canvas;

	// as the pack store writes a pack: its row, then its image rows under the row's _id
	private void store(String name, int images) {
		ContentValues pack = new ContentValues();
		pack.put("Name", name);
		app.getContentResolver().insert(UserContentProvider_1.CONTENT_URI_2, pack);
		Cursor c = app.getContentResolver().query(UserContentProvider_1.CONTENT_URI_2, null, null, null, null);
		// moveToLast takes the newest pack on the premise that the query returns rows in insertion
		// order; image urls are numbered from 1.
		c.moveToLast();
		int id = c.getInt(c.getColumnIndex("_id"));
		for (int i = 1; i <= images; i++) {
			ContentValues image = new ContentValues();
			image.put("id", id);
			image.put("image", "http://images.example/emoji/pack" + id + "/" + i + ".png");
			app.getContentResolver().insert(UserContentProvider_1.CONTENT_URI_1, image);
		}
	}

	private void open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.image1).performClick();
		made = Robolectric.buildActivity(MadeObtavanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(made.getMainLooper()).idle();
		canvas = (AbsoluteLayout) made.findViewById(R.id.made_canvas);
	}

	private ViewGroup row(int id) {
		return (ViewGroup) ((ViewGroup) made.findViewById(id)).getChildAt(0);
	}

	/**
	 * Pops the next started activity and fails unless it is the given screen; each call consumes
	 * one start.
	 */
	private Intent started(Class<?> screen) {
		Intent intent = shadowOf(made).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static Bitmap decode(byte[] png) {
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void emojiOnCanvasMovedAndDeleted() {
		store("猫", 3);
		open();
		assertEquals("猫", ((TextView) row(R.id.made_menu).findViewById(R.id.bt_1)).getText().toString());
		assertEquals(3, row(R.id.horizon_listview).getChildCount());
		row(R.id.horizon_listview).getChildAt(1).performClick();
		ImageTouchView sticker = (ImageTouchView) canvas.getChildAt(0);
		// The sticker's image loads later, and its width is known only after a layout pass.
		await(() -> sticker.getDrawable() != null && sticker.getWidth() > 0);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) sticker.getLayoutParams();
		int x = lp.x, y = lp.y;
		// Down at (60,60) and move to (30,40) is a drag of -30 in x and -20 in y, so the layout
		// position moves by the same amounts; e.g. from (100,50) to (70,30).
		touch(sticker, MotionEvent.ACTION_DOWN, 60, 60);
		touch(sticker, MotionEvent.ACTION_MOVE, 30, 40);
		touch(sticker, MotionEvent.ACTION_UP, 30, 40);
		assertEquals(x - 30, lp.x);
		assertEquals(y - 20, lp.y);
		int corner = sticker.getPaddingTop();
		made.findViewById(R.id.next).performClick(); // the picture holds the sticker, not its delete control
		Bitmap sent = decode(started(PreVeiwActivity.class).getByteArrayExtra("intentkey_mark"));
		// The checked spot is one padding in from the right and half a padding below the top; e.g.
		// right 200, top 40 and padding 20 give (180, 50).
		assertEquals(Color.WHITE, sent.getPixel(sticker.getRight() - corner, sticker.getTop() + corner / 2));
		// In the sticker's own coordinates, (width - padding, padding) is the top-right corner;
		// tapping it removes the sticker from the canvas.
		touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() - corner, corner);
		touch(sticker, MotionEvent.ACTION_UP, sticker.getWidth() - corner, corner);
		assertEquals(0, canvas.getChildCount());
	}

	@Test
	public void textMosaicPacksAndPreview() {
		store("猫", 1);
		open();
		made.findViewById(R.id.made_text).performClick();
		Intent edit = started(EditTextActivity.class);
		JyxBean bean = new JyxBean();
		bean.Txt = "加油";
		bean.color = R.color.sky_blue_2;
		// The result is fed back as the edit screen returns it: a JyxBean under "intentkey_value"
		// with RESULT_OK.
		shadowOf(made).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("intentkey_value", bean));
		// the text is a sticker showing it in its colour
		Bitmap text = ((BitmapDrawable) ((ImageTouchView) canvas.getChildAt(0)).getDrawable()).getBitmap();
		int[] pixels = new int[text.getWidth() * text.getHeight()];
		text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
		// Every pixel is scanned because where the glyphs land is not fixed; one pixel in the
		// resource colour shows the colour was applied.
		assertTrue(IntStream.of(pixels).anyMatch(p -> p == app.getResources().getColor(R.color.sky_blue_2)));

		made.findViewById(R.id.made_mosaic).performClick();
		Intent mosaic = started(MosaicViewActivity.class);
		assertEquals(canvas.getWidth(), decode(mosaic.getByteArrayExtra("intentkey_mark")).getWidth());
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Result code 10 with a solid red 8x8 PNG under "intentkey_mark" makes the screen use it
		// as the canvas background and drop all stickers.
		shadowOf(made).receiveResult(mosaic, 10, new Intent().putExtra("intentkey_mark", png.toByteArray()));
		assertEquals(0, canvas.getChildCount());
		assertEquals(Color.RED, ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(4, 4));

		made.findViewById(R.id.made_packs).performClick();
		Intent packs = started(ObtavanListActivity.class);
		// A second pack is stored while the pack list is open; result code 1 makes the screen
		// reload its menu, hence two menu rows.
		store("狗", 1);
		shadowOf(made).receiveResult(packs, 1, new Intent());
		assertEquals(2, row(R.id.made_menu).getChildCount());

		made.findViewById(R.id.next).performClick();
		Bitmap sent = decode(started(PreVeiwActivity.class).getByteArrayExtra("intentkey_mark"));
		assertEquals(canvas.getHeight(), sent.getHeight());
		// The sent picture is drawn on the red background, so a pixel away from any sticker reads
		// red.
		assertEquals(Color.RED, sent.getPixel(10, 10));
	}
}
