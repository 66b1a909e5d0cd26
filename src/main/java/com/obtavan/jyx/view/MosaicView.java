/*
 * Draws a picture scaled to fit and centred, then replays the finger strokes over it, each with
 * the Paint it started with. setSrcPath must run before the view is measured or drawn. It sets the
 * picture, builds a copy 1/16 the size and wraps that copy in a shader, which onDraw stretches
 * back over the displayed picture, so a stroke painted with the shader shows coarse blocks. A
 * stroke's kind, colour and width are fixed on its down event; later setter calls leave existing
 * strokes unchanged.
 */
package com.obtavan.jyx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture at its proportions, and paints finger strokes over it: mosaic strokes (the
 * picture in coarse blocks) until setErase(false), then strokes in the stroke colour.
 */
public class MosaicView extends View {
	private Bitmap src, mosaic;
	private BitmapShader mosaicShader;
	private final Matrix shaderMatrix = new Matrix();
	private final RectF rect = new RectF();
	private final List<Path> paths = new ArrayList<Path>();
	private final List<Paint> paints = new ArrayList<Paint>();
	private boolean erase;
	private int strokeColor = Color.BLACK;
	private int strokeWidth = 30;

	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSrcPath(Bitmap bitmap, int mode) {
		src = bitmap;
		erase = mode == 1;
		// Scales each side down to 1/16 without filtering, keeping at least 1 pixel. For example,
		// 1600x1200 gives 100x75.
		mosaic = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), false);
		mosaicShader = new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}

	public void setErase(boolean erase) {
		this.erase = erase;
	}

	public void clear() {
		paths.clear();
		paints.clear();
		invalidate();
	}

	/**
	 * As large as the space allows at the picture's proportions, so a capture holds just the picture.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		// The smaller ratio makes the whole picture fit. For example, 1080x1500 of space and a
		// 1600x1200 picture give a scale of 0.675 and a view of 1080x810.
		float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
		setMeasuredDimension(Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = Math.min((float) getWidth() / src.getWidth(), (float) getHeight() / src.getHeight());
		float w = src.getWidth() * scale, h = src.getHeight() * scale;
		rect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.drawBitmap(src, null, rect, null);
		// Stretches the small copy to the displayed size and moves it onto the picture, so each
		// mosaic pixel covers the part of the picture it was taken from. For example, 100 pixels
		// stretched over 800 gives blocks 8 pixels wide.
		shaderMatrix.setScale(w / mosaic.getWidth(), h / mosaic.getHeight());
		shaderMatrix.postTranslate(rect.left, rect.top);
		mosaicShader.setLocalMatrix(shaderMatrix);
		// Strokes that reach past the picture's edges are cut off.
		canvas.clipRect(rect);
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(strokeWidth);
			if (erase) {
				// Without bitmap filtering the enlarged pixels stay hard-edged blocks instead of a
				// blur.
				paint.setFilterBitmap(false);
				paint.setShader(mosaicShader);
			} else {
				paint.setColor(strokeColor);
			}
			Path path = new Path();
			path.moveTo(event.getX(), event.getY());
			paths.add(path);
			paints.add(paint);
		} else {
			// Every other event extends the newest stroke, so a gesture must begin with a down
			// event.
			paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
		}
		invalidate();
		return true;
	}
}
