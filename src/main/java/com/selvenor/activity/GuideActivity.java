/*
 * Shows a full-screen, swipeable run of four guide images. Once the user leaves the last page, it
 * records in the "config" preferences that the guide has been seen and opens the main screen
 * through an implicit intent. initView builds the image list and the pager before onCreate wires
 * touch handling, so ivList and mViewPager are set before any listener can run. There are two
 * exits, both only on the last page: a quick tap and a leftward fling, both routed through the
 * pager's touch listener, which feeds the gesture detector. Both exits write the flag that
 * SplashActivity reads to skip this screen on later launches.
 */
package com.selvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.base.baselibrary.R;
import com.selvenor.utils.AccordionTransformer;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GuideActivity extends Activity {


	/**
	 * Fed only from the pager's touch listener, and only while the last page is showing.
	 */
	public GestureDetector mGestureDetector;
	private ViewPager mViewPager;
	private ArrayList<ImageView> ivList=null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initView();
		mGestureDetector = new GestureDetector(this,
				new SimpleOnGestureListener() {
					// Velocity is in pixels per second and distance in raw screen pixels. Example:
					// a fling at 150 px/s is ignored. A fling at 800 px/s whose finger moves from
					// x=600 to x=300 (300 px leftward) leaves the guide, while the same fling
					// moving 300 px rightward is consumed with no action.
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						if (Math.abs(velocityX) < 200) {
							return true;
						}

						if (e2 == null || e1 == null) {
							return true;
						}

						// Returning true here does not stop the pager, because the touch listener
						// ignores the detector's result and always returns false.
						if (e2.getRawX() - e1.getRawX() > 200) {
							return true;
						}

						if (e1.getRawX() - e2.getRawX() > 200) {
							SharedPreferences sp =getSharedPreferences("config", MODE_PRIVATE);
							// commit writes synchronously, so the flag is stored before the next
							// screen starts and the next launch reads false.
							sp.edit().putBoolean("First", false).commit(); 
							Intent intent = new Intent(
									"com.zenroro.impression.MainActivity");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							startActivity(intent);
							GuideActivity.this.finish();
							return true;
						}

						return super.onFling(e1, e2, velocityX, velocityY);
					}
				});

		mViewPager.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		
		
		// downX remembers where the finger went down. A tap counts only when the finger lifts at
		// exactly the same x within 500 ms, so even one pixel of movement makes it a swipe.
		mViewPager.setOnTouchListener(new OnTouchListener() {
			private float downX;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {


				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					break;

				case MotionEvent.ACTION_UP:
					if (downX == event.getX()
							&& (event.getEventTime() - event.getDownTime()) < 500) 
					{
						// The tap exits only on the last page; with four images, ivList.size()-1
						// is 3.
						if(mViewPager.getCurrentItem() == ivList.size()-1){
							SharedPreferences sp =getSharedPreferences("config", MODE_PRIVATE);
							sp.edit().putBoolean("First", false).commit(); 
							Intent intent = new Intent(
									"com.zenroro.impression.MainActivity");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							startActivity(intent);
							GuideActivity.this.finish();
						}
					}
					break;

				default:
					break;
				}

				// The detector sees events only on the last page, so a fling on an earlier page
				// never finishes the guide. Returning false still lets the pager handle every
				// event for scrolling.
				if(mViewPager.getCurrentItem() == ivList.size()-1){
				mGestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});


		// No edge glow or fade appears when swiping past the first or last page.
		mViewPager.setFadingEdgeLength(0);
		mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

	}


	private void initView() {

		initData();
		mViewPager = (ViewPager) findViewById(R.id.guide_vp);
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(myPagerAdapter);
		// true asks the pager to draw pages from last to first for the transformer.
		mViewPager.setPageTransformer(true, new AccordionTransformer());
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Scroll callbacks only log, and only while the leftmost visible page is the last
				// one.
				if(arg0==ivList.size()-1)
					Log.i("viewpager", "arg1:"+arg1+",arg1:"+arg1);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if(arg0==ivList.size()-1)
					Log.i("viewpager", "onPageScrollStateChanged:"+arg0);
			}
		});
	}
	
	
	
	private void initData() {
		// Page order follows this array. Adding or removing an id changes both the page count and
		// which index counts as last.
		int[] resId= {R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,R.drawable.guide5};
		ivList=new ArrayList<ImageView>();
		for (int i = 0; i < resId.length; i++) {
			ImageView iv=new ImageView(this);;
			iv.setScaleType(ScaleType.FIT_XY);;
			 LayoutParams layoutParams=new LayoutParams();
			    layoutParams.width=LayoutParams.MATCH_PARENT;
			    layoutParams.height=LayoutParams.MATCH_PARENT;
				iv.setLayoutParams(layoutParams);
			iv.setImageResource(resId[i]);
			ivList.add(iv);

			
			
		}
	}



	/**
	 * Each page is a prebuilt ImageView from ivList, added on instantiate and removed on destroy,
	 * so one view never sits in two containers. instantiateItem returns the view itself, which is
	 * why isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return ivList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView=ivList.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
