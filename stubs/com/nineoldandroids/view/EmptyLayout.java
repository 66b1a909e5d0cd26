// Stand-in for a list empty-state helper (com.nineoldandroids.view, not in the served package): shows
// "暂无消息" in place of the list.
package com.nineoldandroids.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class EmptyLayout {
	private final TextView emptyView;

	public EmptyLayout(Context context) {
		emptyView = new TextView(context);
		emptyView.setText("暂无消息");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
	}

	public void setListView(ListView listView) {
		((ViewGroup) listView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setEmptyView(emptyView);
	}

	public void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
	}
}
