/*
 * Update prompt whose two buttons share one click handler: the download button enqueues the apk
 * with the system DownloadManager, and both buttons then close the dialog. seturl must be called
 * before download is tapped; the package name passed with it is not stored.
 */
package com.jyx.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.jyx.util.PreferencesUtils;
import com.jyx.xlistlibrary.R;

import java.io.File;

/**
 * Asks to download a new apk; the download goes to APK/newobject.apk on external storage and its
 * id is stored under "downloadId" for the receiver that installs it.
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {
	private String url;

	public UpdataDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.updata_dialog);
		findViewById(R.id.updata_down).setOnClickListener(this);
		findViewById(R.id.updata_cancel).setOnClickListener(this);
	}

	public void seturl(String url, String packageName) {
		this.url = url;
	}

	public void settext(String text) {
		((TextView) findViewById(R.id.updata_text)).setText(text);
	}

	public void setTstr(String title) {
		((TextView) findViewById(R.id.updata_title)).setText(title);
	}

	/**
	 * true: a forced update, without the cancel button and not cancelable.
	 */
	public void setboolean(boolean forced) {
		findViewById(R.id.updata_cancel).setVisibility(forced ? View.GONE : View.VISIBLE);
		setCancelable(!forced);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.updata_down) {
			File file = new File(Environment.getExternalStorageDirectory(), "APK/newobject.apk");
			// The APK folder is created if needed, and any earlier file of the same name is
			// removed so the new download does not meet an old file at that path.
			file.getParentFile().mkdirs();
			file.delete();
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setDestinationUri(Uri.fromFile(file));
			long id = ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
			PreferencesUtils.putLong(getContext(), "downloadId", id);
		}
		// This is reached for both buttons, so cancel simply closes the dialog.
		dismiss();
	}
}
