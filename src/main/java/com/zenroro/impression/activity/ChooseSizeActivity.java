/*
 * Shows the price for each of eight photo print sizes and opens PhotoQuickActivity for the size
 * the user taps. Prices come from one POST request sent at creation, and initPrice writes each
 * returned price into the text view for its size. A tap builds a PhotoInfo with a fixed size and
 * the price parsed back from that size's text view. The price sent on is therefore whatever the
 * screen shows at that moment. The activity is itself the click listener, and every click is also
 * passed on to the base class afterwards.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.PhotoInfo;

import java.util.List;

public class ChooseSizeActivity extends BaseTitleActivity {

	/**
	 * Reused across clicks: each tap replaces intent and bundle with fresh ones before launching.
	 */
	private Bundle bundle;
	/**
	 * Each price view is named after the size it shows; initPrice fills them and onClick reads
	 * them back.
	 */
	private TextView tv_price1;
	private TextView tv_price2;
	private TextView tv_price5;
	private TextView tv_price6;
	private TextView tv_price7;
	private TextView tv_price8;
	private TextView tv_price10;
	private TextView tv_price12;
	private Intent intent;
	/**
	 * Price list from the last reply; null until the server responds.
	 */
	private List<PhotoInfo> infos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_about_size);
		tv_title.setText("选择尺寸");
		
		initView();
		setListener();
		
		getDataFromServer();
	}

	

	private void initView() {
		tv_price1 = (TextView) findViewById(R.id.tv_price1);
		tv_price2 = (TextView) findViewById(R.id.tv_price2);
		tv_price5 = (TextView) findViewById(R.id.tv_price5);
		tv_price6 = (TextView) findViewById(R.id.tv_price6);
		tv_price7 = (TextView) findViewById(R.id.tv_price7);
		tv_price8 = (TextView) findViewById(R.id.tv_price8);
		tv_price10 = (TextView) findViewById(R.id.tv_price10);
		tv_price12 = (TextView) findViewById(R.id.tv_price12);
	}

	/**
	 * The eight rows ll_tag0 to ll_tag7 map, in order, to sizes 1, 2, 5, 6, 7, 8, 10 and 12 in
	 * onClick.
	 */
	private void setListener() {
		findViewById(R.id.ll_tag0).setOnClickListener(this);
		findViewById(R.id.ll_tag1).setOnClickListener(this);
		findViewById(R.id.ll_tag2).setOnClickListener(this);
		findViewById(R.id.ll_tag3).setOnClickListener(this);
		findViewById(R.id.ll_tag4).setOnClickListener(this);
		findViewById(R.id.ll_tag5).setOnClickListener(this);
		findViewById(R.id.ll_tag6).setOnClickListener(this);
		findViewById(R.id.ll_tag7).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cases differ only in the size constant and which price view they read; each sends
		// its PhotoInfo under the key "photoInfo".
		switch (v.getId()) {
		case R.id.ll_tag0:
			intent = new Intent(this,PhotoQuickActivity.class);
			bundle = new Bundle();
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.size=1;
			// If the view does not hold a number, for example when its text is empty,
			// Double.valueOf throws, the trace is printed and the screen still opens with price
			// left as PhotoInfo sets it.
			try {
				photoInfo.price=Double.valueOf(tv_price1.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle.putSerializable("photoInfo", photoInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			
			break;
		case R.id.ll_tag1:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo1 = new PhotoInfo();
			photoInfo1.size=2;
			try {
				photoInfo1.price=Double.valueOf(tv_price2.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo1);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		case R.id.ll_tag2:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo2 = new PhotoInfo();
			photoInfo2.size=5;
			try {
				photoInfo2.price=Double.valueOf(tv_price5.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo2);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		case R.id.ll_tag3:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo3 = new PhotoInfo();
			photoInfo3.size=6;
			
			try {
				photoInfo3.price=Double.valueOf(tv_price6.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo3);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		case R.id.ll_tag4:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo4 = new PhotoInfo();
			photoInfo4.size=7;
			try {
				photoInfo4.price=Double.valueOf(tv_price7.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo4);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		case R.id.ll_tag5:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo5 = new PhotoInfo();
			photoInfo5.size=8;
			try {
				photoInfo5.price=Double.valueOf(tv_price8.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo5);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		case R.id.ll_tag6:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo6 = new PhotoInfo();
			photoInfo6.size=10;
			try {
				photoInfo6.price=Double.valueOf(tv_price10.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo6);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		case R.id.ll_tag7:
			intent = new Intent(this,PhotoQuickActivity.class);
			PhotoInfo photoInfo7 = new PhotoInfo();
			photoInfo7.size=12;
			try {
				photoInfo7.price=Double.valueOf(tv_price12.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo7);
			intent.putExtras(bundle);
			startActivity(intent );
			
			break;
		default:
			break;
		}
		
		// Runs after the switch for every click, so the base class still handles its own views.
		super.onClick(v);
	}
	private void getDataFromServer() {
		RequestParams params = new RequestParams();
		// The request sends no parameters; the full address is built from the service path.
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=size"), params, new HttpRequestAdapter<GsonObjModel<List<PhotoInfo>>>(){

			@Override
			public void onHttpCodeIsSuccess(
					GsonObjModel<List<PhotoInfo>> result) {
				
				infos = result.resultCode;
				
				initPrice(infos);
			}
		});
	}



	/**
	 * Walks the list and sets each entry's price text in the view that matches its size. A size
	 * outside the eight is skipped, and if a size repeats, the later entry's price is the one that
	 * stays. For example, a price of 12.5 for size 5 shows as "12.5" in tv_price5, which a tap on
	 * ll_tag2 parses back to 12.5.
	 */
	protected void initPrice(List<PhotoInfo> infos2) {
		for (int i=0;i<infos.size();i++) {
			int size = infos.get(i).size;
			if (1==size) {
				tv_price1.setText(infos.get(i).price+"");
			}else if(2==size){
				tv_price2.setText(infos.get(i).price+"");
			}else if(5==size){
				tv_price5.setText(infos.get(i).price+"");
			}else if(6==size){
				tv_price6.setText(infos.get(i).price+"");
			}else if(7==size){
				tv_price7.setText(infos.get(i).price+"");
			}else if(8==size){
				tv_price8.setText(infos.get(i).price+"");
			}else if(10==size){
				tv_price10.setText(infos.get(i).price+"");
			}else if(12==size){
				tv_price12.setText(infos.get(i).price+"");
			}
		}
	}

}
