/*
 * A focusable drop-down PopupWindow inflated from add_pop_window and sized to its content.
 * setOnClickListener gives the same listener to four rows, so the listener must tell them apart by
 * the clicked view's id. setViewGone hides one of those rows.
 */
package com.obtavan.jyx.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fightingemoje.jyx.www.R;

/**
 * The "more" menu shown below its anchor: message centre, about, daily sign-in and shop rows.
 */
public class AddPopWindow extends PopupWindow {

	public AddPopWindow(Activity context) {
		super(context.getLayoutInflater().inflate(R.layout.add_pop_window, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Together with setOutsideTouchable, a background lets a touch outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.back)));
		setOutsideTouchable(true);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		getContentView().findViewById(R.id.add_msg_layout).setOnClickListener(listener);
		getContentView().findViewById(R.id.team_member_layout).setOnClickListener(listener);
		getContentView().findViewById(R.id.j_member_layout).setOnClickListener(listener);
		getContentView().findViewById(R.id.add_task_layout).setOnClickListener(listener);
	}

	public void showPopupWindow(View anchor) {
		// Shows the popup just below the anchor, aligned with its left edge.
		showAsDropDown(anchor);
	}

	public void setViewGone() {
		getContentView().findViewById(R.id.j_member_layout).setVisibility(View.GONE);
	}
}
