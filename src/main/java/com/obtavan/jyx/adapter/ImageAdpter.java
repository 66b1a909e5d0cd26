/*
 * Lists images named by imagepath plus the 1-based position and ".png". Tapping one hands that
 * image's path back to the calling activity under the extra "intentkey_value", with result code
 * 1000, and then finishes the activity. Both setiamgepath overloads must be called first: the
 * String one sets the path prefix and the int one sets the row count.
 */
package com.obtavan.jyx.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;

import net.tsz.afinal.FinalBitmap;

public class ImageAdpter extends PAdapter implements View.OnClickListener{
	
	private CacheView cacheview;
	private   String imagepath;
	private int Count;

	
	@Override
	public View getView(int position, View covertview, ViewGroup parent) {
		
		LinearLayout layout = null;

		// every cell is inflated fresh; covertview is never reused
		if (layout == null) {
			layout= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.sb_chat_item, null);
			cacheview = new CacheView();
			cacheview.Image1=(ImageView)layout.findViewById(R.id.imageView1);
			layout.setTag(cacheview);
			
		}else {
	
			cacheview =(CacheView) layout.getTag();
		}
		

		FinalBitmap.create(activity).display(cacheview.Image1, imagepath+(position+1)+".png");
		// The tag carries the full path so onClick can return it without knowing the position; for
		// position 2 it is imagepath+"3.png".
		cacheview.Image1.setTag(imagepath+(position+1)+".png");
		cacheview.Image1.setOnClickListener(this);
		
		
		return layout;
	}
	
	public int getCount(){
		
		return Count ;
	}
	
	public void setiamgepath(String path){
		 
		this.imagepath=path;
		
	}
	/**
	 * Despite sharing the name of the path setter, this overload stores the row count that
	 * getCount returns.
	 */
	public void setiamgepath(int count){
		 
		this.Count=count;
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			Intent data = new Intent();
			data.putExtra("intentkey_value",v.getTag().toString());
			activity.setResult(1000, data);
			activity.finish();
			
			break;

		default:
			break;
		}

	}
}
