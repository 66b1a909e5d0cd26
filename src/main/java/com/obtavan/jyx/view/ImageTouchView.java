/*
 * A picture view that follows the finger inside an AbsoluteLayout and draws a round red delete
 * control with a white cross at the corner chosen by setControlLocation. A press that starts on
 * the control never drags; it calls the DeleteViewOnclick only if the finger is also released on
 * the control. Any other press moves the view by changing its AbsoluteLayout x and y, kept inside
 * the parent.
 */
package com.obtavan.jyx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * A sticker inside an AbsoluteLayout: dragged by the finger, with a delete control drawn at one
 * corner (0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom).
 */
public class ImageTouchView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	private int location;
	private DeleteViewOnclick deleteViewOnclick;
	private boolean onControl;
	private float downX, downY;
	private int startX, startY;

	public ImageTouchView(Context context) {
		super(context);
		// The control's radius is 12 dp; padding of the same size keeps the picture clear of the
		// corner circles.
		radius = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(radius, radius, radius, radius);
	}

	public void setControlLocation(int location) {
		this.location = location;
		invalidate();
	}

	public void setDeleteViewOnclick(DeleteViewOnclick deleteViewOnclick) {
		this.deleteViewOnclick = deleteViewOnclick;
	}

	private float controlX() {
		// Locations 1 and 2 put the control at the right edge and every other value at the left.
		// For example, on a view 200 wide with radius 24, the centre x is 176 or 24.
		return location == 1 || location == 2 ? getWidth() - radius : radius;
	}

	private float controlY() {
		// Locations 2 and above put the control at the bottom edge, lower values at the top.
		return location >= 2 ? getHeight() - radius : radius;
	}

	private boolean isOnControl(MotionEvent event) {
		// A touch counts as on the control when it lies within the control's radius of its centre.
		return Math.hypot(event.getX() - controlX(), event.getY() - controlY()) <= radius;
	}

	/**
	 * Selected (its canvas being captured), the sticker is drawn without its delete control.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			return;
		}
		float cx = controlX(), cy = controlY(), d = radius / 2f;
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(radius / 4f);
		canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
		canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onControl = isOnControl(event);
			// Raw screen coordinates are used because the view moves under the finger, which would
			// shift coordinates measured inside the view.
			downX = event.getRawX();
			downY = event.getRawY();
			startX = lp.x;
			startY = lp.y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!onControl) {
				View parent = (View) getParent();
				// The new position is the start plus the finger's travel, clamped between 0 and
				// the parent's size minus the view's size. For example, start 50 with travel -80
				// gives 0.
				lp.x = Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + (int) (event.getRawX() - downX)));
				lp.y = Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + (int) (event.getRawY() - downY)));
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (onControl && isOnControl(event)) {
				deleteViewOnclick.deleteviewonclick(this);
			}
			break;
		}
		// Consumes every event, so the move and up events of the same gesture keep arriving here.
		return true;
	}
}
