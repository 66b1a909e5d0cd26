// Stand-in for the Baidu offer wall's OffersView (com.baidu.mobads.appoffers, not available): a blank view.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.widget.LinearLayout;

public class OffersView extends LinearLayout {
	public OffersView(Context context, boolean flag) {
		super(context);
	}
}
