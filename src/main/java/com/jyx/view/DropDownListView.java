/*
 * Adds a centered TextView footer and listens both to its own scrolling and to taps on that
 * footer. Both paths go through onbottom, which uses the loading flag as a latch. The first
 * trigger sets the flag and calls the bottom listener with the footer as the view. Later triggers
 * are ignored until the caller calls onBottomComplete after loading more rows.
 */
package com.jyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a footer row showing a text. In bottom style a tap on the footer, or (with
 * auto-load) scrolling to the last row, calls the bottom listener once until onBottomComplete().
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private TextView footer;
	private boolean bottomstyle, autoload, loading;
	private View.OnClickListener bottomlistener;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setOnClickListener(this);
		addFooterView(footer);
		// The list is its own scroll listener, so a listener set elsewhere would replace this one
		// and stop auto-load.
		setOnScrollListener(this);
	}

	public void setOnBottomStyle(boolean bottomstyle) {
		this.bottomstyle = bottomstyle;
	}

	public void setAutoLoadOnBottom(boolean autoload) {
		this.autoload = autoload;
	}

	/**
	 * There is no pull-down gesture, so this style changes nothing.
	 */
	public void setDropDownStyle(boolean dropdown) {
	}

	public void setFooterDefaultText(String text) {
		footer.setText(text);
	}

	public void setOnBottomListener(View.OnClickListener bottomlistener) {
		this.bottomlistener = bottomlistener;
	}

	/**
	 * Nothing loads from the top (no pull-down gesture), so there is no state to end.
	 */
	public void onDropDownComplete() {
	}

	public void onBottomComplete() {
		loading = false;
	}

	private void onbottom() {
		if (!loading) {
			loading = true;
			// The footer is passed as the clicked view, so the listener can change its text while
			// loading.
			bottomlistener.onClick(footer);
		}
	}

	@Override
	public void onClick(View v) {
		if (bottomstyle) {
			onbottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 rows plus the footer, totalItemCount is 21; when the first visible row is 12 and
		// 9 rows are visible, the sum reaches 21 and loading starts. The first check keeps a list
		// holding only its header and footer from loading.
		if (bottomstyle && autoload && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onbottom();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
