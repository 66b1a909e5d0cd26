// Stand-in for the GDT ad SDK's AbstractInterstitialADListener (com.qq.e.ads, not available).
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
	public abstract void onADReceive();

	public abstract void onNoAD(int errorCode);
}
