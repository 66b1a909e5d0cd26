/*
 * Pages a list of ready-made views. jxlist keeps page data beside them for callers to read back;
 * the adapter itself never reads it.
 */
package com.obtavan.jyx.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jyx.cache.NatigationpageBean;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
	private List<View> pageViews;
	private List<NatigationpageBean> jxlist;

	public GuidePageAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	public void setdata(List<View> pageViews) {
		// After replacing the list, call notifyDataSetChanged so the pager rebuilds its pages.
		this.pageViews = pageViews;
	}

	public void setJxlist(List<NatigationpageBean> jxlist) {
		this.jxlist = jxlist;
	}

	public List<NatigationpageBean> getJxlist() {
		return jxlist;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// Every page is rebuilt after notifyDataSetChanged, so new views replace the old ones.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		// A view can still have a parent after a rebuild or after use elsewhere; it is detached
		// first because a view may have only one parent.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		// The view itself is the page key, which isViewFromObject compares by identity.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
