/*
 * Builds a bottom dialog from TextView rows in one vertical LinearLayout. A hidden title row comes
 * first, the cancel row comes last, and each added item goes just above cancel. builder must be
 * called first, because every other method uses the layout, rows or dialog it creates. Each item's
 * number is its position among the children when it is added, so the first item gets 1 even while
 * the title is hidden.
 */
package com.obtavan.jyx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;

/**
 * A bottom sheet of rows: an optional title, the items, and a cancel row. A row tap dismisses the
 * sheet and calls the row's listener with its 1-based index.
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView title, cancel;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundResource(R.color.white);
		// The title stays in the layout while it is gone, so it still takes index 0.
		title = row(null, R.color.back_2);
		title.setVisibility(View.GONE);
		content.addView(title);
		cancel = row(context.getString(R.string.cancel), R.color.back);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		content.addView(cancel);
		// The dialog is created here, so setCancelable and setCanceledOnTouchOutside work only
		// after builder.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(content);
		// The window sits at the bottom edge, fills the width and is as high as its rows.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView row(String text, int color) {
		TextView row = new TextView(context);
		// Each row has 14 dp of padding above and below.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, pad, 0, pad);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(18);
		row.setTextColor(context.getResources().getColor(color));
		row.setText(text);
		return row;
	}

	public ActionSheetDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog setCancelablevisiable(boolean visiable) {
		cancel.setVisibility(visiable ? View.VISIBLE : View.GONE);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Before the insert, the children are the title, the earlier items and cancel, so count
		// minus 1 is both this item's number and the slot just above cancel. For example, with
		// only the title and cancel it is 1, and the next item gets 2.
		final int which = content.getChildCount() - 1;
		TextView item = row(text, color == SheetItemColor.Red ? R.color.fhong_red_4 : R.color.sky_blue_2);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes before the listener runs.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		content.addView(item, which);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		Blue, Red
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
