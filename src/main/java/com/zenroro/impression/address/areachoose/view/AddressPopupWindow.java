/*
 * Runs a three-level area picker whose data arrives by HTTP one level at a time. Building the
 * window requests provinces. Each province answer fills the first wheel and requests the cities of
 * the current province, and each city answer fills the second wheel and requests the districts of
 * the current city. Turning the first or second wheel restarts the chain from that level. Answers
 * can come back after the user has moved on, so each request remembers what it asked for and drops
 * a stale answer. districts stays null while a district list is pending, and confirm writes
 * nothing then.
 */
package com.zenroro.impression.address.areachoose.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.address.R;
import com.zenroro.impression.address.areachoose.wheelview.OnWheelChangedListener;
import com.zenroro.impression.address.areachoose.wheelview.WheelView;
import com.zenroro.impression.address.areachoose.wheelview.adapter.WheelViewAdapter;
import com.zenroro.impression.modle.EntityCity;

import java.util.List;

/**
 * 省市地区三级联动选择popupwindow：三个滚轮的数据来自后台的ctiy、shiqu(sid)、quxian(qid)，
 * 左边的滚轮一转，右边的重新加载；确定时把"省 市 区"写进传入的TextView。
 * 包着一个PopupWindow而不继承它：调用处把泛型的findViewById直接传给showAtLocation，继承时会和
 * PopupWindow的showAtLocation(IBinder,...)重载冲突。
 */
public class AddressPopupWindow implements OnWheelChangedListener, View.OnClickListener {

	private Activity context;
	private TextView target;
	private WheelView wvProvince, wvCity, wvDistrict;
	private List<EntityCity> provinces, cities, districts;
	private PopupWindow popupWindow;

	public AddressPopupWindow(Activity context, TextView target) {
		this.context = context;
		this.target = target;
		View view = View.inflate(context, R.layout.popup_address, null);
		wvProvince = (WheelView) view.findViewById(R.id.wv_province);
		wvCity = (WheelView) view.findViewById(R.id.wv_city);
		wvDistrict = (WheelView) view.findViewById(R.id.wv_district);
		wvProvince.addChangingListener(this);
		// Only the first two wheels get this listener; moving the district wheel triggers no load.
		wvCity.addChangingListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		// The last argument makes the popup focusable, so it takes key events and a back press
		// dismisses it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background is set together with outside-touchable, because older platform versions
		// only dismiss on an outside touch when a background is present.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// The chain starts here, so the wheels fill in as responses arrive after construction.
		loadProvinces();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// setViewAdapter resets a wheel without calling listeners, so only user moves arrive here.
		// A wheel with no adapter ignores moves, so provinces and cities are never null when these
		// loads run.
		if (wheel == wvProvince) {
			loadCities();
		} else {
			loadDistricts();
		}
	}

	@Override
	public void onClick(View v) {
		// 区还没加载到当前的市时不写
		if (v.getId() == R.id.tv_confirm && districts != null && !districts.isEmpty()) {
			target.setText(provinces.get(wvProvince.getCurrentItem()).name + " "
					+ cities.get(wvCity.getCurrentItem()).name + " "
					+ districts.get(wvDistrict.getCurrentItem()).name);
		}
		// Cancel, and confirm while districts are still pending, only close the popup.
		popupWindow.dismiss();
	}

	private void loadProvinces() {
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=ctiy"),
				new RequestParams(), new HttpRequestAdapter<GsonObjModel<List<EntityCity>>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<EntityCity>> result) {
						provinces = result.resultCode;
						wvProvince.setViewAdapter(new AreaAdapter(provinces));
						loadCities();
					}
				});
	}

	private void loadCities() {
		// The index is captured now so the answer can be checked against the wheel later.
		final int province = wvProvince.getCurrentItem();
		// Clearing districts blocks confirm until districts for the new cities arrive.
		districts = null;
		RequestParams params = new RequestParams();
		// The server receives the selected province's id as sid.
		params.addQueryStringParameter("sid", provinces.get(province).id);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=shiqu"),
				params, new HttpRequestAdapter<GsonObjModel<List<EntityCity>>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<EntityCity>> result) {
						// 回来前省又换了，这个回复作废
						if (province != wvProvince.getCurrentItem()) {
							return;
						}
						cities = result.resultCode;
						// A new adapter puts the city wheel back at its first item, so the
						// districts loaded next belong to that city.
						wvCity.setViewAdapter(new AreaAdapter(cities));
						loadDistricts();
					}
				});
	}

	private void loadDistricts() {
		// Both the list object and the index are captured, because the answer only counts if a
		// later province answer has not replaced cities and the city wheel has not moved.
		final List<EntityCity> from = cities;
		final int city = wvCity.getCurrentItem();
		districts = null;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("qid", from.get(city).id);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=quxian"),
				params, new HttpRequestAdapter<GsonObjModel<List<EntityCity>>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<EntityCity>> result) {
						// Comparing by reference catches a newer city list even when the selected
						// index is the same.
						if (from != cities || city != wvCity.getCurrentItem()) {
							return;
						}
						districts = result.resultCode;
						// Once this list is set, confirm is enabled.
						wvDistrict.setViewAdapter(new AreaAdapter(districts));
					}
				});
	}

	/**
	 * 一个滚轮的地区名；数据不变，换数据时换一个adapter
	 */
	private class AreaAdapter implements WheelViewAdapter {
		private List<EntityCity> areas;

		AreaAdapter(List<EntityCity> areas) {
			this.areas = areas;
		}

		@Override
		public int getItemsCount() {
			return areas.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Always starts from a fresh empty item; convertView is never reused.
			TextView item = (TextView) getEmptyItem(convertView, parent);
			item.setText(areas.get(index).name);
			return item;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// Rows outside the list use this same blank TextView, built with the activity passed
			// to the popup.
			TextView item = new TextView(context);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.BLACK);
			return item;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
