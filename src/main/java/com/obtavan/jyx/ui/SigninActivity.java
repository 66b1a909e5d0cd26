/*
 * Shows a daily sign-in screen inside the shared base layout, wiring a back arrow and a title on
 * top. When a network is available it inflates the sign-in view, registers a points listener that
 * writes the running total (or the error text) into the score view, requests the current points,
 * and preloads an interstitial ad. Tapping the floating button while an ad is ready shows the ad,
 * stores today's date, adds 10 points and hides the button. Offline, only the no-network view is
 * installed, so the score view, floating button and ad are never set up.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.PointsUpdateListener;
import com.fightingemoje.jyx.www.R;
import com.gc.materialdesign.views.ButtonFloat;
import com.jyx.util.Sharedpreference;
import com.jyx.util.ToastUtil;
import com.jyx.util.XUtil;

public class SigninActivity extends AppBaseActivity implements View.OnClickListener {
	private LinearLayout fview;
	TextView ScoreView;
	/**
	 * Created only in initadview, which runs on the online path; the listener set there reloads it
	 * after each dismissal.
	 */
	private InterstitialAd interAd;
	private ButtonFloat floatview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setVisibility(View.VISIBLE);
		backView.setImageResource(R.drawable.back);
		backView.setOnClickListener(this);
		TextView title=(TextView)findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.sign_everyday);
		if (!isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			this.installNowView(baseview);
		} else {
			View baseview = getLayoutInflater().inflate(R.layout.signin_ui, null);
			installNowView(baseview);
			floatview=(ButtonFloat) baseview.findViewById(R.id.buttonFloat);
			floatview.setOnClickListener(this);
			ScoreView = (TextView) baseview.findViewById(R.id.score);
			OnGestureFinshiActivity(this, null);
			// Both callbacks hand their update to runOnUiThread, so ScoreView is only touched on
			// the main thread whichever thread the points SDK calls back on.
			OffersManager.setPointsUpdateListener(this, new PointsUpdateListener() {
				@Override
				public void onPointsUpdateFailed(final String error) {
					Log.d("", "onPointsUpdateFailed:" + error);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ScoreView.setText(error);
						}
					});
				}

				@Override
				public void onPointsUpdateSuccess(final int totalPoints) {
					Log.d("", "onPointsUpdate:" + totalPoints);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ScoreView.setText(totalPoints + "");
						}
					});
				}
			});
			// The result reaches ScoreView only through the listener registered just above, so the
			// listener has to be in place before this request.
			OffersManager.getPoints(this);
			initadview();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.buttonFloat:
			// The reward is granted only when an ad is ready; otherwise the tap just requests a
			// new load and the user must tap again.
			if(interAd.isAdReady()){
				interAd.showAd(this);
				ToastUtil.showToast(this, "", 2000);
				// Today's date is stored under "datakey" in the shared preferences before the 10
				// points are added.
				Sharedpreference.getinitstance(this).setstring("datakey", XUtil.GetNowdata());
				OffersManager.addPoints(this, 10);
				floatview.setVisibility(View.GONE);
				return;
			}
			interAd.loadAd();
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化广告
	 */
	private void initadview() {
		interAd = new InterstitialAd(this, "");
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
			}
			@Override
			public void onAdPresent() {
			}
			@Override
			public void onAdFailed(String arg0) {
			}
			@Override
			public void onAdDismissed() {
				// Reloading on dismissal keeps a fresh ad ready for the next tap on the floating
				// button.
				interAd.loadAd();
			}
			@Override
			public void onAdClick(InterstitialAd arg0) {
				ToastUtil.showToast(SigninActivity.this, "", 2000);
			}
		});
		interAd.loadAd();
	}
}
