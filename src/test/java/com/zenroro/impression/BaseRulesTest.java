/*
 * Robolectric tests of four app-wide behaviours: starting with the backend unreachable, a home
 * banner that rolls only while its tab is shown, a pager title that must not wrap its page twice,
 * and a loading page that falls back to an error page with a retry button. Each test builds its
 * activity and drives the main looper by hand, so delayed work posted by the app runs only when
 * idle or idleFor is called. Results that arrive asynchronously are polled with waitUntil instead.
 */
package com.zenroro.impression;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvenor.activity.SplashActivity;
import com.selvenor.weigit.RollViewPager;
import com.zenroro.impression.login.activity.LoginActivity;
import com.zenroro.impression.login.pager.LoginPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class BaseRulesTest extends AppTest {

	@Test
	public void unreachableBackendAtStartShowsNetworkToastAndOpensMain() throws Exception {
		// offline() comes before the splash is built so that the start-up login cannot reach the
		// backend. With First set to false and a saved name and token, the splash goes straight to
		// a login attempt and then to the main screen, not to the guide.
		offline();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
		app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).edit()
				.putString("UserName", "13800000001").putString("UserToken", "0000").commit();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds of looper time run the splash's delayed step. The toast can still come
		// later, so the check polls for it instead of reading it once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestToast() != null;
			}
		});
		assertEquals("当前网络不可用", latestToast());
		assertEquals(MainActivity.class, next(splash).getClass());
	}

	@Test
	public void bannerRollsOnlyOnScreenAndANewListReplacesItsPages() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final RollViewPager banner = (RollViewPager) main.findViewById(R.id.impression_viewpager);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getAdapter() != null && banner.getAdapter().getCount() == 2;
			}
		});
		// The first page view is kept so the test can later show that setUrl built new pages
		// rather than reusing this one.
		View old = banner.getChildAt(0);
		// With two pages, leaving the home tab must stop the rolling, so three seconds later the
		// item is still 0. Back on the home tab, three seconds move it to 1.
		click(main, R.id.main_tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, banner.getCurrentItem());
		click(main, R.id.main_tab_home);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());

		// A one-item list must rebuild the pages: exactly one child, and not the view kept
		// earlier.
		banner.setUrl(Arrays.asList("img/banner2.png"), (ViewGroup) main.findViewById(R.id.viewGroup));
		assertEquals(1, banner.getChildCount());
		assertNotSame(old, banner.getChildAt(0));
	}

	@Test
	public void pagerTitleWrapsItsShownPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginPager pager = new LoginPager(login);
		View page = pager.getRootView();
		// The page is given a parent so its parent can be checked afterwards. The title is shown
		// twice; if the second call wrapped again, the pager's root would no longer be the page's
		// direct parent, and the last assertion would fail.
		new FrameLayout(login).addView(page);
		pager.showDefaultTitleView("登录");
		pager.showDefaultTitleView("登录");
		assertEquals("登录", text(pager.getRootView(), com.base.baselibrary.R.id.title_tv));
		assertSame(pager.getRootView(), page.getParent());
	}

	@Test
	public void loadingPageShowsErrorPageAndRetries() throws Exception {
		Activity activity = Robolectric.buildActivity(com.selvenor.activity.MainActivity.class).setup().get();
		// The retry button exists only on the error page, so being shown means the load failed. A
		// click hides it at once for a new load, and the second wait expects that load to fail
		// again.
		final View retry = activity.findViewById(com.base.baselibrary.R.id.page_bt);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
		retry.performClick();
		assertEquals(false, retry.isShown());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
	}
}
