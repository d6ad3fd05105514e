/*
 * Checks the home screen's showcase entries against the test backend's catalogue: the offers grid,
 * the studio news and scene lists, the product display grid and the studio show screen. Each test
 * opens a screen, waits for its rows and compares the on-screen text in order. Where a row is
 * tapped, the test reads the id extra of the activity started next. One test drives the two
 * text-and-image adapters directly with a recycled row.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selvenor.http.HttpRequestFactory;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.ProductDisplayActivity;
import com.zenroro.impression.activity.StudioShowActivity;
import com.zenroro.impression.adapter.ChangJingAdapter;
import com.zenroro.impression.adapter.YingLouzhanshiAdapter;
import com.zenroro.impression.modle.EntityYingLou2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowcaseTest extends HomeTestBase {

	@Test
	public void youhuiGridOpensGoodsDetail() throws Exception {
		Activity youhui = open(home(), R.id.impression_ll_special_offer);
		AdapterView<?> grid = (AdapterView<?>) youhui.findViewById(R.id.gv_youhui);
		waitRows(grid, 2);
		assertTrue(screen(youhui), screen(youhui).contains("[优惠活动] [周年纪念相册] [印象影楼] [¥168]"));
		tap(grid, 1);
		// The second offer carries id 22, which is passed to the goods detail screen.
		assertEquals("22", next(youhui).getIntent().getStringExtra("id"));
	}

	@Test
	public void yingLouAndChangJingListTextAndImages() throws Exception {
		Activity main = home();
		Activity yinglou = open(main, R.id.impression_ll_studio_show);
		waitRows((ListView) yinglou.findViewById(R.id.listview), 2);
		assertTrue(screen(yinglou), screen(yinglou).contains("[印象资讯] [印象影楼的新摄影棚] [本季新款礼服]"));
		// Both list screens open from the same home activity, one after the other.
		Activity changjing = open(main, R.id.impression_ll_sorin_bechira);
		waitRows((ListView) changjing.findViewById(R.id.listview), 2);
		assertTrue(screen(changjing), screen(changjing).contains("[场景模版] [海边日落] [森林小屋]"));
	}

	@Test
	public void recycledTextAndImageRowsShowWhatTheirItemHas() throws Exception {
		Activity main = home();
		// The first item has empty text and URL, the second has both. The row built for the empty
		// item is reused for the second, which must then show its text and image views.
		List<EntityYingLou2> items = HttpRequestFactory.gson.fromJson("[{txt:'',url:''},{txt:'海边日落',url:'img/goods1.png'}]",
				new TypeToken<List<EntityYingLou2>>() {}.getType());
		BaseAdapter[] adapters = { new ChangJingAdapter(items, main), new YingLouzhanshiAdapter(items, main) };
		// Each pair holds the text and image view ids of the adapter at the same index.
		int[][] ids = { { R.id.item_changjingtv, R.id.item_changjingimg }, { R.id.item_yinglouzhanshi, R.id.item_yinglouimg } };
		for (int i = 0; i < adapters.length; i++) {
			ListView parent = new ListView(main);
			View row = adapters[i].getView(1, adapters[i].getView(0, null, parent), parent);
			assertTrue(row.findViewById(ids[i][0]).getVisibility() == View.VISIBLE && row.findViewById(ids[i][1]).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void productDisplayAndStudioShowOpen() throws Exception {
		Activity display = Robolectric.buildActivity(ProductDisplayActivity.class).setup().get();
		// Idling 500 ms lets delayed loading posts run before rows are looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The pull-to-refresh wrapper holds the real grid, found by type anywhere under the decor
		// view.
		AdapterView<?> grid = find(display.getWindow().getDecorView(), PullToRefreshGridView.class).getRefreshableView();
		waitRows(grid, 12);
		assertTrue(screen(display), screen(display).contains("[产品展示] [婚纱摄影套系] [印象影楼] [¥2999]"));
		tap(grid, 0);
		// Tapping the first product passes id 1 to the next screen.
		assertEquals("1", next(display).getIntent().getStringExtra("id"));

		StudioShowActivity.startStudioShowActivity(display, StudioShowActivity.EXTRA_MODE_SORIN_BECHIRA);
		// The intent captured from the start call is used to build the show screen, so its extras
		// are the ones the static starter set.
		Intent intent = shadowOf(display).getNextStartedActivity();
		// Not made visible: its rows would load a fixed image from an outside host.
		Activity show = Robolectric.buildActivity(StudioShowActivity.class, intent).create().start().resume().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The scene mode sets the title.
		assertEquals("场景赏析", ((StudioShowActivity) show).tv_title.getText().toString());
		ListView rows = find(show.getWindow().getDecorView(), ListView.class);
		assertEquals(2, count(rows));
	}
}
