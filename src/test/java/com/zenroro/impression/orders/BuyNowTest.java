/*
 * Tests the buy-now order screens for gifts, frames and prints against the test backend. Each test
 * first adds an address, which as the new account's first is the default. It then launches an
 * order screen with the extras a detail screen sends. submit waits for that address, checks
 * freight and total, submits and reads the placed order from the backend. The last test removes
 * the address after it is shown, so the order is refused.
 */
package com.zenroro.impression.orders;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.zenroro.impression.R;
import com.zenroro.impression.bean.PhotoInfo;
import com.zenroro.impression.modle.Photo;
import com.zenroro.impression.order.ChoosePayActivity;
import com.zenroro.impression.order.GexingOrderActivity;
import com.zenroro.impression.order.PhotoOrderActivity;
import com.zenroro.impression.order.XiangkuangkuoyinOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuyNowTest extends OrdersTest {

	/** Submits the order screen with the default address; returns the order it placed, once the pay screen opens. */
	static Shop.Order submit(Activity order, String shown) throws Exception {
		// The default address's name appearing shows that the address request has finished before
		// anything is read or clicked.
		waitText(order, R.id.postorder_people_name, "张三");
		assertEquals(shown, text(order, R.id.tv_yunfei) + " " + text(order, R.id.total_price));
		click(order, R.id.postorder_ok);
		assertTrue(next(order) instanceof ChoosePayActivity);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The upload progress dialog must be closed once the pay screen opens.
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		// emptyShop clears orders before each test, so index 0 is the order just placed.
		return backend.shop.orders.get(0);
	}

	/** The extras the gift and frame detail screens send with a picked photo. */
	static Activity detailBuys(Class<? extends Activity> screen) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("imgurl", PHOTO.getPath());
		intent.putExtra("pictip", "(有照片)");
		// One item matching the t1 frame put in the catalogue before each test, at 58 in size 7
		// and white.
		intent.putExtra("product", "[{\"shopid\":\"t1\",\"goodname\":\"水晶相框\",\"price\":\"58\",\"goodnum\":\"1\",\"size\":\"7\",\"color\":\"白\"}]");
		intent.putExtra("size", "7");
		intent.putExtra("color", "白");
		intent.putExtra("money", "58");
		intent.putExtra("goodname", "水晶相框");
		intent.putExtra("productImg", "img/product.png");
		return launch(intent);
	}

	@Test
	public void giftBoughtNowUploadsItsPhotoAndOpensPay() throws Exception {
		addressId();
		Activity order = detailBuys(GexingOrderActivity.class);
		assertEquals("水晶相框 (有照片) 7 白 ￥58", texts((View) order.findViewById(R.id.iv_image).getParent()));
		// 58 plus freight 10 gives the ￥68.0 total, and the order's money is 68.0 too.
		Shop.Order placed = submit(order, "￥10 ￥68.0");
		assertEquals("gexing 2 68.0", placed.typeorder + " " + placed.all.get(0).typecart + " " + placed.money);
		// The sent photo path is replaced by a backend upload path, showing the photo itself was
		// uploaded.
		assertTrue(placed.all.get(0).order.photos.get(0).startsWith("upload/"));
	}

	@Test
	public void frameBoughtNowSendsThePriceWithoutFreight() throws Exception {
		addressId();
		// The frame screen shows freight without a currency sign and a total of 58.0. The order
		// still records freight 10 beside money 58.0.
		Shop.Order placed = submit(detailBuys(XiangkuangkuoyinOrderActivity.class), "10 ￥58.0");
		assertEquals("yinkuang 3 58.0 10", placed.typeorder + " " + placed.all.get(0).typecart + " " + placed.money + " " + placed.freight);
	}

	@Test
	public void printsBoughtNowUploadEveryPhoto() throws Exception {
		addressId();
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < 2; i++) {
			photos.add(new Photo());
			photos.get(i).data = PHOTO.getPath();
		}
		PhotoInfo info = new PhotoInfo();
		info.size = 6;
		info.price = 1.5;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoOrderActivity.class);
		intent.putExtra("photos", photos);
		intent.putExtra("photoInfo", info);
		Activity order = launch(intent);
		assertEquals("6寸 ￥1.5 2", text(order, R.id.tv_size) + " " + text(order, R.id.tv_price) + " " + text(order, R.id.tv_num));
		// Two prints at 1.5 make 3.0; with freight 10 the total is 13.0.
		Shop.Order placed = submit(order, "￥10 ￥13.0");
		// Name, quantity 2, unit price 1.5, and both photos attached.
		assertEquals("6寸照片冲印 2 1.5 2", placed.all.get(0).goodname + " " + placed.all.get(0).goodnum + " "
				+ placed.all.get(0).price + " " + placed.all.get(0).order.photos.size());
	}

	@Test
	public void aRefusedOrderClosesTheUploadDialogAndSaysWhy() throws Exception {
		String address = addressId();
		Activity order = detailBuys(XiangkuangkuoyinOrderActivity.class);
		waitText(order, R.id.postorder_people_name, "张三");
		// The address is deleted on the backend after the screen has shown it, so the submission
		// names an address that no longer exists.
		send("user&action=addressdel", params("id", address));
		click(order, R.id.postorder_ok);
		waitToast("请选择收货地址");
		// After the refusal the upload dialog must not stay open.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
