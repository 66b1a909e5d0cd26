/*
 * Checks AppActivity, a WebView screen that loads the url passed under "intentkey_value" or a
 * default page when there is none. Its WebViewClient keeps ordinary links inside the view, while
 * an .apk link opens UpdataDialog and leaves the loaded page unchanged. With no active network the
 * activity shows a text page carrying the un_net string as the first child of father_view, and no
 * WebView at all.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.jyx.view.UpdataDialog;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppActivityTest extends AppTest {

	/**
	 * A null url leaves the extra off, which takes the default-page path.
	 */
	private static AppActivity start(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class);
		if (url != null) {
			intent.putExtra("intentkey_value", url);
		}
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheGivenUrlAndOffersApkLinks() {
		WebView web = start("http://apps.example/other.html").findViewById(R.id.webView1);
		assertEquals("http://apps.example/other.html", shadowOf(web).getLastLoadedUrl());
		// Calls the client hook the WebView would call when a link is followed; a page link is
		// loaded in place.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://apps.example/next.html");
		assertEquals("http://apps.example/next.html", shadowOf(web).getLastLoadedUrl());
		// An .apk link opens the download dialog and is not loaded, so the last loaded url stays
		// the previous page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://downloads.example/some.apk");
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		assertEquals("http://apps.example/next.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void loadsTheDefaultUrlWithoutExtra() {
		AppActivity a = start(null);
		assertEquals(a.getString(R.string.learning_app_str), ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("http://apps.example/app.html", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void noNetworkLayout() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is what the activity reads as being offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppActivity a = start("http://apps.example/other.html");
		assertNull(a.findViewById(R.id.webView1));
		TextView page = (TextView) ((ViewGroup) a.findViewById(R.id.father_view)).getChildAt(0);
		assertEquals(a.getString(R.string.un_net), page.getText().toString());
	}
}
