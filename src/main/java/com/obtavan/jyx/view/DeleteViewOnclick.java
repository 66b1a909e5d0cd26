/*
 * Callback that receives the view whose delete control was tapped; ImageTouchView calls it.
 */
package com.obtavan.jyx.view;

import android.view.View;

public interface DeleteViewOnclick {
	void deleteviewonclick(View view);
}
