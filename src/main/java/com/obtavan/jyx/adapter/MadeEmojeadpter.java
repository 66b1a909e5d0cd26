/*
 * Shows one image per row and highlights the row whose position equals index. Each image comes
 * from the "image" value of the matching ContentValues in data. Rows are recycled through the
 * CacheView kept in each view's tag, and setindex moves the highlight.
 */
package com.obtavan.jyx.adapter;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;

import net.tsz.afinal.FinalBitmap;

public class MadeEmojeadpter extends PAdapter{

	private  CacheView cacheView;
	private int index;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.made_obtavan_item_ui,null);
			cacheView = new CacheView();
			cacheView.imageOne = (ImageView) convertView.findViewById(R.id.imageView1);
			cacheView.L1=(LinearLayout)convertView.findViewById(R.id.l1);
			convertView.setTag(cacheView);
		} else {

			cacheView = (CacheView) convertView.getTag();
		}
		
		// Both branches set a background because a recycled view may still carry the pink of
		// another row; index starts at 0, so row 0 is pink until setindex is called.
		if (index==position) {
			
			cacheView .L1.setBackgroundResource(R.drawable.danmu_pink);
		}else {
			
			cacheView .L1.setBackgroundResource(R.drawable.danmu_white);
		}
			
		
		// A failed cast or lookup is only printed, which leaves the recycled view showing whatever
		// image it held before.
		try {
			String path = ((ContentValues)data.get(position)).getAsString("image");
			FinalBitmap.create(activity).display(cacheView.imageOne,path);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		return convertView;
	}
	
	public void setindex(int index){
		
		this.index= index;
		
	}
}
