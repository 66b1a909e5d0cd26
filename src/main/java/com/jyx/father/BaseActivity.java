/*
 * Base for the app's activities, giving them full-screen mode, a finish with a slide-out
 * animation, a connectivity check and an empty-string test.
 */
package com.jyx.father;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.jyx.xlistlibrary.R;

public class BaseActivity extends FragmentActivity {

	public void setnotififull() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void uifinish(Activity activity) {
		activity.finish();
		// This runs right after finish, so the closing screen slides out to the right while the
		// one below appears with no enter animation (0).
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	public boolean isnet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public boolean isEmpty(String str) {
		return str == null || str.equals("");
	}
}
