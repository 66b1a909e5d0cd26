/*
 * Handles the result of a bind or unbind request. On success with persist set, it stores the app
 * and channel binding in the request and in PushDatabase; on success without persist, it calls
 * unbind on the request. On failure it takes the error text from the result map. It then builds a
 * message and reports it to the listener, if one is set.
 */
package com.baidu.android.pushservice.request;

import com.baidu.android.pushservice.db.PushDatabase;

import java.util.HashMap;

class BindCallback implements RequestCallback {
  final String appId;
  final String channelId;
  final ResultListener listener;
  final boolean persist;
  final PushRequest request;

  BindCallback(PushRequest request, boolean persist, String appId, String channelId,
      ResultListener listener) {
    this.request = request;
    this.persist = persist;
    this.appId = appId;
    this.channelId = channelId;
    this.listener = listener;
  }

  @Override
  public void onResult(int resultCode, HashMap<String, String> paramMap) {
    String errMsg = null;
    if (resultCode == 0) {
      if (this.persist) {
        this.request.saveBinding(this.appId, this.channelId);
        PushDatabase.getInstance().insertBinding(this.appId, this.channelId);
      } else {
        this.request.unbind(null, this.channelId, false);
      }
    } else {
      // paramMap is read only on a nonzero result, so a null map is harmless on success but throws
      // here on failure.
      errMsg = paramMap.get("error_msg");
    }
    if (this.listener != null) {
      String message = this.request
          .buildMessage(resultCode, null, this.channelId, this.appId, null, errMsg, -1);
      // Only persist chooses between the bind and unbind callbacks; resultCode, zero or not, is
      // passed through for the listener to check.
      if (this.persist) {
        this.listener.onBindSuccess(resultCode, message);
      } else {
        this.listener.onUnbindSuccess(resultCode, message);
      }
    }
  }
}
