/*
 * Shows the About screen: it fills in the shared title bar, adds the version layout to the base
 * layout and prints the installed version name. Tapping the check button shows a progress bar.
 * getversion then sends the installed version and package name to an update service through
 * FinalHttp. Both callbacks close the progress bar. A successful reply that parses opens an
 * UpdataDialog, or shows a SnackBar when the server returns false. setContentView must run before
 * installNowView and OnGestureFinshiActivity, because both look up views inside base_ui.
 */
package com.obtavan.jyx.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtavan.jyx.bean.J_Bean;
import com.obtavan.jyx.bean.JyxBean;
import com.fightingemoje.jyx.www.R;
import com.gc.materialdesign.widgets.SnackBar;
import com.jyx.util.ProgressBarUtil;
import com.jyx.util.ToastUtil;
import com.jyx.view.ClearEditText;
import com.jyx.view.UpdataDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppBaseActivity implements OnClickListener {
	private ClearEditText ContentView;
	private RadioGroup groupradio;
	private JyxBean TxtBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		/**
		 * title
		 */
		TextView TitleView = (TextView) findViewById(R.id.title);
		TitleView.setText(R.string.menu_about_soft);
		/**
		 * next
		 */
		Button nextView = (Button) findViewById(R.id.next);
		nextView.setText(R.string.save_name);
		// The save button is hidden here; onClick has no case for its id, so even its listener
		// would do nothing.
		nextView.setVisibility(View.GONE);
		nextView.setOnClickListener(this);
		/**
		 * back
		 */
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		TitleView.setVisibility(View.VISIBLE);
		// Inflated with no parent; installNowView then attaches it to father_view in base_ui,
		// which is why this comes after setContentView.
		View baseview = getLayoutInflater().inflate(R.layout.version_ui, null);
		installNowView(baseview);
		initview(baseview);
		// A null touch view makes the whole sliding layout take the swipe; this call also creates
		// the base class's download helper.
		OnGestureFinshiActivity(this, null);
	}

	/**
	 * 注册控件，并初始化控件
	 */
	private void initview(View baseview) {
		TextView versonview = (TextView) baseview.findViewById(R.id.textView1);
		baseview.findViewById(R.id.buttonRectangle1).setOnClickListener(this);
		try {
			// With version name 1.2 this shows "V 1.2 for android"; if the package lookup fails,
			// the text view keeps its layout text.
			versonview.setText("V " + getVersionName() + " for android");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到应用的安装版本
	 * 
	 * @return
	 * @throws NameNotFoundException
	 */
	public String getVersionName() throws NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		// Flags 0 ask only for basic package info about this app's own package, which includes
		// versionName.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				uifinish(AboutUsActivity.this);
				break;
			case R.id.buttonRectangle1:
				// The progress bar goes up before the request, and only the FinalHttp callbacks in
				// getversion close it.
				ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
				try {
					getversion(getVersionName(), getPackageName());
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 关闭input
	 */
	private void closeinput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 从网络中得到最新的版本
	 * 
	 * @param version
	 * @param name
	 */
	private void getversion(final String version, final String name) {
		// The installed version and package name are sent as the version and pakage query
		// parameters.
		String path = "https://updates.example/Mothed/Interface/UpdataApp.php?version=" + version + "&pakage=" + name;
		Log.i("aa", path + "<<<<<up");
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				try {
					// Any exception while parsing or reading the bean, such as a missing X_data,
					// falls to the catch and shows the parse-error toast.
					J_Bean xBean = JSON.parseObject(t.toString(), J_Bean.class);
					if (xBean.J_return) {
						// Type "1" passes isdisplay true to the dialog and any other type passes
						// false. X_data.istest goes in as the dialog's url and X_data.content as
						// its text.
						if (xBean.X_data.type.equals("1")) {
							disDataPupuwindow(xBean.X_data.istest, xBean.X_data.content, true, name);
						} else {
							disDataPupuwindow(xBean.X_data.istest, xBean.X_data.content, false, name);
						}
					} else {
						// Shown when J_return is false; its click action is empty, so tapping it
						// only dismisses it.
						SnackBar snackbar = new SnackBar(AboutUsActivity.this, "\ufffd\ufffd\u02be",
								"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00b0\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\u00f8\ufffd\ufffd\ufffd",
								new OnClickListener() {
							@Override
							public void onClick(View arg0) {
							}
						});
						snackbar.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(AboutUsActivity.this, R.string.parse_json_err, 2000);
				}
				// The base callback runs only after the reply has been handled.
				super.onSuccess(t);
			}
		});
	}

	/**
	 * 版本跟新对话框
	 */
	private void disDataPupuwindow(String url, String tirp, boolean isdisplay, String pakage) {
		// The dialog is shown before its setters run, and is then widened to the full display
		// width through its window attributes.
		UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, pakage);
		dialog.settext(tirp);
		dialog.setboolean(isdisplay);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

	}
}
