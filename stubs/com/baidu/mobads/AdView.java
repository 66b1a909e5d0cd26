// Stand-in for the Baidu ad SDK's banner AdView (com.baidu.mobads, not available): a blank view, no network.
package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, String placeId) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
	}
}
