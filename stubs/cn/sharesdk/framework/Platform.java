// Stand-in for ShareSDK's Platform (cn.sharesdk, not available): a share target and its parameters.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
	public abstract String getName();

	public abstract Context getContext();

	public static class ShareParams {
		public void setText(String text) {
		}
	}
}
