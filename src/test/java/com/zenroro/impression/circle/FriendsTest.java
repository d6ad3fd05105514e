/*
 * Robolectric tests of the circle and friends screens: the circle and message tabs of the main
 * screen, the add screen's two find fragments, the friend request list with accept and refuse,
 * sending a friend request from a user's page, and the chat screen. tab clicks a bottom tab and
 * runs the main looper so the tab's fragment is in place before the test looks up its views.
 * userPage, send and sendRequest share the request flow: a logged-in user opens the request screen
 * with an hxid and types a reason before sending. The outcome is read from the activity and the
 * toast, and the recorded request from the backend's CircleHandlers.
 */
package com.zenroro.impression.circle;

import com.zenroro.impression.AppTest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvenor.base.BaseTitleFragment;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.MeaaageAddActivity;
import com.zenroro.impression.activity.PeopleAddRequest;
import com.zenroro.impression.fragment.MessageFragment;
import com.zenroro.impression.fragment.FindPeppleFragment;
import com.zenroro.impression.fragment.FindquanFragment;
import com.zenroro.impression.activity.AddActivity;
import com.zenroro.impression.im.AddFriendRequestActivity;
import com.zenroro.impression.im.ChatActivity;
import com.zenroro.impression.shaishai.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.List;
import java.util.concurrent.Callable;

import backend.CircleHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends AppTest {

	private static Intent intent(Class<?> cls, String key, String value) {
		// Builds an explicit intent with one string extra, for launch.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
	}

	private static Activity tab(FragmentActivity main, int tabId) {
		main.findViewById(tabId).performClick();
		// One simulated second of posted work, delayed posts included, runs so the tab's fragment
		// is shown before the caller looks inside it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Returns main so a caller can chain a view lookup onto the click.
		return main;
	}

	private static BaseTitleFragment circle(FragmentActivity main) {
		// The fragment in main_content is whichever tab is showing; the cast expects a titled
		// fragment such as the circle tab's.
		return (BaseTitleFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	@Test
	public void circleAndFriendsTabsShowTheirListsAndOpenAddAndRequests() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The circle tab's list has six rows, and its title icon opens AddActivity.
		assertEquals(6, list(tab(main, R.id.main_tab_circle), R.id.quanquanf_lv).getCount());
		circle(main).iv_right.performClick();
		assertEquals(AddActivity.class, next(main).getClass());

		ListView friends = list(tab(main, R.id.main_tab_message), R.id.fmessage_listView);
		assertEquals(7, friends.getCount());
		// The first friends row and the requests layout both open MeaaageAddActivity.
		friends.performItemClick(null, 0, 0);
		assertEquals(MeaaageAddActivity.class, next(main).getClass());
		main.findViewById(R.id.fmessage_youngpeople_linlayout).performClick();
		assertEquals(MeaaageAddActivity.class, next(main).getClass());
		((MessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).iv_right.performClick();
		assertEquals(AddActivity.class, next(main).getClass());
	}

	@Test
	public void addScreenTabsSwitchBetweenFindPeopleAndFindCircle() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.impression_jiayou).performClick();
		Activity add = next(main);
		// AddActivity opens on FindPeppleFragment in find_LinearLayout.
		assertTrue(add.getFragmentManager().findFragmentById(R.id.find_LinearLayout) instanceof FindPeppleFragment);
		add.findViewById(R.id.find_quan).performClick();
		// Fragment transactions run later, so the pending ones are executed before the container
		// is checked.
		add.getFragmentManager().executePendingTransactions();
		assertTrue(add.getFragmentManager().findFragmentById(R.id.find_LinearLayout) instanceof FindquanFragment);
		assertEquals(1, list(add, R.id.fragment_findquan_lv).getCount());
		add.findViewById(R.id.find_people).performClick();
		add.getFragmentManager().executePendingTransactions();
		assertTrue(add.getFragmentManager().findFragmentById(R.id.find_LinearLayout) instanceof FindPeppleFragment);
		// re-created (as on rotation), it shows the fragment it had, once
		add = Robolectric.buildActivity(AddActivity.class).setup().recreate().get();
		add.getFragmentManager().executePendingTransactions();
		// A single child shows the restored fragment was not added a second time.
		assertEquals(1, ((ViewGroup) add.findViewById(R.id.find_LinearLayout)).getChildCount());
	}

	@Test
	public void requestListRefreshesAndAcceptOpensChatRefuseGoesBackToTheList() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, R.id.main_tab_message).findViewById(R.id.fmessage_youngpeople_linlayout).performClick();
		Activity requests = next(main);
		PullToRefreshListView ptr = (PullToRefreshListView) requests.findViewById(R.id.refr_list);
		assertEquals(5, count(ptr.getRefreshableView()));
		// A pull from the start refreshes; after idling, the refresh toast has shown and the
		// header is hidden again, so the refresh has ended.
		pull(ptr, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下拉刷新", latestToast());
		assertFalse(ptr.isHeaderShown());

		ptr.getRefreshableView().performItemClick(null, 1, 0);
		Activity request = next(requests);
		assertEquals(PeopleAddRequest.class, request.getClass());
		// Accept opens the chat; refuse, on the same request screen, goes to the request list.
		request.findViewById(R.id.addpeople_request_pass).performClick();
		assertEquals(ChatActivity.class, next(request).getClass());
		request.findViewById(R.id.addpeople_request_refuse).performClick();
		assertEquals(MeaaageAddActivity.class, next(request).getClass());
	}

	/** The page of user 2, opened as the feed's avatars open it, after user 1 logged in. */
	private static Activity userPage() throws Exception {
		// The logged-in user is the sender of the requests made from this page.
		login("13800000001");
		Activity page = launch(intent(UserDetailActivity.class, "userid", "2"));
		// Waiting for the nickname makes sure the page has loaded user 2 before its buttons are
		// tapped.
		waitText(page, R.id.tv_nickname, "阿象");
		return page;
	}

	private static Activity send(final Activity a) throws Exception {
		((EditText) a.findViewById(R.id.et_add_friend_reason)).setText("一起拍照");
		a.findViewById(R.id.btn_add_friend_send).performClick();
		// Waiting until the send button is enabled lets the reply be handled before the caller
		// reads finishing or the toast.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.btn_add_friend_send).isEnabled();
			}
		});
		return a;
	}

	private static Activity sendRequest(String hxid) throws Exception {
		// hxid names the user to ask; here it is a mobile number, the same kind of value used to
		// log in.
		return send(launch(intent(AddFriendRequestActivity.class, "hxid", hxid)));
	}

	@Test
	public void friendRequestIsRecordedForTheAskedUser() throws Exception {
		Activity page = userPage();
		page.findViewById(R.id.tv_to_add_friend).performClick();
		// A sent request closes the screen.
		assertTrue(send(next(page)).isFinishing());
		assertEquals("好友请求已发送", latestToast());
		// The backend keeps every request in order, so the last one is this test's.
		List<CircleHandlers.FriendRequest> requests = CircleHandlers.of(backend).requests;
		CircleHandlers.FriendRequest last = requests.get(requests.size() - 1);
		// Joined as from>to:reason, the stored request reads from user 1 to user 2 with the typed
		// reason.
		assertEquals("1>2:一起拍照", last.from + ">" + last.to + ":" + last.reason);
	}

	@Test
	public void friendRequestToSelfOrUnknownUserIsRefused() throws Exception {
		login("13800000001");
		// Asking oneself and asking a number with no user both keep the screen open with a toast.
		assertFalse(sendRequest("13800000001").isFinishing());
		assertEquals("不能添加自己为好友", latestToast());
		assertFalse(sendRequest("13899999999").isFinishing());
		assertEquals("该用户不存在", latestToast());
	}

	@Test
	public void typedMessagesAreSentAndShownInTheConversation() throws Exception {
		Activity page = userPage();
		page.findViewById(R.id.tv_to_chat).performClick();
		Activity chat = next(page);
		EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
		input.setText("你好");
		chat.findViewById(R.id.btn_chat_send).performClick();
		// The second tap sends the now empty input; the conversation still holds one message, so
		// empty text adds nothing.
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertEquals("", input.getText().toString());
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_message);
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("你好", row.getText().toString());
	}
}
