/*
 * Pager adapter whose pages are BasePager objects, each owning one root view. That view also
 * serves as the page key: instantiateItem returns it, destroyItem removes it, and isViewFromObject
 * compares by identity.
 */
package com.selvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selvenor.pager.BasePager;

import java.util.List;

public class DefaultPagerAdapter<T extends BasePager> extends PagerAdapter {
	protected List<T> pagers;
	protected Context context;

	public DefaultPagerAdapter(List<T> pagers, Context context) {
		this.pagers = pagers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pagers.get(position).getRootView();
		// A view may have only one parent, and adding a view that is still attached elsewhere
		// throws, so the page is detached from any old parent first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
