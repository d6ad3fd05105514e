/*
 * Robolectric tests of a user's page, opened from a feed row's avatar by author() or launched with
 * a userid extra. They check the profile text with its friend or stranger status, the user's posts
 * with the viewer's praises marked (including on a rebound row view), and the add-friend and chat
 * buttons. They also cover refusing chat with oneself, what happens while the network is down, and
 * an unknown id that closes the page.
 */
package com.zenroro.impression.shaishai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.im.AddFriendRequestActivity;
import com.zenroro.impression.im.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDetailTest extends ShaiShaiBase {

	/** The page of the author of feed row `position`, opened from the row's avatar. */
	static Activity author(int position) throws Exception {
		MainActivity main = feed();
		row(list(main, R.id.refr_list), position).findViewById(R.id.iv_head).performClick();
		return next(main);
	}

	@Test
	public void friendsPageShowsProfileAndPostsAndOpensAddFriendAndChat() throws Exception {
		login("13800000001");
		Activity page = author(0);
		// Row 0's author has userid "2", and this user's page lists six posts.
		assertEquals("2", page.getIntent().getStringExtra("userid"));
		waitShown(page, "[阿象] [好友] [男] [30] [上海] [在路上] [旅行摄影]");
		final ListView list = waitRows(list(page, R.id.refr_list), 6);
		assertEquals("雨后的街道", text(row(list, 0), R.id.tv_text));
		assertEquals("周末的海边", text(row(list, 5), R.id.tv_text));
		// Row 4 is the post the logged-in user praised, so it alone turns to the praised icon.
		final View liked = row(list, 4);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return icon(liked) == R.drawable.icon_praise_after;
			}
		});
		for (int i = 3; i >= 0; i--) {
			assertEquals(R.drawable.icon_praise_pre, icon(row(list, i)));
		}
		assertEquals(R.drawable.icon_praise_pre, icon(rebindBeforeLikesArrive(list, 4, 3)));
		// Rebinding must not hide the location on row 4.
		assertTrue(row(list, 4).findViewById(R.id.tv_location).isShown());

		page.findViewById(R.id.tv_to_add_friend).performClick();
		Intent add = shadowOf(page).getNextStartedActivity();
		assertEquals(AddFriendRequestActivity.class.getName(), add.getComponent().getClassName());
		// Both the add-friend and the chat screens get the author's phone number as their id.
		assertEquals("13800000002", add.getStringExtra("hxid"));
		page.findViewById(R.id.tv_to_chat).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000002", chat.getStringExtra("userId"));
	}

	@Test
	public void ownPageRefusesChatAndOthersAreStrangers() throws Exception {
		login("13800000001");
		// Row 1 is the logged-in user's own post, so this is the user's own page.
		Activity own = author(1);
		waitShown(own, "[记录生活]");
		own.findViewById(R.id.tv_to_chat).performClick();
		assertEquals("不能和自己聊天", latestToast());

		// A new account with no relation to the author sees the author as a stranger.
		backend.accounts.add("13900000003", "123456");
		login("13900000003");
		waitShown(author(0), "[阿象] [陌生人]");
	}

	@Test
	public void postWithoutImageSizesHidesImagesOnlyOnItsOwnRow() throws Exception {
		postWithoutImageSizes();
		// The author's page gains the new post first, giving 7 rows.
		ListView list = waitRows(list(author(0), R.id.refr_list), 7);
		assertFalse(row(list, 0).findViewById(R.id.iv_big_image).isShown());
		for (int i = 1; i < 7; i++) {
			assertTrue(row(list, i).findViewById(R.id.iv_big_image).isShown());
		}
	}

	@Test
	public void withTheNetworkDownButtonsWaitForTheProfileAndAFailedPullEnds() throws Exception {
		login("13800000001");
		offline();
		Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userid", "2"));
		waitToast("当前网络不可用");
		// Before the profile has loaded, neither button starts a screen.
		page.findViewById(R.id.tv_to_add_friend).performClick();
		page.findViewById(R.id.tv_to_chat).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.refr_list);
		// Clears the toasts shown so far so that the next wait has to be met by the pull's own
		// failure.
		ShadowToast.reset();
		pull(ptr, true);
		waitToast("当前网络不可用");
		// The failed pull must close its header so that another pull can start.
		assertFalse(ptr.isHeaderShown());
		online();
		pull(ptr, true);
		waitRows(ptr.getRefreshableView(), 6);
	}

	@Test
	public void unknownUserIsReportedAndClosed() throws Exception {
		login("13800000001");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userid", "99");
		final Activity page = Robolectric.buildActivity(UserDetailActivity.class, in).setup().get();
		// An id with no user gives the not-found toast and the page finishes itself.
		waitToast("该用户不存在");
		assertTrue(page.isFinishing());
	}
}
