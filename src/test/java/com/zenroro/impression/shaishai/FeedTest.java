/*
 * Robolectric tests of the ShaiShai feed list. They cover paging by pulling up and the hottest
 * tab's order, and both survive a switch to another tab and back. Other tests cover a failed pull
 * that can be repeated, network errors that arrive after the screen is destroyed, and a post whose
 * image has no size. They also cover the login gate on the related tab, praise toggling, and the
 * marking of posts the user already praised, including on a recycled row view. Tests that need a
 * user call login before feed() so the feed loads with that user's praises.
 */
package com.zenroro.impression.shaishai;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends ShaiShaiBase {

	@Test
	public void newestListPagesOnPullUpAndHottestTabReorders() throws Exception {
		final MainActivity main = feed();
		final ListView list = list(main, R.id.refr_list);
		View first = row(list, 0);
		assertEquals("雨后的街道", text(first, R.id.tv_text));
		assertEquals("上海市静安区", text(first, R.id.tv_location));
		// tv_comment holds the post's comment count.
		assertEquals("1", text(first, R.id.tv_comment));
		HorizontalListView strip = (HorizontalListView) first.findViewById(R.id.horizon_listview);
		assertEquals(2, strip.getChildCount());
		View second = strip.getChildAt(1);
		// A tap on the second thumbnail selects it, and the selected cell gets this background
		// color.
		drag(strip, second.getLeft() + 5, 5, 0);
		assertEquals(0xffff4444, ((android.graphics.drawable.ColorDrawable) second.getBackground()).getColor());

		// The first page holds ten rows (0 to 9); asking for row 9 and scrolling puts the list at
		// its end so that the upward drag (dy -200) pulls up for the next page, which brings the
		// count to 12.
		row(list, 9);
		list.scrollListBy(1000);
		drag(main.findViewById(R.id.refr_list), 100, 300, -200);
		waitRows(list, 12);
		assertEquals("第一次冲印的照片", text(row(list, 11), R.id.tv_text));
		// Binding the second page must not hide the location on rows already shown.
		assertTrue(row(list, 0).findViewById(R.id.tv_location).isShown());
		leaveAndReturn(main);
		// Coming back to the tab keeps both pages rather than reloading only the first.
		assertEquals(12, count(list));

		main.findViewById(R.id.tv_tag1).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "老照片翻新".equals(text(row(list, 0), R.id.tv_text));
			}
		});
		// The hottest tab reorders the list; its first post has 2 praises.
		assertEquals("2", text(row(list, 0), R.id.tv_praise));
		leaveAndReturn(main);
		// The chosen tab and its order are kept across a tab switch.
		assertTrue(main.findViewById(R.id.tv_tag1).isSelected());
		assertFalse(main.findViewById(R.id.tv_tag0).isSelected());
		assertEquals("老照片翻新", text(row(list, 0), R.id.tv_text));
	}

	@Test
	public void failedPullEndsAndTheNextPullAsksForThatPageAgain() throws Exception {
		MainActivity main = feed();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.refr_list);
		row(ptr.getRefreshableView(), 9);
		ptr.getRefreshableView().scrollListBy(1000);
		// With the network off, the pull must fail with a toast and the footer must close, so that
		// the list can be pulled again.
		offline();
		drag(ptr, 100, 300, -200);
		waitToast("当前网络不可用");
		assertFalse(ptr.isFooterShown());
		online();
		ptr.getRefreshableView().scrollListBy(1000);
		// Once online, the same pull yields 12 rows, so the failed page was asked for again and
		// not skipped.
		drag(ptr, 100, 300, -200);
		waitRows(ptr.getRefreshableView(), 12);
	}

	@Test
	public void requestsFailingAfterTheScreenIsGoneAreOnlyToasted() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		offline();
		controller.get().findViewById(R.id.main_tab_shaishai).performClick();
		// Idling lets the tab switch finish before the hottest tab's request starts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		controller.get().findViewById(R.id.tv_tag1).performClick();
		// The screen is destroyed while the request is in flight; the failure must then only show
		// a toast, with no other visible effect.
		controller.pause().stop().destroy();
		waitToast("当前网络不可用");
	}

	@Test
	public void rowsOfAPostWithoutImageSizesHideItsImagesOnlyThere() throws Exception {
		postWithoutImageSizes();
		ListView list = list(feed(), R.id.refr_list);
		// The new post without image sizes heads the list and alone hides its big image; the nine
		// rows after it still show the image and the thumbnail strip.
		assertFalse(row(list, 0).findViewById(R.id.iv_big_image).isShown());
		for (int i = 1; i < 10; i++) {
			assertTrue(row(list, i).findViewById(R.id.iv_big_image).isShown());
			assertTrue(row(list, i).findViewById(R.id.horizon_listview).isShown());
		}
	}

	/** To the circle tab and back to this one. */
	static void leaveAndReturn(MainActivity main) throws Exception {
		main.findViewById(R.id.main_tab_circle).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_tab_shaishai).performClick();
		// The sleep gives work started by the return time to post to the main looper before it is
		// run.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void relatedTabNeedsLoginThenListsPostsTheUserTookPartIn() throws Exception {
		final MainActivity main = feed();
		main.findViewById(R.id.tv_tag2).performClick();
		assertEquals("请登录后再查看", latestToast());
		// A refused tap leaves the tab unselected.
		assertFalse(main.findViewById(R.id.tv_tag2).isSelected());

		login("13800000001");
		main.findViewById(R.id.tv_tag2).performClick();
		final ListView list = waitRows(list(main, R.id.refr_list), 8);
		// user 1's six posts, post 12 commented on and post 4 praised
		assertEquals("雨后的街道", text(row(list, 0), R.id.tv_text));
		assertEquals("老照片翻新", text(row(list, 5), R.id.tv_text));
	}

	@Test
	public void praiseTogglesCountAndIconAndLoadedPraisesAreMarked() throws Exception {
		login("13800000001");
		final ListView list = list(feed(), R.id.refr_list);
		final View first = row(list, 0);
		// Each tap toggles the praise: the count goes 0 to 1 and back, and the icon follows.
		first.findViewById(R.id.ll_praise).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(text(first, R.id.tv_praise));
			}
		});
		assertEquals(R.drawable.icon_praise_after, icon(first));
		first.findViewById(R.id.ll_praise).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(text(first, R.id.tv_praise));
			}
		});
		assertEquals(R.drawable.icon_praise_pre, icon(first));

		// Row 8 is the post user 1 praised, so its icon turns to the praised form once the user's
		// praises have loaded, while rows 0 to 7 stay unpraised.
		final View liked = row(list, 8);
		assertEquals("老照片翻新", text(liked, R.id.tv_text));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return icon(liked) == R.drawable.icon_praise_after;
			}
		});
		for (int i = 7; i >= 0; i--) {
			assertEquals(R.drawable.icon_praise_pre, icon(row(list, i)));
		}
		// A row view first bound for row 8 and rebound for row 7 before the praises arrive must
		// end with row 7's unpraised icon.
		assertEquals(R.drawable.icon_praise_pre, icon(rebindBeforeLikesArrive(list, 8, 7)));
	}

	@Test
	public void loggedOutPraiseAvatarAndPublishAskForLogin() throws Exception {
		MainActivity main = feed();
		View first = row(list(main, R.id.refr_list), 0);
		// Praise, avatar and publish each give the login toast when logged out, and none of them
		// starts a screen.
		for (View v : new View[] { first.findViewById(R.id.ll_praise), first.findViewById(R.id.iv_head),
				main.findViewById(R.id.right_layout) }) {
			v.performClick();
			assertEquals("请先登录", latestToast());
		}
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
