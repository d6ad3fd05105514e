/*
 * Tests the new shopping cart screen. Items go into the backend cart by direct requests, then the
 * cart is opened and its rows, ticks, quantity button, totals and delete dialog are checked
 * against the backend. The second test opens the cart offline to check the empty state.
 */
package com.zenroro.impression.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.order.NewShoppingCartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends OrdersTest {

	static Activity openCart() throws Exception {
		return launch(new Intent(RuntimeEnvironment.getApplication(), NewShoppingCartActivity.class));
	}

	/**
	 * Two 6-inch photos at 1.5 each become one print row of quantity 2.
	 */
	static void addPrints() throws Exception {
		RequestParams p = params("size", "6", "money", "1.5");
		p.addBodyParameter("imgurl1", PHOTO);
		p.addBodyParameter("imgurl2", PHOTO);
		send("zhaopiancart", p);
	}

	@Test
	public void cartListsAddedItemsTicksTotalsAndDeletes() throws Exception {
		addFrame();
		addPrints();
		Activity cart = openCart();
		ListView list = waitRows(list(cart, R.id.mygouwuche_lv_fu), 2);
		// Checking out with nothing ticked asks for at least one item.
		click(cart, R.id.mygouwuche_ok);
		assertEquals("至少选择一个商品", latestToast());
		View frame = row(list, 0), prints = row(list, 1);
		assertEquals("水晶相框 类型：相册相框 （有照片） 7 白 58.0元 1", texts(frame));
		assertEquals("6寸照片冲印 类型：照片冲印 6 1.5元 2", texts(prints));

		// Ticking the frame and raising it to 2 gives 2 × 58 = ￥116.00. Select-all stays clear
		// while the print row is unticked.
		frame.findViewById(R.id.cb_select).performClick();
		frame.findViewById(R.id.iv_jia).performClick();
		assertEquals("￥116.00", text(cart, R.id.total_price));
		assertTrue(!((CheckBox) cart.findViewById(R.id.cb_selectAll)).isChecked());
		click(cart, R.id.cb_selectAll);
		// Select-all adds the prints: 116 + 2 × 1.5 = ￥119.00.
		assertEquals("￥119.00", text(cart, R.id.total_price));

		frame.findViewById(R.id.iv_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitRows(list, 1);
		// Once the frame is deleted only the ticked prints count, ￥3.00, and the backend cart
		// keeps one row.
		assertEquals("￥3.00", text(cart, R.id.total_price));
		assertEquals("6寸照片冲印 类型：照片冲印 6 1.5元 2", texts(row(list, 0)));
		assertEquals(1, shop.carts.size());
	}

	@Test
	public void beforeTheCartLoadsSelectAllDoesNothingAndCheckoutAsksForAnItem() throws Exception {
		// Offline, the load fails with the network toast and the list stays empty. Select-all must
		// then do nothing, and checkout still asks for an item.
		offline();
		Activity cart = openCart();
		waitToast("当前网络不可用");
		click(cart, R.id.cb_selectAll);
		click(cart, R.id.mygouwuche_ok);
		assertEquals("至少选择一个商品", latestToast());
	}
}
