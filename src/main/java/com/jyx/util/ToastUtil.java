/*
 * Shows a toast from text or from a string resource; the resource form looks up the string and
 * passes it to the text form.
 */
package com.jyx.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Any duration other than Toast.LENGTH_SHORT (e.g. 2000) shows a long toast.
 */
public class ToastUtil {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}
}
