/*
 * Renders chat messages as left or right bubbles chosen by usertype. Each bubble shows either
 * spanned text or an image loaded with FinalBitmap, beside a head image taken from a saved file
 * path or a default drawable. Tapping the bubble offers deletion from the adapter data. Tapping
 * the head offers camera or gallery and starts an activity for result whose request code the
 * hosting activity must handle. Before the camera starts, the target file goes to
 * CarmerBackListener so the caller knows where the photo lands.
 */
package com.obtavan.jyx.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavan.jyx.bean.MsgBean;
import com.obtavan.jyx.trp.CarmerBackListener;
import com.obtavan.jyx.view.dialog.ActionSheetDialog;
import com.fightingemoje.jyx.www.R;
import com.jyx.cache.CacheView;
import com.jyx.father.PAdapter;
import com.jyx.util.Sharedpreference;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("InflateParams")
public class ChatListAdapter extends PAdapter implements View.OnClickListener {
	CacheView cacheview;

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MsgBean msgbean = (MsgBean) data.get(position);
		// A usertype of 1 gives the left layout and 2 the right. For any other value the passed-in
		// convertView is used as is, and if that is null the findViewById calls below throw.
		switch (msgbean.usertype) {
		case 1:
			convertView = activity.getLayoutInflater().inflate(
					R.layout.chat_send_l_message, null);
			break;
		case 2:
			convertView = activity.getLayoutInflater().inflate(
					R.layout.chat_send_r_message, null);
			break;
		}

		// A fresh CacheView on each call, kept in the field and never set as a tag.
		cacheview = new CacheView();
		cacheview.textview1 = (TextView) convertView
				.findViewById(R.id.tv_chatcontent);
		cacheview.Image1 = (ImageView) convertView
				.findViewById(R.id.iv_userhead);
		cacheview.Image2 = (ImageView) convertView
				.findViewById(R.id.tv_chatimage);
		cacheview.R1 = (RelativeLayout) convertView.findViewById(R.id.rl);

		// An empty imagepath means a text message; otherwise the image is shown and the text is
		// hidden.
		if (isEmpty(msgbean.imagepath)) {
			cacheview.Image2.setVisibility(View.GONE);
			cacheview.textview1.setVisibility(View.VISIBLE);
			Spanned item = msgbean.spanned;
			cacheview.textview1.setText(item);
		} else {
			cacheview.textview1.setVisibility(View.GONE);
			cacheview.Image2.setVisibility(View.VISIBLE);
			FinalBitmap.create(activity).display(cacheview.Image2,
					msgbean.imagepath);
		}
		// The head and the bubble both carry the MsgBean as a tag, because onClick reads it from
		// whichever view was tapped.
		cacheview.Image1.setOnClickListener(this);
		cacheview.Image1.setTag(msgbean);
		cacheview.R1.setTag(msgbean);
		cacheview.R1.setOnClickListener(this);

		// Type 1 reads the left-head path, and any other type reads the right-head path. The
		// default drawable is used when the path is empty or the file no longer exists.
		if (msgbean.usertype == 1) {
			String leftpath = Sharedpreference.getinitstance(activity)
					.getstring("LEFT_HEAD_IMAGE_KYE");
			if (isEmpty(leftpath)) {
				cacheview.Image1.setImageResource(R.drawable.icon_dashi);
			} else {
				File leftfile = new File(leftpath);
				if (leftfile.exists()) {
					FinalBitmap finalbitmap = FinalBitmap.create(activity);
					finalbitmap.display(cacheview.Image1, leftpath);
				} else {
					cacheview.Image1.setImageResource(R.drawable.icon_dashi);
				}
			}
		} else {
			String path = Sharedpreference.getinitstance(activity).getstring(
					"RIGHT_HEAD_IMAGE_KYE");
			if (isEmpty(path)) {
				cacheview.Image1.setImageResource(R.drawable.icon_naocan);
			} else {
				File file = new File(path);
				if (file.exists()) {
					FinalBitmap finalbitmap1 = FinalBitmap.create(activity);
					finalbitmap1.display(cacheview.Image1, path);
				} else {
					cacheview.Image1.setImageResource(R.drawable.icon_naocan);
				}
			}
		}
		return convertView;
	}

	/**
	 * type is the tapped message's usertype, passed on so it picks the request code.
	 */
	private void chooseImage(final int type) {
		new ActionSheetDialog(activity).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(activity.getString(R.string.camere),
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								selectPicFromCamera(type);
							}
						})
				.addSheetItem(activity.getString(R.string.photo),
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								selectPicFromLocal(type);
							}
						}).show();
	}

	protected void selectPicFromCamera(int type) {
		// The camera needs mounted external storage; otherwise a short toast is shown and nothing
		// starts.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "SD\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00e3\ufffd", Toast.LENGTH_SHORT).show();
			return;
		}
		// Photos go to myImage under the external storage root; mkdirs creates it whenever it is
		// missing, because isDirectory is false for a path that does not exist.
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/myImage/");
		if (!file.exists()) {
			if (!file.isDirectory()) {
				file.mkdirs();
			}
		}
		// The file name is the current time in milliseconds plus ".jpg", so each capture gets a
		// new file.
		String uri = file.getPath() + "/" + System.currentTimeMillis()
				+ ".jpg";
		File Camereimagefile = new File(uri);
		// Called before the camera starts, so the receiver knows the output file when the result
		// returns; the camera still launches if no listener is set.
		if (CarmerBackListener != null) {
			CarmerBackListener.carmerfilebacklister(Camereimagefile);
		}
		// Request codes are 1 for camera with type 1 (the left head) and 2 for any other type. The
		// gallery uses 3 and 4. The activity's result handling must use the same numbers.
		switch (type) {
		case 1:
			activity.startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(Camereimagefile)), 1);
			break;
		default:
			activity.startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(Camereimagefile)), 2);
			break;
		}

	}

	protected void selectPicFromLocal(int type) {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// Type 1 gets request code 3 and any other type gets 4.
		switch (type) {
		case 1:
			activity.startActivityForResult(intent, 3);
			break;
		default:
			activity.startActivityForResult(intent, 4);
			break;
		}
	}

	/**
	 * Null until setCarmerBackListener is called.
	 */
	private CarmerBackListener CarmerBackListener;

	public void setCarmerBackListener(CarmerBackListener l) {
		this.CarmerBackListener = l;
	}

	@Override
	public void onClick(View view) {
		// The tag is read before the switch, so any view routed here must carry a MsgBean.
		MsgBean tbean = (MsgBean) view.getTag();
		switch (view.getId()) {
		case R.id.rl:
			chooseitem(tbean);
			break;
		case R.id.iv_userhead:
			chooseImage(tbean.usertype);
			break;
		}
	}

	private void chooseitem(final MsgBean tbean) {
		new ActionSheetDialog(activity).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(activity.getString(R.string.delete_),
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// Removes the message from the adapter's data, and
								// notifyDataSetChanged redraws the list.
								data.remove(tbean);
								notifyDataSetChanged();
							}
						}).show();
	}

}
