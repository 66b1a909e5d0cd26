/*
 * Watches its own text to show or hide the delete icon, and treats a lift inside the right padding
 * area as a tap on that icon.
 */
package com.jyx.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon on the right, shown while there is text; a tap on it clears the text.
 */
public class ClearEditText extends EditText implements TextWatcher {

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
		// Text from XML is set in the super constructor, before the watcher exists, so the icon
		// state is set once here.
		afterTextChanged(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the icon width, so this tests the icon column; the length
		// check makes a tap there on an empty field do nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still goes to EditText, so the cursor and keyboard behave as usual.
		return super.onTouchEvent(event);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This reads length() rather than s, so the null passed from the constructor is never
		// touched.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, length() > 0 ? android.R.drawable.ic_delete : 0, 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
