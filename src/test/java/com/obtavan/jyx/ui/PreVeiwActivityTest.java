/*
 * Robolectric tests of PreVeiwActivity's show-and-save path. The picture arrives either as PNG
 * bytes in intentkey_mark or as a file path in intentkey_value. Pressing next must write one JPEG
 * under koimage on external storage and broadcast a media scan for it. showAndSave runs this
 * shared path and returns the decoded JPEG for each test's own pixel checks.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.uitl.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PreVeiwActivityTest extends AppTest {
	/**
	 * showAndSave requires exactly one file in this folder after the save, so each test must start
	 * with no earlier files in it.
	 */
	private final File koimage = new File(Environment.getExternalStorageDirectory(), "koimage");

	/**
	 * A 60x40 solid red PNG. Both tests expect the displayed bitmap to keep its width of 60.
	 */
	private static byte[] redPng() {
		Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	// shows the picture, saves it and returns the JPEG written
	private Bitmap showAndSave(Intent intent) {
		PreVeiwActivity preview = Robolectric.buildActivity(PreVeiwActivity.class, intent).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(60, shown.getWidth());
		preview.findViewById(R.id.next).performClick();
		// The save is awaited through its toast. The scan request must be the last broadcast sent
		// and must carry the Uri of the written file.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		File[] files = koimage.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(files[0]), scan.getData());
		return BitmapFactory.decodeFile(files[0].getPath());
	}

	@Test
	public void bytesSavedAsJpeg() {
		Bitmap saved = showAndSave(new Intent().putExtra("intentkey_mark", redPng()));
		assertEquals(60, saved.getWidth());
		assertRed(saved.getPixel(30, 20));
	}

	@Test
	public void fileShownAndSaved() throws Exception {
		File file = new File(Constants.FILE_PATH, "chat.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(redPng());
		}
		Bitmap saved = showAndSave(new Intent().putExtra("intentkey_value", file.getPath()));
		// a capture of the screen's picture area, not the 60x40 file
		assertTrue(saved.getWidth() > 60);
		// (100,100) lies inside the captured picture area, which is wider than the 60-pixel
		// source.
		assertRed(saved.getPixel(100, 100));
		// OR-ing 0x0f into each colour byte makes the pixel equal white exactly when alpha is full
		// and every channel is at least 240 (0xF0). This tolerates JPEG error.
		assertEquals(Color.WHITE, saved.getPixel(2, saved.getHeight() - 2) | 0x0f0f0f); // the logo row under it
	}

	private static void assertRed(int pixel) {
		// The loose bounds allow for JPEG shifting channel values: red must be above 240, and
		// green and blue below 16.
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
	}
}
