/*
 * Lets PagerSlidingTab work with LazyViewPager. The pager is passed straight to setViewPager
 * because it is a ViewPager. A LazyViewPager listener is wrapped in a ViewPager listener that
 * forwards all three callbacks unchanged.
 */
package com.selvenor.weigit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LazyViewPager的标签栏
 */
public class LazyPagerSlidingTab extends PagerSlidingTab {

	public LazyPagerSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLazyViewPager(LazyViewPager pager) {
		setViewPager(pager);
	}

	public void setOnPageChangeListener(final LazyViewPager.OnPageChangeListener listener) {
		// This resolves to the parent's ViewPager overload because the argument is a ViewPager
		// listener. The parent reads it as each page event arrives, so it can be set before or
		// after the pager.
		setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				listener.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
