/*
 * At process start, registers a receiver for finished DownloadManager downloads, and unregisters
 * it in onTerminate. When a broadcast's download id matches the id stored under "downloadId" in
 * preferences, the receiver passes a fixed APK path on external storage to install. install then
 * launches the system package installer if that file is present.
 */
package com.obtavan.jyx.ui;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.jyx.util.PreferencesUtils;

import java.io.File;

public class Appation extends Application {
	private DownloadCompleteReceiver receiver;

	/**
	 * 注册receiver接收者，进行下载数据的监控
	 */
	@Override
	public void onCreate() {
		receiver = new DownloadCompleteReceiver();
		// Registered on the application context, so it listens for as long as the process lives,
		// not just while a screen is open.
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onTerminate();
	}

	/**
	 * 下载完成后进行安装
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// -1 when the broadcast has no id. Only the download whose id was saved in
				// preferences leads to an install; other downloads are ignored.
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);//从bundle获取下载完成的downloadId
				Log.i("aa", " download complete! id : " + downId);
				long downloadId = PreferencesUtils.getLong(context, "downloadId");
				Log.i("aa", " download complete! id : " + downloadId);
				if (downId == downloadId) {
					// The path is always the APK folder under the external storage root plus
					// newobject.apk, so the download must have been saved exactly there.
					String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("APK").append(File.separator).append("newobject.apk").toString();//sd路径
					install(context, apkFilePath);//执行安装
					Log.i("aa", apkFilePath + "<<<<<<<<<<<apkFilePath");
				}
			}

		}
	}

	/**
	 * 安装apk的方法，返回值为Boolean，表示是否启动了安装
	 * 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		boolean result = false;
		File file = new File(filePath);
		// Only an existing, non-empty regular file starts the installer; otherwise nothing is
		// launched and false is returned.
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			Log.i("aa", filePath + "<<<<<<<<<<<<<<<<<<");
			i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			// Needed because the context here is the receiver's context, not an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			result = true;
		}
		return result;
	}
}
