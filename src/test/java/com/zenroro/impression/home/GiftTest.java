/*
 * Robolectric tests of the gift and frame screens reached from home. They cover a gift made from a
 * chosen photo, added to the cart and bought now, the cart and buy-now buttons on a detail that
 * has not loaded, and a frame's checks for login, size and colour. detail opens a home entry, taps
 * a goods in its grid and waits for the detail's content. popup taps a detail button and returns
 * the popup it opens. The chosen photo is handed back with receiveResult on the picker intent the
 * detail started, and the cart row is read from backend.shop.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenroro.impression.R;
import com.zenroro.impression.order.GexingOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import backend.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftTest extends HomeTestBase {

	private static Activity detail(Activity main, int entry, int position) throws Exception {
		Activity list = open(main, entry);
		AdapterView<?> grid = ((PullToRefreshGridView) list.findViewById(R.id.ptr_gridview)).getRefreshableView();
		// Both the gift and the frame lists hold two goods, so position is 0 or 1.
		waitRows(grid, 2);
		tap(grid, position);
		Activity detail = next(list);
		waitRows((AdapterView<?>) detail.findViewById(R.id.lv_content), 1);
		return detail;
	}

	private static View popup(Activity detail, int button) {
		detail.findViewById(button).performClick();
		// Idling lets the click show its popup before the latest popup window is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void giftWithPhotoGoesToCartAndToBuyNow() throws Exception {
		login("13800000001");
		Activity detail = detail(home(), R.id.impression_rl_personality_album, 1);
		// The screen text is the failure message, so a failed check shows what was displayed.
		assertTrue(screen(detail), screen(detail).contains("[个性礼品] [添加照片] [双面印制]"));
		detail.findViewById(R.id.tv_add_pic).performClick();
		Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "9999");
		// The first reply is a URI the screen does not accept as a photo: the popup's tip still
		// says none is chosen.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("未选择照片", text(popup(detail, R.id.tv_add_to_shoppingkart), R.id.tv_tip));
		Uri photo = photo();
		detail.findViewById(R.id.tv_add_pic).performClick();
		// A second reply, from photo(), gives an image the screen accepts.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));

		View choose = popup(detail, R.id.tv_add_to_shoppingkart);
		assertEquals("已选择照片", text(choose, R.id.tv_tip));
		((GridView) choose.findViewById(R.id.gv_size)).getChildAt(0).performClick();
		((GridView) choose.findViewById(R.id.gv_color)).getChildAt(0).performClick();
		// Submitting after picking the first size and the first colour adds the gift to the cart.
		choose.findViewById(R.id.tv_submit).performClick();
		waitToast("添加成功");
		Shop.CartRow row = backend.shop.carts.get(backend.shop.carts.size() - 1);
		// The stored row has typecart 2, the first size and colour at 59.0, and as its text the
		// uploaded photo's path under upload/.
		assertEquals(2, row.typecart);
		assertEquals("40cm 米色 59.0", row.size + " " + row.color + " " + row.cart.aibprice);
		assertTrue(row.text.startsWith("upload/"));

		// Buy now's submit starts the order screen with the image URL and the price, 59 with no
		// decimals.
		popup(detail, R.id.tv_buy_now).findViewById(R.id.tv_submit).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(GexingOrderActivity.class.getName(), order.getComponent().getClassName());
		assertTrue(order.getStringExtra("imgurl").endsWith(".png"));
		assertEquals("59", order.getStringExtra("money"));
	}

	@Test
	public void cartAndBuyNowWaitForTheDetail() throws Exception {
		login("13800000001");
		Class<?>[] screens = { PersonalityGiftDetailActivity.class, XiangkuangkuoyinDetailActivity.class };
		for (Class<?> screen : screens) {
			// Built without an id extra, the detail has no goods loaded.
			Activity detail = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			detail.findViewById(R.id.tv_add_to_shoppingkart).performClick();
			detail.findViewById(R.id.tv_buy_now).performClick();
			// Neither button opens a popup while the detail has nothing loaded.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		}
	}

	@Test
	public void frameNeedsSizeAndColourAndLoginFirst() throws Exception {
		Activity detail = detail(home(), R.id.impression_rl_put_frame, 0);
		// Buy now checks the login before it opens its popup.
		detail.findViewById(R.id.tv_buy_now).performClick();
		assertEquals("请先登录", latestToast());
		login("13800000001");
		// Submitting with no size or colour picked only toasts and starts nothing.
		popup(detail, R.id.tv_buy_now).findViewById(R.id.tv_submit).performClick();
		waitToast("请选择颜色和尺寸");
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}
}
