/*
 * Lists JCbean entries from data, one per row. Each row shows an image loaded from a fixed host
 * plus the bean's image name, along with the bean's content, chat, ip details and time. Tapping a
 * row opens ImageChatActivity with the whole bean under "intentkey_value"; that putExtra overload
 * compiles only because JCbean is Serializable or Parcelable.
 */
package com.obtavan.jyx.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.ui.ImageChatActivity;
import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;

import net.tsz.afinal.FinalBitmap;

public class ObtavanDashiAdpter extends PAdapter implements View.OnClickListener{
	
	/**
	 * Overwritten for each row built, so only the holder of the last row survives between calls.
	 */
	private CacheView cacheview;

	@Override
	public View getView(int position, View covertview, ViewGroup parent) {
	
		LinearLayout layout = null;
		JCbean msgbean ;
		
		// every row is inflated fresh; covertview is never reused
		if (layout == null) {
			
			layout= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.obtavan_dashi_item_ui, null);
			cacheview = new CacheView();
			cacheview.TOne=(TextView) layout.findViewById(R.id.textView1);
			cacheview.TTwo=(TextView) layout.findViewById(R.id.textView2);
			cacheview.T1=(TextView) layout.findViewById(R.id.textView3);
			cacheview.T2=(TextView) layout.findViewById(R.id.textView4);
			
			cacheview.Image1=(ImageView)layout.findViewById(R.id.imageView1);
			cacheview.L1=(LinearLayout)layout.findViewById(R.id.l1);
			layout.setTag(cacheview);			
		}else {
	
			cacheview =(CacheView) layout.getTag();
		}
		
		// Not wrapped in a try block, so any entry in data that is not a JCbean throws
		// ClassCastException out of getView.
		msgbean=(JCbean) data.get(position);
		
		
		FinalBitmap.create(activity).display(cacheview.Image1, "http://images.example/"+msgbean.image);
		// The bean rides on L1's tag so onClick can recover it without knowing the position.
		cacheview.L1.setTag(msgbean);
		cacheview.L1.setOnClickListener(this);
		cacheview.TOne.setText(msgbean.content);
		cacheview.TTwo.setText(msgbean.chat);
		// Two spaces join the fields: ipstr "A" and ip "B" show as "A  B".
		cacheview.T1.setText(msgbean.ipstr+"  "+msgbean.ip);
		cacheview.T2.setText(msgbean.time);
		
		
		return layout;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l1:
			JCbean msgbean = (JCbean) v.getTag();
			
			Intent intent = new Intent();
			
			intent.setClass(activity, ImageChatActivity.class);
			intent.putExtra("intentkey_value", msgbean);
			activity.startActivity(intent);
			
			break;

		default:
			break;
		}

	}
}
