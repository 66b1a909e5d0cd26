/*
 * Emoji maker screen. A horizontal menu lists the stored packs, and the panel below shows the
 * chosen pack as a fragment. Tapping an emoji there calls back onlickitemfileimage, which adds it
 * to the AbsoluteLayout canvas as a sticker. Text stickers come back from EditTextActivity. The
 * mosaic tool returns a painted picture that replaces the canvas, and returning from the pack list
 * reloads the menu. Preview and mosaic both start from a capture of the canvas.
 */
package com.obtavan.jyx.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.adapter.MuenAdapter;
import com.obtavan.jyx.bean.JyxBean;
import com.obtavan.jyx.db.ContentProviderConstant;
import com.obtavan.jyx.db.SqlHelper;
import com.obtavan.jyx.fragment.MadeObtavanFragment;
import com.obtavan.jyx.fragment.MosaicValueFragment;
import com.obtavan.jyx.uitl.BitmapUtil;
import com.obtavan.jyx.uitl.OnlickItemFileImage;
import com.obtavan.jyx.view.DeleteViewOnclick;
import com.obtavan.jyx.view.HorizontalListView;
import com.obtavan.jyx.view.ImageTouchView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 表情制作: the stored packs as a menu, a pack's emoji put on the canvas as stickers, text, mosaic
 * and more packs as tools; next previews the canvas.
 */
public class MadeObtavanActivity extends AppBaseActivity implements View.OnClickListener,
		OnlickItemFileImage, DeleteViewOnclick {
	private AbsoluteLayout CanvasView;
	private HorizontalListView MenuView;
	private MuenAdapter adpter;
	private List<ContentValues> packs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		((TextView) findViewById(R.id.title)).setText(R.string.menu_1);
		ImageView backView = (ImageView) findViewById(R.id.back);
		backView.setImageResource(R.drawable.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		Button nextView = (Button) findViewById(R.id.next);
		nextView.setText(R.string.title_yulan);
		nextView.setVisibility(View.VISIBLE);
		nextView.setOnClickListener(this);
		View baseview = getLayoutInflater().inflate(R.layout.made_obtavan_ui, null);
		installNowView(baseview);
		CanvasView = (AbsoluteLayout) baseview.findViewById(R.id.made_canvas);
		baseview.findViewById(R.id.made_text).setOnClickListener(this);
		baseview.findViewById(R.id.made_mosaic).setOnClickListener(this);
		baseview.findViewById(R.id.made_packs).setOnClickListener(this);
		MenuView = (HorizontalListView) baseview.findViewById(R.id.made_menu);
		adpter = new MuenAdapter();
		adpter.setactivity(this);
		MenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the menu row, which equals the index in packs because the adapter
				// holds that list.
				showpack(position);
			}
		});
		initmenu();
		// after initmenu: the view reads the adapter's data as soon as it is set
		MenuView.setAdapter(adpter);
		OnGestureFinshiActivity(this, null);
	}

	/**
	 * The packs stored in db_table_name_typesubject; the first one is shown.
	 */
	private void initmenu() {
		// SqlHelper turns the provider cursor into ContentValues rows; both the menu and showpack
		// index this list.
		packs = SqlHelper.getinitstanc(this).PriseCusorr2(getContentResolver().query(
				ContentProviderConstant.UserContentProvider_1.CONTENT_URI_2, null, null, null, null));
		adpter.setdata(packs);
		adpter.notifyDataSetChanged();
		// With no packs, the panel is left as it was and no row is marked.
		if (packs.size() != 0) {
			showpack(0);
		}
	}

	private void showpack(int index) {
		// The index tells the adapter which row to mark before it redraws.
		adpter.setindex(index);
		adpter.notifyDataSetChanged();
		MadeObtavanFragment fragment = new MadeObtavanFragment();
		// The pack's _id tells the fragment which pack's emoji to list.
		fragment.setvalue(packs.get(index).getAsInteger("_id"));
		fragment.setonclickitemflieimage(this);
		showpanel(fragment);
	}

	private void showpanel(Fragment fragment) {
		// replace drops the previous panel fragment, so only one pack or tool panel is shown at a
		// time.
		getSupportFragmentManager().beginTransaction().replace(R.id.made_panel, fragment).commit();
	}

	/**
	 * A tapped emoji becomes a sticker on the canvas.
	 */
	@Override
	public void onlickitemfileimage(ContentValues value, int mark) {
		// This is 96 dp in pixels, for example 288 px at density 3.0, so stickers keep the same
		// physical size on any screen.
		int size = (int) (96 * getResources().getDisplayMetrics().density);
		// The sticker is placed first, and FinalBitmap then fills it from the row's image value.
		FinalBitmap.create(this).display(addsticker(size, size), value.getAsString("image"));
	}

	/**
	 * A sticker for a picture of that size, in the middle of the canvas.
	 */
	private ImageTouchView addsticker(int width, int height) {
		ImageTouchView sticker = new ImageTouchView(this);
		sticker.setControlLocation(1);
		sticker.setDeleteViewOnclick(this);
		// Padding is added so the picture itself keeps the requested size inside the sticker's
		// frame.
		width += sticker.getPaddingLeft() + sticker.getPaddingRight();
		height += sticker.getPaddingTop() + sticker.getPaddingBottom();
		// Centred on the canvas: with a 1080 px canvas and a 300 px sticker, x is 390. A sticker
		// larger than the canvas is pinned to 0 instead of a negative offset.
		CanvasView.addView(sticker, new AbsoluteLayout.LayoutParams(width, height,
				Math.max(0, (CanvasView.getWidth() - width) / 2), Math.max(0, (CanvasView.getHeight() - height) / 2)));
		return sticker;
	}

	/**
	 * The canvas as PNG bytes; selected, the stickers leave out their delete controls.
	 */
	private byte[] capture() {
		CanvasView.setSelected(true);
		byte[] bytes = BitmapUtil.getViewBytes(CanvasView);
		// Cleared right after capture, so the delete controls return on screen.
		CanvasView.setSelected(false);
		return bytes;
	}

	@Override
	public void deleteviewonclick(View view) {
		// Called by a sticker's delete control; once removed, the sticker is also gone from later
		// captures.
		CanvasView.removeView(view);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			intent.setClass(this, PreVeiwActivity.class);
			intent.putExtra("intentkey_mark", capture());
			startActivity(intent);
			break;
		case R.id.made_text:
			intent.setClass(this, EditTextActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.made_mosaic:
			// The mosaic settings panel replaces the pack panel while the painting screen works on
			// the captured canvas.
			showpanel(new MosaicValueFragment());
			intent.setClass(this, MosaicViewActivity.class);
			// Captured before starting, so the painting screen gets every sticker and piece of
			// text as one picture.
			intent.putExtra("intentkey_mark", capture());
			startActivityForResult(intent, 2);
			break;
		case R.id.made_packs:
			intent.setClass(this, ObtavanListActivity.class);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A text result is RESULT_OK with a JyxBean holding the text and its color resource.
			JyxBean bean = (JyxBean) data.getSerializableExtra("intentkey_value");
			TextView text = new TextView(this);
			text.setText(bean.Txt);
			text.setTextSize(24);
			text.setTextColor(getResources().getColor(bean.color));
			// measure(0, 0) passes UNSPECIFIED on both axes, so the text takes its natural size,
			// and layout then makes getWidth and getHeight match it.
			text.measure(0, 0);
			text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
			// The TextView is never attached; it is drawn to a bitmap, and that bitmap becomes the
			// sticker's image.
			addsticker(text.getWidth(), text.getHeight()).setImageBitmap(BitmapUtil.getViewBitmap(text));
		} else if (requestCode == 2 && resultCode == 10) {
			// The painted picture holds the stickers and text, so it replaces them as the canvas.
			byte[] bis = data.getByteArrayExtra("intentkey_mark");
			// Result 10 brings the painted picture's encoded bytes in intentkey_mark.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			CanvasView.removeAllViews();
			CanvasView.setBackground(new BitmapDrawable(getResources(), bitmap));
		} else if (requestCode == 3 && resultCode == 1) {
			// Result 1 from the pack list reloads the menu from the provider and shows the first
			// pack.
			initmenu();
		}
	}
}
