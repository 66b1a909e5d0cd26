/*
 * Base for the app's screens. Subclasses set a layout that contains father_view and
 * sildingFinishLayout, call installNowView to add their own content, then call
 * OnGestureFinshiActivity to turn on swipe-to-close. OnGestureFinshiActivity also creates the
 * download helper. The back key finishes with a slide-out animation, and sendPicByUri turns a
 * picked image Uri into a file path.
 */
package com.obtavan.jyx.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fightingemoje.jyx.www.R;
import com.jyx.father.BaseActivity;
import com.jyx.util.DownloadManagerPro;
import com.jyx.view.SildingFinishLayout;
import com.jyx.view.SildingFinishLayout.OnSildingFinishListener;

import java.io.File;

/**
 * base类
 */
public class AppBaseActivity extends BaseActivity {
	private DownloadManagerPro downloadManagerPro;

	/**
	 * 手势关屏
	 */
	public void OnGestureFinshiActivity(final Activity activity, View putview) {
		// If the layout has no sildingFinishLayout, the failed cast or call is only printed; the
		// download helper below is still created.
		try {
			final SildingFinishLayout sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
			sildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishListener() {
				@Override
				public void onSildingFinish() {
					activity.finish();
				}
			});
			// With null, the sliding layout itself receives the touches that drive the swipe.
			if (putview == null) {
				sildingFinishLayout.setTouchView(sildingFinishLayout);
			} else {
				sildingFinishLayout.setTouchView(putview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// downloadManagerPro is only set once this method has run.
		DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
	}

	/**
	 * 手机键盘的返回，结束
	 */
	public void onBackPressed() {
		super.onBackPressed();
		// 0 means the screen underneath gets no entering animation; only the closing one slides
		// out to the right.
		overridePendingTransition(0, com.jyx.xlistlibrary.R.anim.base_slide_right_out);
	}

	/**
	 * 添加到父布局
	 * 
	 * @param view
	 */
	public void installNowView(View view) {
		// Without a father_view in the current layout the lookup fails, the exception is printed
		// and the view is not added.
		try {
			LinearLayout fatherView = (LinearLayout) findViewById(R.id.father_view);
			fatherView.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file behind a picked picture: the media store's path, or the uri's own path for a file uri.
	 */
	protected String sendPicByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		String absolutePath = "";
		// A path of null or the text "null" counts as missing. Both failure branches show an empty
		// centred toast and return "".
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if ((picturePath != null && (!picturePath.equals("null")))) {
				File xfile = new File(picturePath);
				absolutePath = xfile.getAbsolutePath();
			} else {
				Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				absolutePath = "";
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				absolutePath = "";
			} else {
				absolutePath = file.getAbsolutePath();
			}
		}
		return absolutePath;
	}
}
