/*
 * Records raw screen coordinates on down and judges the whole movement on up, so only the start
 * and end points matter. The layout registers itself as the touch listener of whatever view
 * setTouchView receives.
 */
package com.jyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Swipe-back: a mostly horizontal drag to the right over the touch view, longer than a third of
 * this layout's width, calls the listener when the finger lifts.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
	private OnSildingFinishListener listener;
	private float downx, downy;

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		this.listener = listener;
	}

	public void setTouchView(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates stay correct even if the touched view moves during the drag.
			downx = event.getRawX();
			downy = event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getRawX() - downx;
			// Integer division gives a threshold of 240 px for a 720 px wide layout. A lift 300 px
			// right and 100 px down counts; 300 px right and 350 px down does not.
			if (dx > getWidth() / 3 && dx > Math.abs(event.getRawY() - downy)) {
				listener.onSildingFinish();
			}
		}
		// This layout only gets touches no child took, so it keeps them to see the whole drag;
		// other views keep handling their own (taps, scrolls).
		return v == this;
	}
}
