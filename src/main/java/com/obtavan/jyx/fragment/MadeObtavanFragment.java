/*
 * Shows the rows of db_table_name_subject whose id equals tabelid in a horizontal list, and
 * reports taps to a listener. Callers must call setvalue before the view is first created, because
 * onCreateView runs the query only once, when it inflates the view. Later calls reuse the cached
 * FView without querying again. A tap marks the position on the adapter and passes that row's
 * ContentValues, together with MosicaMark, to the listener given through setonclickitemflieimage.
 */
package com.obtavan.jyx.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obtavan.jyx.adapter.MadeEmojeadpter;
import com.obtavan.jyx.db.SqlHelper;
import com.obtavan.jyx.uitl.OnlickItemFileImage;
import com.obtavan.jyx.view.HorizontalListView;
import com.fightingemoje.jyx.www.R;

import java.util.List;

/**
 * 以面的上白黑为内容的SQLite进行调用，形成的主题界面
 */
public class MadeObtavanFragment extends Fragment {
	private View FView;
	private HorizontalListView hlistview;
	private MadeEmojeadpter adater;
	/**
	 * Compared with the id column in initdata; stays 0 unless setvalue runs before onCreateView.
	 */
	private int tabelid;
	private OnlickItemFileImage imageonclick;
	/**
	 * Sent unchanged with every tap; defaults to 1 until setMosicaMark is called.
	 */
	private int MosicaMark=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and loads data; every later call returns the same view, so
		// the list keeps its first query result.
		if (FView == null) {
			FView = inflater.inflate(R.layout.fragment_made_obtavan_ui, container,
					false);
			hlistview = (HorizontalListView) FView
					.findViewById(R.id.horizon_listview);
			initdata(tabelid);
			return FView;
		}
		return FView;
	}

	public void setvalue(int id) {
		this.tabelid = id;
	}

	private void initdata(int id) {
		Log.i("aa", "aa==" + id);
		String sql = "select * from db_table_name_subject where id = '" + id
				+ "'";
		Log.i("aa", sql + "<<<<<<sql");
		Cursor cursor = SqlHelper.getSqlinstance(getActivity()).rawQuery(sql,
				null);
		// Final so the click listener can read it; a tapped index is a position in this list.
		final List<ContentValues> PriseCusorr1data = SqlHelper.getinitstanc(
				getActivity()).PriseCusorr1(cursor);
		adater = new MadeEmojeadpter();
		adater.setactivity(getActivity());
		adater.setdata(PriseCusorr1data);
		hlistview.setAdapter(adater);
		adater.notifyDataSetChanged();
		hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adt, View v, int index,
					long arg3) {
				// The new selection reaches the adapter before the redraw, so the tapped item is
				// drawn with it.
				adater.setindex(index);
				adater.notifyDataSetChanged();
				// Without a listener a tap only changes the selection.
				if (imageonclick != null) {
					imageonclick.onlickitemfileimage(
							PriseCusorr1data.get(index),MosicaMark);
				}
			}
		});
	}

	/**
	 * Removing the cached view from its parent lets the next onCreateView return it, since a view
	 * that still has a parent cannot be added to another container.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup) FView.getParent()).removeView(FView); // 必须要最先执行
		super.onDestroyView();
	}

	public void setonclickitemflieimage(OnlickItemFileImage onclickitem) {
		this.imageonclick = onclickitem;
	}
	public void setMosicaMark(int MosicaMark){
		this.MosicaMark=MosicaMark;
	}
}
