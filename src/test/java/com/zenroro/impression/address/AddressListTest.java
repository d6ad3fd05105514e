/*
 * Robolectric tests of the address list screen: what it shows for an account, deleting a row by
 * swiping it open, and making a row the default. Addresses are put in through the backend with add
 * rather than through the form. open builds the list screen and waits for the expected row count,
 * so each test starts from a freshly logged-in account whose data it fully controls. The delete
 * and the default are also read back from the backend, so the tests check the stored state as well
 * as the row views.
 */
package com.zenroro.impression.address;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenroro.impression.AppTest;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddresssActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressListTest extends AppTest {

	static void add(String name, String psq) throws Exception {
		// Stores an address for the logged-in account with a fixed mobile and the street 1号, so a
		// row reads back as the area followed directly by 1号, e.g. 上海市 上海市 徐汇区1号; AddressEditTest
		// uses this too.
		send("user&action=addadd", params("name", name, "tel", "13911112222", "psq", psq, "address", "1号"));
	}

	/** The address list, once it shows n rows. */
	static ListView open(int n) throws Exception {
		// Each call builds a new list screen, so its rows reflect the backend at that moment.
		return waitRows(list(Robolectric.buildActivity(AddresssActivity.class).setup().get(), R.id.listView), n);
	}

	@Test
	public void listShowsTheAccountsAddressesOrAsksToAddOne() throws Exception {
		loginNewAccount();
		// With no address yet, the screen only toasts a prompt to add one.
		Robolectric.buildActivity(AddresssActivity.class).setup();
		waitToast("请添加地址");
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		ListView list = open(2);
		assertEquals("张三", text(row(list, 0), R.id.tv_name));
		assertEquals("13911112222", text(row(list, 0), R.id.tv_phone));
		assertEquals("上海市 上海市 徐汇区1号", text(row(list, 1), R.id.tv_address));
		// The first stored address comes up as the default.
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.box_maddress)).isChecked());
	}

	@Test
	public void swipingARowAndTappingItsMenuDeletesTheAddress() throws Exception {
		loginNewAccount();
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		ListView list = open(2);
		View row = row(list, 0);
		// The touches go to the vertical middle of the first row, so the list hands them to that
		// row.
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// x runs 150, 100, 50, 0: 150 is the down, 100 and 50 are moves and 0 is the up, a
		// 150-pixel drag to the left that scrolls the row open.
		for (int x = 150; x >= 0; x -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 150 ? MotionEvent.ACTION_DOWN : x > 0 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
		}
		assertTrue(row.getScrollX() > 0);
		// The row's second child is its menu, and the menu's first child is the delete item.
		View menu = ((ViewGroup) row).getChildAt(1);
		((ViewGroup) menu).getChildAt(0).performClick();
		waitToast("删除成功");
		waitRows(list, 1);
		assertEquals("李四", text(row(list, 0), R.id.tv_name));
		// The backend's list for the account shows the delete was stored, not only removed from
		// the view.
		assertEquals(1, ((List<?>) send("user&action=addmy", params())).size());
	}

	@Test
	public void theRowsBoxMakesItTheOnlyDefault() throws Exception {
		loginNewAccount();
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		ListView list = open(2);
		// Tapping the second row's box unchecks the first, so only one default remains.
		row(list, 1).findViewById(R.id.box_maddress).performClick();
		waitToast("设置默认地址成功");
		assertTrue(!((CheckBox) row(list, 0).findViewById(R.id.box_maddress)).isChecked());
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.box_maddress)).isChecked());
		// adddefault returns the stored default address as a map.
		assertEquals("李四", ((Map<?, ?>) send("user&action=adddefault", params())).get("name"));
	}
}
