/*
 * Robolectric tests of collected goods: the paged My collection screen reached from the My tab,
 * and the older collect screen with long-press and checkbox deletion. loginAndCollect logs in a
 * new account and collects each goods id through its detail screen, so every test starts from a
 * known set of collected goods in a known order. Deletes are checked in the list and, for My
 * collection, again after reopening it, so the backend state is covered too.
 */
package com.zenroro.impression.circle;

import com.zenroro.impression.AppTest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.CollectActivity;
import com.zenroro.impression.activity.MyCollectionActivity;
import com.zenroro.impression.home.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTest extends AppTest {

	/** A new account, logged in, that collected these goods through the goods detail. */
	private static void loginAndCollect(String... ids) throws Exception {
		loginNewAccount();
		for (String id : ids) {
			// Toasts are cleared for each goods, so waitToast matches this collect's toast and not
			// the one before it.
			ShadowToast.reset();
			launch(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", id))
					.findViewById(R.id.tv_collect).performClick();
			waitToast("收藏成功");
		}
	}

	/** My collection, opened from the My tab. */
	private static PullToRefreshListView openMyCollection() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_my).performClick();
		// The main looper is idled so the My tab has shown its view before its collection entry is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_tv_item_shoucang).performClick();
		Activity my = next(main);
		assertEquals(MyCollectionActivity.class, my.getClass());
		return (PullToRefreshListView) my.findViewById(R.id.refr_list);
	}

	@Test
	public void myCollectionPagesOpensGoodsAndDeletesAfterAsking() throws Exception {
		// Eleven goods fill one page of ten and leave one for a second page.
		loginAndCollect("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11");
		PullToRefreshListView ptr = openMyCollection();
		ListView list = ptr.getRefreshableView();
		waitRows(list, 10);
		View first = row(list, 0);
		assertEquals("旅拍套系 4999", text(first, R.id.item_lv_shoucang_name) + " " + text(first, R.id.item_lv_shoucang_price));
		// A pull from the end loads the second page, adding the eleventh row.
		pull(ptr, false);
		waitRows(list, 11);
		// Toasts are reset so the next wait sees only the reply to the third pull.
		ShadowToast.reset();
		pull(ptr, false);
		waitToast("没有更多数据了");

		list.performItemClick(null, 1, 0);
		assertEquals("11", shadowOf((Activity) ptr.getContext()).getNextStartedActivity().getStringExtra("id"));

		// Delete asks first; only the dialog's positive button removes the row.
		row(list, 0).findViewById(R.id.iv_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitRows(list, 10);
		// Reopening loads from the backend, so a count of ten and the new first row show that the
		// delete was stored.
		list = waitRows(openMyCollection().getRefreshableView(), 10);
		assertEquals("宠物写真套系", text(row(list, 0), R.id.item_lv_shoucang_name));
	}

	@Test
	public void anEmptyCollectionSaysNoMoreData() throws Exception {
		// No ids: a logged-in account with nothing collected.
		loginAndCollect();
		openMyCollection();
		waitToast("没有更多数据了");
	}

	@Test
	public void olderCollectScreenDeletesTheLongPressedAndTheCheckedGoods() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class);
		launch(intent);
		// Opened before any login, the screen only toasts.
		waitToast("您未登录，请登录后再操作");

		loginAndCollect("1", "2", "3");
		Activity collect = launch(intent);
		final ListView lv = waitRows(list(collect, R.id.collect_lv), 3);
		View row = row(lv, 2);
		assertEquals("婚纱摄影套系 印象影楼 ¥2999", text(row, R.id.item_lv_shoucang_name) + " "
				+ text(row, R.id.item_lv_shoucang_dayin) + " " + text(row, R.id.item_lv_shoucang_price));
		// consumed, so the release is no tap that opens the goods
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row, 2, 0));
		// The long press also shows the delete button.
		assertEquals(View.VISIBLE, collect.findViewById(R.id.collect_delete).getVisibility());
		row(lv, 1).findViewById(R.id.collect_cb).performClick();
		// Delete removes both the long-pressed row and the checked row, leaving one of the three.
		collect.findViewById(R.id.collect_delete).performClick();
		waitRows(lv, 1);
		assertEquals("全家福套系", text(row(lv, 0), R.id.item_lv_shoucang_name));

		collect.findViewById(R.id.collet_quanxuan).performClick();
		// Idling lets the select-all change reach the row views before the box is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.collect_cb)).isChecked());
		collect.findViewById(R.id.collect_delete).performClick();
		// With every row checked, delete empties the list.
		waitRows(lv, 0);
	}
}
