// Stand-in for the GDT ad SDK's InterstitialAD (com.qq.e.ads, not available): a blank ad, received at
// once and with nothing to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onADReceive();
	}

	public void show() {
	}
}
