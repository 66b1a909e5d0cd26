/*
 * Shows a web page inside the base layout: the page given in the intent extra, or a fixed default
 * page when the extra is missing or empty. With no network it adds the no-network layout instead.
 * A progress bar stays up until onPageFinished posts message 1 to the handler. Links open inside
 * the same WebView, except links ending in .apk, which open an UpdataDialog with this app's
 * package name.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.jyx.util.ProgressBarUtil;
import com.jyx.view.UpdataDialog;

public class AppActivity extends AppBaseActivity implements OnClickListener {
	TextView ScoreView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty, so isEmpty later chooses the default title and page when no extra was
		// passed.
		String url = "";
		if (getIntent().hasExtra("intentkey_value")) {
			url = getIntent().getStringExtra("intentkey_value");
		}
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		/**
		 * back
		 */
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		// The title is only set for the default page; a passed url leaves the layout's title text.
		if (isEmpty(url)) {
			title.setText(R.string.learning_app_str);
		}
		if (isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.app_ui, null);
			installNowView(baseview);
			final WebView Wview = (WebView) baseview.findViewById(R.id.webView1);
			// Called after installNowView so the sliding layout already holds the web content.
			OnGestureFinshiActivity(this, null);
			Wview.setHorizontalScrollBarEnabled(false);
			Wview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			if (isEmpty(url)) {
				Wview.loadUrl("http://apps.example/app.html");
			} else {
				Wview.loadUrl(url);//地址
			}
			WebSettings webSettings = Wview.getSettings();
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			// Closed through the handler when a page finishes; later navigations fire
			// onPageFinished again, which closes the bar again.
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			Wview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Message 1 is the only value the handler acts on.
					handler.sendEmptyMessage(1);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A link such as .../a.apk opens the download dialog with isdisplay false. Any
					// other link is loaded by hand. Returning true means the WebView never
					// navigates by itself.
					if (url != null && !url.equals("") && url.endsWith(".apk")) {
						disDataPupuwindow(url, false, getApplication().getPackageName());
					} else {
						Wview.loadUrl(url);//地址
					}
					return true;
				}
			});
		} else {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				uifinish(AppActivity.this);
				break;

		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread where
	 * the progress bar lives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					ProgressBarUtil.getinitstance().CloseProgessBar();
					break;
			}
		}
	};

	private LinearLayout fview;

	private void disDataPupuwindow(String url, boolean isdisplay, String pakage) {
		UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, pakage);
		// Unlike the About screen, the dialog's title and body come from fixed library strings,
		// not from a server reply.
		dialog.setTstr(getResources().getString(com.jyx.xlistlibrary.R.string.down_soft_tip));
		dialog.settext(getResources().getString(com.jyx.xlistlibrary.R.string.down_soft));
		dialog.setboolean(isdisplay);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
}
