/*
 * Lists the push messages stored in the local Messages table, newest first, in a swipe list and
 * lets the user act on each one. onCreate builds the views with findthisview, loads the rows with
 * initdata, then resets the stored "noti" counter to 0 and closes the notification. Messageadpter
 * and its click listeners share one data list of ContentValues: row clicks and play-button clicks
 * read it by position, and deletes remove from it after removing the database row. Type 2 messages
 * open a download dialog through disDownPupuwindow.
 */
package com.obtavan.jyx.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.NotifiManagerClass;
import com.obtavan.jyx.db.SqlHelper;
import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.BaseActivity;
import com.jyx.father.PAdapter;
import com.jyx.util.Sharedpreference;
import com.jyx.view.UpdataDialog;
import com.nineoldandroids.view.EmptyLayout;
import com.nineoldandroids.view.SwipeListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	private SwipeListView listview;
	private EmptyLayout mEmptyLayout;
	private Messageadpter adpter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setnotififull();
		this.setContentView(R.layout.push_ui);
		// findthisview must run before initdata, because initdata uses listview and mEmptyLayout,
		// which are only assigned here.
		this.findthisview();
		this.initdata();
		Sharedpreference.getinitstance(this).setint("noti", 0);
		NotifiManagerClass notif = new NotifiManagerClass(this);
		 notif.CloseNotification();
	}

	private void findthisview() {
		TextView text = (TextView) findViewById(R.id.title);
		text.setText(R.string.msg_center);
		Button but = (Button) findViewById(R.id.next);
		but.setText(R.string.save_name);
		// The next button stays hidden, so in practice onClick only ever receives the back button.
		but.setVisibility(View.GONE);
		but.setOnClickListener(this);
		ImageView imagebut = (ImageView) findViewById(R.id.back);
		imagebut.setImageResource(R.drawable.back);
		imagebut.setVisibility(View.VISIBLE);
		imagebut.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		listview = (SwipeListView) findViewById(R.id.id_swipelistview);
		  // The empty layout is bound to the list so that showEmpty can replace it when there are
		  // no rows, both at load time and after the last delete.
		  mEmptyLayout = new EmptyLayout(this);
		  mEmptyLayout.setListView(listview);
	}

	private void initdata() {
		// Ordering by id descending puts the newest message at index 0, and list positions match
		// indexes into the loaded list.
		String sqlcompanytype = "select * from Messages order by id desc";
		List<ContentValues> values = SqlHelper.getinitstanc(this).PriseCusorr3(
				SqlHelper.getSqlinstance(this).rawQuery(sqlcompanytype, null));
		adpter = new Messageadpter();
		adpter.setswipview(listview);
		adpter.setdata(values);
		listview.setAdapter(adpter);
		adpter.notifyDataSetChanged();
		// Checked after the adapter is attached, so an empty table shows the empty layout at once.
		if (adpter.getdata().size() == 0) {
			mEmptyLayout.showEmpty();
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
					long arg3) {
				List<ContentValues> contentvalues = (List<ContentValues>) adpter.getdata();
				// The clicked position indexes straight into the adapter's list, which matches
				// because the list has no header rows.
				ContentValues value = contentvalues.get(arg2);
				// Only type 1 rows with a non-null, non-empty url open AppActivity, passing the
				// url under "intentkey_value"; row clicks on other types do nothing.
				if (value.getAsInteger("type") == 1) {
					String url = value.getAsString("url");
					if (url != null) {
						if (!url.equals("")) {
							Intent intent = new Intent(MessageActivity.this, AppActivity.class);
							intent.putExtra("intentkey_value", url);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	/**
	 * Adapter over the ContentValues rows; setswipview must be called before any delete click,
	 * because the delete handler closes opened swipe items through swipview.
	 */
	class Messageadpter extends PAdapter {
		private SwipeListView swipview;

		public void setswipview(SwipeListView swipeview) {
			swipview = swipeview;
		}

		public Messageadpter() {
			super();
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled rows from mixing layouts: type 0 is the text-only row,
			// type 1 is the row with an image.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return isEmpty(((ContentValues) data.get(position)).getAsString("imagepath")) ? 0 : 1;
		}

		/**
		 * The layout follows the row's view type: msg_txt_item when imagepath is empty,
		 * message_item otherwise, and only the latter fills imageOne and Pbar1.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			final ContentValues value = (ContentValues) data.get(position);
			CacheView cacehview;
			// A new row caches its child views in a CacheView stored as the tag; recycled rows
			// reuse that holder instead of looking the views up again.
			if (view == null) {
				cacehview = new CacheView();
				if (isEmpty(value.getAsString("imagepath"))) {
					view = MessageActivity.this.getLayoutInflater().inflate(
							R.layout.msg_txt_item, null);
				} else {
					view = MessageActivity.this.getLayoutInflater().inflate(
							R.layout.message_item, null);
					cacehview.imageOne = (ImageView) view
							.findViewById(R.id.image1);
					cacehview.Pbar1 = (ProgressBar) view
							.findViewById(com.jyx.xlistlibrary.R.id.progressBar1);// 找到进度条
				}
				// These ids are looked up in both layouts, so msg_txt_item and message_item must
				// each contain them.
				cacehview.T1 = (TextView) view.findViewById(R.id.text1);
				cacehview.T2 = (TextView) view.findViewById(R.id.text2);
				cacehview.T3 = (TextView) view.findViewById(R.id.text3);
				cacehview.but1 = (Button) view.findViewById(R.id.play);
				cacehview.T4 = (Button) view.findViewById(R.id.id_remove);// 删除按钮
				view.setTag(cacehview);
			} else {
				cacehview = (CacheView) view.getTag();
			}
			// 消息条目的标题
			cacehview.T1.setText(value.getAsString("title"));
			// 消息条目的内容
			cacehview.T2.setText(value.getAsString("message"));
			cacehview.T3.setText(value.getAsString("time"));
			// 显示缓存图片
			if (value.getAsString("imagepath") != null) {
				if (!value.getAsString("imagepath").equals("")) {
					try {
						FinalBitmap loader = FinalBitmap.create(MessageActivity.this);
						loader.display(cacehview.imageOne, value.getAsString("imagepath"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			// 按钮标记图
			if (value.getAsInteger("type") == 1) {
				// Types 1 to 4 each show the play button with their own icon; any other type, such
				// as 0, hides it.
				cacehview.but1.setVisibility(View.VISIBLE);
				cacehview.but1.setBackgroundResource(R.drawable.icon_msg_net);
			} else if (value.getAsInteger("type") == 2) {
				cacehview.but1.setVisibility(View.VISIBLE);
				cacehview.but1.setBackgroundResource(R.drawable.icon_msg_down);
			} else if (value.getAsInteger("type") == 3) {
				cacehview.but1.setVisibility(View.VISIBLE);
				cacehview.but1.setBackgroundResource(R.drawable.icon_msg_image);
			} else if (value.getAsInteger("type") == 4) {
				cacehview.but1.setVisibility(View.VISIBLE);
				cacehview.but1.setBackgroundResource(R.drawable.icon_msg_other);
			} else {
				cacehview.but1.setVisibility(View.GONE);
			}
			// The delete listener is set again on each bind, so it captures this row's current
			// position.
			cacehview.T4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues value = (ContentValues) data.get(position);
					// The row id is turned into a string by concatenation, e.g. 12 becomes "12",
					// before the database delete.
					SqlHelper.getinitstanc(MessageActivity.this).batchDelete(
							"Messages", "id", value.getAsInteger("id") + "");
					// The list entry is removed after the database row, then the list refreshes
					// and any open swipe item closes.
					data.remove(position);
					notifyDataSetChanged();
					swipview.closeOpenedItems();
					if (data.size() == 0) {
						if (mEmptyLayout != null) {
							mEmptyLayout.showEmpty();
						}
					}
				}
			});
			cacehview.but1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						ContentValues maps = (ContentValues) data.get(position);
						// Types 3, 4 and any other value other than 0 to 2 fall to the toast; any
						// exception raised while handling the click is caught and printed.
						switch (maps.getAsInteger("type")) {
						case 0:// 正常显示
							break;
						case 1:
							intent.setClass(MessageActivity.this,
									AppActivity.class);
							intent.putExtra("intentkey_value",
									maps.getAsString("url"));
							startActivity(intent);
							break;
						case 2:// 下载文件
							disDownPupuwindow(maps.getAsString("url"), false,
									MessageActivity.this.getApplication()
											.getPackageName());
							break;
						default:
							Toast.makeText(MessageActivity.this,
									"\ufffd\ufffd\u01f0\ufffd\u6c7e\ufffd\ufffd\u05a7\ufffd\u05b8\u00f9\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00b0\u6c7e", 2000).show();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}
	}

	private void disDownPupuwindow(String url, boolean downtype, String pakage) {
		// The dialog is shown first and then filled with the url, the package name, the two
		// library texts and the download flag.
		UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, pakage);
		dialog.setTstr(getResources().getString(com.jyx.xlistlibrary.R.string.down_soft_tip));
		dialog.settext(getResources().getString(com.jyx.xlistlibrary.R.string.down_soft));
		dialog.setboolean(downtype);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// After showing, the dialog window's width is set to the full display width.
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen through uifinish.
		switch (v.getId()) {
		case R.id.back:// 返回
			this.uifinish(this);
			break;

		default:
			break;
		}
	}
	
}
