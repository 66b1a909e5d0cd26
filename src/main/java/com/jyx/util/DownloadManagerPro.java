/*
 * Wraps a DownloadManager handed in at construction and only keeps the reference.
 */
package com.jyx.util;

import android.app.DownloadManager;

public class DownloadManagerPro {
	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}
}
