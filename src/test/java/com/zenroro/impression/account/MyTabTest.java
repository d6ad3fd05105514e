/*
 * Tests the My tab of the main screen: with a user, it shows the name and mobile and opens each
 * entry; without one, entries lead to login, and the user appears once the login result is
 * delivered. It also covers an avatar taken from the gallery, cropped, uploaded and loaded back,
 * and a logout that clears the saved login. myTab logs in by setting the user directly, and
 * started reads the screen each click launched.
 */
package com.zenroro.impression.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AboutUsActivity;
import com.zenroro.impression.activity.AddresssActivity;
import com.zenroro.impression.activity.MyCollectionActivity;
import com.zenroro.impression.activity.SettingActivity;
import com.zenroro.impression.activity.YijianFankuiActivity;
import com.zenroro.impression.login.activity.LoginActivity;
import com.zenroro.impression.order.NewShoppingCartActivity;
import com.zenroro.impression.order.manager.MyOrderActivity;
import com.zenroro.impression.utils.MyFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AccountCase {

	@Test
	public void loggedInTabShowsTheUserAndOpensEachEntry() throws Exception {
		Activity main = myTab("13800000002", "123456");
		// The head tap and a round trip through the home tab run before the check, so the user
		// line must survive both.
		click(main, R.id.iv_head);
		click(main, R.id.main_tab_home);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.main_tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen(main), screen(main).contains("[阿象] [13800000002] [购物车]"));
		// Entries and screens are paired by index; because started consumes each start, every
		// click is checked right after it.
		int[] entries = { R.id.my_tv_gouwuche, R.id.my_tv_order, R.id.my_tv_item_shoucang, R.id.my_tv_address,
				R.id.my_tv_yijian, R.id.my_tv_guanyu, R.id.my_tv_setting };
		Class<?>[] screens = { NewShoppingCartActivity.class, MyOrderActivity.class, MyCollectionActivity.class,
				AddresssActivity.class, YijianFankuiActivity.class, AboutUsActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			assertEquals(screens[i].getName(), started(main));
		}
	}

	@Test
	public void loggedOutTabSendsToLoginAndShowsTheUserAfterIt() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen(main), screen(main).contains("[个人中心] [登录/注册] [购物车]"));
		// Each of these five entries must start the login screen while no user is set.
		for (int id : new int[] { R.id.my_tv_gouwuche, R.id.my_tv_order, R.id.my_tv_item_shoucang, R.id.my_tv_address,
				R.id.my_tv_setting }) {
			click(main, id);
			assertEquals(LoginActivity.class.getName(), started(main));
		}
		click(main, R.id.ll_container_not_login);
		Activity login = next(main);
		type(login, com.zenroro.impression.login.R.id.et_login_phoneNumber, "13800000002");
		type(login, com.zenroro.impression.login.R.id.et_login_password, "123456");
		click(login, com.zenroro.impression.login.R.id.btn_login);
		// A successful login starts a new main screen. Robolectric does not pass results between
		// activities by itself, so the login's result code is handed to the first main screen by
		// hand, and that screen must then show the user.
		Activity next = next(login);
		shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		assertTrue(screen(main), screen(main).contains("[阿象] [13800000002] [购物车]"));
		// The newly started main screen must show the same user on its own My tab.
		click(next, R.id.main_tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen(next), screen(next).contains("[阿象] [13800000002] [购物车]"));
	}

	@Test
	public void avatarFromGalleryIsCroppedUploadedAndServedBack() throws Exception {
		// External storage is reported as mounted so the app can save the cropped picture under
		// getPicPath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fresh account, so its image url can only come from this upload.
		backend.accounts.add("13500000061", "abc123");
		Activity main = myTab("13500000061", "abc123");
		click(main, R.id.iv_head);
		// Robolectric keeps the latest popup; its gallery entry is clicked.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_mobile_get_pic).performClick();
		ShadowActivity shadow = shadowOf(main);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A content Uri is returned as the gallery result, and the crop that follows must be
		// started for that same Uri.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		final Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop returns a 150 by 150 bitmap in the data extra, as a crop result would.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		final ImageView head = (ImageView) main.findViewById(R.id.iv_head);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The head must show that exact bitmap object once the result is handled.
				return head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap() == cropped;
			}
		});
		// A new login returns the stored image url, which the backend serves under /aiyx/. The
		// served bytes must equal the last file listed in the picture folder.
		String imgurl = loginReply("13500000061", "abc123").imgurl;
		File[] saved = new File(MyFileUtils.getPicPath()).listFiles();
		byte[] served = new URL("http://127.0.0.1:" + backend.port() + "/aiyx/" + imgurl).openStream().readAllBytes();
		assertArrayEquals(Files.readAllBytes(saved[saved.length - 1].toPath()), served);
		// Leaving the tab and coming back reloads the head; the wait ends when the loaded bitmap
		// is 150 pixels wide.
		click(main, R.id.main_tab_home);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.main_tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		final ImageView shown = (ImageView) main.findViewById(R.id.iv_head);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 150;
			}
		});
	}

	@Test
	public void logOutClearsSavedCredentialsAndOpensLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The saved name and token are written so the test can see logout clear them.
		app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).edit()
				.putString("UserName", "13800000002").putString("UserToken", "0000").commit();
		Activity main = myTab("13800000002", "123456");
		click(main, R.id.fmy_exit);
		assertEquals(LoginActivity.class, next(main).getClass());
		assertTrue(main.isFinishing());
		assertNull(MyApplication.getToken());
		// Logout leaves both keys as empty strings rather than removing them; a removed key would
		// return the null default.
		assertEquals("", app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).getString("UserName", null));
		assertEquals("", app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).getString("UserToken", null));
	}
}
