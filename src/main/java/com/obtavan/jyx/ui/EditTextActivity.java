/*
 * Edits a note's text and colour. A JyxBean passed under "intentkey_value" fills the text field
 * and checks the radio button that matches its colour resource id. Save writes the text and chosen
 * colour into that bean, or into a new one, and returns it under the same key with RESULT_OK
 * before finishing. Empty text shows a toast and keeps the screen open.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtavan.jyx.bean.JyxBean;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.ToastUtil;
import com.jyx.view.ClearEditText;

/**
 * 笔记名称
 */
public class EditTextActivity extends AppBaseActivity implements OnClickListener {
	private ClearEditText ContentView;
	private RadioGroup groupradio;
	private JyxBean TxtBean;//editText

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.edit_ui);
		// null when no bean was passed; initview and onClick both check for that.
		TxtBean = getIntent().hasExtra("intentkey_value") ? (JyxBean) getIntent().getSerializableExtra("intentkey_value") : null;
		initview();
	}

	/**
	 * 注册控件，并初始化控件
	 */
	private void initview() {
		/**
		 * title
		 */
		TextView TitleView = (TextView) findViewById(R.id.title);
		TitleView.setText(R.string.menu_2);
		/**
		 * next
		 */
		Button nextView = (Button) findViewById(R.id.next);
		nextView.setText(R.string.save_name);
		nextView.setVisibility(View.VISIBLE);
		nextView.setOnClickListener(this);
		/**
		 * back
		 */
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		/**
		 * content
		 */
		ContentView = (ClearEditText) findViewById(R.id.eq);
		if (TxtBean!=null) {
			ContentView.setText(TxtBean.Txt);
		}
		groupradio = (RadioGroup) findViewById(R.id.radioGroup1);
		RadioButton rb1 = (RadioButton) findViewById(R.id.cradio0);
		RadioButton rb2 = (RadioButton) findViewById(R.id.cradio1);
		RadioButton rb3 = (RadioButton) findViewById(R.id.cradio2);
		RadioButton rb4 = (RadioButton) findViewById(R.id.cradio3);
		if (TxtBean!=null) {
			// The colour is stored as a colour resource id; any id other than these four leaves no
			// button checked.
			switch (TxtBean.color) {
				case com.jyx.xlistlibrary.R.color.back:
					rb1.setChecked(true);
					break;
				case R.color.sky_blue_2:
					rb2.setChecked(true);
					break;
				case R.color.fhong_3:
					rb3.setChecked(true);
					break;
				case R.color.fhong_red_4:
					rb4.setChecked(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				uifinish(EditTextActivity.this);
				break;
			case R.id.next:
				Intent intent = new Intent();
				String txt = ContentView.getText().toString();
				// The bean is created before the text check, so a failed empty save keeps this
				// bean for the next attempt.
				if (TxtBean==null) {
					TxtBean = new JyxBean();
				}
				if (isEmpty(txt)) {
					ToastUtil.showToast(EditTextActivity.this, R.string.input_txt, 2000);
				} else {
					TxtBean.Txt = txt;
					int i = groupradio.getCheckedRadioButtonId();
					// With no button checked, the bean keeps the colour it already had.
					switch (i) {
						case R.id.cradio0:
							TxtBean.color = com.jyx.xlistlibrary.R.color.back;
							break;
						case R.id.cradio1:
							TxtBean.color = R.color.sky_blue_2;
							break;
						case R.id.cradio2:
							TxtBean.color = R.color.fhong_3;
							break;
						case R.id.cradio3:
							TxtBean.color = R.color.fhong_red_4;
							break;
						default:
							break;
					}
					// The soft keyboard is hidden before the screen closes.
					closeinput();
					intent.putExtra("intentkey_value", TxtBean);
					// The result is set before finishing so the calling screen receives the edited
					// bean.
					setResult(RESULT_OK, intent);
					uifinish(EditTextActivity.this);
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
}
