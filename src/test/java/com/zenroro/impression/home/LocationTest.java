/*
 * Drives the location picker, a drill-down list of provinces, cities and districts, together with
 * its locate button, which reads a location system property. The first test walks the list forward
 * and back with taps and back presses. It then checks that the picked district is returned as a
 * result, saved to preferences and shown on the home screen once that result is delivered. The
 * second test checks the locate button with and without a set location.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.zenroro.impression.R;
import com.zenroro.impression.activity.LocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends HomeTestBase {

	@Test
	public void pickDistrictStepsBackAndReturnsIt() throws Exception {
		Activity main = home();
		Activity location = open(main, R.id.fragment_location);
		ListView list = (ListView) location.findViewById(R.id.location_listView);
		// The top level has four rows. Tapping row 2 and then row 0 reaches an entry with no data,
		// which shows a toast and leaves a two-row list headed by the chosen province.
		waitRows(list, 4);
		tap(list, 2);
		tap(list, 0);
		waitToast("没有数据");
		waitRows(list, 2);
		assertEquals("广东省", text(location, R.id.location_xianshi));
		tap(list, 0);
		waitRows(list, 3);
		// Each back press climbs one level: three rows back to two, then to the top level, where
		// row 1 is tapped next.
		location.onBackPressed();
		waitRows(list, 2);
		location.onBackPressed();
		tap(list, 1);
		waitRows(list, 4);
		tap(list, 2);
		waitRows(list, 2);
		tap(list, 1);
		waitRows(list, 3);
		tap(list, 2);
		// Picking a district finishes the screen with result code 111111 and the district as the
		// city extra. The district is also stored under the Location preference key.
		assertTrue(location.isFinishing());
		assertEquals(111111, shadowOf(location).getResultCode());
		assertEquals("南山区", shadowOf(location).getResultIntent().getStringExtra("city"));
		assertEquals("南山区", location.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).getString("Location", null));
		// Robolectric does not route a finished activity's result back to its caller, so it is
		// handed to the home activity here, which then shows the district.
		shadowOf(main).receiveResult(location.getIntent(), 111111, shadowOf(location).getResultIntent());
		waitText(main, R.id.f_im_cityname, "南山区");
	}

	@Test
	public void locateReturnsTheSetDistrictAndWaitsWithoutAFix() throws Exception {
		// With the property set, the header joins province, city and district, and locating
		// returns only the last part.
		System.setProperty("baidu.location", "广东省,广州市,天河区");
		Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广东省广州市天河区", text(location, R.id.location_xianshi));
		location.findViewById(R.id.location_dingwei).performClick();
		assertEquals("天河区", shadowOf(location).getResultIntent().getStringExtra("city"));

		// Without the property, locating keeps the screen open with an empty header and a showing
		// progress dialog, and sets no result.
		System.clearProperty("baidu.location");
		location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		location.findViewById(R.id.location_dingwei).performClick();
		assertEquals("", text(location, R.id.location_xianshi));
		assertFalse(location.isFinishing());
		assertNull(shadowOf(location).getResultIntent());
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
	}
}
