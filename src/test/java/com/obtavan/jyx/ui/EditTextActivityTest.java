/*
 * Checks the text-entry screen. Typed text and the chosen colour radio come back as a JyxBean
 * under "intentkey_value" with RESULT_OK, and the screen finishes; empty text only shows the
 * input_txt toast and leaves the screen open with no result. JUnit builds a fresh instance, and so
 * a fresh activity, for each test method.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.bean.JyxBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditTextActivityTest extends AppTest {
	private final EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class).setup().get();

	@Test
	public void textAndColourComeBack() {
		((EditText) edit.findViewById(R.id.eq)).setText("早上好");
		edit.findViewById(R.id.cradio3).performClick();
		edit.findViewById(R.id.next).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		JyxBean bean = (JyxBean) shadowOf(edit).getResultIntent().getSerializableExtra("intentkey_value");
		assertEquals("早上好", bean.Txt);
		assertEquals(R.color.fhong_red_4, bean.color);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void emptyTextShowsToast() {
		edit.findViewById(R.id.next).performClick();
		assertEquals(edit.getString(R.string.input_txt), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getResultIntent());
		assertFalse(edit.isFinishing());
	}
}
