/*
 * Robolectric tests that drive the address screens through their views. They cover opening the add
 * form from the list, from the chooser and from the older list screens, saving it, editing a row,
 * and picking province, city and district on the area popup's three wheels. Tests that need stored
 * data log in a fresh account first. They then save through the form or add rows straight to the
 * backend with AddressListTest.add. popup and shows hold the waits the wheels need. fillAndSave is
 * the one path both the list and the chooser use to create an address, so a change to the form's
 * required fields shows up in both tests.
 */
package com.zenroro.impression.address;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.impression.AppTest;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddresssActivity;
import com.zenroro.impression.activity.ChooseAddressActivity;
import com.zenroro.impression.activity.HarvestAddressActivity;
import com.zenroro.impression.activity.UpdateAddress;
import com.zenroro.impression.address.areachoose.wheelview.WheelView;
import com.zenroro.impression.login.activity.LoginActivity;
import com.zenroro.impression.modle.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static com.zenroro.impression.address.AddressListTest.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressEditTest extends AppTest {

	/** Opens the area popup from the field and waits until its three wheels are filled. */
	private static View popup(Activity a, int field) throws Exception {
		a.findViewById(field).performClick();
		// The popup is read from the application shadow's latest popup window, so the field must
		// be clicked first; waiting for the district wheel to have children keeps callers from
		// confirming or reading an empty popup.
		final View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((WheelView) view.findViewById(R.id.wv_district)).getChildCount() > 0;
			}
		});
		return view;
	}

	/** The text the wheel shows as current, once it is the expected one. */
	private static void shows(View popup, int wheel, final String text) throws Exception {
		final WheelView w = (WheelView) popup.findViewById(wheel);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Child 2 is read as the current row: the drag test below treats a wheel as five
				// rows tall, so index 2 is the middle one; the wait covers a wheel that is still
				// settling after a scroll.
				return text.equals(((TextView) w.getChildAt(2)).getText().toString());
			}
		});
	}

	/** Fills the add form, takes the popup's first area and saves. */
	private static void fillAndSave(Activity add) throws Exception {
		// Name, mobile and street are all filled because the add screen refuses a save with an
		// empty field, as the second test shows.
		type(add, R.id.et_name, "王五");
		type(add, R.id.et_mobile, "13933334444");
		type(add, R.id.et_address, "长安街1号");
		// Confirming without scrolling takes the wheels' starting area, which the list later shows
		// as 北京市 北京市 东城区.
		popup(add, R.id.tv_choose_address).findViewById(R.id.tv_confirm).performClick();
		add.findViewById(R.id.bt_submit).performClick();
	}

	@Test
	public void titleIconOpensTheAddScreenWhoseSaveListsTheNewAddress() throws Exception {
		loginNewAccount();
		Activity list = Robolectric.buildActivity(AddresssActivity.class).setup().get();
		list.findViewById(R.id.title_iv_right).performClick();
		Activity add = next(list);
		fillAndSave(add);
		// After saving, the add form starts the list again; its one row shows the area and the
		// street joined with no space between them, 北京市 北京市 东城区 followed by 长安街1号.
		ListView rows = waitRows(list(next(add), R.id.listView), 1);
		assertEquals("王五", text(row(rows, 0), R.id.tv_name));
		assertEquals("北京市 北京市 东城区长安街1号", text(row(rows, 0), R.id.tv_address));
	}

	@Test
	public void addAndEditAskToLogInAndAddRefusesEmptyFields() throws Exception {
		// No login here: the add form's submit only toasts, while the edit form's submit goes to
		// LoginActivity.
		Activity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		add.findViewById(R.id.bt_submit).performClick();
		waitToast("请先登录哦");
		Activity edit = Robolectric.buildActivity(UpdateAddress.class).setup().get();
		edit.findViewById(R.id.bt_subm).performClick();
		assertTrue(next(edit) instanceof LoginActivity);
		loginNewAccount();
		// A new add form after login, with only the name typed, is enough to reach the empty-field
		// check.
		add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		type(add, R.id.et_name, "王五");
		add.findViewById(R.id.bt_submit).performClick();
		waitToast("输入内容不能为空");
	}

	@Test
	public void rowTapEditsTheAddressAndTheListShowsIt() throws Exception {
		loginNewAccount();
		// The address is stored straight through the backend, so only the edit path goes through
		// the views.
		add("张三", "北京市 北京市 东城区");
		Activity list = Robolectric.buildActivity(AddresssActivity.class).setup().get();
		ListView rows = waitRows(list(list, R.id.listView), 1);
		rows.performItemClick(row(rows, 0), 0, 0);
		Activity edit = next(list);
		// The edit form opens with the row's area already filled in.
		assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_ch_address));
		type(edit, R.id.up_name, "张三丰");
		edit.findViewById(R.id.bt_subm).performClick();
		waitToast("修改成功");
		// Once saved, the edit form starts the list again, and that list shows the new name.
		rows = waitRows(list(next(edit), R.id.listView), 1);
		assertEquals("张三丰", text(row(rows, 0), R.id.tv_name));
	}

	@Test
	public void chooserReturnsTheTappedAddressAndReloadsAfterAdding() throws Exception {
		loginNewAccount();
		add("张三", "北京市 北京市 东城区");
		Activity choose = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
		ListView rows = waitRows(list(choose, R.id.lv_listview), 1);
		choose.findViewById(R.id.title_tv_right).performClick();
		// The title button starts the add form for a result; the request is kept so the same
		// intent can be answered back to the chooser.
		ShadowActivity.IntentForResult forAdd = shadowOf(choose).getNextStartedActivityForResult();
		final Activity add = launch(forAdd.intent);
		fillAndSave(add);
		// The result code is checked only once the form is finishing, so the save has ended.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals(2, shadowOf(add).getResultCode());
		// receiveResult delivers the add form's code 2 to the chooser, which then reloads to two
		// rows, the new address second.
		shadowOf(choose).receiveResult(forAdd.intent, 2, null);
		waitRows(rows, 2);
		assertEquals("13933334444", text(row(rows, 1), R.id.tv_mobile));
		// Tapping a row ends the chooser with code 31 and the row's AppInfo under the extra
		// "address".
		rows.performItemClick(row(rows, 1), 1, 1);
		assertEquals(31, shadowOf(choose).getResultCode());
		AppInfo chosen = (AppInfo) shadowOf(choose).getResultIntent().getSerializableExtra("address");
		assertEquals("王五", chosen.name);
		assertEquals("长安街1号", chosen.address);
	}

	@Test
	public void areaWheelsFollowEachOtherAndConfirmWritesTheArea() throws Exception {
		// No login is needed to open the area popup.
		Activity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		View popup = popup(add, R.id.tv_choose_address);
		// The wheels start on the first province, whose first district is 东城区.
		shows(popup, R.id.wv_district, "东城区");
		// Dragging the province wheel up two rows, then tapping the row under the current city.
		View province = popup.findViewById(R.id.wv_province);
		// With five rows on the wheel, e.g. a height of 500 gives rows of 100, the drag goes from
		// y 400 to y 200, two rows up, which moves the province two entries on.
		int row = province.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * row, 0));
		province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
		province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2 * row, 0));
		// Changing the province resets city and district to the new province's first entries.
		shows(popup, R.id.wv_province, "广东省");
		shows(popup, R.id.wv_city, "广州市");
		shows(popup, R.id.wv_district, "荔湾区");
		View city = popup.findViewById(R.id.wv_city);
		// The middle row spans 2*row to 3*row, so 3*row + 5 lies just inside the row below it; a
		// down and up with no move is a tap, which brings that city, 深圳市, to the middle.
		city.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row + 5, 0));
		city.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3 * row + 5, 0));
		shows(popup, R.id.wv_district, "罗湖区");
		popup.findViewById(R.id.tv_confirm).performClick();
		// Confirm writes province, city and district into the field, joined by single spaces.
		assertEquals("广东省 深圳市 罗湖区", text(add, R.id.tv_choose_address));
	}

	@Test
	public void olderAddressScreensOpenWithAnAddRow() throws Exception {
		Activity[] screens = {Robolectric.buildActivity(AddressActivity.class).setup().get(),
				Robolectric.buildActivity(HarvestAddressActivity.class).setup().get()};
		for (Activity a : screens) {
			// Both older screens list five rows on android.R.id.list, and the last of them opens
			// the add form.
			ListView rows = waitRows(list(a, android.R.id.list), 5);
			rows.performItemClick(row(rows, 4), 5, 5);
			assertEquals(AddAddressActivity.class, next(a).getClass());
		}
	}
}
