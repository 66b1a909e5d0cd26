// Stand-in for the material design library's SnackBar (com.gc.materialdesign, not available): a small
// dialog with the text and one button.
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackBar extends Dialog {
	public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		TextView textView = new TextView(activity);
		textView.setText(text);
		layout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(activity);
		button.setText(buttonText);
		button.setOnClickListener(v -> {
			onClickListener.onClick(v);
			dismiss();
		});
		layout.addView(button);
		setContentView(layout);
	}
}
