/*
 * Lets the user paint over an image received as bytes under "intentkey_mark", using a MosaicView,
 * and sends the painted result back. onCreate decodes the bytes into a bitmap, and initview wires
 * the title bar, the drawing-mode button and the radio buttons that set stroke color and width. On
 * confirm, the view is rendered to a bitmap, compressed to PNG and returned under the same key
 * with result code 10. The decoded bitmap is kept in a field only so onDestroy can recycle it.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtavan.jyx.view.MosaicView;
import com.fightingemoje.jyx.www.R;

import java.io.ByteArrayOutputStream;

public class MosaicViewActivity extends AppBaseActivity implements
		View.OnClickListener {
	private MosaicView ContentView;
	private Bitmap bitmap;
	private LinearLayout LPview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setnotififull();
		this.setContentView(R.layout.mosaic_ui);
		// The caller must put the image bytes under "intentkey_mark"; the same key carries the
		// result back.
		byte[] bis = this.getIntent().getByteArrayExtra("intentkey_mark");
		bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		this.initview(bitmap);
	}

	private void initview(Bitmap bitmap) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.menu_3);
		LPview = (LinearLayout) findViewById(R.id.pbit);
		Button but = (Button) findViewById(R.id.next);
		but.setText(R.string.ok_name);
		but.setVisibility(View.VISIBLE);
		but.setOnClickListener(this);
		// //涂鸦按钮
		findViewById(R.id.imageButton2).setOnClickListener(this);
		// //返回按钮
		ImageView imagebut = (ImageView) findViewById(R.id.back);
		imagebut.setImageResource(R.drawable.back);
		imagebut.setVisibility(View.VISIBLE);
		imagebut.setOnClickListener(this);

		ContentView = (MosaicView) findViewById(R.id.MosaicView1);
		// 设置图片
		ContentView.setSrcPath(bitmap, 1);
		
		//选择颜色和宽度
		RadioGroup groupradio = (RadioGroup) findViewById(R.id.radioGroup1);
		// The group listener does nothing; each radio button's own listener applies its setting.
		groupradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		RadioButton rb1 = (RadioButton) findViewById(R.id.cradio0);
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Acting only when isChecked is true means the button being unchecked in a switch
				// changes nothing.
				if(isChecked){
					Log.i("aa", "<<<<<<<<<yanse");
					ContentView.setStrokeColor(MosaicViewActivity.this.getResources().getColor(com.jyx.xlistlibrary.R.color.back));
				}
			}
		});
		RadioButton rb2 = (RadioButton) findViewById(R.id.cradio1);
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ContentView.setStrokeColor(MosaicViewActivity.this.getResources().getColor(R.color.sky_blue_2));
				}
			}
		});
		RadioButton rb3 = (RadioButton) findViewById(R.id.cradio2);
		rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ContentView.setStrokeColor(MosaicViewActivity.this.getResources().getColor(R.color.fhong_3));
				}
			}
		});
		RadioButton rb4 = (RadioButton) findViewById(R.id.cradio3);
		rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ContentView.setStrokeColor(MosaicViewActivity.this.getResources().getColor(R.color.fhong_red_4));
				}
			}
		});
		
		RadioButton rbn1 = (RadioButton) findViewById(R.id.radio0);
		rbn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The four width buttons radio0 to radio3 set widths 20, 30, 40 and 50.
					ContentView.setStrokeWidth(20);
				}
				
			}
		});
		RadioButton rbn2 = (RadioButton) findViewById(R.id.radio1);
		rbn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ContentView.setStrokeWidth(30);
				}
			}
		});
		RadioButton rbn3 = (RadioButton) findViewById(R.id.radio2);
		rbn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ContentView.setStrokeWidth(40);
				}
			}
		});
		RadioButton rbn4 = (RadioButton) findViewById(R.id.radio3);
		rbn4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ContentView.setStrokeWidth(50);
				}
			}
		});
	}

	/**
	 * The handler has no cases, so any message sent to it is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.uifinish(this);
			break;
		case R.id.next:// 确定按钮
			// Captures the view as it now looks, painted strokes included.
			Bitmap Jbitmapx = convertViewToBitmap(ContentView);
			ByteArrayOutputStream Jbaos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 does not change the output.
			Jbitmapx.compress(Bitmap.CompressFormat.PNG, 100, Jbaos);
			byte[] JbitmapByte = Jbaos.toByteArray();
			Intent intent = new Intent();
			intent.putExtra("intentkey_mark", JbitmapByte);
			// The caller identifies this result by code 10 and reads the bytes from
			// "intentkey_mark".
			this.setResult(10, intent);
			this.uifinish(this);
			break;
		case R.id.imageButton2://设置为涂鸦模式
			// The view is cleared first, then erase mode is turned off so later touches draw.
			ContentView.clear();
			ContentView.setErase(false);
			break;
		}
	}

	/**
	 * 功能：将一个View转换成一个bitmap
	 * 
	 * @param v
	 *            要转换的View
	 * @return 转换后得到的bitmap对象
	 */
	private Bitmap convertViewToBitmap(View v) {
		// Any old cache is dropped and caching switched off so the new cache reflects the current
		// content.
		v.destroyDrawingCache();
		// 不缓存
		v.setDrawingCacheEnabled(false);
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(v.getWidth(),
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(v.getHeight(),
				View.MeasureSpec.EXACTLY);
		// Measuring with EXACTLY at the current size and laying out from the origin keeps the
		// size, e.g. a 720 by 960 view gives a 720 by 960 bitmap.
		v.measure(measuredWidth, measuredHeight);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		return Bitmap.createBitmap(bitmap);
	}

	@Override
	protected void onDestroy() {
		try {
			// Recycles the decoded source bitmap; any exception is caught so super.onDestroy still
			// runs.
			bitmap.recycle();
			bitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
