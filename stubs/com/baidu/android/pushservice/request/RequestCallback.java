// Stand-in for the Baidu push service's RequestCallback (com.baidu.android.pushservice, not available).
package com.baidu.android.pushservice.request;

import java.util.HashMap;

public interface RequestCallback {
	void onResult(int resultCode, HashMap<String, String> paramMap);
}
