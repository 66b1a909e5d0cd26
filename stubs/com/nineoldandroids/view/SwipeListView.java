// Stand-in for a swipe-to-delete list (com.nineoldandroids.view, not in the served package): a left swipe over
// a row shows the row's last child (its delete button); closeOpenedItems() hides it again.
package com.nineoldandroids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private final int slop;
	private float downX, downY;
	private View opened;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = downX - ev.getX();
			View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			if (dx > slop && dx > Math.abs(ev.getY() - downY) && row instanceof ViewGroup) {
				View button = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
				if (button != opened) {
					closeOpenedItems();
					opened = button;
					opened.setVisibility(View.VISIBLE);
				}
				ev.setAction(MotionEvent.ACTION_CANCEL); // a swipe is no tap
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void closeOpenedItems() {
		if (opened != null) {
			opened.setVisibility(View.GONE);
			opened = null;
		}
	}
}
