/*
 * Base for the cart and order tests. Before each test it empties the backend shop's carts and
 * orders, puts frame t1 in the catalogue and logs in a new account. Helpers send requests straight
 * to the backend in the shape the app's screens send them, and texts flattens a row's visible text
 * for comparison.
 */
package com.zenroro.impression.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.AppTest;

import org.junit.Before;

import java.io.File;

import backend.Shop;

/** Cart and order tests: a new user logged in, a frame in the catalogue. */
public abstract class OrdersTest extends AppTest {
	/** The picture the orders' uploads carry. */
	protected static final File PHOTO = new File("src/main/res/drawable/ic_launcher.png");

	/**
	 * The same object as backend.shop, kept in a field for shorter test code.
	 */
	protected Shop shop;

	@Before
	public void emptyShop() {
		shop = backend.shop;
		shop.carts.clear();
		shop.orders.clear();
		// t1 is put back each test, so every test sees the same frame at 58.
		shop.goods.put("t1", new Shop.Goods("水晶相框", "img/product.png", 58, 3));
	}

	/** A new account each test, so without addresses. */
	@Before
	public void newAccountLoggedIn() throws Exception {
		loginNewAccount();
	}

	/** The frame with a photo, put in the cart as its detail screen does. */
	protected static void addFrame() throws Exception {
		RequestParams p = params("shopid", "t1", "size", "7", "color", "白", "money", "58");
		p.addBodyParameter("imgurl1", PHOTO);
		send("gexingcart", p);
	}

	/** The user's new unpaid order of one frame, as the cart's order screen places it. */
	protected static Object placeOrder() throws Exception {
		String product = "[{\"shopid\":\"t1\",\"goodname\":\"水晶相框\",\"price\":58,\"goodnum\":1,\"typecart\":3,\"size\":\"7\",\"color\":\"白\"}]";
		// Money 68.0 is price 58 plus freight 10. addressId() adds a new address on each call, and
		// the backend's answer is returned for tests that read it.
		return send("user&action=jingporder", params("money", "68.0", "default", addressId(), "freight", "10", "note", "请尽快发货",
				"typeorder", "all", "product", product));
	}

	/** The user's first address (so the default), added as the address screen adds it. */
	protected static String addressId() throws Exception {
		// The backend answers with the new address id as a string, which tests pass back when
		// placing or deleting.
		return (String) send("user&action=addadd", params("name", "张三", "tel", "13900000000", "psq", "北京市朝阳区", "address", "建国路1号"));
	}

	/** The texts a row shows, in order. */
	protected static String texts(View row) {
		StringBuilder sb = new StringBuilder();
		collect(row, sb);
		// trim drops the space left after the last text.
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// Text is gathered depth-first in child order. Checkboxes are skipped though they are
		// TextViews, and empty text is skipped so that blanks add no spaces.
		if (v instanceof TextView && !(v instanceof CheckBox) && ((TextView) v).length() > 0) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
