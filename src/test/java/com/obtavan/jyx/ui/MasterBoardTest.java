/*
 * Tests the master board, ObtavanBBsImageActivity, reached from image4, and a post's comment
 * screen, ImageChatActivity. The tests cover listing and paging through every page, sending a
 * comment or a reply, empty input, error-page answers and the large picture dialog. A sent comment
 * is checked by loading post 1 again through post() and reading the adapter, so it is seen only if
 * the server kept it. row scrolls the list so that the asked position has a view.
 */
package com.obtavan.jyx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fightingemoje.jyx.www.R;
import com.obtavan.jyx.AppTest;
import com.obtavan.jyx.bean.JCbean;
import com.obtavan.jyx.bean.J_x_bean;
import com.obtavan.jyx.view.dialog.ImageScaleDilog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The master board's posts, and a post's comments. */
public class MasterBoardTest extends AppTest {

	@Test
	public void boardListsPostsAndOpensOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.image4).performClick();
		ObtavanBBsImageActivity board = Robolectric
				.buildActivity(ObtavanBBsImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) board.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 4);
		View row = row(list, 0);
		assertEquals("今天做的表情，大家觉得怎么样？", text(row, R.id.textView1));
		assertEquals("3", text(row, R.id.textView2));
		row.findViewById(R.id.l1).performClick();
		Intent open = shadowOf(board).getNextStartedActivity();
		assertEquals(ImageChatActivity.class.getName(), open.getComponent().getClassName());
		// Opening a post passes its JCbean; id "1" is the post the other tests load.
		assertEquals("1", ((JCbean) open.getSerializableExtra("intentkey_value")).id);
	}

	@Test
	public void boardAndCommentsLoadEveryPage() throws Exception {
		grow("posts", null, 4, 45);
		grow("comments", "1", 100, 122);
		ObtavanBBsImageActivity board = Robolectric.buildActivity(ObtavanBBsImageActivity.class).setup().get();
		// The expected orders come from ids: board posts 1 to 45, then comments 3 to 1 followed by
		// 122 to 100. Each screen must append every page in the server's order, with no gaps or
		// repeats.
		assertEquals(ids(1, 45), scrollAll((ListView) board.findViewById(R.id.list), "加载完成"));
		List<String> comments = ids(3, 1);
		comments.addAll(ids(122, 100));
		assertEquals(comments, scrollAll((ListView) post().findViewById(R.id.list), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
	}

	@Test
	public void postShowsCommentsAndStoresOneSent() {
		ListView list = (ListView) post().findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount()); // header, 3 comments, footer
		assertEquals("谢谢喜欢", text(row(list, 1), R.id.textView2));
		assertEquals("太可爱了", text(row(list, 3), R.id.textView2));
		send(post(), "好图");
		J_x_bean c = newest();
		assertEquals("好图", c.content);
		// A comment on the post itself has cid "0".
		assertEquals("0", c.cid);
	}

	@Test
	public void replyGoesOnlyToTopLevelComments() {
		ImageChatActivity a = post();
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.bview).getVisibility()); // answers comment 1
		View top = row(list, 3).findViewById(R.id.bview);
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		send(a, "同意");
		J_x_bean c = newest();
		// A reply carries the answered comment's id as cid and that comment as JSON in jdata.
		assertEquals("1", c.cid);
		assertEquals("太可爱了", JSON.parseObject(c.jdata, J_x_bean.class).content);
	}

	@Test
	public void emptyCommentToastsAndSendsNothing() {
		ImageChatActivity a = post();
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.btn_send).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog()); // no sending progress
	}

	@Test
	public void sendAnsweredByAnErrorPageClosesItsProgress() throws Exception {
		ImageChatActivity a = post();
		errorPages();
		((EditText) a.findViewById(R.id.et_sendmessage)).setText("好图");
		a.findViewById(R.id.btn_send).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must be dismissed even when the answer fails to parse, followed by
		// the parse-error toast.
		await(() -> !progress.isShowing());
		assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureTapOpensLargeView() {
		ListView list = (ListView) post().findViewById(R.id.list);
		row(list, 0).findViewById(R.id.imageView1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ImageScaleDilog && d.isShowing());
	}

	/**
	 * Opens post 1 and waits until the adapter holds more than header and footer, that is, at
	 * least one comment.
	 */
	private ImageChatActivity post() {
		JCbean p = new JCbean();
		p.id = "1";
		p.image = "bbs/1.png";
		ImageChatActivity a = Robolectric
				.buildActivity(ImageChatActivity.class, new Intent().putExtra("intentkey_value", p)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() > 2);
		return a;
	}

	private static void send(ImageChatActivity a, String text) {
		EditText et = (EditText) a.findViewById(R.id.et_sendmessage);
		et.setText(text);
		a.findViewById(R.id.btn_send).performClick();
		// An emptied input is what send takes as the sign that the comment went out.
		await(() -> et.length() == 0);
	}

	/** The first comment a new load of post 1 shows. */
	private J_x_bean newest() {
		// Position 0 is the header, so position 1 is the first comment.
		return (J_x_bean) ((ListView) post().findViewById(R.id.list)).getAdapter().getItem(1);
	}

	/**
	 * setSelection scrolls the position into view; after layout the child index is position minus
	 * the first visible position, e.g. position 3 with position 2 first visible gives child 1.
	 */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		await(() -> !list.isLayoutRequested());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
