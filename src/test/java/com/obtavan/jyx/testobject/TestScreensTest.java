/*
 * Drives two test-object screens through Robolectric and checks what they show. The first test
 * adds a sticker to re1 with button1, removes it by tapping inside its bottom-right padding
 * corner, then has button2 render re1 into imageView1 and compares the sizes. The second test has
 * testdbActivity write a row through button1, checks that CONTENT_URI_1 then holds exactly one
 * row, and has button2 read it back into imageView1 as the logo bitmap.
 */
package com.obtavan.jyx.testobject;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.db.ContentProviderConstant.UserContentProvider_1;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestScreensTest extends AppTest {

	@Test
	public void stickersAddedDeletedAndSnapshot() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup re1 = (ViewGroup) main.findViewById(R.id.re1);
		main.findViewById(R.id.button1).performClick();
		// One click gives two children: the new sticker sits at index 1, after the child re1
		// already had.
		assertEquals(2, re1.getChildCount());
		View sticker = re1.getChildAt(1);
		// Idling the main looper runs the pending layout pass; before it the sticker's width and
		// height are zero and the touch point below would be wrong.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(sticker.getWidth() > 0);
		// The touch point lies one padding-width in from the right and bottom edges; e.g. a 100x80
		// sticker with padding 10 is tapped at (90, 70).
		int corner = sticker.getPaddingTop(), x = sticker.getWidth() - corner, y = sticker.getHeight() - corner;
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(1, re1.getChildCount());
		main.findViewById(R.id.button2).performClick();
		// The snapshot is checked against re1's own size, so it must cover the whole container and
		// not only the sticker.
		Bitmap shot = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(re1.getWidth(), shot.getWidth());
		assertEquals(re1.getHeight(), shot.getHeight());
	}

	@Test
	public void logoStoredAndReadBack() {
		testdbActivity db = Robolectric.buildActivity(testdbActivity.class).setup().get();
		db.findViewById(R.id.button1).performClick();
		Cursor row = db.getContentResolver().query(UserContentProvider_1.CONTENT_URI_1, null, null, null, null);
		assertEquals(1, row.getCount());
		row.close();
		db.findViewById(R.id.button2).performClick();
		Bitmap logo = BitmapFactory.decodeResource(db.getResources(), R.drawable.logo);
		Bitmap back = ((BitmapDrawable) ((ImageView) db.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		// The first pixel and the width must both match the decoded logo resource, so the image
		// read back is the logo that was stored.
		assertEquals(logo.getPixel(0, 0), back.getPixel(0, 0));
		assertEquals(logo.getWidth(), back.getWidth());
	}
}
