/*
 * Inflates fragment_moscia_value_ui once, then returns that same view from every later
 * onCreateView. onDestroyView detaches the view from its parent so it can be attached again. A tap
 * listener can be stored through setonclickitemflieimage.
 */
package com.obtavan.jyx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtavan.jyx.adapter.MadeEmojeadpter;
import com.obtavan.jyx.uitl.OnlickItemFileImage;
import com.obtavan.jyx.view.HorizontalListView;
import com.fightingemoje.jyx.www.R;

public class MosaicValueFragment extends Fragment {
	private View FView;
	private HorizontalListView hlistview;
	private MadeEmojeadpter adater;
	private OnlickItemFileImage imageonclick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (FView == null) {
			FView = inflater.inflate(R.layout.fragment_moscia_value_ui,
					container, false);
			return FView;
		}
		return FView;
	}

	/**
	 * The cached view must be detached before the fragment's view is torn down, or reusing it
	 * fails because it still has a parent.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup) FView.getParent()).removeView(FView); // 必须要最先执行
		super.onDestroyView();
	}

	public void setonclickitemflieimage(OnlickItemFileImage onclickitem) {
		this.imageonclick = onclickitem;
	}
}
