/*
 * A plain ViewPager that only adds its own three-method page-change interface. Nothing in this
 * class calls that interface; listeners reach it through LazyPagerSlidingTab, which forwards
 * ViewPager events.
 */
package com.selvenor.weigit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager，带自己的页面切换监听接口（由LazyPagerSlidingTab转发）
 */
public class LazyViewPager extends ViewPager {

	public interface OnPageChangeListener {
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
