/*
 * Shows a text screen in the shared base layout, with a back arrow and a hidden save button on
 * top. An optional "intentkey_value" extra is read as a url; when it is empty the title is
 * switched from the about text to the learning-app text. The content is the no-network view when
 * offline and the text view otherwise. A helper can also open a download dialog stretched to the
 * screen width.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.jyx.view.UpdataDialog;

public class TxtMsgActivity extends AppBaseActivity implements View.OnClickListener {
	private LinearLayout fview;
	TextView ScoreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty when the extra is absent, which selects the learning-app title below.
		String url = "";
		if (getIntent().hasExtra("intentkey_value")) {
			url = getIntent().getStringExtra("intentkey_value");
		}
		setnotififull();
		setContentView(R.layout.base_ui);
		TextView TitleView = (TextView) findViewById(R.id.title);
		TitleView.setText(R.string.menu_about_soft);
		Button nextView = (Button) findViewById(R.id.next);
		nextView.setText(R.string.save_name);
		// The button is hidden, and onClick has no case for it, so its listener has no effect
		// here.
		nextView.setVisibility(View.GONE);
		nextView.setOnClickListener(this);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		if (isEmpty(url)) {
			TitleView.setText(R.string.learning_app_str);
		}
		if (!isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			this.installNowView(baseview);
		} else {
			View baseview = getLayoutInflater().inflate(R.layout.jtxt_ui, null);
			installNowView(baseview);
			OnGestureFinshiActivity(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the dialog first, then fills in the url and package, the tip and button texts, and the
	 * display flag, and finally widens the window.
	 */
	private void disDataPupuwindow(String url, boolean isdisplay, String pakage) {
		final UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, pakage);
		dialog.setTstr(getResources().getString(
				com.jyx.xlistlibrary.R.string.down_soft_tip));
		dialog.settext(getResources().getString(
				com.jyx.xlistlibrary.R.string.down_soft));
		dialog.setboolean(isdisplay);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Setting the width from the default display makes the dialog span the full screen width;
		// the attributes must be written back for this to apply.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
}
