/*
 * Tests the post order screen reached from the cart by ticking all rows and checking out: address,
 * freight, note, submission and the emptied cart. The second test starts without an address to
 * check that freight is waived on a 116.0 order. It then checks that the address chooser's result,
 * delivered by hand, lets the order go through.
 */
package com.zenroro.impression.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenroro.impression.R;
import com.zenroro.impression.activity.ChooseAddressActivity;
import com.zenroro.impression.order.ChoosePayActivity;
import com.zenroro.impression.order.PostOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostOrderTest extends OrdersTest {

	/** Ticks every cart row and checks out. */
	static Activity checkout(int rows) throws Exception {
		Activity cart = CartTest.openCart();
		// Rows must be loaded before select-all, which otherwise has nothing to tick.
		waitRows(list(cart, R.id.mygouwuche_lv_fu), rows);
		((View) cart.findViewById(R.id.cb_selectAll)).performClick();
		click(cart, R.id.mygouwuche_ok);
		Activity post = next(cart);
		assertTrue(post instanceof PostOrderActivity);
		return post;
	}

	@Test
	public void cartOrderTakesDefaultAddressFreightAndNoteThenOpensPay() throws Exception {
		addressId();
		addFrame();
		Activity post = checkout(1);
		waitText(post, R.id.postorder_people_name, "张三");
		assertEquals("13900000000 北京市朝阳区建国路1号 ￥10 ￥68.0", text(post, R.id.postorder_people_phone) + " "
				+ text(post, R.id.postorder_addressname) + " " + text(post, R.id.tv_yunfei) + " " + text(post, R.id.total_price));
		assertEquals("水晶相框 相册相框 (有照片) 7 白 ￥58.0 1", texts(row(list(post, R.id.postorder_listView), 0)));
		((EditText) post.findViewById(R.id.edt_beizhu)).setText(" 周末送达 ");
		click(post, R.id.postorder_ok);
		Activity pay = next(post);
		assertTrue(pay instanceof ChoosePayActivity);
		assertEquals(shop.orders.get(0).orderid, text(pay, R.id.tv_order_id));
		assertEquals("68.0元", text(pay, R.id.tv_total_price));
		assertEquals("周末送达 10 张三 1", shop.orders.get(0).note + " " + shop.orders.get(0).freight + " "
				+ shop.orders.get(0).adress.name + " " + shop.orders.get(0).all.size());
		// Placing the order empties the backend cart.
		assertEquals(0, shop.carts.size());
	}

	@Test
	public void withoutDefaultAddressOneIsChosenAndFreightIsFreeOver98() throws Exception {
		addFrame();
		addFrame();
		Activity post = checkout(2);
		// Two frames make 116.0, so freight is waived and the total is the price alone.
		assertEquals("免运费 ￥116.0", text(post, R.id.tv_yunfei) + " " + text(post, R.id.total_price));
		click(post, R.id.postorder_ok);
		// With no address the submission is refused with a toast.
		assertEquals("请选择收货地址", latestToast());

		// The address is added after the screen loaded, so it has to be picked through the
		// chooser.
		addressId();
		click(post, R.id.postorder_harvestaddress);
		Intent chooser = shadowOf(post).getNextStartedActivity();
		Activity choose = launch(chooser);
		assertTrue(choose instanceof ChooseAddressActivity);
		ListView addresses = waitRows(list(choose, R.id.lv_listview), 1);
		addresses.performItemClick(row(addresses, 0), 0, 0);
		// Robolectric does not route the chooser's result back, so it is delivered to the order
		// screen here.
		shadowOf(post).receiveResult(chooser, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("张三", text(post, R.id.postorder_people_name));
		click(post, R.id.postorder_ok);
		assertTrue(next(post) instanceof ChoosePayActivity);
		// The order keeps money 116.0 with freight 0.
		assertEquals("116.0 0", shop.orders.get(0).money + " " + shop.orders.get(0).freight);
	}
}
