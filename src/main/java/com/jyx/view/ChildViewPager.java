/*
 * Follows each gesture from down to up and calls the listener when the finger never moved beyond
 * the system touch slop. It always passes the event on, so paging still works.
 */
package com.jyx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that also reports a tap (down and up without a drag past the touch slop).
 */
public class ChildViewPager extends ViewPager {
	private OnSingleTouchListener listener;
	private float downx, downy;
	private boolean moved;

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The slop is read on every event, in pixels scaled for the screen density.
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = ev.getX();
			downy = ev.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once any move passes the slop on either axis, the flag stays set until the next
			// down, so moving out and back still does not count as a tap.
			moved |= Math.abs(ev.getX() - downx) > slop || Math.abs(ev.getY() - downy) > slop;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				listener.onSingleTouch();
			}
			break;
		}
		// Events always reach ViewPager, so a tap is seen here and by the pager alike.
		return super.dispatchTouchEvent(ev);
	}
}
