/*
 * Shows one image for preview and saves it to shared storage. onCreate loads the bitmap either
 * from a file path or from bytes in the launching Intent. The save button writes that bitmap as
 * is, or in the file-path case first re-captures the scroll view with the logo row shown. The
 * write runs on a plain thread and posts message 1 to handler, which finishes the save on the UI
 * thread; the bitmap field is shared by these steps and recycled in onDestroy.
 */
package com.obtavan.jyx.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obtavan.jyx.uitl.BitmapUtil;
import com.obtavan.jyx.view.dialog.ActionSheetDialog;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.ProgressBarUtil;
import com.jyx.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

public class PreVeiwActivity extends AppBaseActivity implements View.OnClickListener {
	private ScrollView rfview;
	private TextView TitleView;
	private ImageView	ContentView;
	private Button nextView;
	private LinearLayout LogoView;
	/**
	 * Stays empty when the activity was started with raw bytes; that emptiness later selects both
	 * the save branch and the share text.
	 */
	private String filepath="";
	/**
	 * The image shown and the one the save thread writes; replaced by the capture in the file-path
	 * branch.
	 */
	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.preview_ui);
		ShareSDK.initSDK(this);
		initview();
		// Two launch modes: a file path under intentkey_value with a title under
		// intentkey_value_j, or encoded image bytes under intentkey_mark.
		if (getIntent().hasExtra("intentkey_value")) {
			filepath = this.getIntent().getStringExtra("intentkey_value");
			bitmap=BitmapUtil.getImage(filepath);
			Log.i("aa",filepath);
			disimage(bitmap);
			// Any exception from setting the title is printed and ignored, so the image still
			// shows.
			try {
				TitleView.setText(this.getIntent().getStringExtra("intentkey_value_j"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			byte[] bis=this.getIntent().getByteArrayExtra("intentkey_mark");
			bitmap = BitmapFactory.decodeByteArray(bis, 0,bis.length);
			disimage(bitmap);
			
		}
	}

	private void initview() {
		TitleView = (TextView) this.findViewById(R.id.title);
		TitleView.setText(R.string.preview_name);
		rfview = (ScrollView) this.findViewById(R.id.scrollview1);
		nextView = (Button) this.findViewById(R.id.next);
		nextView.setText(R.string.save_name);
		nextView.setVisibility(View.VISIBLE);
		nextView.setOnClickListener(this);
		ImageView backView = (ImageView) this.findViewById(R.id.back);
		LogoView=(LinearLayout) this.findViewById(R.id.llogo);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		
		ContentView=(ImageView) this.findViewById(com.jyx.xlistlibrary.R.id.imageView1);
	}
	private void disimage(Bitmap bitmap){
		
		ContentView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Empty path (bytes launch) saves the decoded bitmap directly; otherwise the save
			// button is hidden and the logo row shown before the capture.
			if (isEmpty(filepath)) {
				ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",false);
				// The file write runs off the UI thread; the progress bar shown above stays up
				// until handler receives message 1.
				new Thread(){
					public void run() {
						saveImageToGallery(PreVeiwActivity.this,bitmap);
					};
					}.start();
			}else {
				nextView.setVisibility(View.GONE);
				LogoView.setVisibility(View.VISIBLE);
				ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",false);
				// The capture draws views, so it stays on the UI thread. Only the file write goes
				// to the background thread. The content is laid out first, with the logo row.
				BitmapUtil.layout(rfview.getChildAt(0), rfview.getWidth());
				bitmap = PreVeiwActivity.getBitmapByView(rfview);
			new Thread(){
			public void run() {
				saveImageToGallery(PreVeiwActivity.this,bitmap);
			};
		}.start();
			}
			
			
			break;
		case R.id.back:
			uifinish(this);
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * Writes a full-quality JPEG into a koimage folder at the external storage root, named by
	 * System.currentTimeMillis so repeated saves get distinct names, then adds it to MediaStore
	 * and asks the scanner to index it. Errors are printed and swallowed, so message 1 is still
	 * sent and the UI is released even when the write fails.
	 */
	public void saveImageToGallery(Context context,  Bitmap bmp) {  
	    File appDir = new File(Environment.getExternalStorageDirectory(), "koimage");  
	    if (!appDir.exists()) {  
	        appDir.mkdir();  
	    }  
	    String fileName = System.currentTimeMillis() + ".jpg";  
	    File file = new File(appDir, fileName);  
	    try {  
	        FileOutputStream fos = new FileOutputStream(file);  
	        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
	        fos.flush();  
	        fos.close();  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	  
	    try {  
	    	MediaStore.Images.Media.insertImage(context.getContentResolver(),file.getAbsolutePath(),fileName,null);  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } 
	    // 最后通知图库更新  
	    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
	    // handler was created on the UI thread with the activity, so this hands the finishing
	    // steps back to that thread; obj carries the saved path.
	    Message msg=new Message();
	    msg.what=1;
	    msg.obj=file.getAbsolutePath();
	    handler.sendMessage(msg);
	}
	/**
	 * Case 1 ends a save: hides the logo row shown for the capture, closes the progress bar and
	 * shows a toast.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogoView.setVisibility(View.GONE);
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(PreVeiwActivity.this, "\ufffd\ufffd\ufffd\ufffd\u0279\ufffd", 2000);
				msg.obj.toString();
				break;

			default:
				break;
			}
		}
		
		
	};
	
	
	/**
	 * Non-cancelable sheet: the share item opens the share panel for path, the cancel item closes
	 * the activity.
	 */
	private void ShareImage(final String path){
		new ActionSheetDialog(this).builder()
		.setCancelable(false)
		.setTitle(getString(R.string.save_s))
		.setCanceledOnTouchOutside(false)
		.setCancelablevisiable(true)
		.addSheetItem(getString(R.string.share_s),  ActionSheetDialog.SheetItemColor.Blue,
			new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				initOnekeyShare(path);
			}
		})
		.addSheetItem(getString(R.string.cancel),  ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					uifinish(PreVeiwActivity.this);
				}
			}
		).show();
}
	@Override
	protected void onDestroy() {
		// Drops the cached copy for filepath and frees the pixels; a null bitmap throws inside the
		// try, so destruction still continues.
		FinalBitmap.create(this).clearCache(filepath);
		try {
			bitmap.recycle();
			bitmap = null;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * The text depends on whether the image came from a path or from bytes; path serves as both
	 * image and file path.
	 */
	private void initOnekeyShare(String path) {
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress("share@mail.example");
		oks.setTitle(getString(R.string.app_name));
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.obtavan.jyx.www");
		// 分享文本
		if (isEmpty(filepath)) {
			oks.setText(getString(R.string.share_e_content));
			oks.setComment(getString(R.string.share_e_content));
			oks.setVenueDescription(getString(R.string.share_e_content));
		} else {
			oks.setText(getString(R.string.share_c_content));
			oks.setComment(getString(R.string.share_c_content));
			oks.setVenueDescription(getString(R.string.share_c_content));
		}
		// 图片的本地路径
		oks.setImagePath(path);
		// 图片的网络路径
		oks.setImageUrl("http://static.example/obtavan_logo.png");
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.obtavan.jyx.www");
		oks.setFilePath(path);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.obtavan.jyx.www");
		oks.setVenueName(getString(R.string.app_name));
		
		oks.disableSSOWhenAuthorize();
		
		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// 改写twitter分享内容中的text字段
					if ("Twitter".equals(platform.getName())) {
						// Uses the bytes-case text whichever launch mode chose the text above.
						paramsToShare.setText(platform.getContext().getString(R.string.share_e_content));
					}
			}
		});
		// 启动分享GUI
		oks.show(this);
	}


	/** 获取ScrollView的截图 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		// Height is the sum of the children's laid-out heights, e.g. one child 1800 px tall gives
		// an 1800 px bitmap at the scroll view's width. RGB_565 has no alpha, so each child gets a
		// white background to keep transparent areas from coming out black. A zero width or height
		// makes createBitmap throw.
		int h = 0;
		//获取scrollView实际高度
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// 创建对应大小的bitmap
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}
	
}
