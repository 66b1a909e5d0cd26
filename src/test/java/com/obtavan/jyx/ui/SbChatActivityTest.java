/*
 * Robolectric test of SbChatActivity. It picks a picture for the first strip item and expects a
 * caption to appear and a second, empty item to be added. It then edits the caption through its
 * dialog and presses next, expecting PreVeiwActivity to be started for result with the path of a
 * saved image.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.uitl.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class SbChatActivityTest extends AppTest {

	@Test
	public void pictureCaptionSaveAndPreview() {
		SbChatActivity sb = Robolectric.buildActivity(SbChatActivity.class).setup().get();
		LinearLayout strip = sb.findViewById(R.id.sbchat);
		strip.getChildAt(0).findViewById(R.id.imageView1).performClick();
		// The choice started by the click is completed through ImageListActivityTest.pick. The
		// picture shows up later, hence the wait on its drawable.
		ImageListActivityTest.pick(sb);
		ImageView picture = strip.getChildAt(0).findViewById(R.id.imageView1);
		await(() -> picture.getDrawable() != null);
		TextView caption = strip.getChildAt(0).findViewById(R.id.text);
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals(2, strip.getChildCount());
		caption.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("配文");
		dialog.findViewById(R.id.edit_ok).performClick();
		assertEquals("配文", caption.getText().toString());
		sb.findViewById(R.id.next).performClick();
		await(() -> shadowOf(sb).peekNextStartedActivityForResult() != null);
		IntentForResult preview = shadowOf(sb).getNextStartedActivityForResult();
		// Request code 10086 and the fixed test.png under Constants.FILE_PATH are expected. The
		// saved image's height must equal the first item's height, so the empty second item is
		// left out of the render.
		assertEquals(10086, preview.requestCode);
		assertEquals(PreVeiwActivity.class.getName(), preview.intent.getComponent().getClassName());
		String path = preview.intent.getStringExtra("intentkey_value");
		assertEquals(Constants.FILE_PATH + "/test.png", path);
		assertEquals(strip.getChildAt(0).getHeight(), BitmapFactory.decodeFile(path).getHeight()); // ends at its caption
	}
}
