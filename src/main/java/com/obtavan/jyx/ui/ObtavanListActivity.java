/*
 * Lists JCbean items fetched fifty per page, with the app's package name in the request, and marks
 * the ones already stored locally. onCreate first reads stored rows from a content provider into
 * listdata. If the network check passes, initview registers a points listener, may start an
 * interstitial ad, builds the list and loads page 0. Each successful response is merged into the
 * adapter's list, and notidown then sets mark to 1 on every bean whose Name matches a stored row.
 * Leaving by the back image or the back key sets result 1 when the adapter's ischange is true,
 * otherwise 0.
 */
package com.obtavan.jyx.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.PointsUpdateListener;
import com.obtavan.jyx.adapter.ObtavanAdapter;
import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.bean.JbaseBean;
import com.obtavan.jyx.db.ContentProviderConstant;
import com.obtavan.jyx.db.SqlHelper;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.ProgressBarUtil;
import com.jyx.util.Sharedpreference;
import com.jyx.util.ToastUtil;
import com.jyx.view.DropDownListView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ObtavanListActivity extends AppBaseActivity implements
		View.OnClickListener {

	private DropDownListView listview;
	private ObtavanAdapter adpter;
	private int page = 0;
	private List<JCbean> data = new ArrayList<JCbean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		((TextView) findViewById(R.id.title)).setText(R.string.menu_obtavan_list);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);

		backView.setOnClickListener(this);
		// Rows from this URI are the locally stored items. A non-empty cursor is handed to
		// PriseCusorr2 to become listdata, while an empty one is closed here and leaves listdata
		// null, so notidown then marks nothing.
		Cursor cursor = getContentResolver().query(
				ContentProviderConstant.UserContentProvider_1.CONTENT_URI_2,
				null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			listdata = SqlHelper.getinitstanc(this).PriseCusorr2(cursor);

		} else if (cursor != null) {
			cursor.close();
		}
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
		// 积分墙

		OffersManager.setPointsUpdateListener(this, new PointsUpdateListener() {

			@Override
			public void onPointsUpdateFailed(String error) {
				Log.d("", "onPointsUpdateFailed:" + error);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});

			}

			@Override
			public void onPointsUpdateSuccess(final int totalPoints) {
				Log.d("", "onPointsUpdate:" + totalPoints);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						adpter.setScore(totalPoints);
					}
				});

			}
		});

		OffersManager.getPoints(this);
		// The same stored flag is passed to the adapter and, when it equals 1, also starts the
		// interstitial ad.
		baisusspMark = Sharedpreference.getinitstance(this).getint(
				"baidussp_load");

		/**
		 * 添加广告
		 */
		int flag = Sharedpreference.getinitstance(this).getint(
				"baidussp_load");
		if(flag ==1){
			showAD();
		}
		listview = (DropDownListView) baseview.findViewById(R.id.list);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setFooterDefaultText("加载中...");

		adpter = new ObtavanAdapter();
		adpter.setactivity(this);

		adpter.setdata(data);
		adpter.setbaidussp(baisusspMark);
		listview.setAdapter(adpter);

		/**
		 * 上拉监听事件
		 */
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments the page field before the request, so after page 0 the next bottom
				// reach asks for page 1.
				initdata(++page);
			}
		});

		initdata(page);
	}

	private List<ContentValues> listdata;
	private int baisusspMark;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 返回键
		 */
		case R.id.back:
			Intent intent = new Intent();
			// When offline, initview never runs and adpter is null; the exception is caught here
			// so the screen still finishes.
			try {
				if (adpter.ischange) {
					setResult(1, intent);
				} else {
					setResult(0, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			uifinish(this);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same path as the back image and returns true so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			try {
				if (adpter.ischange) {
					setResult(1, intent);
				} else {
					setResult(0, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 关闭输入键
	 */
	private void closeinput() {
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
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "\ufffd...", false);
		// Fifty items are asked for per page; a shorter page stops bottom loading.
		String path = "http://api.example/Json/Mothed/Service/emjoe_getlistemojes.php?_package="
				+ getApplication().getPackageName() + "&size=50&page=" + page;
		FinalHttp http = new FinalHttp();
		http.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(ObtavanListActivity.this, strMsg, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				// The progress bar stays up through parsing on the success path; notidown closes
				// it at the end of this callback.
				Log.i("aa", t.toString() + "<<<<<<back");

				try {
					JbaseBean Basebean = JSON.parseObject(t.toString(),
							JbaseBean.class);
					if (Basebean.J_return) {
						if (page == 0) {
							adpter.setdata(Basebean.J_data);
						} else {
							List<JCbean> jdata = (List<JCbean>) adpter
									.getdata();
							jdata.addAll(Basebean.J_data);

							adpter.setdata(jdata);
						}

						adpter.notifyDataSetChanged();
						try {
							if (Basebean.J_data.size() == 0) {
								Jhandler.sendEmptyMessage(1);
							}
							listview.onBottomComplete();
							if (Basebean.J_data.size() < 50) {
								listview.onDropDownComplete();
								listview.onBottomComplete();
								listview.setOnBottomStyle(false);

								listview.setFooterDefaultText("加载完成");
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {
						listview.setFooterDefaultText("加载完成");
						ToastUtil.showToast(ObtavanListActivity.this,
								R.string.parse_getdata_err, 2000);
						ProgressBarUtil.getinitstance().CloseProgessBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(ObtavanListActivity.this,
							R.string.parse_json_err, 2000);
					ProgressBarUtil.getinitstance().CloseProgessBar();
				}

				try {
					// notidown runs after every response that reaches onSuccess, even after a
					// parse error. It re-marks the whole merged list against listdata, which is
					// read only once in onCreate.
					notidown(listdata, (List<JCbean>) adpter.getdata());
				} catch (Exception e) {

					e.printStackTrace();
				}

				super.onSuccess(t);
			}

		});
	}

	/**
	 * 标记本地已下载的表情
	 */
	private void notidown(List<ContentValues> values, List<JCbean> beans) {
		// With null values nothing is marked, but the adapter is still refreshed and the progress
		// bar closed. Marks are only ever set here: with stored names A and B and beans A and C,
		// bean A gets mark 1 and C keeps its value.
		if (values != null) {
			for (JCbean bean : beans) {
				for (ContentValues value : values) {
					// Each bean is compared with every stored row by Name, so the work grows as
					// the number of beans times the number of rows.
					if (value.getAsString("Name").equals(bean.Name)) {
						bean.mark = 1;
					}
				}
			}
		}
		adpter.notifyDataSetChanged();
		ProgressBarUtil.getinitstance().CloseProgessBar();
	}

	/**
	 * Message 1 is posted for an empty page and ends bottom loading as a short page does.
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

}
