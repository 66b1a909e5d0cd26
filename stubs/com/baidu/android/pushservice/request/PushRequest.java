// Stand-in for the Baidu push service's bind request (com.baidu.android.pushservice, not available):
// keeps the binding state and builds the reply message.
package com.baidu.android.pushservice.request;

import com.baidu.android.pushservice.db.PushDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRequest {
	public String appId;
	public String channelId;

	public void saveBinding(String appId, String channelId) {
		this.appId = appId;
		this.channelId = channelId;
	}

	public void unbind(String appId, String channelId, boolean notify) {
		PushDatabase.getInstance().bindings.values().remove(channelId);
		this.appId = null;
		this.channelId = null;
	}

	public String buildMessage(int resultCode, String requestId, String channelId, String appId, String userId,
			String errorMsg, int... extra) {
		try {
			JSONObject params = new JSONObject().put("appid", appId).put("channel_id", channelId).put("user_id", userId);
			return new JSONObject().put("error_code", resultCode).put("error_msg", errorMsg)
					.put("response_params", params).put("request_id", requestId).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
