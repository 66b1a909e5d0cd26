/*
 * Shows an offers wall inside fview under a title and back button, and shows the user's point
 * total in ScoreView. The points listener is registered before OffersManager.getPoints requests
 * the total, so the result reaches it. The success and failure callbacks both go through
 * runOnUiThread before touching ScoreView.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.OffersView;
import com.baidu.mobads.appoffers.PointsUpdateListener;
import com.fightingemoje.jyx.www.R;

public class ShowInActivity extends AppBaseActivity implements View.OnClickListener {
	private LinearLayout fview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		View baseview=getLayoutInflater().inflate(R.layout.showin_ui,null);
		installNowView(baseview);
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.score_number);
		fview=(LinearLayout) baseview.findViewById(R.id.fview);
		// Assigned before the listener is registered, because both callbacks write to it.
		ScoreView=(TextView) baseview.findViewById(R.id.score);
		OnGestureFinshiActivity(this, null);
		
		OffersView ov = new OffersView(this,false);
		RelativeLayout.LayoutParams rllp =new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		rllp.addRule(RelativeLayout.BELOW, 100);
		fview.addView(ov, rllp);
		
		OffersManager.setPointsUpdateListener(this, new PointsUpdateListener() {

			@Override
			public void onPointsUpdateSuccess(int currentPoints) {
				// currentPoints ：当前用户的积分总量
				Log.d("", "onPointsUpdate:"+ currentPoints);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ScoreView.setText("\ufffd\ufffd\u01f0\ufffd\u013b\ufffd\ufffd\u03aa\ufffd\ufffd   "+currentPoints);
					}
				});
				
			}

			@Override
			public void onPointsUpdateFailed(String errorMessage) {
				Log.d("", "onPointsUpdateFailed:"+errorMessage);
				final String error=errorMessage;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ScoreView.setText(error);
					}
				});
			}
		});
		
		// 更新积分总量
		OffersManager.getPoints(this);
		
	}
	TextView ScoreView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the activity through uifinish; no other click is handled.
		case R.id.back:
			uifinish(this);
			break;

		default:
			break;
		}
	}

}
