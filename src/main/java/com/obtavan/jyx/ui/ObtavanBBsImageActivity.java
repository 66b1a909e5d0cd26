/*
 * Shows a paged list of JCbean items fetched over HTTP, twenty per page, and may open an
 * interstitial ad on entry. When the network check fails, only the no_net layout is installed and
 * nothing is loaded. Otherwise initview builds the DropDownListView and its adapter and loads page
 * 0. Each time the list reaches its bottom, the page field advances and initdata runs; its
 * callback replaces or appends to the adapter's list and switches off bottom loading once a short
 * or empty page arrives.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.obtavan.jyx.adapter.ObtavanDashiAdpter;
import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.bean.JbaseBean;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.ProgressBarUtil;
import com.jyx.util.Sharedpreference;
import com.jyx.util.ToastUtil;
import com.jyx.util.XUtil;
import com.jyx.view.DropDownListView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ObtavanBBsImageActivity extends AppBaseActivity implements
		View.OnClickListener {

	private DropDownListView listview;
	private ObtavanDashiAdpter adpter;
	/**
	 * Next page index. initview loads page 0, and the bottom listener increments this before each
	 * later request, whatever that request's outcome.
	 */
	private int page = 0;
	private List<JCbean> data = new ArrayList<JCbean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		((TextView) findViewById(R.id.title))
				.setText(R.string.menu_obtavan_dashi);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);

		backView.setOnClickListener(this);
		if (!isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
		} else {
			/**
			 * 成功进入
			 */
			View baseview = getLayoutInflater().inflate(
					R.layout.obtavan_dashi_ui, null);
			installNowView(baseview);
			// 初始化view
			initview(baseview);

			// 添加手势监听返回键
			OnGestureFinshiActivity(this, listview);
			// 添加广告
			if (Sharedpreference.getinitstance(this).getint("baidussp_load") == 1) {
				// Ads run only when the stored flag baidussp_load equals 1. If the value saved
				// under this class name plus "_data" equals what XUtil.GetNowdata() returns now,
				// showAD runs; otherwise showbaidu runs. A click on that ad saves the current
				// value, so later visits take the showAD path while the value stays the same.
				String data = Sharedpreference.getinitstance(this).getstring(
						ObtavanBBsImageActivity.class.getName() + "_data");
				if (data.equals(XUtil.GetNowdata())) {
					showAD();
				} else {
					showbaidu();
				}
			}
		}

	}

	/**
	 * 腾讯广点通 插屏广告
	 */
	InterstitialAD iad;

	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
		}
		return iad;
	}

	private void showAD() {
		// The listener is set before loadAD so the ad is shown as soon as it is received. getIAD
		// has just assigned iad, so it is non-null when loadAD runs.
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
	 * 初始化view
	 */
	private void initview(View baseview) {
		listview = (DropDownListView) baseview.findViewById(R.id.list);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setFooterDefaultText("加载中...");

		adpter = new ObtavanDashiAdpter();
		adpter.setactivity(this);

		adpter.setdata(data);

		listview.setAdapter(adpter);

		/**
		 * 上拉监听事件
		 */
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initdata(++page);
			}
		});

		initdata(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 返回键
		 */
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}

	}

	/**
	 * 关闭输入键
	 */
	private void closeinput() {
		// peekDecorView returns null before the window's decor exists, so the keyboard is hidden
		// only when there is a window token to hide it from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 获取数据
	 */
	public void initdata(final int page) {
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "...",
				false);
		String path = "http://api.example/Json/Mothed/Service/selecte_emojedashi.php?size=20&page="
				+ page;
		FinalHttp http = new FinalHttp();
		http.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(ObtavanBBsImageActivity.this, strMsg, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<back");
				ProgressBarUtil.getinitstance().CloseProgessBar();
				try {
					JbaseBean Basebean = JSON.parseObject(t.toString(),
							JbaseBean.class);
					if (Basebean.J_return) {
						// This page is the final parameter, which shadows the field. The callback
						// therefore checks the page this request asked for, not whatever the field
						// holds when the response arrives.
						if (page == 0) {
							adpter.setdata(Basebean.J_data);
						} else {
							// Later pages are appended to the list the adapter already holds. For
							// example, after pages 0 and 1 with 20 items each, it holds 40 items.
							List<JCbean> jdata = (List<JCbean>) adpter
									.getdata();
							jdata.addAll(Basebean.J_data);

							adpter.setdata(jdata);
						}

						adpter.notifyDataSetChanged();

						try {
							// An empty page posts message 1 to Jhandler. Zero items also pass the
							// short-page test below, so both paths end bottom loading.
							if (Basebean.J_data.size() == 0) {
								Jhandler.sendEmptyMessage(1);
							}
							listview.onBottomComplete();
							// Bottom loading stops once a page holds fewer than the 20 asked for.
							if (Basebean.J_data.size() < 20) {
								listview.onDropDownComplete();
								listview.onBottomComplete();
								listview.setOnBottomStyle(false);

								listview.setFooterDefaultText("加载完成");
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {
						// A false J_return is treated as the end of the data: the footer reads
						// 加载完成 and a toast shows, though bottom loading is not switched off here.
						listview.setFooterDefaultText("加载完成");
						ToastUtil.showToast(ObtavanBBsImageActivity.this,
								R.string.parse_getdata_finsh, 2000);
						ProgressBarUtil.getinitstance().CloseProgessBar();
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(ObtavanBBsImageActivity.this,
							R.string.parse_json_err, 2000);
					ProgressBarUtil.getinitstance().CloseProgessBar();
				}
				super.onSuccess(t);
			}

		});
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so messages
	 * are handled on that thread. Message 1 ends bottom loading the same way a short page does.
	 */
	private Handler Jhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText("加载完成");
				break;
			default:
				break;
			}
		};
	};
	private InterstitialAd interAd;
	private int baisusspMark;

	private void showbaidu() {
		interAd = new InterstitialAd(this, "YOUR_BAIDU_AD_PLACE_ID");
		interAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {
				interAd.showAd(ObtavanBBsImageActivity.this);// 展示插屏广告
			}

			@Override
			public void onAdPresent() {
				// 展示成功，不需要实现

			}

			@Override
			public void onAdFailed(String reason) {
				// 广告请求失败及原因，不需要实现
			}

			@Override
			public void onAdDismissed() {
				// 关闭插屏广告后调用，不需要实现

			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				// Saving the current XUtil.GetNowdata() value on a click is what makes onCreate
				// choose showAD over this ad while that value is unchanged.
				Sharedpreference.getinitstance(ObtavanBBsImageActivity.this)
						.setstring(
								ObtavanBBsImageActivity.class.getName() + "_data",
								XUtil.GetNowdata());
			}
		});
		interAd.loadAd();
	}

}
