package com.obtavan.jyx.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fightingemoje.jyx.www.R;
import com.jyx.father.BaseActivity;
import com.jyx.util.DownloadManagerPro;
import com.jyx.view.SildingFinishLayout;
import com.jyx.view.SildingFinishLayout.OnSildingFinishListener;

/**
 * base类
 */
public class AppBaseActivity extends BaseActivity {
	private DownloadManagerPro downloadManagerPro;

	/**
	 * 手势关屏
	 */
	public void OnGestureFinshiActivity(final Activity activity, View putview) {
		try {
			final SildingFinishLayout sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
			sildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishListener() {
				@Override
				public void onSildingFinish() {
					activity.finish();
				}
			});
			if (putview == null) {
				sildingFinishLayout.setTouchView(sildingFinishLayout);
			} else {
				sildingFinishLayout.setTouchView(putview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
	}

	/**
	 * 手机键盘的返回，结束
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, com.jyx.xlistlibrary.R.anim.base_slide_right_out);
	}

	/**
	 * 添加到父布局
	 * 
	 * @param view
	 */
	public void installNowView(View view) {
		try {
			LinearLayout fatherView = (LinearLayout) findViewById(R.id.father_view);
			fatherView.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
