/*
 * Tests the order manager, a view pager of four tabs, each a fragment with a pull-to-refresh list
 * of the user's orders by status. Orders are placed straight on the backend, and a test may change
 * their status there before opening the screen. The tests cover paying again, opening detail,
 * confirming receipt, deleting by long press, loading a second page by pulling up, and a tab's
 * list after its fragment view is rebuilt.
 */
package com.zenroro.impression.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenroro.impression.R;
import com.zenroro.impression.order.ChoosePayActivity;
import com.zenroro.impression.order.manager.MyOrderActivity;
import com.zenroro.impression.order.manager.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrdersTest extends OrdersTest {

	static Activity openOrders() throws Exception {
		return launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
	}

	static ListView tabList(Activity orders, int tab) throws Exception {
		// Tab index 0 to 3 picks the header label to click. Idling lets the pager switch and the
		// fragment create its view before it is read.
		click(orders, new int[] {R.id.tv_tag0, R.id.tv_tag1, R.id.tv_tag2, R.id.tv_tag3}[tab]);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) orders.findViewById(R.id.vPager);
		// The fragment is read at the tab's index, so fragments must have been added in tab order.
		View page = ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager().getFragments().get(tab).getView();
		return (ListView) page.findViewById(android.R.id.list);
	}

	/** Drags the list's pull container down, as a user refreshes it. */
	static void pullDown(ListView list) throws Exception {
		row(list, -1);
		// true pulls down to refresh; the paging test passes false to pull up for more.
		pull((PullToRefreshBase<?>) list.getParent(), true);
	}

	@Test
	public void unpaidOrderPaysAgainOpensDetailAndDeletes() throws Exception {
		placeOrder();
		String number = shop.orders.get(0).orderid;
		Activity orders = openOrders();
		ListView list = tabList(orders, 0);
		waitRows(list, 1);
		View row = row(list, 0);
		// The row shows order number, money 68.0 (58 plus freight 10), time and the pay action.
		assertEquals(number + " 68.0 " + shop.orders.get(0).m_time + " 去付款", texts(row));

		row.findViewById(R.id.tv_action).performClick();
		Activity pay = next(orders);
		assertTrue(pay instanceof ChoosePayActivity);
		assertEquals(number, text(pay, R.id.tv_order_id));

		// Clicking the row as a list item opens the order detail screen.
		list.performItemClick(row, 1, 1);
		Activity detail = next(orders);
		assertTrue(detail instanceof OrderDetailActivity);
		assertEquals("OrderDetailActivity: [返回] [订单详情] [张三] [13900000000] [建国路1号] [" + number + "] ["
				+ shop.orders.get(0).m_time + "] [水晶相框] [相框扩印] [7寸] [白] [58元] [1] [￥10] [￥68.0] [请尽快发货]", screen(detail));

		// The long-press dialog's first item deletes the order on the backend and from the list.
		row.performLongClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitRows(list, 0);
		assertEquals(0, shop.orders.size());
	}

	@Test
	public void confirmingReceiptMovesShippedOrderToFinishedWhereItIsDeleted() throws Exception {
		placeOrder();
		// Status 3 puts the order in the shipped tab, index 2. Confirming receipt sets status 4
		// and removes it there.
		shop.orders.get(0).status = "3";
		Activity orders = openOrders();
		ListView shipped = tabList(orders, 2);
		waitRows(shipped, 1);
		assertEquals("确认收货", text(row(shipped, 0), R.id.tv_action));
		click(row(shipped, 0), R.id.tv_action);
		waitRows(shipped, 0);
		assertEquals("4", shop.orders.get(0).status);

		ListView finished = tabList(orders, 3);
		// Pulling down reloads the finished tab so it picks up the order that just reached status
		// 4.
		pullDown(finished);
		waitRows(finished, 1);
		// Finished orders have no action button.
		assertEquals(View.GONE, row(finished, 0).findViewById(R.id.tv_action).getVisibility());
		row(finished, 0).performLongClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitRows(finished, 0);
		assertEquals(0, shop.orders.size());
	}

	@Test
	public void aFailedPullLetsTheNextOneLoadAndAReturnToTheTabShowsNoOrderTwice() throws Exception {
		// Eleven orders fill a first page of 10 and leave one for the next.
		for (int i = 0; i < 11; i++) {
			placeOrder();
		}
		Activity orders = openOrders();
		ListView list = waitRows(tabList(orders, 0), 10);
		offline();
		// A pull offline fails with the network toast; the next pull online must still load the
		// eleventh order.
		pull((PullToRefreshBase<?>) list.getParent(), false);
		waitToast("当前网络不可用");
		online();
		pull((PullToRefreshBase<?>) list.getParent(), false);
		waitRows(list, 11);
		// Two pages away the tab's view is destroyed; coming back recreates it.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) orders.findViewById(R.id.vPager);
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		// The first page is loaded afresh rather than added to the old rows, so 10 rows show, not
		// more.
		waitRows(list, 10);
	}
}
