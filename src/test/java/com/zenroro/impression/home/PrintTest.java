/*
 * Tests the photo printing path: day formatting of photo times, the photo and size grid adapters,
 * and the full flow to cart and buy-now. That flow goes from the home screen's quick print entry
 * through size choice and photo picking to the detail screen. The adapter test builds its photos
 * in place: the launcher icon as a small picture and a temporary 800×600 PNG as a large one. The
 * last test reads the backend's cart rows to see what the app sent.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.zenroro.impression.R;
import com.zenroro.impression.adapter.AboutSizeAdapter;
import com.zenroro.impression.bean.PhotoInfo;
import com.zenroro.impression.modle.Guige;
import com.zenroro.impression.modle.Photo;
import com.zenroro.impression.order.PhotoOrderActivity;
import com.zenroro.impression.utils.ImageScanner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import backend.Shop;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintTest extends HomeTestBase {

	@Test
	public void photoDatesAreBeijingDaysAndLeaveTheDeviceZone() {
		// The default zone is global JVM state, so it is saved and restored in finally whatever
		// the assertions do.
		TimeZone device = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// 1500054000 s is 17:40 UTC on 14 July 2017, which is 01:40 on the 15th at UTC+8. The
			// expected 15th therefore shows the day is taken in Beijing time, not in the UTC
			// default.
			assertEquals("2017-07月15日", ImageScanner.parseTimeToDay(1500054000L));
			// Formatting must not leave the default zone changed.
			assertEquals("UTC", TimeZone.getDefault().getID());
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void aRecycledCellWarnsOnlyForALowPhotoAndOneSizeStaysSelected() throws Exception {
		Photo low = new Photo(), fine = new Photo();
		low.data = "src/main/res/drawable/ic_launcher.png";
		fine.data = File.createTempFile("fine", ".png").getPath();
		// A blank 800×600 image written as PNG, large enough not to count as low resolution.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", new File(fine.data));
		PhotoInfo info = new PhotoInfo();
		info.size = 6;
		Intent intent = new Intent().putExtra("photoinfo", info).putExtra("photos", new ArrayList<Photo>(Arrays.asList(low, fine)));
		Activity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
		GridView grid = waitRows((GridView) detail.findViewById(R.id.gv_photos), 2);
		// Cell 0's view, built for the small photo, is passed as convertView for position 1. The
		// tip it may show must be hidden again for the large photo.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(View.GONE, cell.findViewById(R.id.tv_tip).getVisibility());

		GridView gv = new GridView(detail);
		// The grid needs a window for its children to be laid out and clickable, so it becomes the
		// content of a bare activity before the adapter is set and the looper idled.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(gv);
		gv.setAdapter(new AboutSizeAdapter(new ArrayList<Guige>(Arrays.asList(new Guige(), new Guige()))));
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the second size after the first must deselect the first, whose background goes
		// back to white.
		gv.getChildAt(0).performClick();
		gv.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.WHITE, ((ColorDrawable) gv.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void pickedPhotosPrintAtTheChosenSizeToCartAndBuyNow() throws Exception {
		login("13800000001");
		photo();
		photo();
		Activity size = open(home(), R.id.impression_rl_photo_quick);
		// Waiting for the 6-inch price of 1.5 shows the size screen has loaded its prices before a
		// tag is tapped.
		waitText(size, R.id.tv_price6, "1.5");
		Activity quick = open(size, R.id.ll_tag3);
		// Finishing with nothing picked shows a toast asking for pictures.
		quick.findViewById(R.id.title_tv_right).performClick();
		waitToast("请选择图片");
		final ViewGroup grid = (ViewGroup) quick.findViewById(R.id.grid);
		// Grid children arrive asynchronously; the loop below ticks every child that holds a
		// checkbox and skips those without one.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() >= 3;
			}
		});
		assertTrue(screen(quick), screen(quick).contains("[选择照片(6寸)] [完成]"));
		for (int i = 0; i < grid.getChildCount(); i++) {
			CheckBox box = find(grid.getChildAt(i), CheckBox.class);
			if (box != null) {
				box.performClick();
			}
		}
		Activity detail = open(quick, R.id.title_tv_right);
		assertEquals(2, ((List<?>) detail.getIntent().getSerializableExtra("photos")).size());
		waitRows((AdapterView<?>) detail.findViewById(R.id.gv_photos), 2);
		// Both photos carry the low-pixel tip, and the total is 2 × 1.5 = ￥3.00.
		assertTrue(screen(detail), screen(detail).contains("[照片详情] [像素过低] [像素过低] [尺寸(寸)：] [6] [合计：] [￥3.00]"));

		detail.findViewById(R.id.tv_add_to_shoppingkart).performClick();
		waitToast("添加成功");
		Shop.CartRow row = backend.shop.carts.get(backend.shop.carts.size() - 1);
		// The cart row joins typecart 1, size 6, quantity 2 and two photos.
		assertEquals("1 6 2 2", row.typecart + " " + row.size + " " + row.cart.aicordernum + " " + row.cart.photos.size());
		detail.findViewById(R.id.tv_buy_now).performClick();
		// Buy-now opens the photo order screen and passes both photos on.
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2, ((List<?>) order.getSerializableExtra("photos")).size());
	}
}
