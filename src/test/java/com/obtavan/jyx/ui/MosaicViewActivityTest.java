/*
 * Robolectric test that gives MosaicViewActivity a 100x100 white PNG in the intentkey_mark extra,
 * switches to doodle mode, and drags a short horizontal stroke across the view's centre. It then
 * presses next and decodes the PNG returned in the result intent to check its size and pixels.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

public class MosaicViewActivityTest extends AppTest {

	@Test
	public void doodleStrokeComesBackAsPng() {
		Bitmap white = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		white.compress(Bitmap.CompressFormat.PNG, 100, png);
		MosaicViewActivity mosaic = Robolectric.buildActivity(MosaicViewActivity.class,
				new Intent().putExtra("intentkey_mark", png.toByteArray())).setup().get();
		mosaic.findViewById(R.id.imageButton2).performClick(); // doodle
		View view = mosaic.findViewById(R.id.MosaicView1);
		// The stroke runs from x-20 to x+20 at height y. side is the smaller half-dimension, so
		// the point side/2 below the centre still lies on the picture but 20 or more pixels away
		// from the stroke. For example, a 200x300 view gives x=100, y=150, side=100, so that point
		// is (100,200).
		int x = view.getWidth() / 2, y = view.getHeight() / 2, side = Math.min(x, y);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 20, y, 0));
		mosaic.findViewById(R.id.next).performClick();
		// Result code 10 is expected, along with a finished activity and a returned picture that
		// is as wide as the view.
		assertEquals(10, shadowOf(mosaic).getResultCode());
		byte[] bytes = shadowOf(mosaic).getResultIntent().getByteArrayExtra("intentkey_mark");
		Bitmap painted = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(view.getWidth(), painted.getWidth());
		assertEquals(painted.getWidth(), painted.getHeight()); // the square picture alone
		assertEquals(Color.BLACK, painted.getPixel(x, y));
		assertEquals(Color.WHITE, painted.getPixel(x, y + side / 2));
		assertTrue(mosaic.isFinishing());
	}
}
