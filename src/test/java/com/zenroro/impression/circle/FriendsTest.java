package com.zenroro.impression.circle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.impression.R;
import com.zenroro.impression.fragment.FindPeppleFragment;
import com.zenroro.impression.fragment.FindquanFragment;
import com.zenroro.impression.activity.AddActivity;
import com.zenroro.impression.im.AddFriendRequestActivity;
import com.zenroro.impression.im.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import backend.CircleHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FriendsTest extends CircleTestBase {

	private static Intent intent(Class<?> cls, String key, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
	}

	@Test
	public void addScreenTabsSwitchBetweenFindPeopleAndFindCircle() throws Exception {
		Activity add = launch(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
		assertTrue(add.getFragmentManager().findFragmentById(R.id.find_LinearLayout) instanceof FindPeppleFragment);
		add.findViewById(R.id.find_quan).performClick();
		add.getFragmentManager().executePendingTransactions();
		assertTrue(add.getFragmentManager().findFragmentById(R.id.find_LinearLayout) instanceof FindquanFragment);
		assertEquals(1, ((ListView) add.findViewById(R.id.fragment_findquan_lv)).getAdapter().getCount());
		add.findViewById(R.id.find_people).performClick();
		add.getFragmentManager().executePendingTransactions();
		assertTrue(add.getFragmentManager().findFragmentById(R.id.find_LinearLayout) instanceof FindPeppleFragment);
	}

	private Activity sendRequest(String hxid) throws Exception {
		final Activity a = launch(intent(AddFriendRequestActivity.class, "hxid", hxid));
		((EditText) a.findViewById(R.id.et_add_friend_reason)).setText("一起拍照");
		a.findViewById(R.id.btn_add_friend_send).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.btn_add_friend_send).isEnabled();
			}
		});
		return a;
	}

	@Test
	public void friendRequestIsRecordedForTheAskedUser() throws Exception {
		login("13800000001");
		assertTrue(sendRequest("13800000002").isFinishing());
		assertEquals("好友请求已发送", latestToast());
		List<CircleHandlers.FriendRequest> requests = CircleHandlers.of(backend).requests;
		CircleHandlers.FriendRequest last = requests.get(requests.size() - 1);
		assertEquals("1>2:一起拍照", last.from + ">" + last.to + ":" + last.reason);
	}

	@Test
	public void friendRequestToSelfOrUnknownUserIsRefused() throws Exception {
		login("13800000001");
		assertFalse(sendRequest("13800000001").isFinishing());
		assertEquals("不能添加自己为好友", latestToast());
		assertFalse(sendRequest("13899999999").isFinishing());
		assertEquals("该用户不存在", latestToast());
	}

	@Test
	public void typedMessagesAreSentAndShownInTheConversation() throws Exception {
		Activity chat = launch(intent(ChatActivity.class, "userId", "13800000002"));
		EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
		input.setText("你好");
		chat.findViewById(R.id.btn_chat_send).performClick();
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertEquals("", input.getText().toString());
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_message);
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("你好", row.getText().toString());

		chat = launch(intent(ChatActivity.class, "userId", "13800000002"));
		assertEquals(1, ((ListView) chat.findViewById(R.id.lv_chat_message)).getAdapter().getCount());
		chat = launch(intent(ChatActivity.class, "userId", "13800000001"));
		assertEquals(0, ((ListView) chat.findViewById(R.id.lv_chat_message)).getAdapter().getCount());
	}
}
