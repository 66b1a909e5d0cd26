/*
 * Turns views into pictures: a view, or every row of a ListView, is drawn into an ARGB_8888
 * bitmap, which getBytes compresses to PNG bytes, and getImage decodes a picture file. A view must
 * already be laid out, because its current width and height size the bitmap. layout gives a
 * detached row that size before it is drawn.
 */
package com.obtavan.jyx.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtil {
	/**
	 * Decodes the file at full size; BitmapFactory returns null when the file cannot be decoded.
	 */
	public static Bitmap getImage(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The view as drawn at its laid-out size, as PNG bytes.
	 */
	public static byte[] getViewBytes(View view) {
		return getBytes(getViewBitmap(view));
	}

	public static Bitmap getViewBitmap(View view) {
		// The size comes from the last layout, and createBitmap rejects a zero width or height, so
		// the view must have been laid out with a nonzero size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Every row of the list, one below another at the list's width, as PNG bytes.
	 */
	public static byte[] getListBytes(ListView list) {
		List<View> rows = new ArrayList<View>();
		int height = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a new view from the adapter, with no recycled view passed in. It is laid
			// out at the list's width so its height is known before the bitmap is sized.
			View row = list.getAdapter().getView(i, null, list);
			layout(row, list.getWidth());
			rows.add(row);
			height += row.getHeight();
		}
		// Math.max keeps the picture at least 1 pixel high when the adapter is empty, because a
		// bitmap cannot be 0 high.
		Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), Math.max(1, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Fills the whole picture with the list's background colour first; the cast requires that
		// background to be a ColorDrawable.
		canvas.drawColor(((ColorDrawable) list.getBackground()).getColor());
		for (View row : rows) {
			row.draw(canvas);
			// Moving the canvas down by each row's height puts the next row below it. For example,
			// rows 40 and 60 high are drawn at y 0 and y 40 in a picture 100 high.
			canvas.translate(0, row.getHeight());
		}
		return getBytes(bitmap);
	}

	/**
	 * Lays the view out at the top left, at that width and the height its content needs.
	 */
	public static void layout(View view, int width) {
		// EXACTLY fixes the width; UNSPECIFIED lets the content choose its height.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
	}

	private static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
