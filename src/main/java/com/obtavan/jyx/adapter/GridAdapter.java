/*
 * Fills a grid with one image per cell. Each image comes from imageurl, followed by the 1-based
 * position and ".png", so setimageurl and setcount must be called before the grid asks for cells.
 * FinalBitmap loads and displays each image, and getCount reports only the stored size, not the
 * length of any data list.
 */
package com.obtavan.jyx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;

import net.tsz.afinal.FinalBitmap;

public class GridAdapter extends PAdapter implements View.OnClickListener{
	
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the most recently
	 * built cell.
	 */
	private CacheView cacheview;
	private   String imageurl;
	private int size;

	@Override
	public View getView(int position, View covertview, ViewGroup parent) {
		
		LinearLayout layout = null;

		// every cell is inflated fresh; covertview is never reused
		if (layout == null) {
			layout= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.grid_view_item, null);
			cacheview = new CacheView();
			cacheview.Image1=(ImageView)layout.findViewById(R.id.image0);
			layout.setTag(cacheview);
			
		}else {
			cacheview =(CacheView) layout.getTag();
		}
		

		
		// Position is 0-based, so with prefix "a/" cell 0 loads "a/1.png" and cell 4 loads
		// "a/5.png".
		FinalBitmap.create(activity).display(cacheview.Image1, imageurl+(position+1)+".png");
		
		return layout;
	}

	public void setimageurl(String url){
		
		this.imageurl = url;
		
	}
	public int getCount(){
		
		return size;
	}
	public void setcount(int size){
		
		 this.size = size;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		

	}
}
