/*
 * Dialog that edits a TextView's text. setTxtTouchView must be called before OK is pressed: it
 * loads the current text into the field and sets the view that OK writes back to before the dialog
 * closes.
 */
package com.obtavan.jyx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;

/**
 * Edits the text of a TextView: OK writes the typed text back into it.
 */
public class EditTextDialog extends Dialog {
	private final EditText editText;
	private TextView txtTouchView;

	public EditTextDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.edit_text_dialog);
		editText = (EditText) findViewById(R.id.edit_text);
		findViewById(R.id.edit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the text back even if it is unchanged, then closes.
				txtTouchView.setText(editText.getText().toString());
				dismiss();
			}
		});
	}

	public void setTxtTouchView(TextView txtTouchView) {
		this.txtTouchView = txtTouchView;
		editText.setText(txtTouchView.getText());
	}
}
