/*
 * Robolectric tests of the post detail screen that opens from a feed row. detail() opens the
 * newest post from the first row's comment area and checks its one seeded comment, and every test
 * here builds on it. The tests post a comment and check the empty-text and logged-out guards. They
 * also reply through a second screen whose result is handed back by hand, and they pick a
 * thumbnail to open and download the big picture. Where a flow needs a user, login runs before
 * detail(); commentNeedsLoginAndText depends on no login having been made.
 */
package com.zenroro.impression.shaishai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends ShaiShaiBase {

	/** The detail of the newest post (a comment of 小印 under it), opened from its row in the feed. */
	static Activity detail() throws Exception {
		MainActivity main = feed();
		// Tapping the comment area, not the row itself, is what starts the detail screen, and
		// next(main) takes it up.
		row(list(main, R.id.refr_list), 0).findViewById(R.id.ll_comment).performClick();
		Activity detail = next(main);
		// Comments load after the screen is shown, so this waits for the first one before the text
		// check.
		final ListView list = waitRows(list(detail, R.id.comment_listview), 1);
		assertEquals("颜色真好看", text(row(list, 0), R.id.tv_text));
		return detail;
	}

	@Test
	public void detailShowsThePostAndItsCommentsAndAddsOne() throws Exception {
		login("13800000002");
		Activity detail = detail();
		// The header's texts must appear in this order: screen title, author, time, then the post
		// text.
		assertTrue(screen(detail), screen(detail).contains("[照片详情] [阿象] [2016-05-12 20:00] [雨后的街道]"));
		EditText edt = (EditText) detail.findViewById(R.id.edt_comment);
		edt.setText("谢谢喜欢");
		detail.findViewById(R.id.submit).performClick();
		waitToast("评论成功");
		// A successful comment lands after the seeded one, at index 1, and the input is then
		// emptied.
		final ListView list = waitRows(list(detail, R.id.comment_listview), 2);
		View mine = row(list, 1);
		assertEquals("阿象 谢谢喜欢", text(mine, R.id.tv_name) + " " + text(mine, R.id.tv_text));
		assertEquals("", edt.getText().toString());
	}

	@Test
	public void commentNeedsLoginAndText() throws Exception {
		Activity detail = detail();
		detail.findViewById(R.id.submit).performClick();
		assertEquals("请先登录", latestToast());
		login("13800000002");
		((EditText) detail.findViewById(R.id.edt_comment)).setText("  ");
		detail.findViewById(R.id.submit).performClick();
		assertEquals("评论内容不能为空", latestToast());
	}

	@Test
	public void replyToACommentShowsUnderItAndAReplyCanBeAnswered() throws Exception {
		login("13800000002");
		Activity detail = detail();
		ListView list = list(detail, R.id.comment_listview);
		// Position 1 is the first comment because the list's header, reached below as row -1,
		// takes position 0.
		list.performItemClick(row(list, 0), 1, 1);
		Intent in = shadowOf(detail).getNextStartedActivityForResult().intent;
		// d_id carries the post's id, and a reply to a top-level comment carries the same value in
		// pid and mid.
		assertEquals("12", in.getStringExtra("d_id"));
		assertEquals(in.getStringExtra("pid"), in.getStringExtra("mid"));
		Activity reply = launch(in);
		// An empty reply is refused before anything is sent.
		reply.findViewById(R.id.submit).performClick();
		assertEquals("回复内容不能为空", latestToast());
		((EditText) reply.findViewById(R.id.edt_text)).setText("谢谢");
		reply.findViewById(R.id.submit).performClick();
		waitToast("回复成功");
		assertTrue(reply.isFinishing());
		// Robolectric does not route a finished screen's result back, so the test hands the
		// reply's result code to the detail screen itself; only after that does the reply show
		// under the comment.
		shadowOf(detail).receiveResult(in, shadowOf(reply).getResultCode(), null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((ListView) row(list, 0).findViewById(R.id.reply_listview)).getChildCount() == 1;
			}
		});
		ListView replies = (ListView) row(list, 0).findViewById(R.id.reply_listview);
		assertTrue(screen(detail), screen(detail).contains("[颜色真好看] [阿象] [回复] [小印] [：] [谢谢]"));
		replies.performItemClick(replies.getChildAt(0), 0, 0);
		Intent again = shadowOf(detail).getNextStartedActivityForResult().intent;
		// Answering a reply keeps mid, which is the top-level comment, and changes pid to the
		// reply being answered.
		assertEquals(in.getStringExtra("mid"), again.getStringExtra("mid"));
		assertTrue(!in.getStringExtra("pid").equals(again.getStringExtra("pid")));
	}

	@Test
	public void tappedThumbnailOpensBigPictureWhichDownloads() throws Exception {
		Activity detail = detail();
		View head = row(list(detail, R.id.comment_listview), -1);
		head.findViewById(R.id.iv_big_image).performClick();
		// Tapping the big image before any thumbnail is chosen starts nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
		HorizontalListView strip = (HorizontalListView) head.findViewById(R.id.horizon_listview);
		// With dy 0, drag is a plain tap, 5 px inside the second thumbnail.
		drag(strip, strip.getChildAt(1).getLeft() + 5, 5, 0);
		head.findViewById(R.id.iv_big_image).performClick();
		Activity big = next(detail);
		assertEquals("img/shaishai1.png", big.getIntent().getStringExtra("imgUrl"));
		big.findViewById(R.id.iv_downLoad).performClick();
		waitToast("下载成功");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast must be a media scan of the saved file, so its path shows where the
		// download went.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File file = new File(scan.getData().getPath());
		assertTrue(file.getParent().endsWith("aiyinxiang/pic"));
		// The byte length must match the backend's source image, so the whole file was written.
		assertEquals(new File("stubs/server/data/backend/img/shaishai1.png").length(), file.length());
	}
}
