/*
 * Robolectric tests of goods lists and the goods detail reached from home: paging in the JingPin
 * grid, recovery from a pull that fails offline, and the detail's tabs, collect and add-to-cart. A
 * pull from the end loads the next page and a pull from the start reloads the first, as the row
 * counts show. The detail test reads the cart row back from backend.shop to check what was stored.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenroro.impression.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import backend.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoodsTest extends HomeTestBase {

	@Test
	public void jingPinPagesAndOpensDetail() throws Exception {
		Activity jingpin = open(home(), R.id.impression_ll_high_quality);
		PullToRefreshGridView ptr = (PullToRefreshGridView) jingpin.findViewById(R.id.ptr_gridview);
		GridView grid = ptr.getRefreshableView();
		// The first page has ten goods; pulling from the end adds the two left, and pulling from
		// the start brings the grid back to ten.
		waitRows(grid, 10);
		pull(ptr, false);
		waitRows(grid, 12);
		pull(ptr, true);
		waitRows(grid, 10);
		tap(grid, 0);
		Activity detail = next(jingpin);
		assertEquals("1", detail.getIntent().getStringExtra("id"));
		assertEquals("img/goods1.png", detail.getIntent().getStringExtra("imgurl"));
	}

	@Test
	public void failedPullEndsItsRefreshAndSkipsNoPage() throws Exception {
		Activity main = home();
		// The gift and frame lists hold two goods and JingPin ten on its first page, hence the
		// counts below.
		int[] entries = { R.id.impression_rl_personality_album, R.id.impression_rl_put_frame, R.id.impression_ll_high_quality };
		for (int i = 0; i < entries.length; i++) {
			Activity list = open(main, entries[i]);
			PullToRefreshGridView ptr = (PullToRefreshGridView) list.findViewById(R.id.ptr_gridview);
			GridView grid = waitRows(ptr.getRefreshableView(), i < 2 ? 2 : 10);
			offline();
			ShadowToast.reset();
			// While offline, a pull from the end only toasts the network error.
			pull(ptr, false);
			waitToast("当前网络不可用");
			online();
			// Back online, no loading text is left on screen, so the failed pull ended its
			// refresh.
			assertFalse(screen(list), screen(list).contains("加载中..."));
			pull(ptr, false);
			// The next pull must load page two: JingPin reaches 12, so the failed pull did not
			// move the page on; the two-goods lists stay at 2.
			waitRows(grid, i < 2 ? 2 : 12);
		}
	}

	@Test
	public void detailShowsTabsCollectsAndAddsToCart() throws Exception {
		login("13800000001");
		Activity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.lv_goods_detail);
		waitRows(list, 2);
		// The first tab lists the goods' name, price, shop and description.
		assertTrue(screen(detail), screen(detail).contains("[婚纱摄影套系] [¥2999] [印象影楼] [图文详情] [套系产品] [三套服装，两组外景]"));
		detail.findViewById(R.id.tv_tab_goods).performClick();
		waitRows(list, 2);
		assertTrue(screen(detail), screen(detail).contains("[24寸放大框] [¥399] [印象影楼]"));
		detail.findViewById(R.id.tv_collect).performClick();
		waitToast("收藏成功");
		detail.findViewById(R.id.tv_collect).performClick();
		// A second collect of the same goods is refused.
		waitToast("您已收藏过该商品");
		detail.findViewById(R.id.tv_add_to_shoppingkart).performClick();
		waitToast("添加成功");
		Shop.CartRow row = backend.shop.carts.get(backend.shop.carts.size() - 1);
		// Goods added from this detail are stored with typecart 4, against 2 for a gift.
		assertEquals(4, row.typecart);
		assertEquals("婚纱摄影套系", row.cart.aibgoodname);
	}
}
