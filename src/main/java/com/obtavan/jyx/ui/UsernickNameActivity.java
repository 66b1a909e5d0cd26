/*
 * Lets the user type a new nickname on a screen built inside the shared base layout. Tapping the
 * visible OK button returns the text to the caller as the "intentkey_value" extra with result code
 * 10086 and closes the screen. Tapping back closes it without setting a result.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;

public class UsernickNameActivity extends AppBaseActivity implements View.OnClickListener {
	private LinearLayout fview;
	private EditText et;
	TextView ScoreView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url="";
		if(getIntent().hasExtra("intentkey_value")){
			url=getIntent().getStringExtra("intentkey_value");
		}
		setnotififull();
		setContentView(R.layout.base_ui);
		TextView TitleView=(TextView) findViewById(R.id.title);
		TitleView.setText(R.string.updata_user_name);
		Button nextView=(Button) findViewById(R.id.next);
		nextView.setText(R.string.ok_name);
		nextView.setVisibility(View.VISIBLE);
		nextView.setOnClickListener(this);
		ImageView backView =(ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		View baseview = getLayoutInflater().inflate(R.layout.usernickname_ui, null);
		installNowView(baseview);
		OnGestureFinshiActivity(this, null);
		// The field is looked up in the inflated content view, which installNowView has just added
		// to the screen.
		et=(EditText) baseview.findViewById(R.id.et);
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			// Sent as typed, so an empty field returns an empty string rather than no result.
			String ename=et.getText().toString();
			intent.putExtra("intentkey_value", ename);
			// Callers must check for result code 10086 to read the new name.
			setResult(10086,intent);
			uifinish(this);
			break;
		default:
			break;
		}
	}
}
