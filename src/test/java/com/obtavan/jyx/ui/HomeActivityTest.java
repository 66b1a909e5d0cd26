/*
 * Taps each home entry in turn and checks through MainActivityTest.opens that it started the
 * matching activity; ids and screens are parallel arrays matched by index.
 */
package com.obtavan.jyx.ui;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

	@Test
	public void entriesOpenTheirScreens() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] ids = { R.id.l1, R.id.l2, R.id.l3, R.id.l5, R.id.l6, R.id.next };
		Class<?>[] screens = { MadeObtavanActivity.class, MessageActivity.class, AboutUsActivity.class,
				ChatActivity.class, ObtavanBBsImageActivity.class, SbChatActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			MainActivityTest.opens(a, screens[i]);
		}
	}
}
