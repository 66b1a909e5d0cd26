/*
 * Base list adapter over a raw List set from outside, with item ids equal to positions. getCount
 * reads data directly, so setdata must be called before the adapter is attached to a list.
 */
package com.jyx.father;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class PAdapter extends BaseAdapter {
	protected Activity activity;
	protected List data;

	public void setactivity(Activity activity) {
		this.activity = activity;
	}

	public void setdata(List data) {
		this.data = data;
	}

	public List getdata() {
		return data;
	}

	public boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	@Override
	public int getCount() {
		// The count comes straight from the shared list, so rows added by the owner show after
		// notifyDataSetChanged.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
