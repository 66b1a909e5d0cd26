/*
 * Lets the user build a vertical strip of rows, each filled with an image picked in
 * ImageListActivity, then renders the strip to a PNG for preview. Each row is tagged with the
 * value of tag when it is created, and that value is also the request code of the picker launched
 * from it, so onActivityResult can find the row to fill. The next button captures the scroll view
 * on the UI thread and writes the file on a worker thread, and a handler message then opens
 * PreVeiwActivity with the path. An interstitial ad may be shown on create, depending on stored
 * preferences.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.obtavan.jyx.bean.JyxBean;
import com.obtavan.jyx.uitl.BitmapUtil;
import com.obtavan.jyx.uitl.Constants;
import com.obtavan.jyx.view.dialog.EditTextDialog;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.util.XUtil;
import com.jyx.view.ClearEditText;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SbChatActivity extends AppBaseActivity implements View.OnClickListener {
	private LinearLayout SbView;
	/**
	 * Newest empty row added by onActivityResult; null until the first picker result, because
	 * initview assigns a local of the same name.
	 */
	private View childview ;
	private RadioGroup groupradio;
	/**
	 * Tag of the newest row and request code of its picker; e.g. filling row 0 makes it 1 and adds
	 * a row tagged 1.
	 */
	int tag=0;
	private ScrollView Sview;
	private Button nextView;
	private ClearEditText ContentView;
	private JyxBean TxtBean;
	private InterstitialAd interAd;
	InterstitialAD iad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		ImageView backView = (ImageView) this.findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		nextView = (Button) this.findViewById(R.id.next);
		nextView.setText(R.string.title_yulan);
		nextView.setTextSize(16);
		nextView.setVisibility(View.INVISIBLE);
		nextView.setOnClickListener(this);
		((TextView) this.findViewById(R.id.title)).setText(R.string.menu_sb_chat);

       View baseview=getLayoutInflater().inflate(R.layout.sbchat_ui, null);
       Sview = (ScrollView) baseview.findViewById(R.id.scrollview1);
       installNowView(baseview);
		initview(baseview);
		OnGestureFinshiActivity(this, Sview);
		// Ads only when baidussp_load is 1; if the saved value for this class equals
		// XUtil.GetNowdata, which onAdClick stores, showAD is used instead of showbaidu.
		if (Sharedpreference.getinitstance(this).getint("baidussp_load") == 1) {
			String data = Sharedpreference.getinitstance(this).getstring(
					SbChatActivity.class.getName() + "_data");
			if (data.equals(XUtil.GetNowdata())) {
				showAD();
			} else {
				showbaidu();
			}
		}
	}
	
	/**
	 * Shows the interstitial as soon as it is ready; a click stores XUtil.GetNowdata under this
	 * class's key for onCreate's next comparison.
	 */
	private void showbaidu() {
		interAd = new InterstitialAd(this, "YOUR_BAIDU_AD_PLACE_ID");
		interAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {
				interAd.showAd(SbChatActivity.this);
			}

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdFailed(String arg0) {

			}

			@Override
			public void onAdDismissed() {

			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				Sharedpreference.getinitstance(SbChatActivity.this).setstring(
						SbChatActivity.class.getName() + "_data",
						XUtil.GetNowdata());
			}
		});
		interAd.loadAd();
	}
	
	/**
	 * Creates the interstitial once and reuses it; showAD relies on iad being set by this call.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_GDT_APP_ID",
					"YOUR_GDT_POS_ID");
		}
		return iad;
	}

	private void showAD() {
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);

			}

			@Override
			public void onADReceive() {
				iad.show();
			}
		});
		iad.loadAD();
	}


	/**
	 * Adds the first row, tagged 0, and keeps it in imageviews so onActivityResult can find it by
	 * tag.
	 */
	private void initview(View baseview) {
		SbView = (LinearLayout) baseview.findViewById(R.id.sbchat);
		View childview=getLayoutInflater().inflate(R.layout.sb_chat_item,null);
		ImageView imageview=(ImageView)childview.findViewById(com.jyx.xlistlibrary.R.id.imageView1);
		childview.setTag(tag);
		imageview.setOnClickListener(this);
		SbView.addView(childview);
		imageviews.add(childview);
	}
	private List<View> imageviews=new ArrayList<View>();
	
	
	/**
	 * Runs on the UI thread: message 2 carries the saved PNG path and opens the preview with it.
	 */
	private Handler handler=new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Intent intent = new Intent();
				intent.putExtra("intentkey_value", msg.obj.toString());
				intent.setClass(SbChatActivity.this, PreVeiwActivity.class);
				startActivityForResult(intent, 10086);
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case com.jyx.xlistlibrary.R.id.imageView1:
				 Intent intent = new Intent();
				 intent.setClass(this, ImageListActivity.class);
			     startActivityForResult(intent, tag);
				break;
			case R.id.back:
				uifinish(this);
				break;
			case R.id.next:
				// The next button only becomes visible in the branch that also assigns childview,
				// so childview is set here. The empty trailing row is hidden and the rows laid out
				// again so it stays out of the capture; onResume shows it again.
				childview.setVisibility(View.GONE);
				BitmapUtil.layout(SbView, Sview.getWidth());
				// Captured on the UI thread before the worker starts; only the file write happens
				// off it.
				final Bitmap bitmapx=getBitmapByView(Sview);
			new Thread(){

				@Override
				public void run() {
					try {
						String path= saveMyBitmap("test",bitmapx);
						Message msg=new Message();
						msg.what=2;
						msg.obj=path;
						handler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();			
				break;
			// Text views get this listener only after their row has an image; the dialog edits the
			// tapped view.
			case R.id.text:
			Log.i("aa",v.getTag()+"<<<<<<<<v.gettag");
				disDownPupuwindow((TextView) v);
				break;
			default:
				break;
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code: for 1000 a row is filled only when requestCode equals the
		// current tag, but a new empty row is appended either way.
		switch (resultCode) {
		case 1000:
			String path=data.getStringExtra("intentkey_value");
			//图片
			if (requestCode==tag) {
				for (View iview:imageviews) {
					// Tags are boxed ints, so equals compares values.
					if (iview.getTag().equals(tag)) {
						FinalBitmap.create(this).display(iview.findViewById(com.jyx.xlistlibrary.R.id.imageView1), path);
						// Once filled, the image no longer opens the picker; the text view takes
						// the row tag and a click listener.
						iview.findViewById(com.jyx.xlistlibrary.R.id.imageView1).setOnClickListener(null);
					    iview.findViewById(R.id.text).setTag(iview.getTag());
						iview.findViewById(R.id.text).setVisibility(View.VISIBLE);
						iview.findViewById(R.id.text).setOnClickListener(SbChatActivity.this);
					}
				}
				nextView.setVisibility(View.VISIBLE);
			}
			
			tag++;
			childview=getLayoutInflater().inflate(R.layout.sb_chat_item,null);
			ImageView imageview=(ImageView)childview.findViewById(com.jyx.xlistlibrary.R.id.imageView1);
			childview.setTag(tag);
			imageview.setOnClickListener(SbChatActivity.this);
			SbView.addView(childview);
			imageviews.add(childview);
			break;
		default:
			break;
		}
	}
	private void disDownPupuwindow(final  TextView tview) {
		EditTextDialog dialog=new EditTextDialog (this, R.style.MyDialog);
		dialog.show();
		dialog.setTxtTouchView(tview);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth(); //设置宽度
		dialog.getWindow().setAttributes(lp);
		}
	/** 获取ScrollView的截图 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		// Same capture as in the preview: child heights are summed and drawn on white into an
		// RGB_565 bitmap.
		int h = 0;
		//获取scrollView实际高度
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// 创建对应大小的bitmap
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap ;
	}
	/**
	 * Fixed name under Constants.FILE_PATH, so each save replaces the previous test.png. The
	 * quality value is ignored because PNG is lossless. An IOException from createNewFile reaches
	 * the caller, which logs it without opening the preview.
	 */
	public String saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		 	File f = new File(Constants.FILE_PATH+ "/" + bitName + ".png");
	        if (f.exists()) {
	            f.delete();
	        }
	        f.createNewFile();
	        FileOutputStream fOut = null;
	        try {
	            fOut = new FileOutputStream(f);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
	        mBitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
	        try {
	            fOut.flush();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        try {
	            fOut.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return f.getAbsolutePath();
	}

	@Override
	protected void onResume() {
		// Shows the empty row again after returning from the preview; before the first picker
		// result childview is null, and the exception is printed and ignored.
		try {
			childview.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
