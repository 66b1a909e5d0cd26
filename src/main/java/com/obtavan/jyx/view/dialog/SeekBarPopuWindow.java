/*
 * A focusable PopupWindow that holds only a SeekBar, fills the width, is as tall as the bar and is
 * shown under an anchor. The caller's listener receives progress values from 0 to 100.
 */
package com.obtavan.jyx.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.fightingemoje.jyx.www.R;

/**
 * A seek bar from 0 to 100 shown below its anchor.
 */
public class SeekBarPopuWindow extends PopupWindow {

	public SeekBarPopuWindow(Activity context) {
		// The SeekBar is itself the content view, so later calls reach it by casting
		// getContentView.
		super(new SeekBar(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		((SeekBar) getContentView()).setMax(100);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.back)));
		// A touch outside the bar closes the popup.
		setOutsideTouchable(true);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		((SeekBar) getContentView()).setOnSeekBarChangeListener(listener);
	}

	public void showPopupWindow(View anchor) {
		showAsDropDown(anchor);
	}
}
