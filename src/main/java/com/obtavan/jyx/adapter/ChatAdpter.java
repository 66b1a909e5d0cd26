/*
 * Builds chat rows from J_x_bean items, each showing source, content and time. When an item's
 * jdata holds JSON, it is parsed into a nested J_x_bean and shown in a second row inside L1. Each
 * row's reply button carries its bean as a tag. Clicks go through onClick to the
 * BackhuifuViewListener registered with setBackhuifuViewListener.
 */
package com.obtavan.jyx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtavan.jyx.bean.J_x_bean;
import com.obtavan.jyx.trp.BackhuifuViewListener;
import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;

public class ChatAdpter extends PAdapter implements View.OnClickListener {
	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout linearlayout = null;

		// The local starts null, so this branch runs on every call: a new row is inflated each
		// time and the passed-in view is not reused.
		if (linearlayout == null) {
			linearlayout = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.chat_item_ui, null);
			cacheview = new CacheView();
			cacheview.TOne = (TextView) linearlayout
					.findViewById(R.id.textView1);
			cacheview.TTwo = (TextView) linearlayout
					.findViewById(R.id.textView2);
			cacheview.TThree = (TextView) linearlayout
					.findViewById(R.id.textView3);
			cacheview.T1 = (TextView) linearlayout.findViewById(R.id.bview);
			cacheview.L1 = (LinearLayout) linearlayout
					.findViewById(R.id.pview_);
			linearlayout.setTag(cacheview);
		} else {
			cacheview = (CacheView) linearlayout.getTag();
		}

		// Inflated on every call but attached to L1 only when jdata is non-empty.
		LinearLayout view_ = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.chat_item_ui, null);

		J_x_bean msgbean = (J_x_bean) data.get(position);
		if (!isEmpty(msgbean.jdata)) {
			// fastjson parse; jdata must hold a J_x_bean JSON object, or parsing fails.
			J_x_bean jbean = JSON.parseObject(msgbean.jdata, J_x_bean.class);

			cacheview.L1.addView(view_);
			TextView TOne_ = (TextView) view_.findViewById(R.id.textView1);
			TextView TTwo_ = (TextView) view_.findViewById(R.id.textView2);
			TextView TThree_ = (TextView) view_.findViewById(R.id.textView3);
			TextView T1_ = (TextView) view_.findViewById(R.id.bview);

			TOne_.setText(jbean.ipstr + "  " + jbean.ip);
			TTwo_.setText(jbean.content);
			TThree_.setText(jbean.time);
			T1_.setTag(jbean);
			T1_.setOnClickListener(this);

			// A cid of "" or "0" shows the reply button, "12" hides it, and a non-numeric value
			// throws NumberFormatException.
			if (isEmpty(jbean.cid) || Integer.parseInt(jbean.cid) == 0) {
				T1_.setVisibility(View.VISIBLE);
			} else {
				T1_.setVisibility(View.GONE);
			}

		}

		cacheview.TOne.setText(msgbean.ipstr + "  " + msgbean.ip);
		cacheview.TTwo.setText(msgbean.content);
		cacheview.TThree.setText(msgbean.time);
		cacheview.T1.setTag(msgbean);
		cacheview.T1.setOnClickListener(this);

		if (isEmpty(msgbean.cid) || Integer.parseInt(msgbean.cid) == 0) {
			cacheview.T1.setVisibility(View.VISIBLE);
		} else {
			cacheview.T1.setVisibility(View.GONE);
		}

		return linearlayout;

	}

	/**
	 * Null until set; reply taps are then ignored.
	 */
	private BackhuifuViewListener backhuifuListener;

	@Override
	public void onClick(View view) {
		// Only the reply button id is handled; its tag is the bean set in getView, either the
		// outer or the nested one.
		switch (view.getId()) {
		case R.id.bview:
			J_x_bean msgbean = (J_x_bean) view.getTag();
			if (backhuifuListener != null) {
				backhuifuListener.backhuifulistener(msgbean);
			}
			break;
		}
	}

	public void setBackhuifuViewListener(BackhuifuViewListener listener) {
		backhuifuListener = listener;
	}

}
