// Stand-in for the Baidu push service's ResultListener (com.baidu.android.pushservice, not available).
package com.baidu.android.pushservice.request;

public interface ResultListener {
	void onBindSuccess(int resultCode, String message);

	void onUnbindSuccess(int resultCode, String message);
}
