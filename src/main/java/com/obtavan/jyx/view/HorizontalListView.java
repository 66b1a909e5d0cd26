/*
 * Lays every adapter view side by side in one LinearLayout inside a HorizontalScrollView, without
 * recycling views. setAdapter registers an observer, so each data change clears the row and asks
 * the adapter for every view again. Each child gets a click handler that passes its position and
 * item id to the item click listener.
 */
package com.obtavan.jyx.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrolling row of the adapter's views, rebuilt whenever the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener listener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		// A HorizontalScrollView takes a single direct child, so all items go into this row.
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fill();
			}
		});
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	private void fill() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click handler keeps its own position.
			final int index = i;
			View child = adapter.getView(i, null, row);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The AdapterView argument is null, because this view is not an AdapterView.
					listener.onItemClick(null, v, index, adapter.getItemId(index));
				}
			});
			row.addView(child);
		}
	}
}
