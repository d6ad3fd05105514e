/*
 * Robolectric test of the home tab: the banner gets its two pages and indicator dots and rolls on
 * by itself, a card shows its text, and each entry on the tab opens its screen.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddActivity;
import com.zenroro.impression.activity.ChangJingActivity;
import com.zenroro.impression.activity.ChooseSizeActivity;
import com.zenroro.impression.activity.LocationActivity;
import com.zenroro.impression.activity.YingLouActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends HomeTestBase {

	@Test
	public void bannerRollsCardsShowAndEntriesOpenTheirScreens() throws Exception {
		Activity main = home();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.impression_viewpager);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The banner is filled after loading, so the test waits for an adapter with two
				// pages.
				return banner.getAdapter() != null && banner.getAdapter().getCount() == 2;
			}
		});
		// viewGroup holds one indicator per banner page.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		waitText(main, R.id.impression_tv_content3, "相框扩印，挂起回忆");
		assertEquals(0, banner.getCurrentItem());
		// Three simulated seconds of the main looper are enough for the banner to roll from page 0
		// to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());

		// ids and screens are read in pairs by index, so both arrays must keep the same length and
		// order.
		int[] ids = { R.id.fragment_location, R.id.impression_rl_photo_quick, R.id.impression_rl_personality_album,
				R.id.impression_rl_put_frame, R.id.impression_ll_studio_show, R.id.impression_ll_sorin_bechira,
				R.id.impression_ll_high_quality, R.id.impression_ll_special_offer, R.id.impression_jiayou };
		Class<?>[] screens = { LocationActivity.class, ChooseSizeActivity.class, PersonalityGiftActivity.class,
				XiangkuangkuoyinActivity.class, YingLouActivity.class, ChangJingActivity.class, JingPinActivity.class,
				YouhuiHuodongActivity.class, AddActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// Each click is checked through the next started intent's class name, so the target
			// screens are never built.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
