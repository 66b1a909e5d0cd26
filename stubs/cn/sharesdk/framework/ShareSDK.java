// Stand-in for ShareSDK's entry class (cn.sharesdk, not available): a share service that shares nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
