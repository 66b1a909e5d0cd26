/*
 * Exercises the about screen's update check against the test server from AppTest. A newer version
 * shows UpdataDialog, whose download button queues a DownloadManager request and saves its id in
 * preferences under "downloadId". The test then sends completion broadcasts to show that only the
 * saved id starts the installer, and only once the file exists. Other tests cover an installed
 * version equal to the newest one (SnackBar), an error page (parse-error toast) and an unreachable
 * server (progress dialog closed).
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.gc.materialdesign.widgets.SnackBar;
import com.jyx.util.PreferencesUtils;
import com.jyx.view.UpdataDialog;
import com.obtavan.jyx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AboutUsActivityTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the activity fully and taps buttonRectangle1 to start the update check; the answer
	 * comes later, so callers await the outcome.
	 */
	private AboutUsActivity check() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		a.findViewById(R.id.buttonRectangle1).performClick();
		return a;
	}

	/**
	 * Sends the platform's download-complete broadcast with the given id and idles the main looper
	 * so the app's receiver runs. It returns the next activity the application started, or null
	 * when none was.
	 */
	private Intent complete(long id) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void checkDownloadAndInstall() throws Exception {
		AboutUsActivity a = check();
		assertEquals("V 1.0 for android", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		// The dialog appears only after the server answers, so the test polls for it rather than
		// checking at once.
		await(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("1.1 版：新增表情包，修复已知问题", ((TextView) d.findViewById(R.id.updata_text)).getText().toString());
		d.findViewById(R.id.updata_down).performClick();

		long id = PreferencesUtils.getLong(app, "downloadId");
		ShadowDownloadManager.ShadowRequest request = shadowOf(
				shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
		assertEquals("http://downloads.example/jyx-1.1.apk", request.getUri().toString());
		File apk = new File(request.getDestination().getPath());
		assertTrue(apk.getPath().endsWith("/APK/newobject.apk"));

		// The first completion arrives before the APK file exists, so no install may start.
		assertNull(complete(id));
		Files.write(apk.toPath(), new byte[] { 1 });
		// With the file written, an id other than the saved one still starts nothing.
		assertNull(complete(id + 1));
		app.onLowMemory(); // the download receiver stays until the app ends
		Intent install = complete(id);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void latestVersionInstalled() throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// Reporting 1.1 as the installed version leaves nothing newer to offer, so a SnackBar is
		// expected instead of UpdataDialog.
		info.versionName = "1.1";
		shadowOf(app.getPackageManager()).installPackage(info);
		check();
		await(() -> ShadowDialog.getLatestDialog() instanceof SnackBar);
	}

	@Test
	public void errorPageAnswerShowsParseError() throws Exception {
		errorPages();
		check();
		await(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failedCheckClosesItsProgress() {
		// With the server stopped the request fails; the progress dialog shown at once must still
		// be dismissed after the failure.
		server.stop();
		check();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		await(() -> !progress.isShowing());
	}
}
