/*
 * Builds the home menu, where each tapped entry opens another screen. When the "baidussp_load"
 * preference equals 1, it also adds a banner ad, loads an interstitial ad, and on every resume
 * shows or hides the sign-in entry by comparing the date stored under DATAKEY with today's date.
 * Today's date is also the preference key that counts banner clicks, which caps how often the
 * banner is attached.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.util.XUtil;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import org.json.JSONObject;

public class HomeActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * Preference key read in onResume; when its stored value equals XUtil.GetNowdata(), the
	 * sign-in entry is treated as done for today and kept hidden.
	 */
	public static final String DATAKEY = "datakey";

	/**
	 * Container for the banner; it must be assigned before ininadivew runs, because ininadivew
	 * adds the banner to it.
	 */
	private LinearLayout Padview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setnotififull();
		setContentView(R.layout.home);
		super.onCreate(savedInstanceState);
		// Runs after setContentView so that every findViewById call resolves against the home
		// layout.
		initview();
	}

	private void initview() {
		Button nextView = (Button) findViewById(R.id.next);
		nextView.setText(R.string.save_name);
		nextView.setVisibility(View.VISIBLE);
		nextView.setOnClickListener(this);

		findViewById(R.id.l1).setOnClickListener(this);
		findViewById(R.id.l2).setOnClickListener(this);
		findViewById(R.id.l3).setOnClickListener(this);
		findViewById(R.id.l5).setOnClickListener(this);
		findViewById(R.id.l6).setOnClickListener(this);

		findViewById(R.id.sign_id).setOnClickListener(this);
		// The sign-in entry starts hidden; only onResume can reveal it, and only when the ad flag
		// is 1.
		findViewById(R.id.sign_id).setVisibility(View.GONE);

		Padview = (LinearLayout) findViewById(R.id.f_idview);
		ininadivew();
		// A flag value of 1 enables both the banner (through ininadivew) and the interstitial; any
		// other value leaves both off.
		if (Sharedpreference.getinitstance(this).getint("baidussp_load") == 1) {
			showAD();
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent is reused; each case sets its target class, and an unmatched id starts
		// nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sign_id:
			intent.setClass(HomeActivity.this, SigninActivity.class);
			startActivity(intent);
			break;
		case R.id.next:
			intent.setClass(this, SbChatActivity.class);
			startActivity(intent);
			break;
		case R.id.l1:
			intent.setClass(this, MadeObtavanActivity.class);
			startActivity(intent);
			break;
		case R.id.l2:
			intent.setClass(this, MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.l3:
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.l5:
			intent.setClass(this, ChatActivity.class);
			startActivity(intent);
			break;
		case R.id.l6:
			intent.setClass(this, ObtavanBBsImageActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// When the flag is not 1, the sign-in entry keeps the GONE state set in initview.
		if (Sharedpreference.getinitstance(this).getint("baidussp_load") == 1) {
			String data = Sharedpreference.getinitstance(this).getstring(
					HomeActivity.DATAKEY);
			try {
				// sign-in entry is hidden once the user has signed in today
				if (XUtil.GetNowdata().equals(data)) {
					findViewById(R.id.sign_id).setVisibility(View.GONE);
				} else {
					findViewById(R.id.sign_id).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	/**
	 * Only flag value 1 builds a banner; every other value skips this method's work.
	 */
	private void ininadivew() {
		int baidumsspmark = Sharedpreference.getinitstance(this).getint(
				"baidussp_load");
		switch (baidumsspmark) {
		case 1: {
			AdView xadview = new AdView(this, "YOUR_BAIDU_BANNER_ID");
			xadview.setListener(new AdViewListener() {

				@Override
				public void onAdSwitch() {
				}

				@Override
				public void onAdShow(JSONObject arg0) {

				}

				@Override
				public void onAdReady(AdView arg0) {
				}

				@Override
				public void onAdFailed(String arg0) {
				}

				@Override
				public void onAdClick(JSONObject arg0) {
					// count today's banner clicks under today's date key
					int temp = Sharedpreference.getinitstance(HomeActivity.this)
							.getint(XUtil.GetNowdata());
					Sharedpreference
							.getinitstance(HomeActivity.this).setint(
									XUtil.GetNowdata(), temp + 1);
				}
			});
			// The banner is attached only while today's click count is below 3. For example, after
			// a third click the stored count is 3, and later creations on the same day skip it; a
			// new date means a different counter key.
			if (Sharedpreference.getinitstance(this).getint(XUtil.GetNowdata()) < 3) {
				Padview.addView(xadview);
			}
		}
			break;
		default:
			break;
		}

	}

	InterstitialAD iad;

	/**
	 * Creates the interstitial on first use and returns the same instance afterwards.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
		}
		return iad;
	}

	/**
	 * getIAD() runs before iad.loadAD(), so iad is non-null by then. The ad is shown as soon as it
	 * arrives, and a load failure is only logged.
	 */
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

}
