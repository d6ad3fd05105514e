package com.zenroro.impression.address;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.zenroro.impression.AppTest;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddresssActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressListTest extends AppTest {
	private static int accounts;

	/** Logs a new account in through the backend's login endpoint. */
	static void login() throws Exception {
		String mobile = "1390000" + String.format("%04d", ++accounts);
		backend.accounts.add(mobile, "123456");
		login(mobile);
	}

	/** One backend call with the user's token: its resultCode ("" when absent), or the error message. */
	static Object call(String action, String... kv) throws Exception {
		RequestParams p = new RequestParams();
		p.addQueryStringParameter("token", MyApplication.getToken());
		for (int i = 0; i < kv.length; i += 2) {
			p.addQueryStringParameter(kv[i], kv[i + 1]);
		}
		final Object[] out = new Object[1];
		HttpRequestFactory.sendGetRequest("/aiyx/service/index.php?controller=" + action, p, new HttpRequestAdapter<GsonObjModel<Object>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<Object> result) {
				out[0] = result.resultCode == null ? "" : result.resultCode;
			}

			@Override
			public void onHttpCodeIsError(BaseModel result) {
				out[0] = result.message;
			}
		});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return out[0] != null;
			}
		});
		return out[0];
	}

	static void add(String name, String psq) throws Exception {
		call("user&action=addadd", "name", name, "tel", "13911112222", "psq", psq, "address", "1号");
	}

	/** The list once it shows n rows. */
	static ListView rows(Activity a, int id, final int n) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == n;
			}
		});
		return list;
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private Activity open() {
		return Robolectric.buildActivity(AddresssActivity.class).setup().get();
	}

	@Test
	public void listShowsTheAccountsAddressesOrAsksToAddOne() throws Exception {
		login();
		open();
		waitToast("请添加地址");
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		ListView list = rows(open(), R.id.listView, 2);
		assertEquals("张三", text(list, 0, R.id.tv_name));
		assertEquals("13911112222", text(list, 0, R.id.tv_phone));
		assertEquals("上海市 上海市 徐汇区1号", text(list, 1, R.id.tv_address));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.box_maddress)).isChecked());
	}

	@Test
	public void swipingARowAndTappingItsMenuDeletesTheAddress() throws Exception {
		login();
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		final ListView list = rows(open(), R.id.listView, 2);
		View row = list.getChildAt(0);
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		for (int x = 150; x >= 0; x -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 150 ? MotionEvent.ACTION_DOWN : x > 0 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
		}
		assertTrue(row.getScrollX() > 0);
		View menu = ((ViewGroup) row).getChildAt(1);
		((ViewGroup) menu).getChildAt(0).performClick();
		waitToast("删除成功");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 1;
			}
		});
		assertEquals("李四", text(list, 0, R.id.tv_name));
		assertEquals(1, ((List<?>) call("user&action=addmy")).size());
	}

	@Test
	public void theRowsBoxMakesItTheOnlyDefault() throws Exception {
		login();
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		ListView list = rows(open(), R.id.listView, 2);
		list.getChildAt(1).findViewById(R.id.box_maddress).performClick();
		waitToast("设置默认地址成功");
		assertTrue(!((CheckBox) list.getChildAt(0).findViewById(R.id.box_maddress)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.box_maddress)).isChecked());
		assertEquals("李四", ((Map<?, ?>) call("user&action=adddefault")).get("name"));
	}

	@Test
	public void backendKeepsEachAccountsAddressesAndOneDefault() throws Exception {
		login();
		assertEquals("还没有默认地址", call("user&action=adddefault"));
		assertEquals("地址信息不完整", call("user&action=addadd", "name", "张三"));
		add("张三", "北京市 北京市 东城区");
		add("李四", "上海市 上海市 徐汇区");
		Map<?, ?> first = (Map<?, ?>) call("user&action=adddefault");
		assertEquals("张三", first.get("name"));
		login();
		assertEquals("地址不存在", call("user&action=addressdel", "id", (String) first.get("id")));
		assertEquals("地址不存在", call("user&action=addressdefault", "id", (String) first.get("id")));
		assertEquals("", call("user&action=addmy"));
		assertEquals("没有该省份", call("shiqu", "sid", "1"));
	}
}
