/*
 * Covers the older cart screens and the older order screen. Both older carts group products under
 * a shop row holding a nested product list, so products are read through the first group's inner
 * list. The first test checks that the screens open and show a frame put in the cart. The second
 * checks that the quantity button and the delete dialog reach the backend and the totals.
 */
package com.zenroro.impression.orders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenroro.impression.R;
import com.zenroro.impression.activity.MygouwucheActivity;
import com.zenroro.impression.order.OrderActivity;
import com.zenroro.impression.order.ShoppingKartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OlderScreensTest extends OrdersTest {

	@Test
	public void olderCartAndOrderScreensOpenAsBuilt() throws Exception {
		addFrame();
		// Both cart classes use the same view ids, so one loop checks both.
		for (Class<? extends Activity> cartScreen : new Class[] {ShoppingKartActivity.class, MygouwucheActivity.class}) {
			Activity cart = launch(new Intent(RuntimeEnvironment.getApplication(), cartScreen));
			ListView shops = (ListView) cart.findViewById(R.id.mygouwuche_lv_fu);
			waitRows(shops, 1);
			ListView products = (ListView) row(shops, 0).findViewById(R.id.item_mygouwuche_listView);
			assertEquals("相册相框", texts(row(shops, 0)).split(" ")[0]);
			// The regex needs only the name, 58.0 and count 1 in order, whatever text lies
			// between.
			assertTrue(texts(row(products, 0)), texts(row(products, 0)).matches("水晶相框 .*58.0.* 1"));
		}
		Activity orders = launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
		// Idling one second lets the screen finish loading before its text is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen(orders), screen(orders).startsWith("OrderActivity: [返回] [订单管理] [待发货] [待付款] [待收货] [已完成]"));
	}

	@Test
	public void olderCartsSendTheNewQuantityAndRecountAfterADelete() throws Exception {
		CartTest.addPrints();
		Activity cart = launch(new Intent(RuntimeEnvironment.getApplication(), MygouwucheActivity.class));
		View product = row(products(cart), 0);
		// Minus on the print row's quantity of 2 sends 1. The wait ends once the backend row
		// reaches 1 or is removed, and the next assertion requires it kept with 1 shown.
		click(product, R.id.item_lv_child_jian);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shop.carts.isEmpty() || shop.carts.get(0).cart.aicordernum == 1;
			}
		});
		assertEquals("1 1", shop.carts.size() + " " + text(product, R.id.item_lv_child_count));

		Activity kart = launch(new Intent(RuntimeEnvironment.getApplication(), ShoppingKartActivity.class));
		ListView products = products(kart);
		click(row(products, 0), R.id.cb_shopping_kart_select);
		// Ticking the single print gives 1 × 1.5 = 1.5元.
		assertEquals("1.5元", text(kart, R.id.total_price));
		click(row(products, 0), R.id.item_lv_child_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitRows(products, 0);
		// After the delete is confirmed the list empties and the total drops to 0.0元.
		assertEquals("0.0元", text(kart, R.id.total_price));
	}

	/** The product list of the older cart screen's first group. */
	private static ListView products(Activity cart) throws Exception {
		// Waits for the first group to appear before reaching into it.
		ListView shops = waitRows((ListView) cart.findViewById(R.id.mygouwuche_lv_fu), 1);
		return (ListView) row(shops, 0).findViewById(R.id.item_mygouwuche_listView);
	}
}
