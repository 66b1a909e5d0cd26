/*
 * The app's home screen holds a row of feature shortcuts, a "more" popup and a swipeable image
 * carousel that auto-advances every five seconds. The carousel is built from a JSON list that is
 * first read from a file cache and then refreshed over HTTP. parsepageimage hands the parsed list
 * to uihandler, which rebuilds the pages and indicator dots. A preference flag, "baidussp_load",
 * enables banner and interstitial ads and the sign-in button. A stored date string decides which
 * interstitial is shown and whether an app-update check runs.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.obtavan.jyx.adapter.GuidePageAdapter;
import com.obtavan.jyx.bean.J_Bean;
import com.obtavan.jyx.uitl.FileCache;
import com.obtavan.jyx.view.dialog.AddPopWindow;
import com.fightingemoje.jyx.www.R;
import com.jyx.cache.NatigationpageBean;
import com.jyx.util.Sharedpreference;
import com.jyx.util.XUtil;
import com.jyx.view.ChildViewPager;
import com.jyx.view.UpdataDialog;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppBaseActivity implements View.OnClickListener {
	public static final String DATAKEY = "datakey";
	/**
	 * Page views shared by the adapter and ScrollTask; ScrollTask reads its size to wrap the
	 * index, so it must only be replaced through initpagedata.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private ChildViewPager viewPager;
	private LinearLayout Pfview;
	private GuidePageAdapter PageAdpter;
	/**
	 * Used both as the download URL and as the FileCache key for the cached copy of the carousel
	 * JSON.
	 */
	private String imagepagepath = "http://service-one.example/JLService/Mothed/navigation/navigationpage.php?index=22";
	/**
	 * Index of the page to show next, written by ScrollTask and by MyPageChangeListener so
	 * auto-scroll resumes from a page the user swiped to.
	 */
	private int currentItem;
	private LinearLayout Padview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView and before super.onCreate, so initview sees the inflated
		// layout.
		setnotififull();
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
		// initview reads the "_data" date before it is overwritten below, so the ad choice uses
		// the value left by an earlier launch or by an interstitial click.
		initview();
		String str = Sharedpreference.getinitstance(this).getstring(
				MainActivity.class.getName() + "_data");
		// The update check runs only when the stored date already equals today, i.e. on a second
		// launch the same day or after an interstitial click stored it.
		if (str.equals(XUtil.GetNowdata())) {
			try {
				getversion(getVersionName(), getPackageName());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		Sharedpreference.getinitstance(this).setstring(
				MainActivity.class.getName() + "_data",
				XUtil.GetNowdata());

	}

	private void initview() {
		TextView tv = (TextView) this.findViewById(R.id.title);
		tv.setText(R.string.app_name);
		Button b = (Button) this.findViewById(R.id.next);
		b.setText(R.string.more_name);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(this);
		this.findViewById(R.id.image1).setOnClickListener(this);
		this.findViewById(R.id.image2).setOnClickListener(this);
		this.findViewById(R.id.image3).setOnClickListener(this);
		this.findViewById(R.id.image4).setOnClickListener(this);
		this.findViewById(R.id.image5).setOnClickListener(this);
		this.findViewById(R.id.sign_id).setOnClickListener(this);
		Padview = (LinearLayout) this.findViewById(R.id.f_idview);
		ininadivew();
		// Ads are set up only when the flag equals 1; any other value leaves the ad area and
		// interstitials untouched.
		int baidussp = Sharedpreference.getinitstance(this).getint(
				"baidussp_load");
		if (baidussp == 1) {
			String str = Sharedpreference.getinitstance(this).getstring(
					MainActivity.class.getName() + "_data");
			// A date matching today makes the com.qq.e interstitial load; otherwise the mobads
			// interstitial loads.
			if (str.equals(XUtil.GetNowdata())) {
				showAD();
			} else {
				showbaidu();
			}

		}
		Pfview = (LinearLayout) this.findViewById(com.jyx.xlistlibrary.R.id.xpview);
		viewPager = (ChildViewPager) findViewById(com.jyx.xlistlibrary.R.id.guidePages);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		PageAdpter = new GuidePageAdapter(pageViews);
		viewPager.setAdapter(PageAdpter);
		// Showing the cached JSON first fills the carousel before the network reply arrives; the
		// later reply rebuilds it.
		if (FileCache.fileexist(imagepagepath)) {
			String str = FileCache.readFileByLines(imagepagepath);
			parsepageimage(str);
		}
		getnativgationimg();
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				try {
					// Relies on the adapter's bean list having the same order as its pages, which
					// initpagedata keeps; an empty list throws here and is caught below.
					int iditem = viewPager.getCurrentItem();
					List<NatigationpageBean> listdata = PageAdpter.getJxlist();
					NatigationpageBean bean = listdata.get(iditem);
					final Intent intent = new Intent();
					switch (bean.type) {
					// Type 1 opens AppActivity with the bean text; type 2 treats the text as a
					// download URL for the update dialog; any other type does nothing.
					case 1:
						intent.setClass(MainActivity.this, AppActivity.class);
						intent.putExtra("intentkey_value", bean.text);
						MainActivity.this.startActivity(intent);
						break;
					case 2:
						disDataPupuwindow(bean.text, "软件下载", false, MainActivity.this
								.getApplication().getPackageName());
						break;

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Created during construction on the main thread, so initpagedata always runs there, whatever
	 * thread the HTTP callback used.
	 */
	private Handler uihandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<NatigationpageBean> pageimgs = (List<NatigationpageBean>) msg.obj;
				initpagedata(pageimgs);
				break;

			}

		}

	};

	private void getnativgationimg() {
		FinalHttp f = new FinalHttp();
		f.get(imagepagepath, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				// The response is parsed, posted to uihandler and cached only when its "return"
				// field is true.
				parsepageimage(t.toString());
				super.onSuccess(t);
			}

		});
	}

	private void parsepageimage(String str) {
		Log.i("aa", str);
		JSONObject jct;
		try {
			// Expects an object like {"return":true,"data":"[...]"}; a missing "return" counts as
			// false, and nothing is shown or cached.
			jct = new JSONObject(str);
			boolean isdata = false;
			if (jct.has("return")) {
				isdata = jct.getBoolean("return");
			}
			if (isdata) {
				// getString also yields a string form if "data" is a JSON array, so fastjson can
				// parse it either way.
				String data = jct.has("data") ? jct.getString("data") : "";
				List<NatigationpageBean> goobeans = JSON.parseArray(data,
						NatigationpageBean.class);
				Message msg = new Message();
				msg.obj = goobeans;
				msg.what = 1;
				uihandler.sendMessage(msg);
				// Re-saves the text under the URL key, so reading the cache rewrites the same
				// content.
				FileCache.saveBusinesinfoFile(str, imagepagepath);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initpagedata(List<NatigationpageBean> pageimgs) {
		try {
			// Clears the shared list and the dots so a refresh replaces the pages instead of
			// adding to them.
			pageViews.clear();
			Pfview.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++) {
				View view = getLayoutInflater().inflate(
						com.jyx.xlistlibrary.R.layout.image_item, null);
				ImageView imageview = (ImageView) view
						.findViewById(com.jyx.xlistlibrary.R.id.imageView1);
				TextView tview = (TextView) view.findViewById(R.id.textView1);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).name);
				FinalBitmap fb = FinalBitmap.create(this);
				fb.display(imageview, pageimgs.get(i).img);
				// The bean is kept on the image view so the tapped page's data travels with it.
				imageview.setTag(pageimgs.get(i));
				pageViews.add(view);
				// One indicator dot per page, all drawn unselected; only onPageSelected highlights
				// one.
				ImageView pimageview = new ImageView(this);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				pimageview.setImageResource(R.drawable.point_normal);
				Pfview.addView(pimageview);
			}
			PageAdpter.setdata(pageViews);
			// Pages and beans are set together so index i refers to the same item in both lists.
			PageAdpter.setJxlist(pageimgs);
			PageAdpter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is needed on every start because onStop shuts the previous one down and
		// it cannot be restarted.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStop() {
		super.onStop();
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
	}

	/**
	 * 切换任务
	 * 
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Skips an empty carousel; otherwise the index wraps, e.g. with 3 pages, 2 becomes
			// (2+1)%3 = 0.
			synchronized (viewPager) {
				int size = pageViews.size();
				if (size == 0) {
					return;
				}
				currentItem = (currentItem + 1) % size;
				// The pager is touched only in handler, which was created on the main thread.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		}
	};

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.image1:
			intent.setClass(MainActivity.this, MadeObtavanActivity.class);
			MainActivity.this.startActivity(intent);
			break;
		case R.id.image2:
			intent.setClass(MainActivity.this, ChatActivity.class);
			MainActivity.this.startActivity(intent);
			break;
		case R.id.image3:
			intent.setClass(MainActivity.this, SbChatActivity.class);
			MainActivity.this.startActivity(intent);
			break;
		case R.id.image4:
			intent.setClass(MainActivity.this, ObtavanBBsImageActivity.class);
			MainActivity.this.startActivity(intent);
			break;
		case R.id.image5:
			intent.setClass(MainActivity.this, WeixinCarmerActivity.class);
			MainActivity.this.startActivity(intent);
			break;
		case R.id.next:
			// The popup is dismissed before the chosen screen is started.
			final AddPopWindow addPopWindow = new AddPopWindow(this);
			addPopWindow.setViewGone();
			addPopWindow.showPopupWindow(v);
			addPopWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent();
					addPopWindow.dismiss();
					switch (v.getId()) {
					case R.id.add_msg_layout:
						intent.setClass(MainActivity.this, MessageActivity.class);
						MainActivity.this.startActivity(intent);
						break;
					case R.id.team_member_layout:
						intent.setClass(MainActivity.this, AboutUsActivity.class);
						MainActivity.this.startActivity(intent);
						break;
					case R.id.j_member_layout:
						intent.setClass(MainActivity.this, SigninActivity.class);
						MainActivity.this.startActivity(intent);
						break;
					case R.id.add_task_layout:
						intent.setClass(MainActivity.this, ObtavanListActivity.class);
						MainActivity.this.startActivity(intent);
						break;
					}
				}
			});
			break;
		case R.id.l2:
			intent.setClass(this, MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.l3:
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.sign_id:
			intent.setClass(this, SigninActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onResume() {
		// The sign-in button is shown or hidden only when ads are enabled; otherwise it keeps the
		// layout's visibility.
		int baidussp = Sharedpreference.getinitstance(this).getint(
				"baidussp_load");
		if (baidussp == 1) {
			String signin = Sharedpreference.getinitstance(this).getstring(
					DATAKEY);
			try {
				// A DATAKEY value equal to today's date hides the sign-in button.
				if (XUtil.GetNowdata().equals(signin)) {
					this.findViewById(R.id.sign_id).setVisibility(View.GONE);
				} else {
					this.findViewById(R.id.sign_id).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyPageChangeListener() {

		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// The casts hold because initpagedata adds only ImageViews to Pfview.
			for (int i = 0; i < Pfview.getChildCount(); i++) {
				// 选中页对应的圆点高亮，其余设为未选中
				if (position == i) {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_select);
				} else {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_normal);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	private void ininadivew() {
		int baidumsspmark = Sharedpreference.getinitstance(this).getint(
				"baidussp_load");
		switch (baidumsspmark) {
		case 1:
			AdView xadview = new AdView(this,"YOUR_BAIDU_BANNER_PLACE_ID");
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
					// Counts clicks per day under a key that is today's date string, so each day
					// starts again from the stored default.
					int temp = Sharedpreference.getinitstance(MainActivity.this).getint(XUtil.GetNowdata());
					Sharedpreference.getinitstance(MainActivity.this).setint(XUtil.GetNowdata(), temp+1);
				}
			});
			// 当天点击次数少于3次时显示百度横幅，否则改用广点通横幅
			int temp = Sharedpreference.getinitstance(this).getint(XUtil.GetNowdata());
			// The count is read once when the screen is built: after 2 clicks (2<3) the mobads
			// banner still shows, and after the third click the next build shows the com.qq.e
			// banner, which refreshes every 30 seconds.
			if(temp<3){
				Padview.addView(xadview);
			}else{
				BannerView qqBanner_view = new BannerView(this, ADSize.BANNER,
						"YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
				qqBanner_view.setRefresh(30);
				qqBanner_view.loadAD();
				Padview.addView(qqBanner_view);
				
			}
			break;
		}
	}

	private InterstitialAd interAd;

	private void showbaidu() {

		interAd = new InterstitialAd(this, "YOUR_BAIDU_INTERSTITIAL_PLACE_ID");
		interAd.setListener(new InterstitialAdListener() {
			// Shows the ad as soon as it is loaded, with no further condition.
			@Override
			public void onAdReady() {
				// 在此展示
				interAd.showAd(MainActivity.this);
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
				// 广告被点击的回调
				Sharedpreference.getinitstance(MainActivity.this).setstring(
						MainActivity.class.getName() + "_data",
						XUtil.GetNowdata());
			}
		});
		// 请求插屏广告
		interAd.loadAd();

	}

	/**
	 * Flags 0 requests only the basic package info, which includes versionName.
	 */
	public String getVersionName() throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = this.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				this.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	private void disDataPupuwindow(String url, String tirp, boolean isdisplay) {
		UpdataDialog dialog = new UpdataDialog(MainActivity.this,
				R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, getPackageName());
		dialog.settext(tirp);
		dialog.setboolean(isdisplay);
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the dialog to the full display width after it is shown.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	InterstitialAD iad;

	/**
	 * Creates the interstitial once and reuses it, so repeated showAD calls share one instance and
	 * its listener is replaced each time.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this, "YOUR_GDT_APP_ID",
					"YOUR_GDT_INTERSTITIAL_POS_ID");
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
				// The ad is shown only after it is received; a failed load is only logged.
				iad.show();
			}
		});
		// Safe to use the field directly because getIAD above has already assigned it.
		iad.loadAD();

	}

	/**
	 * Same as the three-argument form, but takes the package name passed by the caller instead of
	 * this app's own.
	 */
	private void disDataPupuwindow(String url, String tirp, boolean isdisplay,
			String pakage) {
		UpdataDialog dialog = new UpdataDialog(MainActivity.this,
				R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, pakage);
		dialog.settext(tirp);
		dialog.setboolean(isdisplay);
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	private void getversion(String version, String pakage) {

		// Version and package are appended to the query as they are, with no URL encoding.
		String path = "https://service-two.example/Mothed/Interface/UpdataApp.php?version="
				+ version + "&pakage=" + pakage;
		Log.i("aa", path + "<<<<<up");
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				try {
					J_Bean xBean = JSON.parseObject(t.toString(), J_Bean.class);
					// A true J_return opens the dialog with istest as its URL and content as its
					// text; type "1" passes true to setboolean, every other type passes false.
					if (xBean.J_return) {
						if (xBean.X_data.type.equals("1")) {
							disDataPupuwindow(xBean.X_data.istest,
									xBean.X_data.content, true);
						} else {
							disDataPupuwindow(xBean.X_data.istest,
									xBean.X_data.content, false);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

		});

	}
}
