/*
 * Full-window dialog whose only content is an ImageView. A tap on the picture dismisses it.
 * setimagepath passes the path to FinalBitmap, which loads the picture into the view.
 */
package com.obtavan.jyx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows one picture over the whole window; a tap on it closes the dialog.
 */
public class ImageScaleDilog extends Dialog {
	private final ImageView imageView;

	public ImageScaleDilog(Context context, int theme) {
		super(context, theme);
		imageView = new ImageView(context);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(imageView);
		// The window fills the screen in both directions instead of taking the picture's size.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setimagepath(String path) {
		FinalBitmap.create(getContext()).display(imageView, path);
	}
}
