// Stand-in for the GDT ad SDK's BannerView (com.qq.e.ads, not available): a blank view, no network.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void loadAD() {
	}
}
