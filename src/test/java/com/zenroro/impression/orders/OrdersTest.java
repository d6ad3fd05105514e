package com.zenroro.impression.orders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.zenroro.impression.AppTest;

import org.junit.Before;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Shop;

/** Cart and order tests: a new user logged in, a frame in the catalogue. */
public abstract class OrdersTest extends AppTest {
	protected Shop shop;

	private static int accounts;

	@Before
	public void emptyShop() {
		shop = backend.shop;
		shop.carts.clear();
		shop.orders.clear();
		shop.goods.put("t1", new Shop.Goods("水晶相框", "img/product.png", 58, 3));
	}

	/** A new account each test, so without addresses. */
	@Before
	public void login() throws Exception {
		String mobile = "1370000" + (1000 + ++accounts);
		backend.accounts.add(mobile, "123456");
		RequestParams p = new RequestParams();
		p.addBodyParameter("mobile", mobile);
		p.addBodyParameter("passwd", "123456");
		MyApplication.userInfo = HttpRequestFactory.gson.fromJson(send("login", p), UserInfo.class);
	}

	/** Posts a request the way the app does; returns the reply's resultCode as JSON, or its message on an error. */
	protected static String send(String controller, RequestParams params) throws Exception {
		final GsonObjModel<?>[] reply = new GsonObjModel<?>[1];
		HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=" + controller, params,
				new HttpRequestAdapter<Object>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						reply[0] = HttpRequestFactory.gson.fromJson(info.result, GsonObjModel.class);
					}
				});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		return "10000".equals(reply[0].code) ? HttpRequestFactory.gson.toJson(reply[0].resultCode) : reply[0].message;
	}

	protected static RequestParams params(String... pairs) {
		RequestParams p = new RequestParams();
		p.addBodyParameter("token", MyApplication.userInfo.token);
		for (int i = 0; i < pairs.length; i += 2) {
			p.addBodyParameter(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	protected static File photo() throws Exception {
		File f = File.createTempFile("photo", ".jpg");
		Files.write(f.toPath(), new byte[] {1, 2, 3});
		return f;
	}

	/** The frame with a photo, put in the cart as its detail screen does. */
	protected static void addFrame() throws Exception {
		RequestParams p = params("shopid", "t1", "size", "7", "color", "白", "money", "58");
		p.addBodyParameter("imgurl1", photo());
		send("gexingcart", p);
	}

	/** The user's new unpaid order of one frame, as the cart's order screen places it. */
	protected static String placeOrder() throws Exception {
		String product = "[{\"shopid\":\"t1\",\"goodname\":\"水晶相框\",\"price\":58,\"goodnum\":1,\"typecart\":3,\"size\":\"7\",\"color\":\"白\"}]";
		return send("user&action=jingporder", params("money", "68.0", "default", addressId(), "freight", "10", "note", "请尽快发货",
				"typeorder", "all", "product", product));
	}

	/** The user's first address (so the default), added as the address screen adds it. */
	protected static String addressId() throws Exception {
		return send("user&action=addadd", params("name", "张三", "tel", "13900000000", "psq", "北京市朝阳区", "address", "建国路1号"))
				.replace("\"", "");
	}

	protected static void waitFor(final TextView view, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().equals(text);
			}
		});
	}

	protected static void waitRows(final ListView list, final int rows) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The row view at that adapter position, laid out by its list. */
	protected static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The texts a row shows, in order. */
	protected static String texts(View row) {
		StringBuilder sb = new StringBuilder();
		collect(row, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView && !(v instanceof CheckBox) && ((TextView) v).length() > 0) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
