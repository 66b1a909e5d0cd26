// Stand-in for the Baidu push service's binding store (com.baidu.android.pushservice, not available).
package com.baidu.android.pushservice.db;

import java.util.HashMap;
import java.util.Map;

public class PushDatabase {
	private static final PushDatabase instance = new PushDatabase();
	public final Map<String, String> bindings = new HashMap<String, String>();

	public static PushDatabase getInstance() {
		return instance;
	}

	public void insertBinding(String appId, String channelId) {
		bindings.put(appId, channelId);
	}
}
