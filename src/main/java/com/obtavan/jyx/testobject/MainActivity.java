/*
 * Test screen whose AbsoluteLayout holds ImageTouchView items, each with a numeric tag and this
 * activity as its delete callback. The delete callback removes the given view from that layout.
 * button1 adds another item, and button2 renders the whole layout into a bitmap shown in
 * imageView1. The layout's current size sets the size of that bitmap.
 */
package com.obtavan.jyx.testobject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtavan.jyx.view.DeleteViewOnclick;
import com.obtavan.jyx.view.ImageTouchView;
import com.fightingemoje.jyx.www.R;

public class MainActivity extends Activity implements DeleteViewOnclick,
		View.OnClickListener {
	private AbsoluteLayout ViewContent;

	private LinearLayout addViewContent;

	private ImageView Qimageview1;
	/**
	 * The item made in onCreate gets tag 0; button1 increments before use, so later items get 1,
	 * 2, 3 and so on.
	 */
	int tag = 0;
	/**
	 * Shows a Bitmap carried in msg.obj when what is 1; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap bitmap = (Bitmap) msg.obj;
				Qimageview1.setImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		ViewContent = (AbsoluteLayout) findViewById(R.id.re1);
		ImageTouchView Sview = new ImageTouchView(this);
		Sview.setControlLocation(2);
		Sview.setTag(0);
		Sview.setImageResource(R.drawable.em_1);
		Sview.setDeleteViewOnclick(this);
		ViewContent.addView(Sview);
		findViewById(R.id.button1).setOnClickListener(this);
		// button2 and imageView1 come from com.jyx.xlistlibrary.R, while the other ids come from
		// the app's R.
		findViewById(com.jyx.xlistlibrary.R.id.button2).setOnClickListener(this);
		addViewContent = (LinearLayout) findViewById(R.id.l1);
		Qimageview1 = (ImageView) findViewById(com.jyx.xlistlibrary.R.id.imageView1);

		addViewContent.setDrawingCacheBackgroundColor(Color.RED);
	}

	/**
	 * Appends two x_logo images to the l1 layout; addViewContent must already be found in
	 * onCreate.
	 */
	private void addview() {
		ImageView imageview1 = new ImageView(this);
		imageview1.setImageResource(R.drawable.x_logo);
		ImageView imageview = new ImageView(this);
		imageview.setImageResource(R.drawable.x_logo);
		addViewContent.addView(imageview1);
		addViewContent.addView(imageview);
	}

	/**
	 * Measures with UNSPECIFIED specs so the view takes its preferred size, lays it out at the
	 * origin, then returns the view's own drawing cache bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Called by an ImageTouchView through DeleteViewOnclick; removes that view from the container.
	 */
	@Override
	public void deleteviewonclick(View Sview) {
		ViewContent.removeView(Sview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			tag++;
			ImageTouchView Sview = new ImageTouchView(this);
			Sview.setControlLocation(2);
			Sview.setTag(tag);
			Sview.setImageResource(R.drawable.ic_launcher);
			Sview.setDeleteViewOnclick(this);
			ViewContent.addView(Sview);
			break;
		case com.jyx.xlistlibrary.R.id.button2:
			// Clears the image view's old cache before its bitmap is replaced.
			Qimageview1.destroyDrawingCache();
			Bitmap bitmap = convertViewToBitmap(ViewContent, 480, 300);
			Qimageview1.setImageBitmap(bitmap);
			break;
		default:
			break;
		}
	}

	/**
	 * Measures v at EXACTLY its current width and height, so for a 480x300 view the bitmap is
	 * 480x300 whatever width and height are passed.
	 */
	private Bitmap convertViewToBitmap(View v, int width, int height) {
		// 清除绘图缓存
		v.destroyDrawingCache();
		// The cache is disabled before measuring; the explicit buildDrawingCache call below still
		// builds a fresh one.
		v.setDrawingCacheEnabled(false);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(v.getWidth(),
				View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(v.getHeight(),
				View.MeasureSpec.EXACTLY);
		v.measure(widthMeasureSpec, heightMeasureSpec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		// 生成绘图缓存
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		// Returns an immutable bitmap made from the cache rather than the cache object.
		return Bitmap.createBitmap(bitmap);
	}
}
