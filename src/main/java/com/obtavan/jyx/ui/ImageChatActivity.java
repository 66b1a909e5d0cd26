/*
 * Shows one image post, passed in as a JCbean under "intentkey_value", with its caption in a list
 * header, and below it a paged comment list fetched 20 at a time from a server. The user can post
 * a new comment, or reply to one chosen through the adapter's backhuifulistener callback; the
 * reply target travels as the J_x_bean tag on the input field, and id "0" means a top-level
 * comment. The page field and the adapter's list carry state between loads. Without a network,
 * only a no-network layout is shown and nothing is loaded.
 */
package com.obtavan.jyx.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.obtavan.jyx.adapter.ChatAdpter;
import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.bean.J_Bean;
import com.obtavan.jyx.bean.J_x_bean;
import com.obtavan.jyx.trp.BackhuifuViewListener;
import com.obtavan.jyx.view.dialog.ImageScaleDilog;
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

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ImageChatActivity extends AppBaseActivity implements
		View.OnClickListener, BackhuifuViewListener {
	/**
	 * The post passed in by the caller; its id, image and content feed the header, the comment
	 * query and each post request.
	 */
	private JCbean Bean;
	private DropDownListView listview;
	private EditText et_sendmessageView;
	private ChatAdpter adpter;
	/**
	 * Zero-based page index; the bottom listener increments it before each further request.
	 */
	private int page = 0;
	/**
	 * Empty list handed to the adapter at setup; the first successful page-0 load replaces it.
	 */
	private List<JCbean> data = new ArrayList<JCbean>();

	/**
	 * Message 1 marks the list as exhausted: it stops both loading indicators, turns off bottom
	 * loading and sets the footer text. initdata sends it when a page comes back empty.
	 */
	private Handler Jhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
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
	private InterstitialAd interAd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		Bean = (JCbean) getIntent().getSerializableExtra("intentkey_value");
		setContentView(R.layout.base_ui);
		TextView textview = (TextView) findViewById(R.id.title);
		textview.setText(R.string.menu_obtavan_dashi);
		ImageView view = (ImageView) findViewById(R.id.back);
		view.setImageResource(R.drawable.back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		// In the offline branch listview and et_sendmessageView stay null, and no data or ad is
		// loaded.
		if (!isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
		} else {
			View baseview = getLayoutInflater().inflate(
					R.layout.learncricle_ui, null);
			installNowView(baseview);
			initview(baseview);
			OnGestureFinshiActivity(this, listview);
			if (Sharedpreference.getinitstance(this).getint("baidussp_load") == 1) {
				// date of the last Baidu interstitial click; on that day the other ad network is used
				String data = Sharedpreference
						.getinitstance(
								ImageChatActivity.this)
						.getstring(
								ImageChatActivity.class.getName() + "_data");

				if (data.equals(XUtil.GetNowdata())) {
					showAD();
				} else {
					showbaidu();
				}

			}
		}
	}

	/**
	 * Builds a new interstitial on every call and shows it once ready. A click records today's
	 * date, so any later onCreate on the same day takes the showAD path instead.
	 */
	private void showbaidu() {

		interAd = new InterstitialAd(this, "YOUR_BAIDU_INTERSTITIAL_ID");
		interAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {
				interAd.showAd(ImageChatActivity.this);
			}

			@Override
			public void onAdPresent() {
			}

			@Override
			public void onAdFailed(String arg0) {
			}

			@Override
			public void onAdDismissed() {

			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				Sharedpreference
						.getinitstance(
								ImageChatActivity.this)
						.setstring(
								ImageChatActivity.class.getName() + "_data",
								XUtil.GetNowdata());
			}
		});
		interAd.loadAd();
	}

	InterstitialAD iad;

	/**
	 * Lazily creates the interstitial and reuses it afterwards.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(this,
					"YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
		}
		return iad;
	}

	/**
	 * getIAD() runs first, so iad is set before loadAD(). The ad shows on arrival, and a failure
	 * is only logged.
	 */
	private void showAD() {

		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
			}

			@Override
			public void onADReceive() {
				iad.show();
			}
		});
		iad.loadAD();
	}

	private void initview(View baseview) {
		View Hbaseview = getLayoutInflater().inflate(
				R.layout.obtavan_dashi_h_view, null);
		listview = (DropDownListView) baseview.findViewById(R.id.list);
		baseview.findViewById(R.id.btn_send).setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		listview.addHeaderView(Hbaseview);
		et_sendmessageView = (EditText) baseview
				.findViewById(R.id.et_sendmessage);
		// The initial tag with id "0" means a send posts a new top-level comment rather than a
		// reply.
		J_x_bean xbean = new J_x_bean();
		xbean.id = "0";
		et_sendmessageView.setTag(xbean);
		ImageView iamgeview = (ImageView) Hbaseview
				.findViewById(com.jyx.xlistlibrary.R.id.imageView1);
		TextView tx1view = (TextView) Hbaseview.findViewById(R.id.textView1);
		tx1view.setText(Bean.content);
		FinalBitmap.create(this).display(iamgeview,
				"http://images.app.example/" + Bean.image);
		// The full image URL is stored as the tag so that a tap can open that same URL in the zoom
		// dialog.
		iamgeview.setTag("http://images.app.example/"
				+ Bean.image);
		iamgeview.setOnClickListener(this);
		// Auto-loading at the bottom is on and pull-down refresh is off, so paging only moves
		// forward.
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setFooterDefaultText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
		adpter = new ChatAdpter();
		adpter.setactivity(this);
		adpter.setBackhuifuViewListener(this);
		adpter.setdata(data);
		listview.setAdapter(adpter);
		listview.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared page field is pre-incremented, so successive bottom hits request
				// pages 1, 2, 3 after the initial page 0.
				initdata(++page, Bean.id);
			}
		});
		initdata(page, Bean.id);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case com.jyx.xlistlibrary.R.id.imageView1:
			try {
				// A missing tag throws here, and the catch below absorbs it.
				String path = v.getTag().toString();
				initimage(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.back:
			uifinish(this);
			break;
		case R.id.btn_send:
			String et_sendmessageViewstr = et_sendmessageView.getText()
					.toString();
			// Blank input only shows a toast; nothing is sent.
			if (isEmpty(et_sendmessageViewstr)) {
				ToastUtil.showToast(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u1f7b", 2000);
				return;
			}
			// the tag holds the comment being replied to ("0" for a new comment)
			J_x_bean jxbean = (J_x_bean) et_sendmessageView.getTag();
			// The progress bar is shown only after both checks pass; putdata's callbacks close it
			// with Cdpbar.
			if (!isnet(this)) {
				ToastUtil.showToast(this, R.string.un_net, 2000);
				return;
			}
			ProgressBarUtil.getinitstance().Dpbar(this);
			// The arguments are the text, the reply target id ("0" for a new comment) and the post
			// id.
			putdata(et_sendmessageViewstr, jxbean.id, Bean.id);
			break;
		default:
			break;
		}
	}

	private void closeinput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Requests one page of 20 comments for the post. Page 0 replaces the adapter data, and later
	 * pages are appended to the adapter's current list. For example, after pages 0 and 1 each
	 * return 20 items the list holds 40; if page 2 returns 7, the list grows to 47 and is marked
	 * finished because 7 is below 20.
	 */
	public void initdata(final int page, String imageid) {
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "",
				"\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\u00f1\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", false);
		String path = "http://api.app.example/Json/Mothed/Service/selecte_emojechat.php?size=20&page="
				+ page + "&j_id=" + imageid;

		FinalHttp http = new FinalHttp();
		http.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(ImageChatActivity.this, strMsg, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<back");
				ProgressBarUtil.getinitstance().CloseProgessBar();
				try {
					J_Bean Basebean = JSON.parseObject(t.toString(),
							J_Bean.class);
					if (Basebean.J_return) {
						List<J_x_bean> jdata;
						// This tests the final parameter captured by the callback, not the field,
						// so the branch follows the page that was actually requested.
						if (page == 0) {
							adpter.setdata(Basebean.J_data);
						} else {
							jdata = (List<J_x_bean>) adpter.getdata();
							jdata.addAll(Basebean.J_data);
							adpter.setdata(jdata);
						}
						adpter.notifyDataSetChanged();
						try {
							if (Basebean.J_data.size() == 0) {
								Jhandler.sendEmptyMessage(1);
							}
							listview.onBottomComplete();
							// The 20 here matches size=20 in the URL; a short page means the
							// server has nothing more.
							if (Basebean.J_data.size() < 20) {
								listview.onDropDownComplete();
								listview.onBottomComplete();
								listview.setOnBottomStyle(false);
								listview.setFooterDefaultText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						listview.setFooterDefaultText("\ufffd\ufffd\u01f0\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						ToastUtil.showToast(ImageChatActivity.this,
								R.string.parse_getdata_finsh, 2000);
						ProgressBarUtil.getinitstance().CloseProgessBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(ImageChatActivity.this,
							R.string.parse_json_err, 2000);
					ProgressBarUtil.getinitstance().CloseProgessBar();
				}
				super.onSuccess(t);
			}

		});
	}

	/**
	 * Posts the comment as form fields. On success it resets the input to the new-comment state by
	 * clearing the text, setting the tag id back to "0" and restoring the hint.
	 */
	private void putdata(String _text, String j_id, String imageid) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("_text", _text);
		params.put("j_id", j_id);
		params.put("imageid", imageid);
		fh.post(
				"http://api.app.example/Json/Mothed/Service/addimagechat.php",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtil.showToast(ImageChatActivity.this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", 2000);
						ProgressBarUtil.getinitstance().Cdpbar();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						Log.i("aa", t.toString());
						try {
							J_Bean Bean = JSON.parseObject(t.toString(),
									J_Bean.class);
							if (Bean.J_return) {
								ToastUtil.showToast(ImageChatActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd",
										2000);
								et_sendmessageView.setText("");
								J_x_bean xbean = new J_x_bean();
								xbean.id = "0";
								et_sendmessageView.setTag(xbean);
								et_sendmessageView.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
							} else {
								ToastUtil.showToast(ImageChatActivity.this, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd",
										2000);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(ImageChatActivity.this,
									R.string.parse_json_err, 2000);
						}
						// Runs whether or not parsing succeeded, closing the progress bar opened
						// in onClick.
						ProgressBarUtil.getinitstance().Cdpbar();
					}

				});
	}

	@Override
	public void backhuifulistener(J_x_bean bean) {
		if (et_sendmessageView != null) {
			et_sendmessageView.setHint("\ufffd\u0638\ufffd" + bean.ipstr + "  " + bean.ip);
			et_sendmessageView.setTag(bean);
		}
	}

	private void initimage(String path) {

		ImageScaleDilog dialog = new ImageScaleDilog(this, R.style.MyDialog);
		// The dialog is shown before its image path is set.
		dialog.show();
		dialog.setimagepath(path);
	}

}
