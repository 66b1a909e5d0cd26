// Stand-in for the GDT ad SDK's ADSize (com.qq.e.ads, not available).
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
