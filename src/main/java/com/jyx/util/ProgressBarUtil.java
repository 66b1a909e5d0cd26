/*
 * One shared instance holds two independent dialogs, a titled spinner and a bare progress dialog.
 * Each show method first dismisses its own previous dialog, so at most one of each is open. Each
 * close method does nothing when no dialog is shown.
 */
package com.jyx.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressBarUtil {
	private static ProgressBarUtil instance = new ProgressBarUtil();
	private ProgressDialog dialog, pbar;

	public static ProgressBarUtil getinitstance() {
		return instance;
	}

	public void DisplayProgessBar(Context context, String title, String message, boolean cancelable) {
		CloseProgessBar();
		dialog = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public void CloseProgessBar() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void Dpbar(Context context) {
		Cdpbar();
		pbar = new ProgressDialog(context);
		pbar.show();
	}

	public void Cdpbar() {
		if (pbar != null) {
			pbar.dismiss();
			pbar = null;
		}
	}
}
