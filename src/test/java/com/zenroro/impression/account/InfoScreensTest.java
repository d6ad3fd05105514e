/*
 * Tests the information screens on their own, without the main screen: the about text loaded from
 * the backend, the feedback form's checks and sending, and screens that open without any request.
 */
package com.zenroro.impression.account;

import android.app.Activity;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AboutUsActivity;
import com.zenroro.impression.activity.FenxiangActivity;
import com.zenroro.impression.activity.ViewProfileActivity;
import com.zenroro.impression.activity.YijianFankuiActivity;
import com.zenroro.impression.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InfoScreensTest extends AccountCase {

	@Test
	public void aboutUsShowsTheBackendText() throws Exception {
		final Activity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The text arrives asynchronously, so the wait ends only when the whole screen text
		// matches.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen(a).equals("AboutUsActivity: [返回] [关于我们] [本应用提供照片冲印、相框扩印与个性礼品定制服务。]");
			}
		});
	}

	@Test
	public void feedbackIsSent() throws Exception {
		// Logs in by setting userInfo from a backend reply instead of going through the login
		// screen.
		MyApplication.userInfo = loginReply("13800000002", "123456");
		Activity a = Robolectric.buildActivity(YijianFankuiActivity.class).setup().get();
		type(a, R.id.yijianfankui_edittext, "希望多些相框");
		click(a, R.id.yijianfankui_post);
		// The form finishes as soon as it is sent; the thank-you toast may come later, so it is
		// waited for.
		assertTrue(a.isFinishing());
		waitToast("感谢您的反馈");
	}

	@Test
	public void feedbackNeedsLoginAndText() throws Exception {
		// Without a user, the login check comes first. With a user and no text, the empty-text
		// toast shows and the form stays open.
		Activity a = Robolectric.buildActivity(YijianFankuiActivity.class).setup().get();
		click(a, R.id.yijianfankui_post);
		waitToast("请先登录哦");
		MyApplication.userInfo = loginReply("13800000002", "123456");
		a = Robolectric.buildActivity(YijianFankuiActivity.class).setup().get();
		click(a, R.id.yijianfankui_post);
		waitToast("输入内容不能为空");
		assertFalse(a.isFinishing());
	}

	@Test
	public void screensWithoutRequestsOpen() throws Exception {
		Activity a = Robolectric.buildActivity(FenxiangActivity.class).setup().get();
		assertEquals("FenxiangActivity: [返回] [分享好友]", screen(a));
		a = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
		click(a, R.id.view_profile_ib_back);
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// This last screen must stay open after setup.
		assertFalse(a.isFinishing());
	}
}
