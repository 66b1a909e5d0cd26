/*
 * Robolectric test that TxtMsgActivity shows learning_app_str as its title, and a TextView as the
 * first child of father_view. That TextView's non-empty text must match a freshly inflated jtxt_ui
 * layout.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TxtMsgActivityTest extends AppTest {

	@Test
	public void showsTheTextPageUnderTheTitle() {
		TxtMsgActivity a = Robolectric.buildActivity(TxtMsgActivity.class).setup().get();
		assertEquals(a.getString(R.string.learning_app_str), ((TextView) a.findViewById(R.id.title)).getText().toString());
		TextView page = (TextView) ((ViewGroup) a.findViewById(R.id.father_view)).getChildAt(0);
		TextView layout = (TextView) a.getLayoutInflater().inflate(R.layout.jtxt_ui, null);
		assertTrue(page.getText().length() > 0);
		assertEquals(layout.getText().toString(), page.getText().toString());
	}
}
