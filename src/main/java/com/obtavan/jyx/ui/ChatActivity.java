/*
 * Builds a staged chat. The user types text and sends it as the left or right speaker, or picks a
 * picture that arrives as a right-side message. Messages go into data, which the ChatListAdapter
 * shows by reference, so each add needs notifyDataSetChanged. Head pictures are not in the list:
 * their paths are stored in preferences and the adapter is refreshed to show them. The adapter
 * hands over the camera output file through CarmerBackListener, and onActivityResult reads it for
 * request codes 1 and 2.
 */
package com.obtavan.jyx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.jyx.util.Sharedpreference;
import com.jyx.util.ToastUtil;
import com.obtavan.jyx.adapter.ChatListAdapter;
import com.obtavan.jyx.bean.MsgBean;
import com.obtavan.jyx.trp.CarmerBackListener;
import com.obtavan.jyx.uitl.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天制作: messages on the left and right, picture messages, head pictures and a title name;
 * next previews the chat as a picture.
 */
public class ChatActivity extends AppBaseActivity implements View.OnClickListener, CarmerBackListener {
	private ListView listview;
	private EditText et;
	private TextView TitleView;
	private ChatListAdapter adpter;
	private List<MsgBean> data = new ArrayList<MsgBean>();
	private File Camereimagefile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		TitleView = (TextView) findViewById(R.id.title);
		TitleView.setText(R.string.menu_chat);
		TitleView.setOnClickListener(this);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		Button nextView = (Button) findViewById(R.id.next);
		nextView.setText(R.string.title_yulan);
		nextView.setVisibility(View.VISIBLE);
		nextView.setOnClickListener(this);
		View baseview = getLayoutInflater().inflate(R.layout.chat_ui, null);
		installNowView(baseview);
		baseview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		et = (EditText) baseview.findViewById(R.id.chat_et);
		baseview.findViewById(R.id.chat_left).setOnClickListener(this);
		baseview.findViewById(R.id.chat_right).setOnClickListener(this);
		baseview.findViewById(R.id.chat_image).setOnClickListener(this);
		listview = (ListView) baseview.findViewById(R.id.chat_list);
		adpter = new ChatListAdapter();
		adpter.setactivity(this);
		// The adapter holds this same list, so later adds only need a notify, not another setdata.
		adpter.setdata(data);
		adpter.setCarmerBackListener(this);
		listview.setAdapter(adpter);
		OnGestureFinshiActivity(this, listview);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front and completed per case; the send buttons never use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.title:
			intent.setClass(this, UsernickNameActivity.class);
			// Code 6 is answered with result 10086 and the new title in intentkey_value.
			startActivityForResult(intent, 6);
			break;
		case R.id.next:
			intent.setClass(this, PreVeiwActivity.class);
			// BitmapUtil renders the whole list to bytes, which travel to the preview screen in
			// the extra.
			intent.putExtra("intentkey_mark", BitmapUtil.getListBytes(listview));
			startActivity(intent);
			break;
		case R.id.chat_image:
			intent.setClass(this, ImageListActivity.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.chat_left:
		case R.id.chat_right:
			String txt = et.getText().toString();
			if (isEmpty(txt)) {
				// 2000 is not LENGTH_SHORT, so ToastUtil shows a long toast.
				ToastUtil.showToast(this, R.string.input_txt, 2000);
				return;
			}
			MsgBean bean = new MsgBean();
			// The left button gives usertype 1 and the right button 2.
			bean.usertype = v.getId() == R.id.chat_left ? 1 : 2;
			bean.spanned = new SpannableString(txt);
			addmsg(bean);
			// The field is cleared only after an add; empty input returns early and leaves it as
			// it was.
			et.setText("");
			break;
		default:
			break;
		}
	}

	private void addmsg(MsgBean bean) {
		data.add(bean);
		adpter.notifyDataSetChanged();
		// The newest row is at data.size() - 1 because the add happens first.
		listview.setSelection(data.size() - 1);
	}

	@Override
	public void carmerfilebacklister(File file) {
		// Kept for request codes 1 and 2, whose picture path is read from this file rather than
		// from the result.
		Camereimagefile = file;
	}

	/**
	 * 1 and 2 are the camera for the left and right head, 3 and 4 the gallery; 5 a picture message
	 * and 6 the name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// Camera results need RESULT_OK; a cancelled shot leaves path null, so nothing is stored.
		if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
			path = Camereimagefile.getAbsolutePath();
		} else if ((requestCode == 3 || requestCode == 4) && data != null && data.getData() != null) {
			path = sendPicByUri(data.getData());
		} else if (requestCode == 5 && resultCode == 1000) {
			MsgBean bean = new MsgBean();
			bean.usertype = 2;
			bean.imagepath = data.getStringExtra("intentkey_value");
			addmsg(bean);
		} else if (requestCode == 6 && resultCode == 10086) {
			TitleView.setText(data.getStringExtra("intentkey_value"));
		}
		// Only codes 1 to 4 set path. Odd codes go to the left head key and even ones to the
		// right, so 1 and 3 mean left and 2 and 4 mean right.
		if (!isEmpty(path)) {
			Sharedpreference.getinitstance(this).setstring(
					requestCode % 2 == 1 ? "LEFT_HEAD_IMAGE_KYE" : "RIGHT_HEAD_IMAGE_KYE", path);
			// Rows are redrawn so they pick up the new head from preferences.
			adpter.notifyDataSetChanged();
		}
	}
}
