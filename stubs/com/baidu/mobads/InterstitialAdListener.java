// Stand-in for the Baidu ad SDK's InterstitialAdListener (com.baidu.mobads, not available).
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick(InterstitialAd ad);
}
