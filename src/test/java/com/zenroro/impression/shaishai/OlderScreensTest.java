/*
 * Robolectric tests of screens launched directly rather than from the feed. DynamicDetailActivity
 * and RelatedToMeActivity show lists with fixed row counts (4 and 6), and PublishTrendsActivity
 * shows its title and send button. The older PublishActivity flow goes gallery pick, then crop,
 * then post, and the post carries the place saved in the app's preferences instead of a live
 * location fix.
 */
package com.zenroro.impression.shaishai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.zenroro.impression.R;
import com.zenroro.impression.activity.DynamicDetailActivity;
import com.zenroro.impression.activity.PublishActivity;
import com.zenroro.impression.activity.PublishTrendsActivity;
import com.zenroro.impression.activity.RelatedToMeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OlderScreensTest extends ShaiShaiBase {

	@Test
	public void placeholderListsAndPublishTrendsOpenAsBuilt() throws Exception {
		Activity dynamic = Robolectric.buildActivity(DynamicDetailActivity.class).setup().get();
		Activity related = Robolectric.buildActivity(RelatedToMeActivity.class).setup().get();
		// Runs the main looper's work due within 600 ms so that both lists are filled before they
		// are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(4, count(list(dynamic, R.id.refr_list)));
		// A downward drag (dy 200) from y 100 pulls down to refresh, which here only gives the
		// refresh toast.
		drag(dynamic.findViewById(R.id.refr_list), 100, 100, 200);
		waitToast("下拉刷新");
		assertTrue(screen(related).contains("[与我相关]"));
		assertEquals(6, count(list(related, android.R.id.list)));
		Activity trends = Robolectric.buildActivity(PublishTrendsActivity.class).setup().get();
		assertTrue(screen(trends), screen(trends).contains("[发表动态] [发表]"));
	}

	@Test
	public void olderPublishCropsThePhotoAndSendsTheSavedPlace() throws Exception {
		login("13800000002");
		// The place is saved under "Location" before the screen opens; the new post later shows it
		// as its location.
		RuntimeEnvironment.getApplication().getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).edit()
				.putString("Location", "上海市黄浦区").commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
		GridView grid = (GridView) publish.findViewById(R.id.gridview_blog);
		// With no pictures chosen yet, cell 0 is the add cell.
		grid.getChildAt(0).findViewById(R.id.iv_add_img).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_mobile_get_pic).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://media/external/images/media/3");
		// A picked gallery photo is not added at once: its uri goes to a crop request.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(uri, crop.getData());
		shadowOf(publish).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// The cropped bitmap returned in "data" adds one picture, so the grid counts that picture
		// plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());

		((CheckBox) publish.findViewById(R.id.cb_switch)).setChecked(true);
		((EditText) publish.findViewById(R.id.edt_content)).setText("裁好的照片");
		publish.findViewById(R.id.submit).performClick();
		waitToast("发表成功");
		// Result code 12 marks a successful post; PublishTest hands the same code back to the main
		// screen.
		assertEquals(12, shadowOf(publish).getResultCode());
		View first = row(list(feed(), R.id.refr_list), 0);
		// A feed opened afterwards shows the new post first with the saved place.
		assertEquals("裁好的照片 上海市黄浦区", text(first, R.id.tv_text) + " " + text(first, R.id.tv_location));
	}
}
