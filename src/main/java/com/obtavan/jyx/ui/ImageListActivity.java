/*
 * Shows a scrolling list of images loaded from a remote JSON endpoint, with a once-per-day file
 * cache in front of the request. onCreate builds the title bar and, when the device is online,
 * calls initview to attach the adapter and choose cache or network. Both initcache and initdata
 * parse the JSON into JbaseBean and push each entry's image_url and end-1 into the adapter. Each
 * then sends message 1 to Jhandler, which resets the list's loading state. getIAD and showAD
 * lazily create and load one interstitial ad instance.
 */
package com.obtavan.jyx.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtavan.jyx.adapter.ImageAdpter;
import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.bean.JbaseBean;
import com.obtavan.jyx.uitl.FileCache;
import com.fightingemoje.jyx.www.R;
import com.jyx.util.ProgressBarUtil;
import com.jyx.util.Sharedpreference;
import com.jyx.util.ToastUtil;
import com.jyx.util.XUtil;
import com.jyx.view.DropDownListView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ImageListActivity extends AppBaseActivity implements View.OnClickListener
{
	private ImageAdpter adpter;
	private DropDownListView listview;
	private int page=0;
	/**
	 * Backing list handed to the adapter in initview; entries reach the adapter through its setter
	 * methods rather than through this list.
	 */
	private List<JCbean> data=new ArrayList<JCbean>();
	/**
	 * Serves both as the request URL and as the key under which FileCache stores and finds the raw
	 * response.
	 */
	String path="http://images.example/Json/Mothed/Service/getsb_image.php?";
	InterstitialAD iad;
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		((TextView)findViewById(R.id.title)).setText(R.string.menu_obtavan_dashi);
		ImageView backView=(ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		// When offline, only the placeholder layout is installed and initview never runs, so
		// listview and adpter stay null.
		if(!isnet(this))
		{
			View baseview=getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
		}else
		{
			View baseview=getLayoutInflater().inflate(R.layout.obtavan_dashi_ui, null);
			installNowView(baseview);	
			initview(baseview);	
			// Needs listview, so it must come after initview.
			OnGestureFinshiActivity(this,listview);	
		}

	}
	/**
	 * Creates the ad on first call and returns the same instance afterwards.
	 */
	private InterstitialAD getIAD() 
	{
        if (iad == null)
        {
            iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
        }

        return iad;
    }
	private void showAD() 
	{
        // The listener is attached before loadAD so that onADReceive can show the ad once loading
        // finishes.
        getIAD().setADListener(new AbstractInterstitialADListener() 
        {

            @Override
            public void onNoAD(int errorCode) 
            {
                Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
            }

            @Override
            public void onADReceive() 
            {
                iad.show();
            }
        });
        iad.loadAD();
    }
	private void initview(View baseview)
	{
		listview=(DropDownListView) baseview.findViewById(R.id.list);	
		// Turns off bottom loading, auto-load at the bottom and the pull-down style, leaving the
		// list as a plain scroller.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(false);
		listview.setDropDownStyle(false);
		listview.setFooterDefaultText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
		adpter=new ImageAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		listview.setAdapter(adpter);
		// Use the cached response if the data was already fetched today
		String data=Sharedpreference.getinitstance(this).getstring(ImageListActivity.class.getName()+"_data");
		if(data.equals(XUtil.GetNowdata()))
		{
			initcache();
		}else
		{
			initdata(page);
		}

		// Today's date is stored whichever branch ran, before the asynchronous request has
		// finished.
		Sharedpreference.getinitstance(this).setstring(ImageListActivity.class.getName()+"_data",XUtil.GetNowdata());
	}
	

	
	

	
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				uifinish(this);
				break;
		}
	}
	private void closeinput()
	{
		View view=this.getWindow().peekDecorView();
		if(view!=null)
		{
			InputMethodManager inputmanger=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}
	public void initdata(int page)
	{
		FinalHttp http = new FinalHttp();
		// Plain GET on path. The failure callback closes the progress bar and shows the server
		// message for 2000 ms.
		http.get(path,new AjaxCallBack<Object>()
		{
			public void onFailure(Throwable t, int errorNo,String strMsg)
			{
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(ImageListActivity.this, strMsg, 2000);
				super.onFailure(t, errorNo,strMsg);
			}
			@Override public void onSuccess(Object t)
			{
				Log.i("aa", t.toString());
				try
				{
					// When J_return is false, a data error toast is shown instead of filling the
					// list.
					JbaseBean Basebean=JSON.parseObject(t.toString(),JbaseBean.class);
					if(Basebean.J_return)
					{
						for(JCbean b:Basebean.J_data)
						{
							adpter.setiamgepath(b.image_url);
							// end is parsed as an integer and reduced by one, so "5" gives 4.
							// Non-numeric text throws and lands in the catch below.
							adpter.setiamgepath(Integer.parseInt(b.end)-1);
							adpter.notifyDataSetChanged();
							// Saves the raw response text under path so that initcache can read it
							// back later.
							FileCache.saveBusinesinfoFile(t.toString(),path);
						}
						// Sent once after every entry has been passed to the adapter.
						Jhandler.sendEmptyMessage(1);
					} else
					{
						ToastUtil.showToast(ImageListActivity.this, R.string.parse_getdata_err, 2000);
						ProgressBarUtil.getinitstance().CloseProgessBar();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					ToastUtil.showToast(ImageListActivity.this, R.string.parse_json_err, 2000);
					ProgressBarUtil.getinitstance().CloseProgessBar();	
				}

			}
		}); 
	}
	private void initcache()
	{
		// With no cached file, falls back to a network fetch of page 0.
		if(FileCache.fileexist(path))
		{
			String t=FileCache.readFileByLines(path);
			try
			{
				JbaseBean Basebean=JSON.parseObject(t.toString(),JbaseBean.class);
				if(Basebean.J_return)
				{
					for(JCbean b:Basebean.J_data)
					{
						adpter.setiamgepath(b.image_url);
						adpter.setiamgepath(Integer.parseInt(b.end)-1);
						adpter.notifyDataSetChanged();
					}
					Jhandler.sendEmptyMessage(1);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				ToastUtil.showToast(ImageListActivity.this, R.string.parse_json_err, 2000);
			}	
		}else
		{
			initdata(0);
		}
	}
	/**
	 * Message 1 ends the list's refresh and bottom-loading states; any other code is ignored.
	 */
	private Handler Jhandler=new Handler()
	{
		@Override public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(false);
					listview.setFooterDefaultText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					break;
				default:
					break;
			}
		}
	};
}
