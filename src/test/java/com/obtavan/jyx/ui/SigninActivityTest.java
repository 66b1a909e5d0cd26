/*
 * Robolectric tests of sign-in and the points wall. With baidussp_load at 1, MainActivity shows
 * the sign_id entry, which starts SigninActivity. Signing in must raise the score from 0 to 10,
 * store today's date under datakey, and hide the button. After MainActivity pauses and resumes,
 * the entry must be hidden as well. A second test checks that ShowInActivity shows the balance
 * granted through OffersManager.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.util.XUtil;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The daily sign-in and the points wall. */
public class SigninActivityTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void signingInAddsPointsAndHidesTheEntryForTheDay() {
		Sharedpreference.getinitstance(app).setint("baidussp_load", 1);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View entry = main.get().findViewById(R.id.sign_id);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		SigninActivity signin = Robolectric
				.buildActivity(SigninActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		TextView score = (TextView) signin.findViewById(R.id.score);
		assertEquals("0", score.getText().toString());
		View button = signin.findViewById(R.id.buttonFloat);
		button.performClick();
		// The score update is checked only after the main looper is idled.
		shadowOf(signin.getMainLooper()).idle();
		assertEquals("10", score.getText().toString());
		assertEquals(XUtil.GetNowdata(), Sharedpreference.getinitstance(app).getstring("datakey"));
		assertEquals(View.GONE, button.getVisibility());
		// The pause and resume cycle gives MainActivity the chance to recheck the stored date,
		// after which the entry must stay hidden for the day.
		main.pause().resume();
		assertEquals(View.GONE, entry.getVisibility());
	}

	@Test
	public void pointsWallShowsTheBalance() {
		OffersManager.addPoints(app, 30);
		TextView score = (TextView) Robolectric.buildActivity(ShowInActivity.class).setup().get()
				.findViewById(R.id.score);
		assertTrue(score.getText().toString().endsWith(" 30"));
	}
}
