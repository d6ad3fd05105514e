/*
 * Tab strip built from a ViewPager's adapter. setViewPager makes one TextView per page, titled by
 * getPageTitle, and wires each tab to jump to its page. It also replaces the pager's page-change
 * listener with one that recolors the tabs and then forwards to an optional delegate. The adapter
 * must be set on the pager first. setShouldExpand must come before setViewPager, which reads it
 * while building, and setTypeface after it, since setTypeface only touches existing tabs.
 */
package com.selvenor.weigit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：每页一个标题，点击切换ViewPager，选中页标题高亮
 */
public class PagerSlidingTab extends LinearLayout {
	private ViewPager pager;
	/**
	 * Optional listener that gets every pager event after the strip handles it. It is read when
	 * each event arrives, so it can be set before or after setViewPager.
	 */
	private ViewPager.OnPageChangeListener delegate;
	private boolean shouldExpand;

	public PagerSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	public void setTypeface(Typeface typeface, int style) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTypeface(typeface, style);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegate = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// ViewPager keeps a single listener through this setter, so this replaces any listener set
		// on the pager directly. Other listeners go through the strip's setOnPageChangeListener.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (delegate != null) delegate.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (delegate != null) delegate.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) delegate.onPageScrollStateChanged(state);
			}
		});
		// Clearing first means a second setViewPager call rebuilds the tabs instead of appending
		// to them.
		removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// Padding values are pixels, not dp.
			tab.setPadding(24, 20, 24, 20);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Changing the item makes the pager fire onPageSelected, which recolors the
					// tabs through the listener above.
					PagerSlidingTab.this.pager.setCurrentItem(position);
				}
			});
			// With expand on, width 0 and weight 1 split the row equally among the tabs; otherwise
			// each tab is as wide as its text.
			addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Colors the tab of the page already showing, since no onPageSelected arrives for that
		// page.
		selectTab(pager.getCurrentItem());
	}

	/**
	 * Gives only the tab at position the highlight color and turns every other child dark gray;
	 * every child must be a TextView.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.rgb(0xE8, 0x4C, 0x3D) : Color.DKGRAY);
		}
	}
}
