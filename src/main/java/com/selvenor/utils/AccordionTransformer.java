/*
 * Page transformer for a ViewPager that squeezes pages horizontally as they slide. The outgoing
 * page shrinks toward its right edge, the incoming one grows from its left edge, and pages farther
 * away are reset to full width.
 */
package com.selvenor.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {

		// Pages more than one screen away get a centered pivot and full scale, so a page that
		// comes back into range does not keep a squeezed width.
		if (position < -1) { // [-Infinity, -1)
			 // This page is way off-screen to the left.
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
 		} else if (position <= 0) { // [-1,0]
			// Scale horizontally around the right edge
 			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, 0f);
			// At position -0.25 the page is scaled to 0.75 while its right edge stays fixed.
			ViewHelper.setScaleX(view, 1 + position); // position从-1变成0，越来越趋向于-0（就是接近于0），1+position就趋向于1，变换次序1->0
  		} else if (position <= 1) { // (0,1]
			// Scale horizontally around the left edge
  			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, 0f);
			// At position 0.25 the scale is 0.75 with the left edge fixed; at position 1 the page
			// has zero width.
			ViewHelper.setScaleX(view, 1 - position); // position = 1的时候，1-position变成0，变换次序0->1

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		}
	}
}
