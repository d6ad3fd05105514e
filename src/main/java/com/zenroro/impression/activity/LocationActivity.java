/*
 * Lets the user pick a district and returns its name to the caller, either from a device location
 * fix or by drilling through three server-fetched lists: provinces, then the chosen province's
 * cities, then the chosen city's districts. The state field records the level on screen (0, 1, 2),
 * and both back paths step it down by reloading the level above, with markId remembering which
 * province to reload. Item clicks are handled by swapping the list's click listener at each level,
 * and Data() puts the activity itself back as listener. The location client is configured in
 * onCreate but runs only between onResume and onPause, filling the province, city and district
 * fields that the location button reads.
 */
package com.zenroro.impression.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.LocationCity2Adapter;
import com.zenroro.impression.adapter.LocationCityAdapter;
import com.zenroro.impression.modle.EntityCity;
import com.zenroro.impression.modle.EntityCity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位的界面
 */
public class LocationActivity extends BaseTitleActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Static handle to the live activity; the SDK broadcast receiver uses it as the Context for
     * its toasts.
     */
    private static LocationActivity instance = null;
    private SharedPreferences mSharePreferences;
    private TextView city;
    private ListView listView;
    private List<EntityCity> group;
    /**
     * Cities of the chosen province. Data2 resets it to an empty list before each request, and
     * Data3 does the same with group3 for districts.
     */
    private List<EntityCity2> group2;
    private List<EntityCity2> group3;
    private LinearLayout location_dingwei;
    private ProgressDialog progressDialog;
    private BaiduSDKReceiver mBaiduReceiver;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MyLocationListenner myListener;
    /**
     * Result code passed to setResult with an extra "city" holding the chosen district name, on
     * both the location path and the list path.
     */
    private static int RESULT_CODE_1 = 111111;
    /**
     * Position of the province chosen at level 0. Going back from the district level re-runs the
     * province click with it to reload that province's cities.
     */
    private int markId;
    private NotifyLister mNotifyer = null;
    /**
     * Set by each location callback: true for a non-null fix, false for a null one. The location
     * button returns a result only while it is true.
     */
    public boolean isLocationSuccess = false;
    /**
     * Lets the first fix fill the header text even before the location button has been pressed.
     */
    public boolean isFirstLocation = true;

    /**
     * Parts of the latest fix. locationVal is their plain concatenation; for example, province
     * "A", city "B" and district "C" give "ABC".
     */
    private String provinceVal;
    private String cityVal;
    private String districtVal;
    private String locationVal;

    private static final String TAG = "BaiduMapLocationActivity";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_location);
		tv_title.setText("定位");
		// Preference file where the chosen district name is stored under the key "Location".
		mSharePreferences = this.getSharedPreferences("ZJTD_aiyinxiang_App", 0);
		init();
		// Provinces are requested before the location client is set up, and the client itself
		// starts only in onResume.
		Data();
		initLocation();
	}
	
	/**
	 * Registers the receiver for the SDK's key-check and network-error broadcasts, which onDestroy
	 * unregisters. It also configures the location client without starting it.
	 */
	private void initLocation() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mBaiduReceiver = new BaiduSDKReceiver();
		registerReceiver(mBaiduReceiver, iFilter);
		
    	myListener = new MyLocationListenner();
    	mLocClient = new LocationClient(LocationActivity.this);
    	mLocClient.registerLocationListener(myListener);
    	LocationClientOption option = new LocationClientOption();
    	option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// Asks for a new fix every 30000 ms, so the listener keeps being called about every 30
		// seconds while the client runs.
		option.setScanSpan(30000);
		// The listener reads province, city and district from each fix, which relies on the
		// address type requested here.
		option.setAddrType("all");
		mLocClient.setLocOption(option);
    }
	
	/**
	 * Builds a new spinner dialog on every call. A later fix dismisses whichever dialog was
	 * created last.
	 */
	private void startLocation(){
		String str1 = getResources().getString(R.string.Making_sure_your_location);
		progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(str1);
        // Back-key cancel only dismisses the dialog. Location keeps running, and a later fix still
        // rewrites the header.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        
        // With a fix in hand, the header and the saved district are refreshed at once, and the
        // dialog built above is never shown.
        if (isLocationSuccess) {
			locationVal = provinceVal + cityVal + districtVal;
			city.setText(locationVal);
			
			SharedPreferences.Editor editor = mSharePreferences.edit();
			editor.putString("Location", districtVal);
			editor.commit();
		} else {
            progressDialog.show();
		}
	}

	private void init() {
		city = (TextView) this.findViewById(R.id.location_xianshi);
		listView = (ListView) this.findViewById(R.id.location_listView);
		location_dingwei = (LinearLayout) this.findViewById(R.id.location_dingwei);
		location_dingwei.setOnClickListener(this);
	}
	
	// 判断提示页面的状态，为0则关闭页面，为1则进入上级，为2则进入上上级
	private int state = 0;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.location_dingwei:
			// Without a fix the spinner stays up until one arrives (or back closes it) and nothing
			// is returned yet; with one, the activity returns districtVal and finishes.
			startLocation();
			if (!isLocationSuccess) {
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("city", districtVal);
        	setResult(RESULT_CODE_1, intent);
			finish();
			break;
		// Same steps as onBackPressed. The checks run in ascending order and each branch only
		// decrements, so one press moves back exactly one level. From level 2, only the third
		// check fires, and onItemClick re-runs Data2 for markId, which sets state to 1 itself.
		case R.id.left_layout:
			if(state==0){
				finish();
			}
			if(state==1){
				state--;
				Data();
			}
			if (state == 2) {
				state--;
				onItemClick(null, null, markId, 0);
			}
			break;
		default:
			break;
		}
	}

	// 重写返回事件
	@Override
	public void onBackPressed() {
		// The default back behaviour is replaced entirely, since super is never called, and only
		// level 0 closes the screen.
		if(state==0){
			finish();
		}
		if(state==1){
			state--;
			Data();
		}
		if (state == 2) {
			state--;
			onItemClick(null, null, markId, 0);
		}
	}

	/**
	 * Level 0: resets state and group, requests the provinces with no parameters, and restores the
	 * activity as item listener.
	 */
	private void Data() {
		group = new ArrayList<EntityCity>();
		final RequestParams params = new RequestParams();
		// 定位的界面，加载初始页面
		state = 0;
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=ctiy"), params, new HttpRequestAdapter<GsonObjModel<List<EntityCity>>>(){
			
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<EntityCity>> result) {
				// Only code "10000" counts as success. Any other code shows a toast and leaves the
				// rows as they were.
				if(result.code.equals("10000")){
					for (int i = 0; i < result.resultCode.size(); i++) {
						EntityCity select = result.resultCode.get(i);
						// The adapter is set again after each added province, so once the loop
						// ends it shows the whole reply in order.
						group.add(select);
						if(group.size()==0){
							ToastUtil.show("没有数据");
							return;
						}
						listView.setAdapter(new LocationCityAdapter(LocationActivity.this,group));
					}
				}else{
					ToastUtil.show("没有请求到接口数据");
				}
				super.onHttpCodeIsSuccess(result);
			}
			
			@Override
			public void onHttpCodeNoTokenError(BaseModel result) {
				super.onHttpCodeNoTokenError(result);
			}
			
		});
		
		// Undoes the nested listeners that onItemClick installs, so the next click is again read
		// as a province.
		this.listView.setOnItemClickListener(this);
	}
	
	/**
	 * Level 1: shows the province name in the header, then requests its cities with the province
	 * id in query parameter "sid".
	 */
	private void Data2(int position) {
		// 二级列表，加载市区列表界面
		state = 1;
		markId = position;
		group2 = new ArrayList<EntityCity2>();
		city.setText(group.get(position).name);
		String shengId = group.get(position).id;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sid", shengId);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=shiqu"), params, new HttpRequestAdapter<GsonObjModel<List<EntityCity2>>>(){
			@Override
			public void onHttpCodeIsSuccess(
					GsonObjModel<List<EntityCity2>> result) {
				if(result.code.equals("10000")){
					group2 = result.resultCode;
					// An empty reply leaves the provinces on screen. group2 stays empty, so the
					// city-level listener rejects clicks.
					if(group2.size()==0){
						return;
					}
					listView.setAdapter(new LocationCity2Adapter(LocationActivity.this,group2));
				}else{
					ToastUtil.show("没有数据");
				}
				super.onHttpCodeIsSuccess(result);
			}

			@Override
			public void onHttpCodeIsTokenError(BaseModel result) {
				super.onHttpCodeIsTokenError(result);
			}
			
			
		});
	}

	@Override
	protected void onPause() {
		// Stopping on pause and starting on resume limits fixes, and the header rewrites they
		// cause, to the time the screen is in front.
		if (mLocClient != null){
			mLocClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mLocClient != null)
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		// Pairs with the registerReceiver call in initLocation, which onCreate always runs.
		unregisterReceiver(mBaiduReceiver);
		super.onDestroy();
	}

	/**
	 * Level 2: shows the city name and requests its districts with the city id in query parameter
	 * "qid". markId is left unchanged, so back returns to the same province's cities.
	 */
	private void Data3(int position) {
		// 三级界面，得到县级的信息
		state = 2;
		group3 = new ArrayList<EntityCity2>();
		city.setText(group2.get(position).getName());
		String shiId = group2.get(position).getId();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("qid", shiId);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=quxian"), params, new HttpRequestAdapter<GsonObjModel<List<EntityCity2>>>(){
			
			@Override
			public void onHttpCodeIsSuccess(
					GsonObjModel<List<EntityCity2>> result) {
				if (result.code.equals("10000")) {
					group3 = result.resultCode;
					if (group3.size() == 0) {
						return;
					}
					listView.setAdapter(new LocationCity2Adapter(
							LocationActivity.this, group3));
				} else {
					ToastUtil.show("没有数据");
				}
				super.onHttpCodeIsSuccess(result);
			}

			@Override
			public void onHttpCodeIsTokenError(BaseModel result) {
				super.onHttpCodeIsTokenError(result);
			}

		});
	}
	
	/**
	 * Handles a province click, then chains the levels. It loads the cities and installs a city
	 * listener, which in turn loads districts and installs a district listener. The back paths
	 * call it with null views, and only position is used.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Until the provinces have arrived, the rows shown are not provinces.
		if (group.size() == 0) {
			return;
		}
		Data2(position);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Until a non-empty city list has arrived, the rows shown are still provinces.
				if (group2.size() == 0) {
					ToastUtil.show("没有数据");
					return;
				}
				Data3(position);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if (group3.size()==0) {
							ToastUtil.show("没有数据");
						} else {
							Intent intent = new Intent();
							// The district name is saved under "Location" and returned as "city",
							// the same keys the location button uses.
							SharedPreferences.Editor editor = mSharePreferences.edit();
							editor.putString("Location", group3.get(position).getName());
							editor.commit();
							intent.putExtra("city", group3.get(position).getName());
							setResult(RESULT_CODE_1, intent);
							LocationActivity.this.finish();
						}
					}
				});
			}
		});
	}
	
	public class NotifyLister extends BDNotifyListener{
    	public void onNotify(BDLocation mlocation, float distance){
    		
    	}
    }
	
	/**
     * 监听函数，有新位置的时候，格式化成字符串，输出到屏幕中
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
            	isLocationSuccess = true;
            	
            	provinceVal = location.getProvince();
            	cityVal = location.getCity();
            	districtVal = location.getDistrict();
            	locationVal = provinceVal + cityVal + districtVal;
            	
            	if (isFirstLocation) {
					city.setText(locationVal);
					isFirstLocation = false;
				}
            	
            	// progressDialog exists only once the location button has been pressed. From then
            	// on, every fix dismisses it and rewrites the header, replacing any province or
            	// city name the lists put there.
            	if (progressDialog != null) {
                	progressDialog.dismiss();
                	city.setText(locationVal);
				}
			} else {
				// After a null fix, the next button press shows the spinner again. The header text
				// is left as it was.
				isLocationSuccess = false;
				locationVal = "定位失败";
			}
        }

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
    }
    
    /**
     *
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     *
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            String st1 = getResources().getString(R.string.Network_error);
            if (s.equals("permission check error")) {
            	String st2 = getResources().getString(R.string.please_check);
            	Toast.makeText(instance, st2, Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
            	
            	Toast.makeText(instance, st1, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
