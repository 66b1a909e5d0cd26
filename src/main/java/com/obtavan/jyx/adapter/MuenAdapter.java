/*
 * Shows one button per row, labelled with the "Name" value of the matching ContentValues in data,
 * and marks the row at index as selected. Rows are recycled through the CacheView holder kept in
 * each view's tag, so every row gets its colours reset on each getView.
 */
package com.obtavan.jyx.adapter;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;

public class MuenAdapter extends PAdapter{

	private  CacheView cacheView;
	private int index;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.muen_item_ui,null);
			cacheView = new CacheView();
			cacheView.but1 = (Button) convertView.findViewById(R.id.bt_1);
			convertView.setTag(cacheView);
		} else {

			cacheView = (CacheView) convertView.getTag();
		}
		
		// The selected row gets a white background with back text, and others get back_2 with
		// white text; both branches run so a recycled button sheds an old selection. index
		// defaults to 0.
		if (index==position) {
			
			cacheView.but1.setBackgroundColor(activity.getResources().getColor(R.color.white));
			cacheView.but1.setTextColor(activity.getResources().getColor(R.color.back));
		}else {
			
			cacheView.but1.setBackgroundColor(activity.getResources().getColor(R.color.back_2));
			cacheView.but1.setTextColor(activity.getResources().getColor(R.color.white));

		}
			
		
		// If the cast or lookup throws, the error is printed and a recycled button keeps the text
		// of its previous row.
		try {
			String name = ((ContentValues)data.get(position)).getAsString("Name");
			cacheView.but1.setText(name);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		return convertView;
	}
	
	public void setindex(int index){
		
		this.index= index;
		
	}
}
