/*
 * Hosts four order fragments in a ViewPager under four tab labels, with a cursor image that slides
 * to the selected tab. onCreate must find the labels before attaching click listeners. It must
 * also size the cursor before the pager exists, because the page listener builds its animations
 * from mCursorWidth. Changing pages, by swiping or by tapping a label, runs onPageSelected, which
 * recolours the labels and animates the cursor from the previous tab's offset to the new one.
 * preIndex carries the previous tab between calls.
 */
package com.zenroro.impression.order.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.base.BaseFragmentActivity;
import com.zenroro.impression.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private FragmentNotPay fragmentNotPay;
	private FragmentNotFaHuo fragmentNotFaHuo;
	private FragmentNotShouHuo fragmentNotShouHuo;
	private FragmentFinish fragmentFinish;
	/**
	 * The order of pages here fixes the tab order: indexes 0 to 3 match tv_tag0 to tv_tag3 and the
	 * cursor offsets.
	 */
	private List<Fragment> mList;
	private TextView mTv_tag0;
	private TextView mTv_tag1;
	private TextView mTv_tag2;
	private TextView mTv_tag3;
	/**
	 * Width of one tab slot in pixels, set by setUpCursor; tab i sits at offset i * mCursorWidth.
	 */
	private int mCursorWidth;
	private ImageView mImageCursor;
	/**
	 * Rebuilt on each change to a different page; when the old and new index match, the previous
	 * animation object is started again.
	 */
	private Animation mAnimation;
	/**
	 * Index of the tab the cursor was last moved to; it starts at 0, matching the cursor's layout
	 * position under the first tab.
	 */
	private int preIndex;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_order);
		initView();
		setListener();
		setUpCursor(4);
		setUpViewPager();
	}

	private void setUpViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		mList = new ArrayList<Fragment>();
		fragmentNotPay = new FragmentNotPay();
		fragmentNotFaHuo = new FragmentNotFaHuo();
		fragmentNotShouHuo = new FragmentNotShouHuo();
		fragmentFinish=new FragmentFinish();
		mList.add(fragmentNotPay);
		mList.add(fragmentNotFaHuo);
		mList.add(fragmentNotShouHuo);
		mList.add(fragmentFinish);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), mList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Each branch picks the start and end offsets from preIndex and index. Moving from
				// tab 1 to tab 3 with a 270-pixel slot translates from 270 to 810. When the two
				// indexes match, only the colours are set and no new animation is built.
				if (preIndex == 0) {
					if (index == 0) {
						setTextColor(0);
					} else if (index == 1) {
						setTextColor(1);
						mAnimation = new TranslateAnimation(0,
								mCursorWidth, 0, 0);
					} else if (index == 2) {
						setTextColor(2);
						mAnimation = new TranslateAnimation(0,
								mCursorWidth*2, 0, 0);
					}else if (index == 3) {
						setTextColor(3);
						mAnimation = new TranslateAnimation(0,
								mCursorWidth*3, 0, 0);
					}
				} else if (preIndex == 1) {
					if (index == 0) {
						setTextColor(0);
						mAnimation = new TranslateAnimation(mCursorWidth, 0, 0,
								0);
					} else if (index == 1) {
						setTextColor(1);
					} else if (index == 2) {
						setTextColor(2);
						mAnimation = new TranslateAnimation(mCursorWidth,
								mCursorWidth*2, 0, 0);
					}else if (index == 3) {
						setTextColor(3);
						mAnimation = new TranslateAnimation(mCursorWidth,
								mCursorWidth*3, 0, 0);
					}
				} else if (preIndex == 2) {
					if (index == 0) {
						setTextColor(0);
						mAnimation = new TranslateAnimation(mCursorWidth*2, 0, 0,
								0);
					} else if (index == 1) {
						setTextColor(1);
						mAnimation = new TranslateAnimation(mCursorWidth*2,
								mCursorWidth, 0, 0);
					} else if (index == 2) {
						setTextColor(2);
					}else if (index == 3) {
						setTextColor(3);
						mAnimation = new TranslateAnimation(mCursorWidth*2,
								mCursorWidth*3, 0, 0);
					}
				}else if (preIndex == 3) {
					if (index == 0) {
						setTextColor(0);
						mAnimation = new TranslateAnimation(mCursorWidth*3, 0, 0,
								0);
					} else if (index == 1) {
						setTextColor(1);
						mAnimation = new TranslateAnimation(mCursorWidth*3,
								mCursorWidth, 0, 0);
					} else if (index == 2) {
						setTextColor(2);
						mAnimation = new TranslateAnimation(mCursorWidth*3,
								mCursorWidth*2, 0, 0);
					}else if (index == 3) {
						setTextColor(3);
					}
				}
				// Stored before the animation starts, so the next selection begins from this tab.
				preIndex = index;
				// Fill-after keeps the cursor at the end offset once the 300 ms run finishes;
				// without it, the cursor would jump back to tab 0, its layout position.
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(300);
				mImageCursor.startAnimation(mAnimation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void setListener() {
		mTv_tag0.setOnClickListener(this);
		mTv_tag1.setOnClickListener(this);
		mTv_tag2.setOnClickListener(this);
		mTv_tag3.setOnClickListener(this);
		findViewById(R.id.left_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initView() {
		mTv_tag0 = (TextView) findViewById(R.id.tv_tag0);
		mTv_tag1 = (TextView) findViewById(R.id.tv_tag1);
		mTv_tag2 = (TextView) findViewById(R.id.tv_tag2);
		mTv_tag3 = (TextView) findViewById(R.id.tv_tag3);
	}

	/**
	 * Splits the screen width evenly among tagNum tabs and gives the cursor that width: a
	 * 1080-pixel screen with 4 tabs gives 270. Integer division drops any remainder, so the last
	 * slot can end a few pixels short of the edge.
	 */
	public void setUpCursor(int tagNum) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mCursorWidth = dm.widthPixels / tagNum;
		mImageCursor = (ImageView) findViewById(R.id.iv_cursor);
		ViewGroup.LayoutParams cursor_Params = mImageCursor.getLayoutParams();
		cursor_Params.width = mCursorWidth;
		mImageCursor.setLayoutParams(cursor_Params);
	}

	@Override
	public void onClick(View v) {
		// setCurrentItem fires onPageSelected when the page changes, and that moves the cursor;
		// preIndex is then set to the tapped tab as the start of the next move.
		if (R.id.tv_tag0 == v.getId()) {
			mViewPager.setCurrentItem(0);
			preIndex = 0;
		} else if (R.id.tv_tag1 == v.getId()) {
			mViewPager.setCurrentItem(1);
			preIndex = 1;
		} else if (R.id.tv_tag2 == v.getId()) {
			mViewPager.setCurrentItem(2);
			preIndex = 2;
		}else if (R.id.tv_tag3 == v.getId()) {
			mViewPager.setCurrentItem(3);
			preIndex = 3;
		}
	}

	/**
	 * Gives the selected label the title bar colour and the other three the light text colour; an
	 * index outside 0 to 3 changes nothing.
	 */
	public void setTextColor(int index) {
		if (index == 0) {
			mTv_tag0.setTextColor(getResources().getColor(
					R.color.titlebar_background));
			mTv_tag1.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag2.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag3.setTextColor(getResources().getColor(
					R.color.text_black_light));
		} else if (index == 1) {
			mTv_tag0.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag1.setTextColor(getResources().getColor(
					R.color.titlebar_background));
			mTv_tag2.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag3.setTextColor(getResources().getColor(
					R.color.text_black_light));
		} else if (index == 2) {
			mTv_tag0.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag1.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag2.setTextColor(getResources().getColor(
					R.color.titlebar_background));
			mTv_tag3.setTextColor(getResources().getColor(
					R.color.text_black_light));

		}else if (index == 3) {
			mTv_tag0.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag1.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag2.setTextColor(getResources().getColor(
					R.color.text_black_light));
			mTv_tag3.setTextColor(getResources().getColor(
					R.color.titlebar_background));
		}
	}

	/**
	 * Serves the fragments from the list in order. FragmentPagerAdapter asks getItem for a
	 * position only the first time that page is needed, and keeps the fragment in the fragment
	 * manager afterward.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragmentsList;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.mFragmentsList = fragments;
		}

		@Override
		public int getCount() {
			return mFragmentsList.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return mFragmentsList.get(arg0);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
