/*
 * Builds a composed picture from a background image and a foreground image, each chosen from the
 * camera or the gallery. Request codes 9 and 10 load the foreground view and 99 and 100 load the
 * background layout; a loaded background also enables a seek-bar blur driven by StackBlurManager.
 * The confirm button snapshots the background layout to a bitmap, a worker thread writes it as a
 * PNG, and the handler then opens the preview screen with the file path. On creation one of two
 * interstitial ads may be shown, picked by a preference flag and by the date stored when the first
 * ad was clicked.
 */
package com.obtavan.jyx.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.obtavan.jyx.jutil.StackBlurManager;
import com.obtavan.jyx.uitl.Constants;
import com.obtavan.jyx.view.dialog.ActionSheetDialog;
import com.obtavan.jyx.view.dialog.SeekBarPopuWindow;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.util.XUtil;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

/**
 * 1.ok_p:保存图片到SD卡上
 * 2.模糊图片
 */
public class WeixinCarmerActivity extends AppBaseActivity implements View.OnClickListener {
	/**
	 * Set by selectPicFromCamera before the camera starts, then read back in onActivityResult for
	 * codes 9 and 99 to find the photo the camera wrote.
	 */
	private File Camereimagefile;
	private ImageView imagemeview;
	private RelativeLayout Fview;
	private SurfaceView surfaceview;
	/**
	 * Stays null until a background image is loaded, and the seek-bar callback checks for that.
	 */
	private StackBlurManager _stackBlurManager;
	/**
	 * Holds the latest snapshot or blurred bitmap; onDestroy recycles it.
	 */
	private Bitmap disbbitmap;
	private InterstitialAd interAd;
	/**
	 * Created on the main thread with the activity, so the message from the saving thread is
	 * handled here and starting the preview screen happens on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Intent intent = new Intent();
				intent.putExtra("intentkey_value", msg.obj.toString());
				intent.setClass(WeixinCarmerActivity.this, PreVeiwActivity.class);
				startActivityForResult(intent, 10086);
				break;
			}
		};
	};
	private View FframeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.weixin_carmer_ui);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		View baseview = getLayoutInflater().inflate(R.layout.weixin_carmer_ui, null);
		initview(baseview);
	}

	private void initview(View baseview) {
		Fview = (RelativeLayout) findViewById(R.id.fview);
		FframeView = findViewById(R.id.stackbitmap);
		findViewById(R.id.ok_p).setOnClickListener(this);
		imagemeview = (ImageView) findViewById(R.id.image1);
		imagemeview.setOnClickListener(this);
		Fview.setOnClickListener(this);
		// Ads appear only when the "baidussp_load" flag is 1. If the first ad was clicked today,
		// the stored date matches and the second ad is used instead.
		if (Sharedpreference.getinitstance(this).getint("baidussp_load") == 1) {
			String data = Sharedpreference.getinitstance(this).getstring(
					WeixinCarmerActivity.class.getName() + "_data");
			if (data.equals(XUtil.GetNowdata())) {
				showAD();
			} else {
				showbaidu();
			}
		}
	}

	/**
	 * 百度插屏广告
	 */
	private void showbaidu() {
		interAd = new InterstitialAd(this, "");
		interAd.setListener(new InterstitialAdListener() {
			public void onAdReady() {
				// The ad is shown as soon as it has loaded, without waiting for user action.
				interAd.showAd(WeixinCarmerActivity.this);
			}

			public void onAdPresent() {
			}

			public void onAdFailed(String arg0) {
			}

			public void onAdDismissed() {
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				// Recording today's date here makes initview choose the other ad for the rest of
				// the day.
				Sharedpreference.getinitstance(WeixinCarmerActivity.this).setstring(
						WeixinCarmerActivity.class.getName() + "_data", XUtil.GetNowdata());
			}
		});
		interAd.loadAd();
	}

	/**
	 * 腾讯插屏广告
	 */
	InterstitialAD iad;

	/**
	 * Lazily creates one instance and reuses it afterwards.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "", "");
		}
		return iad;
	}

	private void showAD() {
		getIAD().setADListener(new AbstractInterstitialADListener() {
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
			}

			public void onADReceive() {
				iad.show();
			}
		});
		// The field is non-null here because getIAD assigned it on the line above.
		iad.loadAD();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.image1:
			// The first code is used for a camera shot and the second for a gallery pick;
			// onActivityResult uses the pair to tell which view to fill.
			chooseImage(9, 10);
			break;
		case R.id.fview:
			chooseImage(99, 100);
			break;
		case R.id.ok_p:
			// The view is captured on the UI thread; only the file write moves to the worker
			// thread.
			disbbitmap = convertViewToBitmap(Fview);
			new Thread() {
				public void run() {
					try {
						// The fixed name means each save overwrites the previous file; on an
						// IOException no message is sent and the preview does not open.
						String path = saveMyBitmap("test", disbbitmap);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = path;
						handler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					}
				};
			}.start();
			break;
		// This view only gets a click listener once a background image has loaded, so the blur
		// manager is normally set by the time this runs.
		case R.id.stackbitmap:
			SeekBarPopuWindow addPopWindow = new SeekBarPopuWindow(this);
			addPopWindow.showPopupWindow(findViewById(R.id.back));
			addPopWindow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (_stackBlurManager != null) {
						try {
							// The seek position is inverted into the blur amount, for example
							// progress 30 gives process(70) and progress 100 gives process(0).
							disbbitmap = _stackBlurManager.process(100 - progress);
							BitmapDrawable bd = new BitmapDrawable(disbbitmap);
							Fview.setBackground(bd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes any existing file of that name, creates an empty one, writes the bitmap as PNG and
	 * returns the absolute path. PNG is lossless, so the quality value 50 is ignored. If the
	 * folder is missing, createNewFile throws and the IOException reaches the caller.
	 */
	public String saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		File f = new File(Constants.FILE_PATH + "/" + bitName + ".png");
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

	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9) {
			if (Camereimagefile != null && Camereimagefile.exists()) {
				FinalBitmap.create(this).display(imagemeview, Camereimagefile.getPath());
			}
		} else if (requestCode == 10) {
			if (data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					String path = sendPicByUri(selectedImage);
					if (!isEmpty(path)) {
						FinalBitmap.create(this).display(imagemeview, path);
					}
				}
			}
		} else if (requestCode == 99) {
			if (Camereimagefile != null && Camereimagefile.exists()) {
				FinalBitmap.create(this).display(Fview, Camereimagefile.getPath());
				FframeView.setOnClickListener(this);
				// The blur source is the bitmap cached for the same path that was just displayed,
				// so blurring starts from the chosen background.
				_stackBlurManager = new StackBlurManager(FinalBitmap.create(this).getBitmapFromDiskCache(
						Camereimagefile.getPath()));
			}
		} else if (requestCode == 100) {
			if (data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					String path = sendPicByUri(selectedImage);
					if (!isEmpty(path)) {
						FinalBitmap.create(this).display(Fview, path);
						FframeView.setOnClickListener(this);
						_stackBlurManager = new StackBlurManager(
								FinalBitmap.create(this).getBitmapFromDiskCache(path));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Bitmap convertViewToBitmap(View v) {
		// Dropping the old cache first means the snapshot reflects the current content instead of
		// an earlier frame.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(false);
		// The view is measured at exactly its current size and laid out at its current bounds, so
		// the drawing cache matches what is on screen.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY);
		v.measure(widthSpec, heightSpec);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		// createBitmap turns the drawing cache into an immutable bitmap that is returned to the
		// caller.
		Bitmap zoombitmap = Bitmap.createBitmap(bitmap);
		return zoombitmap;
	}

	private void chooseImage(final int xcode, final int ycode) {
		// The sheet cannot be dismissed by cancelling or by touching outside it, so the user has
		// to pick either the camera or the gallery.
		new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem(getString(R.string.camere), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						selectPicFromCamera(xcode);
					}
				}).addSheetItem(getString(R.string.photo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						selectPicFromLocal(ycode);
					}
				}).show();
	}

	protected void selectPicFromCamera(int code) {
		// 用于保存调用相机拍照后所生成的文件
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/myImage/");
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		// The current time in milliseconds names the photo, which gives each capture its own file
		// in the myImage folder.
		String fileName = file.getPath() + "/" + System.currentTimeMillis() + ".jpg";
		Camereimagefile = new File(fileName);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(Camereimagefile)), code);
	}

	/**
	 * 按系统版本选择打开相册的方式
	 */
	protected void selectPicFromLocal(int code) {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, code);
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the snapshot or blur pixels as soon as the screen is destroyed; the
		// field is then cleared so it cannot be used again.
		if (disbbitmap != null) {
			disbbitmap.recycle();
			disbbitmap = null;
		}
		super.onDestroy();
	}
}
