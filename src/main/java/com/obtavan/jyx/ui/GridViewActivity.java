/*
 * Shows a grid for the one JCbean passed in the launching intent. The bean's Name becomes the
 * screen title, and a GridAdapter is given this activity, an item count derived from the bean's
 * end field, and its image_url. Tapping the back image finishes the screen through uifinish.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavan.jyx.adapter.GridAdapter;
import com.obtavan.jyx.bean.JCbean;
import com.fightingemoje.jyx.www.R;

public class GridViewActivity extends AppBaseActivity implements View.OnClickListener{

	private GridView gview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present and hold a JCbean, because jcbean is used without a null check
		// for the title and the adapter below.
		JCbean jcbean=(JCbean) getIntent().getSerializableExtra("intentkey_value");
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		View baseview = getLayoutInflater().inflate(
				R.layout.gridview_ui, null);
		installNowView(baseview);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		
		backView.setOnClickListener(this);
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(jcbean.Name);
		
		gview=(GridView) baseview.findViewById(R.id.gview);
		OnGestureFinshiActivity(this, gview);
		
		GridAdapter adpter=new GridAdapter();
		adpter.setactivity(this);
		// The count is end minus one, so an end of "12" gives 11 cells. A non-numeric end makes
		// parseInt throw NumberFormatException.
		adpter.setcount(Integer.parseInt(jcbean.end)-1);
		adpter.setimageurl(jcbean.image_url);
		
		gview.setAdapter(adpter);
		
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
	
}
