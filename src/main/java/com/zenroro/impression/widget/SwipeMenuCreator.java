/*
 * Callback that fills a given SwipeMenu with its items.
 */
package com.zenroro.impression.widget;

/**
 * 侧滑菜单创建
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
