/*
 * Robolectric test of WeixinCarmerActivity. choose clicks a view and then a menu item through
 * ChatActivityTest.tap, and returns the activity started for result, so the request code for each
 * pairing of photo or camera with the front image1 or the background fview can be checked. The
 * test delivers a striped camera shot to the front and a striped gallery file to the background.
 * It then blurs the background with the stackbitmap seek bar and presses ok_p, expecting
 * PreVeiwActivity to open on a saved picture.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.uitl.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

public class WeixinCarmerActivityTest extends AppTest {
	private WeixinCarmerActivity screen;

	/**
	 * Uses the screen field, so it must be set first. It returns the next activity started for
	 * result, which is null when the tap started none.
	 */
	private IntentForResult choose(int view, int item) {
		screen.findViewById(view).performClick();
		ChatActivityTest.tap(item);
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** Writes a picture of black and white stripes. */
	private static void stripes(String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 40; y++) {
				// x / 4 % 2 gives columns 4 pixels wide: x 0 to 3 black, 4 to 7 white, and so on,
				// 10 stripes across 40 pixels. The hard edges give the blur something visible to
				// change.
				bitmap.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
			}
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Stays null until fview's background is a BitmapDrawable, so the wait can use it as the sign
	 * that the picked picture has arrived.
	 */
	private static Bitmap background(View view) {
		return view.getBackground() instanceof BitmapDrawable ? ((BitmapDrawable) view.getBackground()).getBitmap() : null;
	}

	@Test
	public void frontBackBlurSaveAndPreview() throws Exception {
		ChatActivityTest.camera();
		screen = Robolectric.buildActivity(WeixinCarmerActivity.class).setup().get();
		// The expected request codes are 10 for the front photo, 99 for the background camera, 9
		// for the front camera, and 100 for the background photo.
		assertEquals(10, choose(R.id.image1, R.string.photo).requestCode);
		assertEquals(99, choose(R.id.fview, R.string.camere).requestCode);
		IntentForResult camera = choose(R.id.image1, R.string.camere);
		assertEquals(9, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The striped picture is written to ChatActivityTest.shot before RESULT_OK is delivered,
		// so a file is there when the camera result is handled.
		stripes(ChatActivityTest.shot);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ImageView front = screen.findViewById(R.id.image1);
		await(() -> front.getDrawable() != null);
		IntentForResult gallery = choose(R.id.fview, R.string.photo);
		assertEquals(100, gallery.requestCode);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File back = new File(Constants.FILE_PATH, "back.png");
		stripes(back.getPath());
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(back)));
		View fview = screen.findViewById(R.id.fview);
		await(() -> background(fview) != null);
		Bitmap sharp = background(fview);
		screen.findViewById(R.id.stackbitmap).performClick();
		SeekBar bar = (SeekBar) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
		// Moving the bar to 90 must change fview's background away from the sharp bitmap kept
		// before the click.
		bar.setProgress(90);
		assertFalse(sharp.sameAs(background(fview)));
		// ok_p must not move fview, so its top is compared before and after the click.
		int top = fview.getTop();
		screen.findViewById(R.id.ok_p).performClick();
		assertEquals(top, fview.getTop());
		await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(PreVeiwActivity.class.getName(), preview.intent.getComponent().getClassName());
		String path = preview.intent.getStringExtra("intentkey_value");
		assertEquals(Constants.FILE_PATH + "/test.png", path);
		assertNotNull(BitmapFactory.decodeFile(path));
	}
}
