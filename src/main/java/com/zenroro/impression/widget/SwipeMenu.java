/*
 * Collects one swipe menu's items in the order they were added; getMenuItems returns that same
 * list, not a copy.
 */
package com.zenroro.impression.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：一行左滑后露出的菜单项
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
