/*
 * Lists downloadable picture sets (JCbean) with a name, image count, an optional points price and
 * a download button. Tapping a row opens GridViewActivity with the bean. Tapping download in
 * points mode (setbaidussp(1)) needs at least 100 points from setScore and deducts them, or else
 * opens ShowInActivity. A download runs insertdb on a background thread, which writes the set and
 * one row per image through the ContentResolver. It then posts to the handler, which marks the
 * bean downloaded and sets ischange.
 */
package com.obtavan.jyx.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.db.ContentProviderConstant;
import com.obtavan.jyx.db.SqlHelper;
import com.obtavan.jyx.ui.GridViewActivity;
import com.obtavan.jyx.ui.ShowInActivity;
import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;
import com.jyx.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ObtavanAdapter extends PAdapter implements View.OnClickListener {
	private CacheView cacheview;
	private int baisusspMark;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so the
	 * adapter must be created on the main thread for the TextView update to be legal.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// obj is the download TextView, and its tag is the JCbean from getView. Setting
				// mark to 1 makes later getView calls show the downloaded state without a click
				// listener.
				TextView tview = (TextView) msg.obj;
				tview.setText(R.string.menu_down);
				((JCbean) tview.getTag()).mark = 1;
				ischange = true;
				break;

			}
		}
	};
	
	/**
	 * Set true after any download finishes and never reset here, so readers learn only that at
	 * least one download happened.
	 */
	public boolean ischange = false;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout linearlayout = null;

		if (linearlayout == null) {
			linearlayout = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.obtavan_item_ui, null);
			cacheview = new CacheView();
			cacheview.TOne = (TextView) linearlayout.findViewById(R.id.text1);
			cacheview.TThree = (TextView) linearlayout.findViewById(R.id.text3);
			cacheview.T1 = (TextView) linearlayout.findViewById(R.id.text2);
			cacheview.linear1 = (LinearLayout) linearlayout.findViewById(R.id.l1);
			cacheview.Image1 = (ImageView) linearlayout.findViewById(R.id.image0);
			cacheview.TTwo = (TextView) linearlayout.findViewById(R.id.down);
			linearlayout.setTag(cacheview);
		} else {
			cacheview = (CacheView) linearlayout.getTag();
		}

		JCbean msgbean = (JCbean) data.get(position);
		cacheview.linear1.setOnClickListener(this);
		cacheview.TOne.setText(msgbean.Name);
		// Shows end minus one: end "31" gives "30张", matching the images insertdb writes from
		// start 1. A non-numeric end throws.
		cacheview.TThree.setText(Integer.parseInt(msgbean.end) - 1+"张");
		cacheview.linear1.setTag(msgbean);
		// The points label is shown only in points mode, baisusspMark 1.
		if(baisusspMark == 1)
		{
			cacheview.T1.setVisibility(View.VISIBLE);
		if(Integer.parseInt(msgbean.end) > 50)
		{
			cacheview.T1.setText("100积分");
		}else if(Integer.parseInt(msgbean.end) > 100){
			cacheview.T1.setText("150积分");
		}else if(Integer.parseInt(msgbean.end) > 150)
		{
			cacheview.T1.setText("200积分");
		}else if(Integer.parseInt(msgbean.end) > 200)
		{
			cacheview.T1.setText("300积分");
		}else{
			cacheview.T1.setText("80积分");
		}
		}else{
		cacheview.T1.setVisibility(View.GONE);
		}

		// mark 1 means downloaded, so the button loses its listener. The tag is set in both
		// branches because onClick and the handler read it.
		if (msgbean.mark == 1) {
			cacheview.TTwo.setText(R.string.menu_down);
			cacheview.TTwo.setOnClickListener(null);
			cacheview.TTwo.setTag(msgbean);
		} else {
			cacheview.TTwo.setText(R.string.menu_no_down);
			cacheview.TTwo.setOnClickListener(this);
			cacheview.TTwo.setTag(msgbean);
		}

		// The cover is image 1 of the set: a prefix p loads p + "1.png".
		FinalBitmap fbitmap = FinalBitmap.create(activity);
		fbitmap.display(cacheview.Image1, msgbean.image_url + 1 + ".png");

		return linearlayout;

	}
	
	/**
	 * Local copy of the score from setScore, lowered by 100 for each paid download.
	 */
	private int point;
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.l1:
			JCbean jbean = (JCbean) v.getTag();
			Intent intent = new Intent();
			intent.setClass(activity, GridViewActivity.class);
			intent.putExtra("intentkey_value", jbean);
			activity.startActivity(intent);
			break;

		case R.id.down:
			if(baisusspMark == 1)
			{
				// With fewer than 100 points the break leaves the switch before any download
				// starts.
				if(point < 100)
				{
					Intent intent_ = new Intent();
					intent_.setClass(activity, ShowInActivity.class);
					activity.startActivity(intent_);
					ToastUtil.showToast(activity, "您当前积分不够", 2000);
					break ;
				}
				else
				{
					OffersManager.subPoints(activity, 100);
					point -= 100;
				}
			}
			// The listener is removed and the text changed before the thread starts, so a second
			// tap cannot start a second insert.
			v.setOnClickListener(null);
			((TextView) v).setText(R.string.menu_downing);
			// insertdb runs off the main thread and touches the TextView only through the handler
			// message.
			new Thread() {
				@Override
				public void run() {
					insertdb((JCbean) v.getTag(),
							(TextView) v);
				}
			}.start();

			break;

		}
	}
	
	public void insertdb(JCbean jbean , TextView txtview)
	{
		// First inserts the set row; start and end go to columns stard_id and end_id.
		ContentValues Jvalue = new ContentValues();
		Jvalue.put("id", jbean.id);
		Jvalue.put("type", jbean.type);
		Jvalue.put("Name", jbean.Name);
		Jvalue.put("image_url", jbean.image_url);
		Jvalue.put("stard_id", jbean.start);
		Jvalue.put("end_id", jbean.end);
		activity.getContentResolver().insert(
				ContentProviderConstant.UserContentProvider_1.CONTENT_URI_2,
				Jvalue);
		
		// Reads back the set by Name to get its _id. get(0) takes the first match, and an empty
		// result throws IndexOutOfBoundsException.
		String sql = "select * from db_table_name_typesubject where Name = ?";
		Cursor cursor = SqlHelper.getSqlinstance(activity).rawQuery(sql,
				new String[] { String.valueOf(jbean.Name) });
		List<ContentValues> listdata = SqlHelper
				.getinitstanc(activity).PriseCusorr2(cursor);

		// start is inclusive and end exclusive: start "1" and end "31" insert 30 image rows named
		// prefix + i + ".png".
		for (int i = Integer.parseInt(jbean.start); i < Integer
				.parseInt(jbean.end); i++) {
			ContentValues value = new ContentValues();
			value.put("id", listdata.get(0).getAsInteger("_id"));
			value.put("type", Integer.parseInt(jbean.type));
			value.put("image_id", 100);
			value.put(
					"image",
					listdata.get(0).getAsString("image_url") + i
							+ ".png");
			value.put("Name",
					listdata.get(0).getAsString(
							"Name"));
			value.put("option",
					listdata.get(0).getAsString(
							"Name"));
			value.put("tags", jbean.Name);
			value.put("real_Answer", "true");
			value.put("c_Name",
					listdata.get(0).getAsString(
							"Name"));

			activity.getContentResolver()
					.insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1,
									value);
		}
		
		// what=1 is the only code the handler handles; obj carries the TextView back to the main
		// thread.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = txtview;
		handler.sendMessage(msg);
	}
	
	/**
	 * Must be called before download taps, or point stays 0 and every paid download is refused.
	 */
	public void setScore(int score)
	{
		point = score;
	}
  
	/**
	 * Only 1 enables points mode; any other value hides prices and makes downloads free.
	 */
	public void setbaidussp(int mark)
	{
	   baisusspMark = mark;	
	}

}
