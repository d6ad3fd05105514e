/*
 * Defines the interface a wheel view uses to get its item count and the view for each row,
 * including an empty row, and to register observers that are told when the data changes.
 */
package com.zenroro.impression.address.areachoose.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	/**
	 * 获取条目的数目
	 */
	public int getItemsCount();

	/**
	 * 获取内容
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获得空的条目
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

}
