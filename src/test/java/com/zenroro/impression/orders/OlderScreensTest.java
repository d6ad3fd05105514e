package com.zenroro.impression.orders;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenroro.impression.R;
import com.zenroro.impression.activity.MygouwucheActivity;
import com.zenroro.impression.order.OrderActivity;
import com.zenroro.impression.order.ShoppingKartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OlderScreensTest extends OrdersTest {

	@Test
	public void olderCartAndOrderScreensOpenAsBuilt() throws Exception {
		addFrame();
		for (Class<? extends Activity> cartScreen : new Class[] {ShoppingKartActivity.class, MygouwucheActivity.class}) {
			Activity cart = launch(new Intent(RuntimeEnvironment.getApplication(), cartScreen));
			ListView shops = (ListView) cart.findViewById(R.id.mygouwuche_lv_fu);
			waitRows(shops, 1);
			ListView products = (ListView) row(shops, 0).findViewById(R.id.item_mygouwuche_listView);
			assertEquals("相册相框", texts(row(shops, 0)).split(" ")[0]);
			assertTrue(texts(row(products, 0)), texts(row(products, 0)).matches("水晶相框 .*58.0.* 1"));
		}
		Activity orders = launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen(orders), screen(orders).startsWith("OrderActivity: [返回] [订单管理] [待发货] [待付款] [待收货] [已完成]"));
	}
}
