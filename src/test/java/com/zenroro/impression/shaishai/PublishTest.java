/*
 * Robolectric tests of the publish screen. choose() taps the grid's add cell and a menu item and
 * returns the pick or camera request. The test answers that request with receiveResult, using a
 * gallery uri backed by fixed bytes (galleryPhoto) or a bitmap in "data". Posting returns result
 * code 12; when that code is handed back to the main screen, it switches to the newest tab and
 * shows the post first. The location comes from the baidu.location property read by the
 * LocationClient stub, and without the property the screen shows the failed-location text.
 */
package com.zenroro.impression.shaishai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends ShaiShaiBase {

	/** Taps the grid's add cell, then the menu item; returns the intent started for the picture. */
	static Intent choose(Activity publish, int item) throws Exception {
		GridView grid = (GridView) publish.findViewById(R.id.gridview_blog);
		// Idling lets the grid bind its cells before the last one is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The add cell always comes after the chosen pictures, so it is the grid's last child.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(item).performClick();
		return shadowOf(publish).getNextStartedActivityForResult().intent;
	}

	@Test
	public void postWithGalleryAndCameraPhotosHeadsTheNewestList() throws Exception {
		login("13800000001");
		MainActivity main = feed();
		// The hottest tab is selected before publishing, so the check further down shows that the
		// post switches the feed back to the newest tab.
		main.findViewById(R.id.tv_tag1).performClick();
		main.findViewById(R.id.right_layout).performClick();
		Intent in = shadowOf(main).getNextStartedActivityForResult().intent;
		// The property must be set before launch because the first fix is read when the screen
		// starts; province, city and district are joined with no separator.
		System.setProperty("baidu.location", "上海市,上海市,徐汇区");
		Activity publish = launch(in);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("上海市上海市徐汇区", text(publish.getWindow().getDecorView(), R.id.location));
		publish.findViewById(R.id.cb_switch).performClick();

		Intent pick = choose(publish, R.id.tv_mobile_get_pic);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(galleryPhoto(publish, Files.readAllBytes(new File("stubs/server/data/backend/img/shaishai1.png").toPath()))));
		Intent camera = choose(publish, R.id.tv_take_photo);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// Two pictures (one from the gallery, one from the camera) plus the add cell make 3 grid
		// cells.
		assertEquals(3, ((GridView) publish.findViewById(R.id.gridview_blog)).getAdapter().getCount());

		((EditText) publish.findViewById(R.id.edt_content)).setText("新的晒图");
		publish.findViewById(R.id.submit).performClick();
		waitToast("发表成功");
		assertEquals(12, shadowOf(publish).getResultCode());
		// The post's result code has to be passed to the main screen by hand; the feed reloads
		// after that.
		shadowOf(main).receiveResult(in, 12, null);
		final ListView list = list(main, R.id.refr_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "新的晒图".equals(text(row(list, 0), R.id.tv_text));
			}
		});
		// The newest post shows both pictures, and its big image is 320 * 12 / 16 - 20 = 220 px
		// high.
		View first = row(list, 0);
		assertEquals("上海市上海市徐汇区", text(first, R.id.tv_location));
		assertTrue(main.findViewById(R.id.tv_tag0).isSelected() && !main.findViewById(R.id.tv_tag1).isSelected());
		assertEquals(2, ((HorizontalListView) first.findViewById(R.id.horizon_listview)).getChildCount());
		// 16x12 from the gallery is the lower picture: the big one gets its shape at the screen's width
		assertEquals(320 * 12 / 16 - 20, first.findViewById(R.id.iv_big_image).getHeight());
	}

	/** A gallery photo with these bytes; each open of its uri reads them from the start. */
	static Uri galleryPhoto(Activity publish, final byte[] bytes) {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Each call of the supplier makes a new stream over the same bytes, so every open of the
		// uri starts at byte 0.
		shadowOf(publish.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
			public InputStream get() {
				return new ByteArrayInputStream(bytes);
			}
		});
		return uri;
	}

	@Test
	public void aLargeGalleryPhotoIsDecodedScaledDown() throws Exception {
		login("13800000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity publish = launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The PNG is built with the JVM's ImageIO because the test runs on the JVM.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", png);
		Intent pick = choose(publish, R.id.tv_mobile_get_pic);
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(publish, png.toByteArray())));
		GridView grid = (GridView) publish.findViewById(R.id.gridview_blog);
		// Idling lets the grid bind the new picture before its bitmap is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// 1600 / 10 / 4 = 40 and 1200 / 10 / 4 = 30.
		Bitmap cell = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_add_img)).getDrawable()).getBitmap();
		// a tenth of each side kept for the 120 px target, and a quarter of that in the grid
		assertEquals("40x30", cell.getWidth() + "x" + cell.getHeight());
	}

	@Test
	public void publishNeedsTextAndAPhoto() throws Exception {
		login("13800000001");
		MainActivity main = feed();
		main.findViewById(R.id.right_layout).performClick();
		Activity publish = next(main);
		// No baidu.location property is set in this test, so the fix fails and the failed-location
		// text is shown.
		assertEquals("定位失败", text(publish.getWindow().getDecorView(), R.id.location));
		publish.findViewById(R.id.submit).performClick();
		assertEquals("发表内容不能为空", latestToast());
		((EditText) publish.findViewById(R.id.edt_content)).setText("只有文字");
		publish.findViewById(R.id.submit).performClick();
		// Text is checked before pictures: only once text is present does the missing picture give
		// its own toast.
		assertEquals("至少选择一张图片", latestToast());
	}
}
